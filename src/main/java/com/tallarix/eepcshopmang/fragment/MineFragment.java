/*
 * Shows the signed-in shop's profile page: level, name, address, earnings figures and a circular
 * avatar, all loaded over the network under a pull-to-refresh layout. It also routes taps on its
 * menu rows to other screens. xUtils inflates the layout and binds the views. When the shared
 * HASLOGIN flag is set, setWidget reads the stored token and getUserInfo fetches the user, and a
 * successful fetch chains getBussinessInfo3 for the shop fields. A LoginMsgEvent from EventBus
 * recomputes HASLOGIN from the stored "login" value and reloads. All four requests share the
 * loading dialog and the token field, and an error body carrying code 1006 or 1080 clears the
 * stored login and token.
 */
package com.tallarix.eepcshopmang.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tallarix.eepcshopmang.app.BaseApplication;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.activity.BindMethodsActivity;
import com.tallarix.eepcshopmang.activity.ChangePayPwdActivity;
import com.tallarix.eepcshopmang.activity.ChangePwdActivity;
import com.tallarix.eepcshopmang.activity.DownAppActivity;
import com.tallarix.eepcshopmang.activity.ExtractActivity;
import com.tallarix.eepcshopmang.activity.LoginActivity;
import com.tallarix.eepcshopmang.activity.ProfitRecordActivity;
import com.tallarix.eepcshopmang.activity.RmdRecordActivity;
import com.tallarix.eepcshopmang.activity.SellRecordActivity;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.DialogConfirm;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.eventbus.LoginMsgEvent;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.Bussiness;
import com.tallarix.eepcshopmang.legacy.model.UserInfo;
import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.utils.StringUtils;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.pulltorefresh.PullLayout;

import okhttp3.ResponseBody;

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

@ContentView(R.layout.main_fragment_mine)
public class MineFragment extends Fragment implements PullLayout.OnRefreshListener {
    /**
     * Set in onAttach and again in onCreate from getActivity(), and used as the context for
     * intents, toasts, the loading dialog, ShareData and Glide.
     */
    private Context mContext;
    /**
     * Cached root view, kept across onCreateView calls so that injection and view binding happen
     * only once per fragment instance.
     */
    private View mRootView;
    /**
     * Of the text views below, setWidgetInfo fills only mine_level, and getBussinessInfo3 fills
     * the rest from the shop data.
     */
    @ViewInject(R.id.mine_name)
    private TextView mine_name;
    @ViewInject(R.id.mine_address)
    private TextView mine_address;
    @ViewInject(R.id.mine_level)
    private TextView mine_level;
    @ViewInject(R.id.jingyan)
    private TextView jingyan;
    @ViewInject(R.id.ys_shouyi)
    private TextView ys_shouyi;
    @ViewInject(R.id.td_shouyi)
    private TextView td_shouyi;
    @ViewInject(R.id.kd_shouyi)
    private TextView kd_shouyi;
    @ViewInject(R.id.mine_title)
    private ImageView mine_title;
    /**
     * Pull-to-refresh container, and this fragment is its listener. Its refresh indicator is ended
     * by refreshFinish(0) in the request callbacks.
     */
    @ViewInject(R.id.refresh_view)
    private PullLayout refresh_view;
    /**
     * Confirmation dialog for logging out. It is created in onCreate, so it exists before any
     * click can reach it.
     */
    private DialogConfirm dialogConfirm;
    /**
     * Last user fetched by getUserInfo. getBussinessInfo checks it for null and reads the money
     * value from it.
     */
    private UserInfo userInfo;
    /**
     * Shop data from the latest successful shopMsg call in getBussinessInfo or getBussinessInfo2,
     * passed on as an intent extra.
     */
    private Bussiness bussiness;
    /**
     * Loading dialog, rebuilt in each onCreateView, shown when a request starts and dismissed in
     * that request's callbacks.
     */
    private LoadingDialog dialog;
    /**
     * Read from ShareData by setWidget, with "" as the default, and sent with every API call. It
     * is null until setWidget has run.
     */
    private String token;
    /**
     * Set by setWidgetInfo from the user response and passed to both password screens. It stays
     * null until a user fetch has succeeded.
     */
    private String phone;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The context from onAttach is replaced with the host activity returned by getActivity().
        mContext = getActivity();
        dialogConfirm = new DialogConfirm();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection runs only on the first call, and later calls reuse the same view tree and
        // field bindings.
        if (mRootView == null) {
            mRootView = x.view().inject(this, inflater, container);
        }
        // the view may be recreated while the fragment stays registered
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A reused root view can still be attached to the old container. Detaching it lets the
        // framework add it again without the error Android raises for a child that already has a
        // parent.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // The listener and a new loading dialog are set each time the view is created, even when
        // the root view is reused.
        refresh_view.setOnRefreshListener(this);
        dialog = new LoadingDialog(mContext,R.style.dialog,"...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Loading starts only when logged in. Otherwise the views keep their layout defaults until
        // a LoginMsgEvent arrives.
        if(MyConstant.HASLOGIN){
            setWidget();
        }
        return mRootView;
    }

