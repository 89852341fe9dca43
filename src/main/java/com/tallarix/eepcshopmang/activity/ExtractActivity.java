/*
 * Lets the user withdraw an amount through one of the receiving methods stored on a Bussiness
 * record, which arrives as the "bussiness" intent extra. onCreate turns that record into two
 * parallel lists, payMethods for display and parmerModels for ids, and getUserInfo fetches the
 * balance shown in total_amount. The picker copies the chosen entry's id into type, and sumbitInfo
 * checks the amount and type before calling extractMoney. A BindMsgEvent received over EventBus
 * refetches the record and rebuilds both lists. Every request sends the stored token, and a failed
 * response whose error body carries code 1006 or 1080 clears the login state.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.DialogSelectAddr;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.eventbus.BindMsgEvent;
import com.tallarix.eepcshopmang.eventbus.ExtackMsgEvent;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.Bussiness;
import com.tallarix.eepcshopmang.model.ParmerModel;
import com.tallarix.eepcshopmang.legacy.model.UserInfo;
import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.utils.StringUtils;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar5;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_extract)
public class ExtractActivity extends AppCompatActivity {
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar5 top_nvg_bar;
    @ViewInject(R.id.total_amount)
    private TextView total_amount;
    @ViewInject(R.id.choose_pay)
    private TextView choose_pay;
    @ViewInject(R.id.ex_num)
    private TextView ex_num;
    @ViewInject(R.id.sumbit_btn)
    private TextView sumbit_btn;
    private LoadingDialog dialog;
    private Context mContext;
    /**
     * Id of the selected method, 1 to 4 as assigned when the lists are built; 0 means none chosen,
     * which sumbitInfo rejects. It starts at 0 and goes back to 0 whenever the lists are rebuilt.
     */
    private int type;
    /**
     * Labels shown in the picker, kept index-aligned with parmerModels: each block that adds to
     * one list adds to the other, so one picker position reads the label here and the id there.
     */
    private ArrayList<String> payMethods = new ArrayList<>();
    private ArrayList<ParmerModel> parmerModels = new ArrayList<>();
    /**
     * Position of the last choice, passed back to the picker as its initial selection.
     */
    private int payPosition;
    private String money;
    /**
     * Record the lists are built from; getBussinessInfo replaces it with the fetched copy, and the
     * click handler reads legal_id_front from it when no method exists.
     */
    private Bussiness bussiness;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);
        // Left closes the screen; right, labelled below, opens PayRecordActivity.
        top_nvg_bar.setMyOnClickListener(new TopNvgBar5.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent(ExtractActivity.this, PayRecordActivity.class);
                startActivity(intent);
            }
        });
        // Paired with unregister in onDestroy, so BindMsgEvent only reaches a live activity.
        EventBus.getDefault().register(this);
        top_nvg_bar.setRight("记录");
        // The getters below are called on this without a null check, so the extra must be present.
        bussiness = (Bussiness) getIntent().getSerializableExtra("bussiness");
        // Created before getUserInfo, which shows it straight away.
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Each non-blank field adds one method, in the fixed order bank_no, apliy code, wexin
        // code, open_bank_no, with ids 1, 2, 3, 4. Bank entries show the type plus the last four
        // characters, e.g. bank_no "12345678" with type "X" gives "X(5678)"; the substring needs
        // at least four characters.
        if (!StringUtils.isBlank(bussiness.getBank_no())) {
            String banksString = bussiness.getBank_no();
            String banksString2 = banksString.substring(banksString.length() - 4, banksString.length());
            payMethods.add(bussiness.getBank_type() + "(" + banksString2 + ")");
            ParmerModel parmerModel = new ParmerModel();
            parmerModel.setId(1);
            parmerModel.setName(bussiness.getBank_type() + "(" + banksString2 + ")");
            parmerModels.add(parmerModel);
        }
        if (!StringUtils.isBlank(bussiness.getApliy_receiev_code())) {
            payMethods.add("支付宝");
            ParmerModel parmerModel = new ParmerModel();
            parmerModel.setId(2);
            // Adding before setName still works, since the list holds the same object.
            parmerModels.add(parmerModel);
            parmerModel.setName("支付宝");
        }
        if (!StringUtils.isBlank(bussiness.getWexin_receive_code())) {
            ParmerModel parmerModel = new ParmerModel();
            parmerModel.setId(3);
            parmerModel.setName("微信");
            parmerModels.add(parmerModel);
            payMethods.add("微信");
        }
        if (!StringUtils.isBlank(bussiness.getOpen_bank_no())) {
            String banksString = bussiness.getOpen_bank_no();
            String banksString2 = banksString.substring(banksString.length() - 4, banksString.length());
            payMethods.add(bussiness.getOpen_bank_type() + "(" + banksString2 + ")");
            ParmerModel parmerModel = new ParmerModel();
            parmerModel.setId(4);
            parmerModel.setName(bussiness.getOpen_bank_type() + "(" + banksString2 + ")");
            parmerModels.add(parmerModel);
        }

        // Fetches the balance for total_amount; both of its callbacks dismiss the dialog.
        getUserInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * xUtils routes clicks on the three listed views here.
     */
    @Event({R.id.sumbit_btn, R.id.choose_pay_linear,R.id.to_bind})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.sumbit_btn:
                sumbitInfo();
                break;
            case R.id.to_bind:
                // Reacts only when MyConstant.ISSHOP is 0 or 2; for any other value the tap does
                // nothing.
                if (MyConstant.ISSHOP == 2 || MyConstant.ISSHOP==0) {
                    getBussinessInfo2();
                }
                break;
            case R.id.choose_pay_linear:
                // With methods available the picker opens at payPosition; with none, the user goes
                // to a receive-info screen chosen by whether legal_id_front is blank.
                if (payMethods.size() > 0) {
                    new DialogSelectAddr().showProvincesDialog(ExtractActivity.this, payMethods, payPosition, new DialogSelectAddr.OnItemClickedListener() {

                        @Override
                        public void onClick(int index, int position) {
                            // Item click and confirm apply the same update, and cancel does
                            // nothing, so a tapped item stays selected even if the dialog is then
                            // cancelled.
                            payPosition = position;
                            type = parmerModels.get(position).getId();
                            choose_pay.setText(payMethods.get(position));
                        }
                    }, new DialogSelectAddr.OnConfirmClickedListener() {
                        @Override
                        public void onConfirmClick(int index, int position) {
                            payPosition = position;
                            type = parmerModels.get(position).getId();
                            choose_pay.setText(payMethods.get(position));
                        }
                    }, new DialogSelectAddr.OnCancelClickedListener() {
                        @Override
                        public void OnCancelClick() {

                        }
                    });
                }else {
                    if (StringUtils.isBlank(bussiness.getLegal_id_front())) {
                        startActivity(new Intent(mContext,ReceiveInfoActivity.class));
                    }else {
                        startActivity(new Intent(mContext,ReceiveInfo2Activity.class));
                    }
                }
                break;
        }
    }
    /**
     * Runs on the main thread and refetches the record so the picker lists are rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(BindMsgEvent messageEvent){
        getBussinessInfo();
    }

    /**
     * Shows no dialog, unlike getBussinessInfo2, and rebuilds the field and both lists in place.
     */
    private void getBussinessInfo() {
        String token = ShareData.getString(mContext,"token","");
        RetrofitWrapper.getInstance().create(APIService.class)
                .shopMsg(token).enqueue(new Callback<BaseResponse<Bussiness>>() {
            @Override
            public void onResponse(Call<BaseResponse<Bussiness>> call, Response<BaseResponse<Bussiness>> response) {
                BaseResponse<Bussiness> baseResponse = response.body();
                if (baseResponse!=null) {
                    String msg = baseResponse.getMsg();
                    // Only code 1000 counts as success; both lists are cleared first so the
                    // rebuild does not append to the entries made in onCreate.
                    if (baseResponse.getCode()==1000) {
                        parmerModels.clear();
                        payMethods.clear();
                        bussiness = baseResponse.getData();
                        if (!StringUtils.isBlank(bussiness.getBank_no())) {
                            String banksString = bussiness.getBank_no();
                            String banksString2 = banksString.substring(banksString.length() - 4, banksString.length());
                            payMethods.add(bussiness.getBank_type() + "(" + banksString2 + ")");
                            ParmerModel parmerModel = new ParmerModel();
                            parmerModel.setId(1);
                            parmerModel.setName(bussiness.getBank_type() + "(" + banksString2 + ")");
                            parmerModels.add(parmerModel);
                        }
                        if (!StringUtils.isBlank(bussiness.getApliy_receiev_code())) {
                            payMethods.add("支付宝");
                            ParmerModel parmerModel = new ParmerModel();
                            parmerModel.setId(2);
                            parmerModels.add(parmerModel);
                            parmerModel.setName("支付宝");
                        }
                        if (!StringUtils.isBlank(bussiness.getWexin_receive_code())) {
                            ParmerModel parmerModel = new ParmerModel();
                            parmerModel.setId(3);
                            parmerModel.setName("微信");
                            parmerModels.add(parmerModel);
                            payMethods.add("微信");
                        }
                        if (!StringUtils.isBlank(bussiness.getOpen_bank_no())) {
                            String banksString = bussiness.getOpen_bank_no();
                            String banksString2 = banksString.substring(banksString.length() - 4, banksString.length());
                            payMethods.add(bussiness.getOpen_bank_type() + "(" + banksString2 + ")");
                            ParmerModel parmerModel = new ParmerModel();
                            parmerModel.setId(4);
                            parmerModel.setName(bussiness.getOpen_bank_type() + "(" + banksString2 + ")");
                            parmerModels.add(parmerModel);
                        }
                        // Selection is reset because positions in the rebuilt lists may point at
                        // different methods; the user must pick again before submitting.
                        type = 0;
                        payPosition = 0;
                        choose_pay.setText("请选择提取方式");
                    } else {
                        AppToast.show(mContext, msg);
                    }
                } else {
                    // A null body means a non-success HTTP reply, so the error body is parsed as a
                    // BaseResponse. Codes 1006 and 1080 mark the session logged out and clear the
                    // stored login and token; any other code, or a failure while reading or
                    // parsing, shows the generic server message.
                    try {
                        int code = response.code();
                        String s = response.errorBody().string();
                        BaseResponse<Object> baseResponse1 = JSON.toObject(s, BaseResponse.class);
                        if (baseResponse1.getCode()==1006||baseResponse1.getCode()==1080) {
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

            // Retrofit calls this for transport failures, not for HTTP error statuses.
            @Override
            public void onFailure(Call<BaseResponse<Bussiness>> call, Throwable t) {
                AppToast.show(mContext,"网络状态不佳,请稍后再试");
            }
        });
    }

    /**
     * Fetches the record only to choose a screen: ReceiveInfoActivity when legal_id_front is
     * blank, otherwise ReceiveInfo2Activity. The local bussiness shadows the field, so this path
     * leaves the field and both lists unchanged.
     */
    private void getBussinessInfo2() {
        dialog.show();
        String token = ShareData.getString(mContext,"token","");
        RetrofitWrapper.getInstance().create(APIService.class)
                .shopMsg(token).enqueue(new Callback<BaseResponse<Bussiness>>() {
            @Override
            public void onResponse(Call<BaseResponse<Bussiness>> call, Response<BaseResponse<Bussiness>> response) {
                // Dismissed first in both callbacks so the dialog closes on every outcome.
                dialog.dismiss();
                BaseResponse<Bussiness> baseResponse = response.body();
                if (baseResponse!=null) {
                    String msg = baseResponse.getMsg();
                    if (baseResponse.getCode()==1000) {
                        Bussiness bussiness = baseResponse.getData();
                        if (StringUtils.isBlank(baseResponse.getData().getLegal_id_front())) {
                            Intent intent = new Intent(mContext,ReceiveInfoActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(mContext,ReceiveInfo2Activity.class);
                            startActivity(intent);
                        }
                    } else {
                        AppToast.show(mContext, msg);
                    }
                } else {
                    try {
                        int code = response.code();
                        String s = response.errorBody().string();
                        BaseResponse<Object> baseResponse1 = JSON.toObject(s, BaseResponse.class);
                        if (baseResponse1.getCode()==1006||baseResponse1.getCode()==1080) {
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
                AppToast.show(mContext,"网络状态不佳,请稍后再试");
            }
        });
    }

    /**
     * Checks in order: non-blank text, parseable float, value above zero, then a chosen method.
     * E.g. "12.5" with type 2 passes and is sent as amount "12.5" and type "2"; "0" stops at the
     * zero check and "abc" at the parse. The entered text, not the parsed float, goes to
     * extractMoney.
     */
    private void sumbitInfo() {
        String amount = ex_num.getText().toString();
        if (StringUtils.isBlank(amount)){
            AppToast.show(mContext,"数量不能为空");
            return;
        }
        float price;
        try {
            price = Float.valueOf(amount);
        } catch (NumberFormatException e) {
            AppToast.show(mContext,"请输入正确的金额");
            return;
        }
        if (price<=0){
            AppToast.show(mContext,"提现金额必须大于0");
            return;
        }
        if (type==0){
            AppToast.show(mContext,"请选择提取方式");
            return;
        }
        String token = ShareData.getString(mContext,"token","");
        // Shown only after validation, so the early returns never leave it open.
        dialog.show();
        RetrofitWrapper.getInstance().create(APIService.class)
                .extractMoney(token,amount,type+"").enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                dialog.dismiss();
                BaseResponse<Object> baseResponse = response.body();
                if (baseResponse!=null) {
                    String msg = baseResponse.getMsg();
                    // On success the server message is shown, an ExtackMsgEvent is posted for
                    // EventBus subscribers and the screen closes.
                    if (baseResponse.getCode()==1000) {
                        AppToast.show(mContext, msg);
                        EventBus.getDefault().post(new ExtackMsgEvent());
                        finish();
                    } else {
                        AppToast.show(mContext, msg);
                    }
                }else {
                    String s = response.errorBody() != null ? response.errorBody().toString() : "";
                    String s1 = response.raw().toString();
                    int code = response.code();
                    String s2 = response.toString();
                    try {
                        BaseResponse<Object> baseResponse1 = JSON.toObject(response.errorBody().string(), BaseResponse.class);
                        if (baseResponse1.getCode()==1006||baseResponse1.getCode()==1080) {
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
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                dialog.dismiss();
                AppToast.show(mContext,"网络状态不佳,请稍后再试");
            }
        });
    }
    /**
     * The response data is typed Object, so it is serialized back to JSON and parsed as UserInfo
     * before getMoney is shown in total_amount.
     */
    private void getUserInfo() {
        dialog.show();
        String token = ShareData.getString(mContext,"token","");
        RetrofitWrapper.getInstance().create(APIService.class)
                .getUserInfo(token).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                dialog.dismiss();
                BaseResponse<Object> baseResponse = response.body();
                if (baseResponse!=null) {
                    String msg = baseResponse.getMsg();
                    if (baseResponse.getCode()==1000) {
                        String s = JSON.toJson(baseResponse.getData());
                        UserInfo userInfo = JSON.toObject(s, UserInfo.class);
                        total_amount.setText(userInfo.getMoney());
                    } else {
                        AppToast.show(mContext, msg);
                    }
                } else {
                    try {
                        int code = response.code();
                        String s = response.errorBody().string();
                        BaseResponse<Object> baseResponse1 = JSON.toObject(s, BaseResponse.class);
                        if (baseResponse1.getCode()==1006||baseResponse1.getCode()==1080) {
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
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                dialog.dismiss();
                AppToast.show(mContext,"网络状态不佳,请稍后再试");
            }
        });
    }
}
