/*
 * Displays the phone number passed in the launching intent's "phone" extra and closes itself when
 * the call button is tapped. The injection in onCreate sets the layout, fills the annotated views
 * and binds click to the button. A cancellable loading dialog is also prepared there.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_call_wait)
public class CallWaitActivity extends AppCompatActivity {

    @ViewInject(R.id.show_number)
    private TextView show_number;

    @ViewInject(R.id.call_btn)
    private Button call_btn;

    private Context mContext;

    private String phone;
    private String pwd;
    private String confirmPwd;
    private String oldPwd;
    private String code;

    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // If the intent carries no "phone" extra, getStringExtra returns null and the TextView
        // shows empty text.
        show_number.setText(getIntent().getStringExtra("phone"));
    }

    @Event(value = {R.id.call_btn})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.call_btn:
                // Finishing returns to the screen that started this activity, in the back stack.
                finish();
                break;

            default:
                break;
        }
    }
}