    /**
     * Re-reads the token on each call, so a token saved by a later login is picked up, and then
     * starts the user request that chains the shop request.
     */
    private void setWidget() {
        token = ShareData.getString(BaseApplication.app.getApplicationContext(),"token","");
        getUserInfo();
    }

    /**
     * The pull-down gesture reloads the same data through setWidget.
     */
    @Override
    public void onRefresh(PullLayout pullLayout) {
        setWidget();
    }

    /**
     * There is no paging here, so load-more is finished at once with the same argument 0 that
     * refreshFinish receives.
     */
    @Override
    public void onLoadMore(PullLayout pullLayout) {
        pullLayout.loadmoreFinish(0);
    }

    /**
     * Runs on the main thread for each LoginMsgEvent. HASLOGIN becomes true only when the stored
     * "login" string equals "0", for example "0" gives true while "1", "" or a missing key gives
     * false. setWidget then runs whatever the result, so a user request is sent even when the flag
     * is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(LoginMsgEvent event) {
        String login = ShareData.getString(mContext, "login", "");
        if(!StringUtils.isBlank(login)){
            if(login.equals("0")){
                MyConstant.HASLOGIN = true;
            }else{
                MyConstant.HASLOGIN = false;
            }
        }else{
            MyConstant.HASLOGIN = false;
        }
        setWidget();
    }

    /**
     * Unregisters in onDestroy, not when the view goes away. This matches the isRegistered check
     * in onCreateView, which stops a recreated view from registering a second time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Event({R.id.lineay_pwd,R.id.lineay_pay_pwd,R.id.donwn_linear,R.id.show_rmd_linear,R.id.profit_linear,R.id.exit_btn,R.id.export_linear,R.id.record_linear,R.id.lineay_bind})
    private void click(View view){
        Intent intent;
        switch (view.getId()){
            case R.id.lineay_pwd:
                if(MyConstant.HASLOGIN){
                    intent = new Intent(mContext, ChangePwdActivity.class);
                    // phone comes from the last successful user fetch and is null if none has
                    // succeeded yet.
                    intent.putExtra("phone",phone);
                    startActivity(intent);
                }else{
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // No HASLOGIN check here: a shopMsg request is sent with the current token, and
            // ExtractActivity opens only on its success.
            case R.id.export_linear:
                getBussinessInfo();
                break;
            case R.id.lineay_pay_pwd:
                if(MyConstant.HASLOGIN){
                    intent = new Intent(mContext, ChangePayPwdActivity.class);
                    intent.putExtra("phone",phone);
                }else{
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.record_linear:
                if(MyConstant.HASLOGIN){
                    intent = new Intent(mContext, SellRecordActivity.class);
                }else{
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.show_rmd_linear:
                if(MyConstant.HASLOGIN){
                    intent = new Intent(mContext, RmdRecordActivity.class);
                }else{
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.profit_linear:
                if(MyConstant.HASLOGIN){
                    intent = new Intent(mContext, ProfitRecordActivity.class);
                }else{
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.donwn_linear:
                if(MyConstant.HASLOGIN){
                    intent = new Intent(mContext, DownAppActivity.class);
                }else{
                    intent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            // Fetches shop data, then opens BindMethodsActivity with it. Like the export row, it
            // skips the HASLOGIN check.
            case R.id.lineay_bind:
                getBussinessInfo2();
                break;
            case R.id.exit_btn:
                // The listener is attached after showDialog, and its callback runs only when the
                // user picks one of the two buttons.
                dialogConfirm.showDialog(getActivity(),"您确认要退出当前帐号?","确认","取消");
                dialogConfirm.setListener(new DialogConfirm.OnOkCancelClickedListener() {
                    @Override
                    public void onClick(boolean isOk) {
                        // On confirm, all ShareData entries are cleared, and isFirstRun is then
                        // written back as false so the clear does not leave that key absent,
                        // before LoginActivity opens.
                        if(isOk){
                            MyConstant.HASLOGIN = false;
                            ShareData.clear(mContext);
                            ShareData.put(mContext,"isFirstRun",false);
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                break;
        }
    }


    /**
     * Sends the token to getUserInfo. The response data is untyped Object, and app code 1000
     * counts as success. On success it updates the level and phone, then chains getBussinessInfo3
     * to fill the shop fields.
     */
    private void getUserInfo(){
        dialog.show();
        APIService service = RetrofitWrapper.getInstance().create(APIService.class);
        Call<BaseResponse<Object>> call = service.getUserInfo(token);
        call.enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                dialog.dismiss();
                // Retrofit leaves body() null for a non-2xx response, and in that case the error
                // body is parsed as a BaseResponse to read the app code.
                BaseResponse<Object> body = response.body();
                if(body!=null){
                    String msg = body.getMsg();
                    switch (body.getCode()) {
                        case 1000:
                            // The generic data object is serialized back to JSON and parsed as
                            // UserInfo, which turns whatever the converter produced into the typed
                            // model.
                            userInfo = JSON.toObject(JSON.toJson(body.getData()), UserInfo.class);
                            setWidgetInfo(userInfo);
                            getBussinessInfo3();
                            // Ends the pull-to-refresh. Any other code also ends it and
                            // shows the server message.
                            refresh_view.refreshFinish(0);
                            break;
                        default:
                            refresh_view.refreshFinish(0);
                            AppToast.show(mContext,  msg);
                            break;
                    }
                }else{
                    try {
                        refresh_view.refreshFinish(0);
                        int code = response.code();
                        ResponseBody responseBody = response.errorBody();
                        // Any failure while reading or parsing the error body, including a null
                        // errorBody, falls into the catch and shows the connection-failure toast.
                        String string = responseBody.string();
                        BaseResponse baseResponse = JSON.toObject(string, BaseResponse.class);
                        // Codes 1006 and 1080 are handled as an expired login. The flag is cleared
                        // and login and token are stored as null. Of the four requests, only this
                        // one also opens LoginActivity.
                        if(baseResponse.getCode()==1006 || baseResponse.getCode() == 1080){
                            MyConstant.HASLOGIN = false;
                            AppToast.show(mContext,  "登陆过期,请重新登陆");
                            ShareData.put(mContext, "login", null);
                            ShareData.put(mContext, "token", null);
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        }else{
                            AppToast.show(mContext,  "服务器连接失败");
                        }
                    }catch (Exception e){
                        AppToast.show(mContext,  "服务器连接失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                dialog.dismiss();
                refresh_view.refreshFinish(0);
                AppToast.show(mContext,  "网络状态不佳,请稍后再试");
            }
        });
    }

