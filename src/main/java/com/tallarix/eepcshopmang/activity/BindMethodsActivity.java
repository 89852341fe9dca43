/*
 * Shows, read-only, the payout details of a Bussiness passed in by the previous screen: a
 * settlement bank section, a second bank section that appears only when open_bank_no is set, and
 * the two receive-code images loaded over the network. All of it is filled in onCreate; the only
 * interaction is the back button.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.Bussiness;
import com.tallarix.eepcshopmang.utils.StringUtils;
import com.tallarix.eepcshopmang.view.TopNvgBar2;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_bind_methods)
public class BindMethodsActivity extends AppCompatActivity {
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;

    @ViewInject(R.id.show_bank_linear)
    private LinearLayout show_bank_linear;
    @ViewInject(R.id.bank_type)
    private TextView bank_type;
    @ViewInject(R.id.bank_branch)
    private TextView bank_branch;
    @ViewInject(R.id.bank_no)
    private TextView bank_no;
    @ViewInject(R.id.bank_name)
    private TextView bank_name;
    @ViewInject(R.id.bank_city)
    private TextView bank_city;
    @ViewInject(R.id.show_open_bank_linear)
    private LinearLayout show_open_bank_linear;
    @ViewInject(R.id.op_bank_name)
    private TextView op_bank_name;
    @ViewInject(R.id.op_bank_type)
    private TextView op_bank_type;
    @ViewInject(R.id.op_bank_no)
    private TextView op_bank_no;
    @ViewInject(R.id.op_bank_branch)
    private TextView op_bank_branch;
    @ViewInject(R.id.show_ali)
    private ImageView show_ali;
    @ViewInject(R.id.show_wx)
    private ImageView show_wx;

    private Context mContext;
    private Bussiness bussiness;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);

        top_nvg_bar.setMyOnClickListener(new TopNvgBar2.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        // Read without a null check; the caller must pass the bussiness extra.
        bussiness = (Bussiness) getIntent().getSerializableExtra("bussiness");
        dialog = new LoadingDialog(mContext,R.style.dialog,"...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Each bank section is hidden when its card number is blank and filled otherwise.
        if (StringUtils.isBlank(bussiness.getOpen_bank_no())){
            show_open_bank_linear.setVisibility(View.GONE);
        }else{
            show_open_bank_linear.setVisibility(View.VISIBLE);
            op_bank_name.setText(bussiness.getOpen_bank_name());
            op_bank_type.setText(bussiness.getOpen_bank_type());
            String bankNo = bussiness.getOpen_bank_no();
            // Appends six spaces after each group of four digits unless the group ends the string:
            // 1234567890 becomes 1234, 5678 and 90 separated by six spaces, and a 16-digit number
            // gets three gaps.
            op_bank_no.setText(bankNo.replaceAll("\\d{4}(?!$)", "$0      "));
            op_bank_branch.setText(bussiness.getOpen_bank_branch());
        }

        if (StringUtils.isBlank(bussiness.getBank_no())){
            show_bank_linear.setVisibility(View.GONE);
        }else {
            bank_type.setText(bussiness.getBank_type());
            bank_branch.setText(bussiness.getBank_branch());
            String stringBuilder = bussiness.getBank_no();
            // Same four-digit grouping as the other card number.
            String numer = stringBuilder.replaceAll("\\d{4}(?!$)", "$0      ");
            bank_no.setText(numer);
            bank_name.setText(bussiness.getBank_name());
            bank_city.setText(bussiness.getBank_city());
        }

        // Each receive code is appended to a fixed base address and loaded by Glide, scaled to fit
        // inside its view.
        Glide.with(mContext).load("http://media.example/"+bussiness.getApliy_receiev_code()).fitCenter().into(show_ali);
        Glide.with(mContext).load("http://media.example/"+bussiness.getWexin_receive_code()).fitCenter().into(show_wx);
    }

    //设置输入框内容隔几位显示
    private String fomatString(String text,int begin,int interval, String element) {
        // Inserts element every interval characters from begin, shifting each later insert
        // position by one per earlier insert; the loop bound uses the original length, so abcdefgh
        // with begin 4, interval 4 and a space gives abcd efgh with no trailing separator.
        StringBuffer stringBuffer = new StringBuffer(text);
        int i = 0;
        while (interval * i + begin < text.length()) {
            stringBuffer.insert(begin + (interval + 1) * i, element);
            i += 1;
        }

        return stringBuffer.toString();
    }
}
