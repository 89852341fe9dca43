/*
 * Profile editor that loads the user's profile from MineApi.userCenter into the avatar, nickname
 * and sex views and keeps nick, head and sex as the values for later updates. Picking an avatar
 * shows it locally, uploads it through CommonApi and then sends only the new head path. Choosing a
 * sex sends it together with the current nick, and the confirm menu item sends the typed nickname.
 * Every change goes through updateInfo, and the updateUserInfo response shows the server message
 * and may close the screen.
 */
package com.tallarix.eepcshopmang.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.CardImage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.api.MineApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.BottomButtonDialog;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.utils.ImageLoader;

import java.io.File;

public class HomepageAty extends BaseActivity {

    private LinearLayout llHead, llSex, llAddress;
    private CardImage cardHead;
    private EditText etNickName;
    private TextView tvSex;
    private CommonApi commonApi;
    private MineApi mineApi;
    private String nick;    //网络请求参数
    private String head;    //网络请求参数
    private String sex;     //网络请求参数
    private boolean finishAty; //昵称修改字段，点击确定后是否销毁当前activity
    private UserInfo userInfo;

    @Override
    public void onInitViews() {
        llHead = findViewById(R.id.ll_head);
        cardHead = findViewById(R.id.card_head);
        etNickName = findViewById(R.id.et_nick_name);
        llSex = findViewById(R.id.ll_sex);
        tvSex = findViewById(R.id.tv_sex);
        llAddress = findViewById(R.id.ll_address);
        addClick(llHead, llSex, llAddress);
        commonApi = new CommonApi();
        mineApi = new MineApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人主页");
        // Menu item 0 is the confirm action handled in onMenuClick.
        setMenuIconText(0, "确认");
        setMenuTextColor(getResources().getColor(R.color.theme));
        requestUserCenterInfo();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_home_page;
    }

    @Override
    public void onMediaProviderResult(int requestCode, File mediaFile) {
        super.onMediaProviderResult(requestCode, mediaFile);
        Log.i("RRL", "=======>" + mediaFile.getAbsolutePath() + ",requestCode=" + requestCode);
        // The local file is shown before the upload finishes, so the avatar changes even if the
        // upload later fails.
        ImageLoader.show(getContext(), mediaFile.getAbsolutePath(), cardHead, R.mipmap.ic_logo_round_gray);
        commonApi.uploadImage(getContext(), mediaFile, "1", this);
    }

    private void showSexDialog() {
        BottomButtonDialog dialog = new BottomButtonDialog(getContext());
        dialog.setItems("男", "女");
        // Preselects the option whose label matches the text currently shown.
        dialog.setCheck(tvSex.getText().toString());
        dialog.setOnBottomButtonSelectedListener(button -> {
            // Button ids start at 0, so the first option is sent as "1" and the second as "2".
            sex = String.valueOf(button.getId() + 1);
            tvSex.setText(button.getName());
            // Once the profile has loaded, nick is non-empty, so a successful sex update also
            // closes the screen.
            updateInfo(nick, null, sex);
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_head:
                showImagePicker();
                break;
            case R.id.ll_sex:
                showSexDialog();
                break;
            case R.id.ll_address:
                startActivity(AddressAty.class);
                break;
        }
    }

    @Override
    public void onMenuClick(View view) {
        super.onMenuClick(view);
        // The typed nickname replaces the stored nick even when the empty check below stops the
        // update.
        nick = Text.from(etNickName);
        if (TextUtils.isEmpty(nick)) {
            showToast(etNickName.getHint().toString());
        } else updateInfo(nick, null, sex);
    }

    private void requestUserCenterInfo() {
        mineApi.userCenter(getContext(), this);
    }

    private void updateInfo(String nick, String head, String sex) {
        // The screen closes after an update only when a non-empty nickname was sent; the avatar
        // update passes null, so the user stays on the page after changing the avatar.
        finishAty = !TextUtils.isEmpty(nick);
        // MineApi takes sex before head, the reverse of this method's parameter order.
        mineApi.updateUserInfo(getContext(), nick, sex, head, this);
    }

    @Override
    public void onRequestSucceed(Request request, String action, ResponseBody responseBody) {
        super.onRequestSucceed(request, action, responseBody);
        if (action.contains("userCenter")) {
            userInfo = JSON.toObject(responseBody.getData(), UserInfo.class);
            head = userInfo.getHead();
            // Converted with +"" so it has the same string form as the value set from the sex
            // dialog.
            sex = userInfo.getSex() + "";
            nick = userInfo.getNick();
            ImageLoader.show(getContext(), userInfo.getHead(), cardHead,
                    R.mipmap.ic_logo_round_gray);
            etNickName.setText(userInfo.getNick());
            tvSex.setText(userInfo.getSexName());
        }
        if (action.contains("uploadImage")) {
            // The server path replaces the old head, and nick and sex are sent as null in this
            // update.
            head = responseBody.getFilepath();//保存图片路径
            updateInfo(null, head, null);
        }
        if (action.contains("updateUserInfo")) {
            showToast(responseBody.getMsg());
            if (finishAty) finish();
        }
    }
}