    private void setWidgetInfo(UserInfo userInfo){
        // The level gets a suffix appended, for example a level of 3 shows as "3级". The phone is
        // stored here for the password screens.
        mine_level.setText(userInfo.getLevel()+"级");
        phone = userInfo.getPhone();
    }


    /**
     * Fetches shop data for ExtractActivity, which also needs the money value from userInfo, so
     * this request depends on an earlier user fetch.
     */
    private void getBussinessInfo(){
        dialog.show();
        APIService service = RetrofitWrapper.getInstance().create(APIService.class);
        Call<BaseResponse<Bussiness>> call = service.shopMsg(token);
        call.enqueue(new Callback<BaseResponse<Bussiness>>() {
            @Override
            public void onResponse(Call<BaseResponse<Bussiness>> call, Response<BaseResponse<Bussiness>> response) {
                dialog.dismiss();
                BaseResponse<Bussiness> body = response.body();
                if(body!=null){
                    String msg = body.getMsg();
                    switch (body.getCode()) {
                        case 1000:
                            bussiness = body.getData();
                            // Without a user there is no money to pass, so the user is fetched
                            // instead and the screen does not open. The row must be tapped again
                            // after that fetch succeeds.
                            if(userInfo == null){
                                getUserInfo();
                                break;
                            }
                            Intent intent = new Intent(mContext, ExtractActivity.class);
                            intent.putExtra("bussiness",bussiness);
                            intent.putExtra("money",userInfo.getMoney());
                            startActivity(intent);
                            break;
                        default:
                            AppToast.show(mContext,  msg);
                            break;
                    }
                }else{
                    try {
                        refresh_view.refreshFinish(0);
                        int code = response.code();
                        ResponseBody responseBody = response.errorBody();
                        String string = responseBody.string();
                        BaseResponse baseResponse = JSON.toObject(string, BaseResponse.class);
                        if(baseResponse.getCode()==1006 || baseResponse.getCode() == 1080){
                            MyConstant.HASLOGIN = false;
                            AppToast.show(mContext,  "登陆过期,请重新登陆");
                            ShareData.put(mContext, "login", null);
                            ShareData.put(mContext, "token", null);
                        }else{
                            AppToast.show(mContext,  "服务器连接失败");
                        }
                    }catch (Exception e){
                        AppToast.show(mContext,  "服务器连接失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Bussiness>> call, Throwable t) {
                dialog.dismiss();
                refresh_view.refreshFinish(0);
                AppToast.show(mContext,  "网络状态不佳,请稍后再试");
            }
        });
    }

    /**
     * Same shopMsg request as getBussinessInfo, but its success path needs only the shop data, so
     * it does not depend on userInfo.
     */
    private void getBussinessInfo2(){
        dialog.show();
        APIService service = RetrofitWrapper.getInstance().create(APIService.class);
        Call<BaseResponse<Bussiness>> call = service.shopMsg(token);
        call.enqueue(new Callback<BaseResponse<Bussiness>>() {
            @Override
            public void onResponse(Call<BaseResponse<Bussiness>> call, Response<BaseResponse<Bussiness>> response) {
                dialog.dismiss();
                BaseResponse<Bussiness> body = response.body();
                if(body!=null){
                    String msg = body.getMsg();
                    switch (body.getCode()) {
                        case 1000:
                            bussiness = body.getData();
                            Intent intent = new Intent(mContext, BindMethodsActivity.class);
                            intent.putExtra("bussiness",bussiness);
                            startActivity(intent);
                            break;
                        default:
                            AppToast.show(mContext,  msg);
                            break;
                    }
                }else{
                    try {
                        refresh_view.refreshFinish(0);
                        int code = response.code();
                        ResponseBody responseBody = response.errorBody();
                        String string = responseBody.string();
                        BaseResponse baseResponse = JSON.toObject(string, BaseResponse.class);
                        if(baseResponse.getCode()==1006 || baseResponse.getCode() == 1080){
                            MyConstant.HASLOGIN = false;
                            AppToast.show(mContext,  "登陆过期,请重新登陆");
                            ShareData.put(mContext, "login", null);
                            ShareData.put(mContext, "token", null);
                        }else{
                            AppToast.show(mContext,  "服务器连接失败");
                        }
                    }catch (Exception e){
                        AppToast.show(mContext,"服务器连接失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Bussiness>> call, Throwable t) {
                dialog.dismiss();
                refresh_view.refreshFinish(0);
                AppToast.show(mContext,  "网络状态不佳,请稍后再试");
            }
        });
    }

    /**
     * Called from getUserInfo's success path. It fills the name, contribute points, the three
     * profit fields, the avatar and the address from the shop data.
     */
    private void getBussinessInfo3(){
        dialog.show();
        APIService service = RetrofitWrapper.getInstance().create(APIService.class);
        Call<BaseResponse<Bussiness>> call = service.shopMsg(token);
        call.enqueue(new Callback<BaseResponse<Bussiness>>() {
            @Override
            public void onResponse(Call<BaseResponse<Bussiness>> call, Response<BaseResponse<Bussiness>> response) {
                // The screen may be gone by now, and Glide refuses a load for a destroyed activity.
                if (!isAdded()) {
                    return;
                }
                dialog.dismiss();
                // Raw BaseResponse, so the data is cast to Bussiness at each use below.
                BaseResponse body = response.body();
                if(body!=null){
                    String msg = body.getMsg();
                    switch (body.getCode()) {
                        case 1000:
                            mine_name.setText(((Bussiness) body.getData()).getShop_name());
                            jingyan.setText(((Bussiness) body.getData()).getContributePoint());
                            ys_shouyi.setText(((Bussiness) body.getData()).getRmdProfit());
                            td_shouyi.setText(((Bussiness) body.getData()).getTodayreceive());
                            kd_shouyi.setText(((Bussiness) body.getData()).getRectProfit());
                            // The image URL is a fixed host followed by main_img. Overriding
                            // setResource wraps the decoded bitmap in a circular
                            // RoundedBitmapDrawable instead of setting the plain bitmap.
                            Glide.with(mContext).asBitmap()
                                    .load("http://images.example/"+((Bussiness) body.getData()).getMain_img())
                                    .centerCrop()
                                    .centerCrop()
                                    .into(new BitmapImageViewTarget(mine_title) {
                                        @Override
                                        protected void setResource(Bitmap bitmap) {
                                            RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
                                            bitmapDrawable.setCircular(true);
                                            mine_title.setImageDrawable(bitmapDrawable);
                                        }
                                    });
                            // Province, city and address detail are joined with no separator, and
                            // a null part appears as the text "null".
                            mine_address.setText(((Bussiness) body.getData()).getProvince()+((Bussiness) body.getData()).getCity()+((Bussiness) body.getData()).getAddress_detail());
                            break;
                        default:
                            AppToast.show(mContext,  msg);
                            break;
                    }
                }else{
                    try {
                        refresh_view.refreshFinish(0);
                        int code = response.code();
                        ResponseBody responseBody = response.errorBody();
                        String string = responseBody.string();
                        BaseResponse baseResponse = JSON.toObject(string, BaseResponse.class);
                        // The same expiry handling as getUserInfo, except that no LoginActivity is
                        // opened from here.
                        if(baseResponse.getCode()==1006 || baseResponse.getCode() == 1080){
                            MyConstant.HASLOGIN = false;
                            AppToast.show(mContext,  "登陆过期,请重新登陆");
                            ShareData.put(mContext, "login", null);
                            ShareData.put(mContext, "token", null);
                        }else{
                            AppToast.show(mContext,  "服务器连接失败");
                        }
                    }catch (Exception e){
                        AppToast.show(mContext,"服务器连接失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Bussiness>> call, Throwable t) {
                dialog.dismiss();
                refresh_view.refreshFinish(0);
                AppToast.show(mContext,  "网络状态不佳,请稍后再试");
            }
        });
    }
}
