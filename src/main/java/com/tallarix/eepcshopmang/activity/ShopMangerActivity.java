/*
 * Screen for viewing and editing a shop's profile: on create it asks the server for the user's
 * type to decide whether the top bar's right action is shown, then loads the shop record into the
 * form fields, four delivery checkboxes and two images. Picking an image records the source
 * (camera or gallery) in `type` and an image slot (1 main, 2 detail) that travels as both the
 * permission and activity request code. The returned picture is compressed by Luban and
 * Base64-encoded into base64MainUrl or base64Url. Submission validates the form, folds the
 * checkboxes into a comma-separated delivery string and posts everything together. Pull-to-refresh
 * reruns the shop fetch.
 */
package com.tallarix.eepcshopmang.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.common.CreateFile;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.DialogSelPhoto;
import com.tallarix.eepcshopmang.dialog.DialogSelectAddr;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.interfaces.PermissionListener;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.Bussiness;
import com.tallarix.eepcshopmang.model.ParmerModel;
import com.tallarix.eepcshopmang.legacy.model.UserInfo;
import com.tallarix.eepcshopmang.utils.FileUtils;
import androidx.ok.api.JSON;
import com.tallarix.eepcshopmang.utils.ImgSetUtil;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.utils.StringUtils;
import com.tallarix.eepcshopmang.utils.luban.Luban;
import com.tallarix.eepcshopmang.utils.luban.OnCompressListener;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar5;
import com.tallarix.eepcshopmang.view.pullableview.PullableRefreshScrollView;
import com.tallarix.eepcshopmang.view.pulltorefresh.PullLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_shop_manger)
public class ShopMangerActivity extends AppCompatActivity implements PullLayout.OnRefreshListener, PermissionListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * One loading dialog is shared by the shop fetch, the discount request and the submission;
     * each shows it and dismisses it in its own callbacks or early returns.
     */
    private LoadingDialog dialog;
    private Context mContext;
    /**
     * token is re-read from ShareData by setWidget and getUserInfo; base64Url holds the detail
     * image, either the server-relative path from the fetch or the Base64 text of a newly
     * compressed file, and submission refuses a blank value.
     */
    private String token, shop_id, base64Url;
    /**
     * Same role as base64Url but for the main image; filled by the fetch or by compressWithLs with
     * imageType 1.
     */
    private String base64MainUrl;
    @ViewInject(R.id.mScrollView)
    private PullableRefreshScrollView mScrollView;

    @ViewInject(R.id.edit_phone)
    private EditText edit_phone;
    @ViewInject(R.id.edit_label)
    private EditText edit_label;
    @ViewInject(R.id.edit_des)
    private EditText edit_des;
    @ViewInject(R.id.edit_time)
    private EditText edit_time;
    @ViewInject(R.id.edit_notice)
    private EditText edit_notice;
    @ViewInject(R.id.zhekou_select)
    private TextView zhekou_select;

    @ViewInject(R.id.refresh_view)
    private PullLayout refresh_view;
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar5 top_nvg_bar;

    @ViewInject(R.id.peisong)
    private LinearLayout peisong;
    @ViewInject(R.id.pei_distance)
    private EditText pei_distance;
    @ViewInject(R.id.pei_fee)
    private EditText pei_fee;


    //图片来源：1 拍照，2 相册
    private int type = 0;
    //选择配送服务
    @ViewInject(R.id.choose_check1)
    private CheckBox choose_check1;
    @ViewInject(R.id.choose_check2)
    private CheckBox choose_check2;
    /**
     * With choose_check1, choose_check2 and choose_check4 this box maps to delivery codes 1 to 4;
     * box 3 also shows the peisong panel holding the distance and fee inputs, which submission
     * then requires.
     */
    @ViewInject(R.id.choose_check3)
    private CheckBox choose_check3;
    @ViewInject(R.id.choose_check4)
    private CheckBox choose_check4;

    private ArrayList<Integer> clickList = new ArrayList<>();
    private boolean isList = true;
    @ViewInject(R.id.edit_detail_img)
    private ImageView edit_detail_img;

    @ViewInject(R.id.edit_main_img)
    private ImageView edit_main_img;
    //折扣选择
    private List<ParmerModel> disParmerModels = new ArrayList<ParmerModel>();
    /**
     * Holds the names of disParmerModels in the same order, so one index chosen in the dialog
     * selects both the label and the model.
     */
    private List<String> discountList = new ArrayList<>();

    /**
     * Index of the last chosen discount, handed back to the dialog as its initial selection; it
     * starts at 0.
     */
    private int discountSelecf;
    /**
     * imforDiscount and seLectDiscount are set on each pick, but submission sends the text of
     * zhekou_select, not these values.
     */
    private String imforDiscount;
    private int seLectDiscount;
    /**
     * Set by captureImage and read by handleCameraRet once the camera returns, so the capture must
     * be started by this same activity instance.
     */
    private String localTempImageFileName;

    /**
     * Steps run in a fixed order: inject views, wire the top bar, request user info, build the
     * dialog, then fetch the shop, because setWidget shows the dialog and would fail if it ran
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);

        top_nvg_bar.setMyOnClickListener(new TopNvgBar5.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // The token is read at click time rather than from the field, so the web page
                // opened in DsShequWebViewActivity gets whatever token is stored at that moment.
                String token = ShareData.getString(mContext, "token", "");
                Intent intent = new Intent(mContext, DsShequWebViewActivity.class);
                intent.putExtra("url", "https://store.example/common/childManger/" + token);
                startActivity(intent);
            }
        });
        // Safe to run before the dialog exists because getUserInfo never touches it.
        getUserInfo();
        // Cancelable both ways, so a user can dismiss the spinner while a request is still in
        // flight; the callbacks still run and dismiss it again.
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        refresh_view.setOnRefreshListener(this);

        setWidget();

        // Keeps the delivery panel in step with box 3 when the user ticks it; the fetch also sets
        // the panel visible directly when it checks this box.
        choose_check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    peisong.setVisibility(View.VISIBLE);
                } else {
                    peisong.setVisibility(View.GONE);
                }
            }
        });


    }


    /**
     * Entry point for both the first load and pull-to-refresh; it refreshes the token field, then
     * starts the shop fetch.
     */
    private void setWidget() {
        token = ShareData.getString(mContext, "token", "");
        // The pull animation is ended at once, before the fetch replies; the error paths call
        // refreshFinish(0) again.
        refresh_view.refreshFinish(0);
        getBussinessInfo3();


    }


    /**
     * 网络请求userinfo 获取用户类型
     */

    private void getUserInfo() {
        // Only the visibility of the top bar's right action depends on this call. Code 1000 counts
        // as success, any other code in a body shows the server's message, and a missing body is
        // handed to the error-body parsing below.
        token = ShareData.getString(mContext, "token", "");
        RetrofitWrapper.getInstance()
                .create(APIService.class)
                .getUserInfo(token)
                .enqueue(new Callback<BaseResponse<Object>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                        BaseResponse<Object> body = response.body();
                        if (body != null) {
                            String msg = body.getMsg();
                            if (body.getCode() == 1000) {
                                // getData() comes back as a generic Object, so it is written back
                                // to JSON and parsed again to get a typed UserInfo.
                                UserInfo userInfo = JSON.toObject(JSON.toJson(body.getData()), UserInfo.class);
                                // A sys_type of 2 shows the right action with its label; every
                                // other value hides it.
                                if (userInfo.getSys_type() == 2) {
                                    top_nvg_bar.setRightVisibility(View.VISIBLE);
                                    top_nvg_bar.setRight("新增店铺");
                                } else {
                                    top_nvg_bar.setRightVisibility(View.GONE);
                                }
                            } else {
                                AppToast.show(mContext, msg);
                            }
                        } else {
                            // errorBody() may be null or not JSON; either failure lands in the
                            // catch and shows the generic server-failure toast.
                            try {
                                int code = response.code();
                                BaseResponse baseResponse = JSON.toObject(response
                                        .errorBody().string(), BaseResponse.class);
                                // Codes 1006 and 1080 end the session: HASLOGIN is cleared,
                                // "login" and "token" are blanked in ShareData and LoginActivity
                                // is started, while this activity stays on the back stack.
                                if (baseResponse.getCode() == 1006 || baseResponse.getCode() == 1080) {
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
                    public void onFailure(Call<BaseResponse<Object>> call, Throwable throwable) {
                        // Reached on transport errors such as no network, not on HTTP error codes,
                        // which arrive in onResponse with a null body.
                        AppToast.show(mContext, "网络状态不佳,请稍后再试");
                    }
                });
    }


    /**
     * xUtils routes clicks on these four views here. For both image views the chooser sets type to
     * 1 for camera or 2 for gallery, and the argument to takePhotoForCamera names the slot: 1
     * main, 2 detail.
     */
    @Event(value = {R.id.sumbit_detail, R.id.zhekou_select, R.id.edit_detail_img, R.id.edit_main_img})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.sumbit_detail:
                sumbitInfo();
                break;
            case R.id.zhekou_select:
                getDiscountList();
                break;
            case R.id.edit_detail_img:
                DialogSelPhoto dialogSelPhoto = new DialogSelPhoto();
                dialogSelPhoto.showDialog(this, new DialogSelPhoto.OnOkCancelClickedListener() {
                    // The position reported by the chooser is ignored; only the camera-or-gallery
                    // flag matters.
                    @Override
                    public void onClick(boolean isSelectCamera, int position) {
                        if (isSelectCamera) {
                            type = 1;
                            takePhotoForCamera(2);
                        } else {
                            type = 2;
                            takePhotoForCamera(2);
                        }

                    }
                }, 1);
                break;
            case R.id.edit_main_img:
                DialogSelPhoto dialog = new DialogSelPhoto();
                dialog.showDialog(this, new DialogSelPhoto.OnOkCancelClickedListener() {
                    @Override
                    public void onClick(boolean isSelectCamera, int position) {
                        if (isSelectCamera) {
                            type = 1;
                            takePhotoForCamera(1);
                        } else {
                            type = 2;
                            takePhotoForCamera(1);

                        }

                    }
                }, 1);
                break;
        }
    }


    /**
     * Checks fields in a fixed order and stops at the first blank one with a toast. An image
     * counts as present when it holds the fetched server path, so an existing shop can be
     * resubmitted without picking new pictures.
     */
    private void sumbitInfo() {
        String phone = edit_phone.getText().toString();
        String label = edit_label.getText().toString();
        String des = edit_des.getText().toString();
        String time = edit_time.getText().toString();
        String notice = edit_notice.getText().toString();
        if (StringUtils.isBlank(phone)) {
            AppToast.show(mContext, "请输入电话");
            return;
        }
        if (StringUtils.isBlank(label)) {
            AppToast.show(mContext, "请输入标签");
            return;
        }
        if (StringUtils.isBlank(des)) {
            AppToast.show(mContext, "请输入描述");
            return;
        }
        if (StringUtils.isBlank(time)) {
            AppToast.show(mContext, "请输入营业时间");
            return;
        }
        if (StringUtils.isBlank(notice)) {
            AppToast.show(mContext, "请输入店铺公告");
            return;
        }
        if (StringUtils.isBlank(base64MainUrl)) {
            AppToast.show(mContext, "请上传主图");
            return;
        }
        if (StringUtils.isBlank(base64Url)) {
            AppToast.show(mContext, "请上传详情图");
            return;
        }
        // Delivery-specific checks (distance and fee) happen inside the request method, not here.
        sumbitBussinessInfo3();
    }


    @Override
    public void onRefresh(PullLayout pullLayout) {
        setWidget();
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        pullLayout.loadmoreFinish(0);
    }

    //提交信息
    private void sumbitBussinessInfo3() {
        // The dialog is shown before validation of the delivery fields, so every early return
        // below must dismiss it.
        dialog.show();
        String label = edit_label.getText().toString();
        String des = edit_des.getText().toString();
        String phone = edit_phone.getText().toString();
        String time = edit_time.getText().toString();
        String notice = edit_notice.getText().toString();
        String distance = pei_distance.getText().toString();
        String fee = pei_fee.getText().toString();
        String peiType;

        // Builds peiType by appending "n," for each ticked box in order 1 to 4; for example boxes
        // 1 and 3 give "1,3," and, after trimming, "1,3".
        if (choose_check1.isChecked() || choose_check2.isChecked() || choose_check3.isChecked() || choose_check4.isChecked()) {
            peiType = "";

            if (choose_check1.isChecked()) {
                peiType = peiType + "1,";
            }
            if (choose_check2.isChecked()) {
                peiType = peiType + "2,";
            }
            if (choose_check3.isChecked()) {
                peiType = peiType + "3,";
                // Distance and fee are required only when box 3 is ticked, but both values are
                // sent in every request.
                if (StringUtils.isBlank(distance)) {
                    dialog.dismiss();
                    AppToast.show(mContext, "请输入配送范围");
                    return;
                }
                if (StringUtils.isBlank(fee)) {
                    dialog.dismiss();
                    AppToast.show(mContext, "请输入配送费用");
                    return;
                }
            }
            if (choose_check4.isChecked()) {
                peiType = peiType + "4,";
            }
            // Drops the trailing comma; safe here because the outer condition guarantees at least
            // one box appended a code.
            peiType = peiType.substring(0, peiType.length() - 1);
        } else {
            // With no box ticked the server receives the single code "0", which the fetch then
            // treats as no service selected.
            peiType = "" + "0";
        }
        // The discount is sent as the visible label text of zhekou_select, whether it came from
        // the fetch or from the picker.
        RetrofitWrapper.getInstance()
                .create(APIService.class)
                .sumbitInfo2(token, base64Url, label, des, phone, base64MainUrl, time, notice, peiType, zhekou_select.getText().toString(), distance, fee)
                .enqueue(new Callback<BaseResponse<Object>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                        // Dismissed first so the spinner closes on every response branch.
                        dialog.dismiss();
                        BaseResponse<Object> body = response.body();
                        if (body != null) {
                            String msg = body.getMsg();
                            if (body.getCode() == 1000) {
                                AppToast.show(mContext, "信息提交成功");
                                // Success closes the screen; there is no local refresh of the
                                // data.
                                finish();
                            } else {
                                AppToast.show(mContext, msg);
                            }
                        } else {
                            try {
                                // Also ends any pull animation that a refresh left running before
                                // the error is reported.
                                refresh_view.refreshFinish(0);
                                int code = response.code();
                                BaseResponse baseResponse = JSON.toObject(response
                                        .errorBody().string(), BaseResponse.class);
                                if (baseResponse.getCode() == 1006 || baseResponse.getCode() == 1080) {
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
                    public void onFailure(Call<BaseResponse<Object>> call, Throwable throwable) {
                        // Network failures leave the form as it was, so the user can retry the
                        // submission.
                        dialog.dismiss();
                        refresh_view.refreshFinish(0);
                        AppToast.show(mContext, "网络状态不佳,请稍后再试");
                    }
                });
    }


    //获取折扣列表
    private void getDiscountList() {
        // A local token shadows the field, read fresh from ShareData for this request.
        dialog.show();
        String token = ShareData.getString(mContext, "token", "");
        RetrofitWrapper.getInstance()
                .create(APIService.class)
                .discount(token)
                .enqueue(new Callback<BaseResponse<List<ParmerModel>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<ParmerModel>>> call, Response<BaseResponse<List<ParmerModel>>> response) {
                        // Unlike the other callbacks, the dialog is dismissed after reading the
                        // body but before checking it, so it closes on every branch.
                        BaseResponse<List<ParmerModel>> body = response.body();
                        dialog.dismiss();
                        if (body != null) {
                            String msg = body.getMsg();
                            if (body.getCode() == 1000) {
                                // Both lists are cleared and refilled from the same data in the
                                // same order, which keeps an index valid across them.
                                disParmerModels.clear();
                                disParmerModels.addAll(body.getData());
                                discountList.clear();
                                for (int i = 0; i < body.getData().size(); i++) {
                                    discountList.add(body.getData().get(i).getName());
                                }
                                // DialogSelectAddr is used here as a single-level list; cityItem
                                // is the chosen row index, starting from discountSelecf.
                                DialogSelectAddr dialogSel = new DialogSelectAddr();
                                dialogSel.showProvincesDialog(ShopMangerActivity.this, discountList,
                                        discountSelecf,

                                        new DialogSelectAddr.OnItemClickedListener() {
                                            // A tap on a row already applies the choice, so
                                            // closing without confirming still keeps it; the
                                            // confirm handler repeats the same update.
                                            @Override
                                            public void onClick(int provinceItem, int cityItem) {
                                                discountSelecf = cityItem;
                                                imforDiscount = discountList.get(cityItem);
                                                zhekou_select.setText(discountList.get(cityItem));
                                                seLectDiscount = disParmerModels.get(cityItem).getId();
                                            }
                                        },

                                        new DialogSelectAddr.OnConfirmClickedListener() {
                                            @Override
                                            public void onConfirmClick(int provinceItem, int cityItem) {
                                                discountSelecf = cityItem;
                                                imforDiscount = discountList.get(cityItem);
                                                zhekou_select.setText(discountList.get(cityItem));
                                                seLectDiscount = disParmerModels.get(cityItem).getId();
                                            }
                                        },
                                        new DialogSelectAddr.OnCancelClickedListener() {
                                            // Cancel keeps whatever a row tap has already applied.
                                            @Override
                                            public void OnCancelClick() {

                                            }
                                        });
                            } else {
                                AppToast.show(mContext, msg);
                            }
                        } else {
                            try {
                                int code = response.code();
                                BaseResponse baseResponse = JSON.toObject(response
                                        .errorBody().string(), BaseResponse.class);
                                if (baseResponse.getCode() == 1006 || baseResponse.getCode() == 1080) {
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
                    public void onFailure(Call<BaseResponse<List<ParmerModel>>> call, Throwable throwable) {
                        dialog.dismiss();
                        AppToast.show(mContext, "网络状态不佳,请稍后再试");
                    }
                });

    }


    //网络请求获取商家信息
    private void getBussinessInfo3() {
        // Fills the whole form from the server; a failure leaves earlier values in the fields.
        dialog.show();
        RetrofitWrapper.getInstance()
                .create(APIService.class)
                .shopMsg(token)
                .enqueue(new Callback<BaseResponse<Bussiness>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Bussiness>> call, Response<BaseResponse<Bussiness>> response) {
                        dialog.dismiss();
                        BaseResponse<Bussiness> body = response.body();
                        if (body != null) {
                            String msg = body.getMsg();
                            if (body.getCode() == 1000) {
                                edit_phone.setText(body.getData().getPhone());
                                // Stored as text by appending an empty string to the numeric id.
                                shop_id = body.getData().getShop_id() + "";
                                //详情
                                edit_des.setText(body.getData().getDescription());
                                //标签
                                edit_label.setText(body.getData().getLable());
                                //营业时间
                                edit_time.setText(body.getData().getOpeninghour());
                                //店铺公告
                                edit_notice.setText(body.getData().getNotice_text());
                                //折扣信息
                                zhekou_select.setText(body.getData().getDiscount());
                                //配送服务
                                pei_distance.setText(body.getData().getDistance_support());
                                pei_fee.setText(body.getData().getDelivery_fee());
                                // pick_type is a comma list of delivery codes; for example "1,3"
                                // ticks boxes 1 and 3 and shows the delivery panel, while "0"
                                // ticks nothing. Boxes are only ever set checked here, so a
                                // refresh leaves ticked boxes ticked.
                                String s = body.getData().getPick_type();
                                String[] s1 = s.split(",");
                                for (int i = 0; i < s1.length; i++) {
                                    if (!s1[i].equals("0")) {
                                        if (s1[i].equals("1")) {
                                            choose_check1.setChecked(true);
                                        } else if (s1[i].equals("2")) {
                                            choose_check2.setChecked(true);
                                        } else if (s1[i].equals("3")) {
                                            choose_check3.setChecked(true);
                                            peisong.setVisibility(View.VISIBLE);
                                        } else if (s1[i].equals("4")) {
                                            choose_check4.setChecked(true);
                                        }
                                    }
                                }
                                // A stored image is shown from the server host plus its relative
                                // path, with a placeholder on load failure.
                                if (!StringUtils.isBlank(body.getData().getDetail_img())) {
                                    Glide.with(mContext)
                                            .load("http://store.example/" + body.getData().getDetail_img())
                                            .fitCenter()
                                            .error(R.drawable.playholder)
                                            .into(edit_detail_img);
                                    // Keeping the relative path satisfies the submission check and
                                    // sends the same value back unless a new picture replaces it
                                    // with Base64 content.
                                    base64Url = body.getData().getDetail_img();
                                }

                                if (!StringUtils.isBlank(body.getData().getMain_img())) {
                                    Glide.with(mContext)
                                            .load("http://store.example/" + body.getData().getMain_img())
                                            .fitCenter()
                                            .error(R.drawable.playholder)
                                            .into(edit_main_img);
                                    base64MainUrl = body.getData().getMain_img();
                                }
                            } else {
                                AppToast.show(mContext, msg);
                            }
                        } else {
                            try {
                                // Ends the pull animation before the error is examined, in case a
                                // refresh is still showing.
                                refresh_view.refreshFinish(0);
                                int code = response.code();
                                BaseResponse baseResponse = JSON.toObject(response
                                        .errorBody().string(), BaseResponse.class);
                                if (baseResponse.getCode() == 1006 || baseResponse.getCode() == 1080) {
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
                    public void onFailure(Call<BaseResponse<Bussiness>> call, Throwable throwable) {
                        dialog.dismiss();
                        refresh_view.refreshFinish(0);
                        AppToast.show(mContext, "网络状态不佳,请稍后再试");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the default EventBus when it is destroyed.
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

    /**
     * 权限的检测，动态权限入口
     *
     * @param clickType 对应的选择哪张图片上传
     */
    private void takePhotoForCamera(int clickType) {
        // All three permissions are requested for both sources; clickType is reused as the
        // permission request code so the slot survives the permission round-trip.
        requestRuntimePermission(new String[]{Manifest.permission.CAMERA
                        , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                this, clickType);
    }


    /**
     * Runtime permission check
     */
    public void requestRuntimePermission(String[] permissions, PermissionListener listener, int clickType) {
        // Collects only the permissions not yet granted. If any remain, the system dialog is shown
        // and the answer arrives in onRequestPermissionsResult with clickType as requestCode;
        // otherwise onGranted runs at once.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            // 存在未允许的权限
            ActivityCompat.requestPermissions(this,
                    permissionList.toArray(new String[permissionList.size()]), clickType);
        } else {
            // 权限全都通过了
            onGranted(clickType);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only CAMERA is checked, so once it is granted both camera and gallery proceed whatever
        // the storage results are, and a refused camera permission simply stops the flow.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onGranted(requestCode);
        }
    }


    //开启摄像头
    public void captureImage(String path, int requestCode) {
        //生成保存拍摄照片的文件名
        localTempImageFileName = String.valueOf(new Date().getTime()) + ".jpg";
        // The output file is named from the current time in milliseconds plus ".jpg" inside
        // CreateFile.FEEDBACK_PATH.
        Uri imageUri;
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File pictureFile = new File(CreateFile.FEEDBACK_PATH, localTempImageFileName);
        // From API 24 a FileProvider content Uri with this app's authority is used, with read
        // access granted to the camera app; older versions pass a plain file Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(mContext,
                    "com.tallarix.eepcshopmang.fileprovider", pictureFile);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(pictureFile);
        }
        // With EXTRA_OUTPUT set the camera writes the full image to that file, which is why
        // handleCameraRet rebuilds the path instead of reading the result intent.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(captureIntent, requestCode);
    }


    //选择相册图片
    public void selectImage(int ret_vale) {
        // Opens the system picker for any image type; ret_vale is the slot code 1 or 2, returned
        // as requestCode.
        Intent pickImgeIntent = new Intent();
        pickImgeIntent.setType("image/*");
        pickImgeIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(pickImgeIntent, ret_vale);
    }


    /**
     * Dispatches on the source chosen in the click handler; with type still 0 (no choice yet)
     * nothing is started.
     */
    @Override
    public void onGranted(int clickType) {
        if (type == 1)
            captureImage(CreateFile.FEEDBACK_PATH, clickType);
        else if (type == 2)
            selectImage(clickType);
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
    }

    /**
     * Only RESULT_OK is handled. The branch is chosen by the type field, and requestCode (the slot
     * 1 or 2) becomes the imageType for compression.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
            switch (type) {
                case 1:
                    handleCameraRet(data, requestCode);//处理拍照图片返回值
                    break;
                case 2:
                    handleAlbumRet(data, requestCode);//处理相册图片返回值
                    break;
            }
        }
    }

    /**
     * The result intent is not read; the file is rebuilt by joining FEEDBACK_PATH and the name
     * saved in captureImage.
     */
    private void handleCameraRet(Intent data, int type) {
        String tempImagePath = ImgSetUtil.getImgKeyString();
        File targetFile = new File(CreateFile.FEEDBACK_PATH + localTempImageFileName);
        compressWithLs(targetFile, type, tempImagePath);
    }

    /**
     * The picked item is turned into a file path by getAblumPicPath and compressed from there.
     */
    private void handleAlbumRet(Intent data, int type) {
        String tempImagePath = ImgSetUtil.getImgKeyString();
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = data.getData();
        String ablumPicPath = getAblumPicPath(data, this);
        File file = new File(ablumPicPath);
        compressWithLs(file, type, tempImagePath);
    }

    /**
     * Resolves a picked image to a file path. With a content Uri the first row's DATA column is
     * read; if the provider returns no cursor, the Uri's own path is used only when it ends in
     * ".jpg" or ".png", so "/pics/a.png" is returned and "/pics/a.gif" gives "". A null Uri, an
     * empty cursor or a missing column also yield "".
     */
    public static String getAblumPicPath(Intent data, Activity activity) {
        String path = "";
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Uri uri = data.getData();
        if (uri != null) {
            Cursor c = activity.getContentResolver().query(uri, null, null,
                    null, null);
            if (c == null) {
                path = uri.getPath();
                if (!StringUtils.isEmpty(path)) {
                    if (path.endsWith(".jpg") || path.endsWith(".png")) {
                        return path;
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            }
            // The cursor is closed in finally so it is released even if reading the row throws.
            try {
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(filePathColumn[0]);
                    if (columnIndex >= 0) {
                        path = c.getString(columnIndex);
                    }
                }
            } finally {
                c.close();
            }

        }
        return path;
    }


    /**
     * Compresses with Luban at gear 3 into a file named from the current time in milliseconds. On
     * success, imageType 1 updates the main image and base64MainUrl, and any other value updates
     * the detail image and base64Url. On error only a toast appears, so the previous image and its
     * value stay in place.
     */
    private void compressWithLs(File file, int imageType, String tempImagePath) {
        Luban.get(mContext)
                .load(file)
                .putGear(3)
                .setFilename(System.currentTimeMillis() + "")
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (imageType == 1) {
                            Glide.with(ShopMangerActivity.this.mContext).load(file.getAbsolutePath()).fitCenter().into(edit_main_img);
                            base64MainUrl = FileUtils.fileToBase64(file.getAbsoluteFile());
                        } else {
                            Glide.with(ShopMangerActivity.this.mContext).load(file.getAbsolutePath()).fitCenter().into(edit_detail_img);
                            base64Url = FileUtils.fileToBase64(file.getAbsoluteFile());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppToast.show(mContext, "图片处理失败");
                    }
                }).launch();
    }


}
