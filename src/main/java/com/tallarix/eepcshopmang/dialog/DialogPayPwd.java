/*
 * Collects a six-digit pay password through a keypad grid in a bottom dialog. Grid positions 0 to
 * 8 append digits 1 to 9, 10 appends 0, 11 deletes and 9 does nothing. clickNum and PayPwd hold
 * the count and the digits, and showPwd mirrors them into six boxes. Below six digits each change
 * goes to the item listener; the sixth digit goes to the confirm listener and closes the dialog.
 * showDialog does not reset clickNum or PayPwd, so a second call on the same instance starts from
 * the earlier entry.
 */
package com.tallarix.eepcshopmang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.PayNumberAdapter;

public class DialogPayPwd {
    /**
     * Number of digits entered; the handlers keep it between 0 and 6.
     */
    private  int clickNum ;
    /**
     * Digits in entry order; its length tracks clickNum.
     */
    private  String  PayPwd="";
    private PayNumberAdapter payNumberAdapter;
    /**
     * The six boxes, filled from left to right by showPwd.
     */
    private TextView pay_text1,pay_text2,pay_text3,pay_text4,pay_text5,pay_text6;
    public void  showDialog(final Activity mContext, final OnConfirmClickedListener onConfirmClickedListener, final  OnCancelClickedListener cancelClickedListener, final  OnItemClickListener onItemClickListener){
        final Dialog dialog = new Dialog(mContext,  R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Adapter providing the keypad cells; the click handler below maps cell positions to keys.
        payNumberAdapter = new PayNumberAdapter(mContext);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.paypwd_alertdialog);
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width= screenWidth;
        dialog.getWindow().setAttributes(lp);

        final GridView gridView= (GridView) dialog.findViewById(R.id.gird_view);
        pay_text1= (TextView) dialog.findViewById(R.id.pay_text1);
        pay_text2= (TextView) dialog.findViewById(R.id.pay_text2);
        pay_text3= (TextView) dialog.findViewById(R.id.pay_text3);
        pay_text4= (TextView) dialog.findViewById(R.id.pay_text4);
        pay_text5= (TextView) dialog.findViewById(R.id.pay_text5);
        pay_text6= (TextView) dialog.findViewById(R.id.pay_text6);
        gridView.setAdapter(payNumberAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position==10)
                {
                    // Position 10 adds the digit 0; for example, after "12345" it gives "123450"
                    // with count 6, which is confirmed at once.
                    clickNum ++;
                    PayPwd += "0";
                    showPwd(PayPwd);
                    if (clickNum == 6)
                    {
                        onConfirmClickedListener.onConfirmClick(PayPwd);
                        dialog.dismiss();
                    }
                    else if (clickNum <= 6)
                    {
                        onItemClickListener.OnItemClick(PayPwd);
                    }
                }
                else if (position==11)
                {
                    // Delete decrements first: with one digit or none the count drops to 0 or
                    // below, so all state and boxes are cleared without calling the item listener.
                    clickNum -- ;
                    if (clickNum <= 0)
                    {
                        clickNum = 0;
                        PayPwd = "";
                        // The boxes are cleared directly because showPwd does nothing for an empty
                        // string.
                        pay_text1.setText("");
                        pay_text2.setText("");
                        pay_text3.setText("");
                        pay_text4.setText("");
                        pay_text5.setText("");
                        pay_text6.setText("");
                    }
                    else
                    {
                        // Drops the last digit, so "123" becomes "12" with count 2, then redraws
                        // the boxes and reports the shorter entry.
                        PayPwd = PayPwd.substring(0, PayPwd.length() - 1);
                        showPwd(PayPwd);
                        onItemClickListener.OnItemClick(PayPwd);
                    }
                }
                else if (position==9)
                {

                }
                else
                {
                    // Positions 0 to 8 append position + 1 as text, so position 4 adds "5".
                    PayPwd += (position+1);
                    clickNum ++ ;
                    showPwd(PayPwd);
                    if (clickNum == 6)
                    {
                        // The sixth digit completes the password: the confirm listener gets all
                        // six digits and the dialog closes.
                        onConfirmClickedListener.onConfirmClick(PayPwd);
                        dialog.dismiss();
                        clickNum = 6;
                    }
                    else if (clickNum > 6)
                    {
                        // Holds the count at 6 if a tap arrives after the sixth digit.
                        clickNum=6;
                    }
                    else
                    {
                        onItemClickListener.OnItemClick(PayPwd);
                    }
                }
            }
        });
        // The close icon reports a cancel and dismisses the dialog; the back key also closes it
        // but calls no listener.
        ImageView cancelPayment= (ImageView) dialog.findViewById(R.id.cance_payment);
        cancelPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClickedListener.OnCancelClick();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * 将已输入的支付密码显示到各个输入框
     * */
    private  void showPwd(String PayPwd){
        // Each loop pass rewrites all six boxes from the first i + 1 characters, so the last pass,
        // i = length - 1, decides the display; "123" fills three boxes and blanks the rest.
        // Characters past the sixth have no case and are not shown.
        char[] paypwds = PayPwd.toCharArray();
        for (int i=0;i<paypwds.length;i++)
        {
            switch (i)
            {
                case 0 :
                    pay_text1.setText(paypwds[0]+"");
                    pay_text2.setText("");
                    pay_text3.setText("");
                    pay_text4.setText("");
                    pay_text5.setText("");
                    pay_text6.setText("");
                    break ;
                case 1 :
                    pay_text1.setText(paypwds[0]+"");
                    pay_text2.setText(paypwds[1]+"");
                    pay_text3.setText("");
                    pay_text4.setText("");
                    pay_text5.setText("");
                    pay_text6.setText("");
                    break ;
                case 2 :
                    pay_text1.setText(paypwds[0]+"");
                    pay_text2.setText(paypwds[1]+"");
                    pay_text3.setText(paypwds[2]+"");
                    pay_text4.setText("");
                    pay_text5.setText("");
                    pay_text6.setText("");
                    break ;
                case 3 :
                    pay_text1.setText(paypwds[0]+"");
                    pay_text2.setText(paypwds[1]+"");
                    pay_text3.setText(paypwds[2]+"");
                    pay_text4.setText(paypwds[3]+"");
                    pay_text5.setText("");
                    pay_text6.setText("");
                    break ;
                case 4 :
                    pay_text1.setText(paypwds[0]+"");
                    pay_text2.setText(paypwds[1]+"");
                    pay_text3.setText(paypwds[2]+"");
                    pay_text4.setText(paypwds[3]+"");
                    pay_text5.setText(paypwds[4]+"");
                    pay_text6.setText("");
                    break ;
                case 5:
                    pay_text1.setText(paypwds[0]+"");
                    pay_text2.setText(paypwds[1]+"");
                    pay_text3.setText(paypwds[2]+"");
                    pay_text4.setText(paypwds[3]+"");
                    pay_text5.setText(paypwds[4]+"");
                    pay_text6.setText(paypwds[5]+"");
                    break ;

            }
        }
    }
    /**
     * Receives the complete six-digit entry.
     */
    public interface  OnConfirmClickedListener{
        public  void onConfirmClick(String paypwd);
    }
    public  interface  OnCancelClickedListener{
        public  void  OnCancelClick();
    }
    /**
     * Receives the partial entry after each change below six digits.
     */
    public  interface  OnItemClickListener{
        public void  OnItemClick(String pwd);
    };
}
