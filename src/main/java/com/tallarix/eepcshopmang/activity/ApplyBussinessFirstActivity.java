/*
 * Collects the first page of a merchant application: shop details typed into edit texts, plus a
 * region, category, discount, referrer type and map location chosen through dialogs. Only when
 * checkParm passes are these copied into one Bussiness object, which is sent to
 * ApplyBussinessSecondActivity. The category and discount lists are fetched from the server on the
 * first tap and cached, and the fetch callback opens the picker itself. The map location is chosen
 * in MyMapChooseActivity and comes back as an EventBus PoiMsgEvent. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.DialogCityPicken;
import com.tallarix.eepcshopmang.dialog.DialogSelectAddr;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.eventbus.PoiMsgEvent;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.Bussiness;
import com.tallarix.eepcshopmang.model.ParmerModel;
import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.utils.StringUtils;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar2;
import com.tallarix.eepcshopmang.view.picker.CityPicker;

import java.util.ArrayList;
import java.util.List;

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

@ContentView(R.layout.activity_apply_bussiness_first)
public class ApplyBussinessFirstActivity extends AppCompatActivity {
    /**
     * These view fields stay null until x.view().inject(this) has run in onCreate, so no view may
     * be touched before that call.
     */
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.bussiness_edit_parent)
    private EditText bussiness_edit_parent;
    @ViewInject(R.id.bussiness_edit_shop_name)
    private EditText bussiness_edit_shop_name;
    @ViewInject(R.id.bussiness_edit_lince_no)
    private EditText bussiness_edit_lince_no;
    @ViewInject(R.id.select_address)
    private TextView select_address;
    @ViewInject(R.id.bussiness_edit_detail_address)
    private EditText bussiness_edit_detail_address;
    @ViewInject(R.id.bussiness_edit_leader_name)
    private EditText bussiness_edit_leader_name;
    @ViewInject(R.id.bussiness_edit_leader_no)
    private EditText bussiness_edit_leader_no;
    @ViewInject(R.id.catregy_select)
    private TextView catregy_select;
    @ViewInject(R.id.zhekou_select)
    private TextView zhekou_select;
    @ViewInject(R.id.position_info)
    private TextView position_info;
    @ViewInject(R.id.to_second)
    private TextView to_second;

    @ViewInject(R.id.bussiness_edit_parent_tyoe) // 1=个人  2=商家
    private TextView bussiness_edit_parent_tyoe;

    private LoadingDialog dialog;
    private Context mContext;
    private int selectBusType;//0=个人 1 =商家
    /**
     * parentType is always selectBusType + 1 once a type is picked and stays 0 until then;
     * checkParm treats 0 as "no type chosen".
     */
    private int parentType; // 1=个人  2=商家

    /**
     * These are the last confirmed wheel indexes of the region picker, passed back in so the
     * dialog reopens at the previous choice; all start at 0.
     */
    private int cityPos;
    private int proPos;
    private int counPos;
    /**
     * These hold the text of the edit fields and are refreshed from the views on every checkParm
     * call.
     */
    private String busParent;
    private String busShopName;
    private String buslinceNo;
    private String busDetail;
    private String busLeaderNo;
    private String busLeaderName;
    /**
     * This holds the server id of the chosen ParmerModel, not its index in the list;
     * seLectDiscount follows the same rule for discounts.
     */
    private int selectCategroy;//选择的行业类别
    private int seLectDiscount;
    /**
     * This is set only by onMessageEventMain and stays null until a map location arrives, which
     * checkParm rejects.
     */
    private LatLng chooseLatlng;
    private int payPosition;
    /**
     * Order matters here: picker index 0 becomes parentType 1 and index 1 becomes parentType 2.
     */
    private ArrayList<String> tyoeBuss=new ArrayList<>();

    /**
     * This single instance is filled by checkParm and sent as the "bussiness" extra. Values set by
     * an earlier attempt remain on it, since it is never recreated.
     */
    private Bussiness bussiness = new Bussiness();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);
        // This registration lets the PoiMsgEvent posted from the map screen reach
        // onMessageEventMain; onDestroy undoes it.
        EventBus.getDefault().register(this);
        top_nvg_bar.setMyOnClickListener(new TopNvgBar2.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // The loading dialog covers the category and discount fetches; it is cancelable so the
        // user can dismiss it while a request is still pending.
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        tyoeBuss.add("个人");
        tyoeBuss.add("商家");
    }

    /**
     * These are the picker indexes highlighted when the category and discount dialogs open again.
     */
    private int categorySelecf;
    private int discountSelecf;

    /**
     * parmerModels and categoryList are index-aligned, so categoryList.get(i) is the name of
     * parmerModels.get(i); the two discount lists follow the same rule. The pickers depend on this
     * when they map a position to an id.
     */
    private List<ParmerModel> parmerModels = new ArrayList<>();
    private List<ParmerModel> discountModels = new ArrayList<>();
    private List<String> categoryList = new ArrayList<>();
    private List<String> discountList = new ArrayList<>();
    /**
     * checkParm uses a blank imforProvince, imforCate or imforDiscount to mean that the matching
     * picker was never confirmed.
     */
    private String imforProvince;
    private String imforCate;
    private String imforDiscount;
    private String imforCity;
    private String imforArea;

    /**
     * xUtils binds these ids to click by reflection during inject, which is why the method can be
     * private.
     */
    @Event({R.id.position_select, R.id.select_address, R.id.to_second, R.id.catregy_select, R.id.zhekou_select,R.id.bussiness_edit_parent_tyoe})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.to_second:
                // The Intent is built only after checkParm returns true, because only then has it
                // copied every value into bussiness.
                if (checkParm()) {
                    Intent intent = new Intent(this, ApplyBussinessSecondActivity.class);
                    intent.putExtra("bussiness", bussiness);
                    startActivity(intent);
                }
                break;
            case R.id.position_select:
                // No activity result is used here; the chosen place arrives later through
                // onMessageEventMain.
                startActivity(new Intent(this, MyMapChooseActivity.class));
                break;
            case R.id.select_address:
                new DialogCityPicken().showDialog(this, proPos, cityPos, counPos, new DialogCityPicken.OnConfirmClickedListener() {
                    @Override
                    public void onConfirmClick(CityPicker cityPicker) {
                        // A position of -1 leaves the stored index unchanged. A new province
                        // resets city and county to 0, because the old indexes belong to another
                        // province's lists. For example, with proPos 3 and the province moved to 5
                        // and the city to 2, this ends with proPos 5, cityPos 2 and counPos 0.
                        if (cityPicker.getProvicePosition() != -1) {
                            proPos = cityPicker.getProvicePosition();
                            cityPos = 0;
                            counPos = 0;
                        }
                        if (cityPicker.getCityPosition() != -1) {
                            cityPos = cityPicker.getCityPosition();
                            counPos = 0;
                        }
                        if (cityPicker.getCountyPosition() != -1) {
                            counPos = cityPicker.getCountyPosition();
                        }
                        // Only the province and city names are kept for submission; the county
                        // index is kept only so the dialog can reopen at the same place.
                        imforProvince = cityPicker.getProvince();
                        imforCity = cityPicker.getCtiy();

                        select_address.setText(cityPicker.getProvince() + " " + cityPicker.getCtiy());
                    }
                }, new DialogCityPicken.OnCancelClickedListener() {
                    @Override
                    public void OnCancelClick() {

                    }
                });

                break;
            case R.id.catregy_select:
                // The first tap finds the list empty and fetches it, and the fetch callback opens
                // the picker. Later taps reuse the cached list with no request.
                if (categoryList != null && !categoryList.isEmpty()) {
                    new DialogSelectAddr().showProvincesDialog(this, categoryList, categorySelecf, new DialogSelectAddr.OnItemClickedListener() {
                        @Override
                        public void onClick(int index, int position) {
                            categorySelecf = position;
                            catregy_select.setText(categoryList.get(position));
                            imforCate = categoryList.get(position);
                            // The server id is read from the model at the same index as the
                            // displayed name.
                            selectCategroy = parmerModels.get(position).getId();
                        }
                    }, new DialogSelectAddr.OnConfirmClickedListener() {
                        @Override
                        public void onConfirmClick(int index, int position) {
                            categorySelecf = position;
                            catregy_select.setText(categoryList.get(position));
                            imforCate = categoryList.get(position);
                            selectCategroy = parmerModels.get(position).getId();
                        }
                    }, new DialogSelectAddr.OnCancelClickedListener() {
                        @Override
                        public void OnCancelClick() {

                        }
                    });
                } else {
                    getCategoryList();
                }

                break;
            case R.id.zhekou_select:
                // Discounts follow the same fetch-once-then-cache path as categories.
                if (discountList != null && !discountList.isEmpty()) {
                    new DialogSelectAddr().showProvincesDialog(this, discountList, discountSelecf, new DialogSelectAddr.OnItemClickedListener() {
                        @Override
                        public void onClick(int index, int position) {
                            discountSelecf = position;
                            zhekou_select.setText(discountList.get(position));
                            imforDiscount = discountList.get(position);
                            seLectDiscount = discountModels.get(position).getId();
                        }
                    }, new DialogSelectAddr.OnConfirmClickedListener() {
                        @Override
                        public void onConfirmClick(int index, int position) {
                            discountSelecf = position;
                            zhekou_select.setText(discountList.get(position));
                            imforDiscount = discountList.get(position);
                            seLectDiscount = discountModels.get(position).getId();
                        }
                    }, new DialogSelectAddr.OnCancelClickedListener() {
                        @Override
                        public void OnCancelClick() {

                        }
                    });
                } else {
                    getDiscountList();
                }

                break;

            case R.id.bussiness_edit_parent_tyoe:
                // The type picker uses the fixed local list, so it never needs a fetch.
                new DialogSelectAddr().showProvincesDialog(this, tyoeBuss, selectBusType, new DialogSelectAddr.OnItemClickedListener() {
                    @Override
                    public void onClick(int index, int position) {
                        selectBusType = position;
                        // For example, picking the second entry gives position 1, so parentType
                        // becomes 2.
                        parentType=position+1;
                        bussiness_edit_parent_tyoe.setText(tyoeBuss.get(position));

                    }
                }, new DialogSelectAddr.OnConfirmClickedListener() {
                    @Override
                    public void onConfirmClick(int index, int position) {
                        selectBusType = position;
                        parentType=position+1;
                        bussiness_edit_parent_tyoe.setText(tyoeBuss.get(position));

                    }
                }, new DialogSelectAddr.OnCancelClickedListener() {
                    @Override
                    public void OnCancelClick() {

                    }
                });


                break;
        }
    }

    /**
     * The checks run in a fixed order, and the first failure shows one toast and returns false, so
     * the user is told about one missing field at a time. Only when every check passes are the
     * values written into bussiness.
     */
    private boolean checkParm() {
        busParent = bussiness_edit_parent.getText().toString();
        busShopName = bussiness_edit_shop_name.getText().toString();
        buslinceNo = bussiness_edit_lince_no.getText().toString();
        busDetail = bussiness_edit_detail_address.getText().toString();
        busLeaderNo = bussiness_edit_leader_no.getText().toString();
        busLeaderName = bussiness_edit_leader_name.getText().toString();
        String positionInfo = position_info.getText().toString();

        // The referrer and referrer type must come as a pair: a referrer without a type fails
        // here, and a type without a referrer fails just below. When both are empty the check
        // passes and rcm_type is not written.
        if (!StringUtils.isBlank(busParent)) {
            if (parentType==0) {
                AppToast.show(mContext, "请选择进驻类型");
                return false;
            }
            bussiness.setRcm_type(""+parentType);
        }

        if (parentType!=0&&StringUtils.isBlank(busParent)) {
            AppToast.show(mContext, "请选择邀请进驻人");
            return false;
        }

        if (StringUtils.isBlank(busShopName)) {
            AppToast.show(mContext, "请输入店铺名称");
            return false;
        }
        if (StringUtils.isBlank(buslinceNo)) {
            AppToast.show(mContext, "请输入营业执照");
            return false;
        }
        // The region is checked through imforProvince, which only the region dialog's confirm
        // sets.
        if (StringUtils.isBlank(imforProvince)) {
            AppToast.show(mContext, "请选择店铺地址");
            return false;
        }
        if (StringUtils.isBlank(busDetail)) {
            AppToast.show(mContext, "请选输入店铺详细地址");
            return false;
        }
        if (StringUtils.isBlank(busLeaderName)) {
            AppToast.show(mContext, "请输入法人姓名");
            return false;
        }
        if (StringUtils.isBlank(busLeaderNo)) {
            AppToast.show(mContext, "请输入法人身份证号");
            return false;
        }


        if (StringUtils.isBlank(imforCate)) {
            AppToast.show(mContext, "请选择商家类别");
            return false;
        }
        if (StringUtils.isBlank(imforDiscount)) {
            AppToast.show(mContext, "请选择折扣");
            return false;
        }
        // The shown place name and chooseLatlng both come from the same event, and both are
        // checked.
        if (StringUtils.isBlank(positionInfo)) {
            AppToast.show(mContext, "请选择店铺定位地址");
            return false;
        }

        if (chooseLatlng==null) {
            AppToast.show(mContext, "未获取到店铺位置,请重新定位");
            return false;
        }
        // This point is reached only after every check has passed.
        bussiness.setParent_name(busParent);
        bussiness.setShop_name(busShopName);
        bussiness.setLicense_no(buslinceNo);
        bussiness.setProvince(imforProvince);
        bussiness.setCity(imforCity);
        bussiness.setAddress_detail(busDetail);
        bussiness.setLegal_person(busLeaderName);
        bussiness.setLegal_id(busLeaderNo);
        bussiness.setCat(selectCategroy);
        bussiness.setDiscount_id(seLectDiscount);
        bussiness.setLat(chooseLatlng.latitude);
        bussiness.setLng(chooseLatlng.longitude);
        return true;
    }


    // 这里是主线程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(PoiMsgEvent event) {
        position_info.setText(event.getTitle());
        chooseLatlng = event.getLat();
    }


    /**
     * This shows the loading dialog, reads the token from ShareData (an empty string if none), and
     * enqueues the request asynchronously. When the response carries code 1000, it refills the
     * cached lists and opens the picker right away.
     */
    private void getCategoryList() {
        dialog.show();
        String token = ShareData.getString(mContext, "token", "");
        RetrofitWrapper.getInstance().create(APIService.class).categroy(token).enqueue(new Callback<BaseResponse<List<ParmerModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<ParmerModel>>> call, Response<BaseResponse<List<ParmerModel>>> response) {
                // Retrofit returns a null body for non-2xx responses, and the else branch then
                // parses the error body instead.
                BaseResponse<List<ParmerModel>> body = response.body();
                // The dialog is dismissed before branching, so every path through onResponse hides
                // it.
                dialog.dismiss();
                if (body != null) {
                    String msg = body.getMsg();
                    // Only code 1000 uses the data; any other code shows the server's own message.
                    if (body.getCode() == 1000) {
                        // Both lists are cleared before refilling, so they stay index-aligned even
                        // when more than one response arrives.
                        parmerModels.clear();
                        categoryList.clear();
                        parmerModels.addAll(body.getData());
                        for (int i = 0; i < body.getData().size(); i++) {
                            categoryList.add(body.getData().get(i).getName());
                        }
                        new DialogSelectAddr().showProvincesDialog(ApplyBussinessFirstActivity.this, categoryList, categorySelecf, new DialogSelectAddr.OnItemClickedListener() {
                            @Override
                            public void onClick(int index, int position) {
                                imforCate = categoryList.get(position);
                                categorySelecf = position;

                                catregy_select.setText(categoryList.get(position));
                                selectCategroy = parmerModels.get(position).getId();
                            }
                        }, new DialogSelectAddr.OnConfirmClickedListener() {
                            @Override
                            public void onConfirmClick(int index, int position) {
                                imforCate = categoryList.get(position);
                                categorySelecf = position;
                                catregy_select.setText(categoryList.get(position));
                                selectCategroy = parmerModels.get(position).getId();
                            }
                        }, new DialogSelectAddr.OnCancelClickedListener() {
                            @Override
                            public void OnCancelClick() {

                            }
                        });

                    } else {
                        AppToast.show(mContext, msg);
                    }
                } else {
                    try {
                        response.code();
                        // A missing error body or unparsable JSON throws here and ends in the
                        // catch, which shows the generic toast.
                        String string = response.errorBody().string();
                        BaseResponse baseResponse = JSON.toObject(string, BaseResponse.class);
                        // Codes 1006 and 1080 clear HASLOGIN and the stored login and token, then
                        // show a toast; the screen stays open.
                        if (baseResponse.getCode() == 1006 ||
                                baseResponse.getCode() == 1080) {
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
            public void onFailure(Call<BaseResponse<List<ParmerModel>>> call, Throwable t) {
                dialog.dismiss();
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }

    /**
     * This follows getCategoryList step for step but calls the discount endpoint and fills
     * discountModels and discountList.
     */
    private void getDiscountList() {
        dialog.show();
        String token = ShareData.getString(mContext, "token", "");
        RetrofitWrapper.getInstance().create(APIService.class).discount(token).enqueue(new Callback<BaseResponse<List<ParmerModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<ParmerModel>>> call, Response<BaseResponse<List<ParmerModel>>> response) {
                BaseResponse<List<ParmerModel>> body = response.body();
                dialog.dismiss();
                if (body != null) {
                    String msg = body.getMsg();
                    if (body.getCode() == 1000) {
                        discountModels.clear();
                        discountList.clear();
                        discountModels.addAll(body.getData());
                        for (int i = 0; i < body.getData().size(); i++) {
                            discountList.add(body.getData().get(i).getName());
                        }
                        // The picker opens at discountSelecf, so a second fetch still highlights
                        // the previous choice.
                        new DialogSelectAddr().showProvincesDialog(ApplyBussinessFirstActivity.this, discountList, discountSelecf, new DialogSelectAddr.OnItemClickedListener() {
                            @Override
                            public void onClick(int index, int position) {
                                discountSelecf = position;

                                imforDiscount = discountList.get(position);
                                zhekou_select.setText(discountList.get(position));
                                seLectDiscount = discountModels.get(position).getId();
                            }
                        }, new DialogSelectAddr.OnConfirmClickedListener() {
                            @Override
                            public void onConfirmClick(int index, int position) {
                                discountSelecf = position;

                                imforDiscount = discountList.get(position);
                                zhekou_select.setText(discountList.get(position));
                                seLectDiscount = discountModels.get(position).getId();
                            }
                        }, new DialogSelectAddr.OnCancelClickedListener() {
                            @Override
                            public void OnCancelClick() {

                            }
                        });
                    } else {
                        AppToast.show(mContext, msg);
                    }
                } else {
                    try {
                        response.code();
                        String string = response.errorBody().string();
                        BaseResponse baseResponse = JSON.toObject(string, BaseResponse.class);
                        // This handles the expired-login codes the same way as the category fetch.
                        if (baseResponse.getCode() == 1006 ||
                                baseResponse.getCode() == 1080) {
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
            public void onFailure(Call<BaseResponse<List<ParmerModel>>> call, Throwable t) {
                dialog.dismiss();
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from keeping a reference to, and
        // delivering events into, a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
