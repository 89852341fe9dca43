/*
 * Settings screen whose click handler sends each tapped row to its screen: password, payment
 * password, download, sales and profit records, receiving info, binding, sub-account management
 * and address list. Users whose MyConstant.HASLOGIN flag is false go to the login screen instead.
 * On creation it reads the phone extra and the stored token, builds a confirm dialog and a loading
 * dialog, and calls getUserInfo, which shows or hides the sub-account row by account type. The
 * receiving-info and bind rows first fetch shop data from the server and pick the next screen from
 * it. The exit row, once confirmed, clears stored data, push tags and the Rong IM session, then
 * restarts at login.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.common.TagAliasOperatorHelper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.DialogConfirm;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.eventbus.ApplyMessageEvent;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.Bussiness;
import com.tallarix.eepcshopmang.legacy.model.UserInfo;
import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.utils.StringUtils;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar5;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends AppCompatActivity {

    /**
     * Holds the activity itself so the anonymous callbacks below can use it as the Context for
     * intents, toasts and ShareData, where `this` would mean the callback.
     */
    private Context mContext;
    private String oldPwd;
    private String confirmPwd;
    private String pwd;
    private String code;
    /**
     * Reused for every exit confirmation; its listener is replaced each time the exit row is
     * tapped.
     */
    private DialogConfirm dialogConfirm;

    /**
     * Shown before each shop-info request and dismissed at the start of both the response and
     * failure callbacks. Being cancelable, the user can also close it by touching outside.
     */
    private LoadingDialog dialog;
    /**
     * Written into the tag bean's action field when the user logs out.
     */
    public static final int ACTION_CLEAN = 4;
    /**
     * Comes from the "phone" intent extra and is passed on to both password screens; it is null
     * when the caller gave no such extra.
     */
    private String phone;
    /**
     * Read from ShareData with an empty-string default, both here in onCreate and again in
     * getUserInfo.
     */
    private String token;

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar5 top_nvg_bar;
    @ViewInject(R.id.lineay_receive_info)
    private LinearLayout lineay_receive_info;
    @ViewInject(R.id.agree_text)
    private TextView agree_text;
    @ViewInject(R.id.lineay_bind)
    private LinearLayout lineay_bind;
    @ViewInject(R.id.lineay_child_manger)
    private LinearLayout lineay_child_manger;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Binds the @ContentView layout, the @ViewInject fields and the @Event handler. It must
        // run before top_nvg_bar is used below, or that field would still be null.
        x.view().inject(this);



        // The left button closes this screen; the right button is given an empty handler and does
        // nothing.
        top_nvg_bar.setMyOnClickListener(new TopNvgBar5.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {


            }
        });



        phone = getIntent().getStringExtra("phone");
        dialogConfirm = new DialogConfirm();
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        token = ShareData.getString(mContext, "token", "");


        // The request is asynchronous, so the sub-account row keeps its layout visibility until
        // the reply arrives.
        getUserInfo();


        int Level = MyConstant.ISSHOP;




    }

    /**
     * Binds this method as the click listener for the listed ids. The switch matches on R.id
     * names, so a case runs only if its view's id is among those bound here.
     */
    @Event(value = {2131296641, 2131296509, 2131296640, 2131296637, 2131296642, 2131296639, 2131296638, 2131296997},
            type = View.OnClickListener.class)
    private void click(View view) {
        // Declared final and assigned exactly once in each branch before startActivity uses it.
        final Intent intent;
        switch (view.getId()) {
            case R.id.lineay_pwd:
                // The static login flag is read at tap time, so a logout elsewhere takes effect on
                // the next tap.
                if (MyConstant.HASLOGIN) {
                    intent = new Intent(mContext, ChangePwdActivity.class);
                    intent.putExtra("phone",phone);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.lineay_pay_pwd:
                if (MyConstant.HASLOGIN) {
                    intent = new Intent(mContext, ChangePayPwdActivity.class);
                    intent.putExtra("phone",phone);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.lineay_down:
                if (MyConstant.HASLOGIN) {
                    intent = new Intent(mContext, DownAppActivity.class);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.record_linear:
                if (MyConstant.HASLOGIN) {
                    intent = new Intent(mContext, SellRecordActivity.class);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.profit_linear:
                if (MyConstant.HASLOGIN) {
                    intent = new Intent(mContext, ProfitRecordActivity.class);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.lineay_receive_info:
                getBussinessInfo();
                break;
            // Unlike the receiving-info row, this row has no login check here; both rows go
            // straight to a server request that sends the stored token.
            case R.id.lineay_bind:
                getBussinessInfo2();
                break;
            case R.id.lineay_child_manger:
                if (MyConstant.HASLOGIN) {
                    // Reads the token again from ShareData, shadowing the field, and appends it as
                    // the last path segment of the web page URL.
                    String token =ShareData.getString(mContext,"token","");
                    intent=new Intent(mContext, DsShequWebViewActivity.class);
                    intent.putExtra("url","https://shop.example/common/childManger/"+token);
                }else{
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.receive_address:
                if (MyConstant.HASLOGIN) {
                    String token =ShareData.getString(mContext,"token","");
                    intent=new Intent(mContext, DsShequWebViewActivity.class);
                    intent.putExtra("url","https://shop.example/common/mineAddressList/"+token);
                }else{
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;



            // Nothing changes until the dialog reports a choice; with isClick false the login
            // state is left as it was.
            case R.id.exit_btn://退出
                dialogConfirm.showDialog(this, "您确认要退出当前帐号?", "确认", "取消");
                dialogConfirm.setListener(new DialogConfirm.OnOkCancelClickedListener() {
                    @Override
                    public void onClick(boolean isClick) {
                        if (isClick) {
                            MyConstant.HASLOGIN = false;
                            // clear removes every stored key, including the token; isFirstRun is
                            // written afterwards so that the clear does not wipe it.
                            ShareData.clear(mContext);
                            ShareData.put(mContext,"isFirstRun",false);

                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("isExit", true);
                            // NEW_TASK together with CLEAR_TASK makes the login screen the only
                            // activity in a fresh task, so Back cannot return to logged-in
                            // screens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            //清除推送标签
                            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                            // Clears push tags by passing ACTION_CLEAN, null tags and a non-alias
                            // action. The application context is used because this activity
                            // finishes right after.
                            tagAliasBean.action = ACTION_CLEAN;
                            tagAliasBean.tags = null;
                            tagAliasBean.isAliasAction = false;
                            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1, tagAliasBean);
                            // startActivity for the login screen comes only after finish, the
                            // event post and the Rong IM teardown; its flags replace the whole
                            // task.
                            finish();

                            // Notifies subscribers on the default EventBus that the account has
                            // been left.
                            EventBus.getDefault().post(new ApplyMessageEvent());
                            // 断开融云链接
                            RongIM.getInstance().disconnect();
                            // disconnect is called before logout, and the cached user info is
                            // released after both.
                            RongIM.getInstance().logout();
                            //清理融云内存数据
                            RongUserInfoManager.getInstance().uninit();

                            startActivity(intent);
                        }
                    }
                });
                break;
        }
    }

    //判断当前身份
    private void getUserInfo()
    {
        token = ShareData.getString(mContext, "token", "");
        RetrofitWrapper.getInstance()
                .create(APIService.class)
                .getUserInfo(token)
                .enqueue(new Callback<BaseResponse<Object>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                        BaseResponse<Object> baseResponse = response.body();
                        if (baseResponse != null) {
                            String msg = baseResponse.getMsg();
                            // Code 1000 is the success code here; any other code in a parsed body
                            // shows the server's own msg.
                            if (baseResponse.getCode() == 1000) {
                                Object data = baseResponse.getData();
                                String dataJson = JSON.toJson(data);
                                // The generic data is turned into JSON and parsed back so that it
                                // becomes a typed UserInfo.
                                UserInfo userInfo = JSON.toObject(dataJson, UserInfo.class);

                                int sys_type = userInfo.getSys_type();
                                // Only sys_type 2 shows the sub-account row; any other value hides
                                // it. For example, sys_type 1 sets it to GONE.
                                if(sys_type==2){
                                    lineay_child_manger.setVisibility(View.VISIBLE);
                                }else{
                                    lineay_child_manger.setVisibility(View.GONE);
                                }


                            } else {
                                AppToast.show(mContext, msg);
                            }
                        } else {
                            // A null body is handled as an error response. The error body is
                            // parsed as BaseResponse to get the server code. Any exception while
                            // reading or parsing it shows the server failure message.
                            try {
                                int code = response.code();
                                BaseResponse errorBaseResponse = JSON.toObject(response.errorBody().string(), BaseResponse.class);
                                // Error codes 1006 and 1080 count as an expired login. The flag is
                                // cleared, the login and token entries are set to null, and the
                                // login screen is opened; other codes show a generic failure
                                // message.
                                if (errorBaseResponse.getCode() == 1006 || errorBaseResponse.getCode() == 1080) {
                                    MyConstant.HASLOGIN = false;
                                    AppToast.show(mContext, "登陆过期,请重新登陆");
                                    ShareData.put(mContext, "login", null);
                                    ShareData.put(mContext, "token", null);
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    AppToast.show(mContext, "服务器连接失败");
                                }
                            } catch (Exception e) {
                                AppToast.show(mContext, "服务器连接失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                        // Called when no HTTP response arrives at all, for example on a network
                        // error.
                        AppToast.show(mContext, "网络状态不佳,请稍后再试");
                    }
                });

    }

    //获取开店进度
    private void getBussinessInfo() {
        // Shown before enqueue, so both callbacks must dismiss it.
        dialog.show();
        String token = ShareData.getString(mContext, "token", "");
        RetrofitWrapper.getInstance()
                .create(APIService.class)
                .shopMsg(token)
                .enqueue(new Callback<BaseResponse<Bussiness>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Bussiness>> call, Response<BaseResponse<Bussiness>> response) {
                        dialog.dismiss();
                        BaseResponse<Bussiness> baseResponse = response.body();
                        if (baseResponse != null) {
                            String msg = baseResponse.getMsg();
                            if (baseResponse.getCode() == 1000) {
                                Bussiness data = baseResponse.getData();
                                Intent intent;
                                // If the shop's legal id front field is blank, ReceiveInfoActivity
                                // opens; otherwise ReceiveInfo2Activity opens.
                                if (StringUtils.isBlank(data.getLegal_id_front())) {
                                    intent = new Intent(mContext, ReceiveInfoActivity.class);
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(mContext, ReceiveInfo2Activity.class);
                                    startActivity(intent);
                                }

                            } else {
                                AppToast.show(mContext, msg);
                            }
                        } else {
                            try {
                                int code = response.code();
                                BaseResponse errorBaseResponse = JSON.toObject(response.errorBody().string(), BaseResponse.class);
                                // Uses the same expired-login codes as getUserInfo and clears the
                                // same entries, but stays on this screen without opening login.
                                if (errorBaseResponse.getCode() == 1006 || errorBaseResponse.getCode() == 1080) {
                                    MyConstant.HASLOGIN = false;
                                    AppToast.show(mContext, "登陆过期,请重新登陆");
                                    ShareData.put(mContext, "login", null);
                                    ShareData.put(mContext, "token", null);
                                } else {
                                    AppToast.show(mContext, "服务器连接失败");
                                }
                            } catch (Exception e) {
                                AppToast.show(mContext, "服务器连接失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<Bussiness>> call, Throwable t) {
                        dialog.dismiss();
                        AppToast.show(mContext, "网络状态不佳,请稍后再试");
                    }
                });
    }

    //第二次获取
    private void getBussinessInfo2() {
        // Sends the same shopMsg request as getBussinessInfo, but on success always opens
        // BindMethodsActivity with no field checks.
        dialog.show();
        String token = ShareData.getString(mContext, "token", "");
        RetrofitWrapper.getInstance()
                .create(APIService.class)
                .shopMsg(token)
                .enqueue(new Callback<BaseResponse<Bussiness>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Bussiness>> call, Response<BaseResponse<Bussiness>> response) {
                        dialog.dismiss();
                        BaseResponse<Bussiness> baseResponse = response.body();
                        if (baseResponse != null) {
                            String msg = baseResponse.getMsg();
                            if (baseResponse.getCode() == 1000) {
                                Bussiness data = baseResponse.getData();
                                Intent intent;

                                 intent = new Intent(mContext, BindMethodsActivity.class);
                                // The whole Bussiness object travels as the "bussiness" extra, so
                                // the type must be Parcelable or Serializable for this putExtra
                                // overload to compile.
                                intent.putExtra("bussiness", data);
                                startActivity(intent);


                            } else {
                                AppToast.show(mContext, msg);
                            }
                        } else {
                            try {
                                int code = response.code();
                                BaseResponse errorBaseResponse = JSON.toObject(response.errorBody().string(), BaseResponse.class);
                                if (errorBaseResponse.getCode() == 1006 || errorBaseResponse.getCode() == 1080) {
                                    MyConstant.HASLOGIN = false;
                                    AppToast.show(mContext, "登陆过期,请重新登陆");
                                    ShareData.put(mContext, "login", null);
                                    ShareData.put(mContext, "token", null);
                                } else {
                                    AppToast.show(mContext, "服务器连接失败");
                                }
                            } catch (Exception e) {
                                AppToast.show(mContext, "服务器连接失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<Bussiness>> call, Throwable t) {
                        dialog.dismiss();
                        AppToast.show(mContext, "网络状态不佳,请稍后再试");
                    }
                });
    }


}
