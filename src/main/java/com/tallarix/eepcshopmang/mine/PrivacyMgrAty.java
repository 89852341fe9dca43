/*
 * Shows the privacy settings page with two rows: one opens a confirmation dialog, and the other
 * flips a toggle image. The toggle state is held only in a boolean field and redrawn on each tap.
 * The dialog's button callbacks come back to this activity through OnMessageDialogListener.
 */
package com.tallarix.eepcshopmang.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.OnMessageDialogListener;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;

//隐私管理页面
public class PrivacyMgrAty extends BaseActivity implements OnMessageDialogListener {
    private ImageView ivToggle;
    /**
     * Starts false and is not stored anywhere, so every new instance begins in the off state in
     * memory, whatever image the layout shows first.
     */
    private boolean toggle;
    @Override
    public void onInitViews() {
        ivToggle=findViewById(R.id.iv_toggle);
        // Registers the rows by id, so they need no fields of their own.
        addClick(R.id.rl_history,R.id.rl_personal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_history:
                showMessageDialog("是否清除全部历史行为？");
                break;
            case R.id.rl_personal:
                // The value is flipped first and the image is picked from the new value. Starting
                // from false, one tap sets true and shows ic_toggle_on.
                toggle=!toggle;
                ivToggle.setImageResource(toggle?R.mipmap.ic_toggle_on:R.mipmap.ic_toggle_off);
                break;
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_privacy_mgr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("隐私管理");
    }

    private void showMessageDialog(String hint){
        MessageDialog dialog=new MessageDialog(getContext());
        dialog.setContent(hint);
        dialog.setOnMessageDialogListener(this);
        dialog.show();
    }

    @Override
    public void onMessageDialogCancel(MessageDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Confirm dismisses the dialog just as cancel does.
     */
    @Override
    public void onMessageDialogConfirm(MessageDialog dialog) {
        dialog.dismiss();
    }
}
