/*
 * Shows a payment screen for one shop, where the user types an amount and sees the payable total
 * after the shop discount and any coupon. On create it attaches a text watcher to the amount field
 * and requests the shop's payment detail. That response fills the shop header, the discount rate,
 * the user's coupon list and one platform coupon. The watcher reads the fields the response writes
 * (discount, couponlist, couponPing), so it computes nothing until the response has arrived.
 * Coupon choices and a successful platform coupon claim are kept in fields so that later edits can
 * apply them again.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.dialog.DialogSelectAddr;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.BussinessShop;
import com.tallarix.eepcshopmang.model.Coupon;
import com.tallarix.eepcshopmang.model.PayInfoModel;
import com.tallarix.eepcshopmang.utils.CommonUtils;
import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.utils.StringUtils;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_payinfo)
public class PayInfoActivity extends AppCompatActivity {

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.shop_img)
    private ImageView shop_img;
    @ViewInject(R.id.shop_name)
    private TextView shop_name;
    @ViewInject(R.id.discount_tv)
    private TextView discount_tv;
    @ViewInject(R.id.et_money)
    private EditText et_money;
    @ViewInject(R.id.show_no_coupon_linear)
    private LinearLayout show_no_coupon_linear;
    @ViewInject(R.id.show_coupon_linear)
    private LinearLayout show_coupon_linear;
    @ViewInject(R.id.show_coupon_linear_act)
    private LinearLayout show_coupon_linear_act;
    @ViewInject(R.id.total_amount)
    private TextView total_amount;
    @ViewInject(R.id.total_coupon)
    private TextView total_coupon;
    @ViewInject(R.id.show_coupon_linear_select)
    private LinearLayout show_coupon_linear_select;
    @ViewInject(R.id.select_coupon)
    private TextView select_coupon;
    @ViewInject(R.id.confirm_btm)
    private LinearLayout confirm_btm;
    @ViewInject(R.id.get_coupon)
    private TextView get_coupon;
    @ViewInject(R.id.show_coupon_popup)
    private LinearLayout show_coupon_popup;
    @ViewInject(R.id.close_coupon)
    private ImageView close_coupon;
    @ViewInject(R.id.popup_text)
    private TextView popup_text;
    @ViewInject(R.id.popup_time)
    private TextView popup_time;
    @ViewInject(R.id.lingqu_linear)
    private LinearLayout lingqu_linear;
    @ViewInject(R.id.showtips_coupon)
    private TextView showtips_coupon;
    private Context mContext;
    private LoadingDialog dialog;
    private int shop_id;
    /**
     * Decimal multiplier string from the shop detail, such as "0.85" to pay 85% of the amount. It
     * stays null until the detail response arrives, and while it is null the watcher skips all
     * calculation.
     */
    private String discount;//打折信息
    /**
     * Position of the chosen user coupon in both couponlist and couponNameList. It is reset to 0
     * when the amount is cleared or drops below 100.
     */
    private int selectCoupon;//选择的优惠券
    /**
     * Id of the coupon currently applied, where 0 means none. The watcher checks it before
     * applying a chosen user coupon again.
     */
    private int couponId;//选择的优惠券id
    private Coupon couponPing;//平台优惠券
    /**
     * Set after a successful platform coupon claim. From then on each edit applies that coupon
     * again and keeps the claim button unclickable.
     */
    private boolean receStatus=false;//领取状态
    private int receCouponId;//领取的优惠券id
    /**
     * Filled from the payment detail response. couponNameList is built in the same order, so one
     * picker position indexes both lists.
     */
    private List<Coupon> couponlist=new ArrayList<>();
    private List<String> couponNameList=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);
        Intent intent=getIntent();
        // If the intent has no "shop_id" extra, shop 1 is loaded.
        shop_id=intent.getIntExtra("shop_id", 1);
        dialog=new LoadingDialog(mContext,R.style.dialog,"...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        top_nvg_bar.setMyOnClickListener(new TopNvgBar2.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank field goes to the else branch, which hides every coupon panel and clears
                // the totals and the selection.
                if(!StringUtils.isBlank(s.toString())){
                    BigDecimal PayPrice;
                    try {
                        PayPrice = new BigDecimal(s.toString());
                    } catch (NumberFormatException e) {
                        // Input that does not parse, such as a lone ".", leaves the previous
                        // totals on screen.
                        return;
                    }
                    if (discount == null) {
                        return;
                    }
                    BigDecimal scale=new BigDecimal(discount);
                    // Example: an amount of 200 with discount "0.85" gives 170.00, so the totals
                    // read "￥170.00" and "已优惠￥30.00". ROUND_HALF_DOWN at two places rounds an
                    // exact half cent down.
                    BigDecimal PayPriceDis = PayPrice.multiply(scale).setScale(2, BigDecimal.ROUND_HALF_DOWN);
                    total_amount.setText("￥" + PayPriceDis.toString());
                    total_coupon.setText("｜ 已优惠￥" + PayPrice.subtract(PayPriceDis).toString());
                    // Coupons are offered only for amounts of at least 100. Below that the
                    // no-coupon panel shows and any selection is dropped.
                    if (PayPrice.compareTo(new BigDecimal(100)) >= 0) {
                        show_no_coupon_linear.setVisibility(View.GONE);
                        // A user holding coupons gets the picker. A user with none gets the
                        // platform coupon claim panel instead.
                        if (couponlist.size() > 0) {
                            show_coupon_linear_select.setVisibility(View.VISIBLE);
                            show_coupon_linear.setVisibility(View.GONE);
                            // Applies an earlier choice to the new amount. Example: 200 discounted
                            // to 170.00 with a coupon of base 150 and bonus 20 gives a total of
                            // 150.00 and a saving of 50.00. If the amount is below the base, only
                            // the shop discount shows.
                            if (couponId != 0 && PayPrice.compareTo(new BigDecimal(couponlist.get(selectCoupon).getBase())) >= 0) {
                                total_amount.setText("￥" + PayPriceDis.subtract(new BigDecimal(couponlist.get(selectCoupon).getBonus())).toString());
                                total_coupon.setText("｜ 已优惠￥" + PayPrice.subtract(PayPriceDis).add(new BigDecimal(couponlist.get(selectCoupon).getBonus())).toString());
                            }
                            // The listener is set again on every edit so its callbacks use this
                            // edit's PayPrice and PayPriceDis. A listener kept from an earlier
                            // edit would price against the old amount.
                            select_coupon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The item-click and confirm callbacks run the same steps.
                                    // Each records the position and id, labels the button with the
                                    // coupon's terms, and recomputes the totals from this edit's
                                    // amounts.
                                    new DialogSelectAddr().showProvincesDialog(PayInfoActivity.this, couponNameList, selectCoupon, new DialogSelectAddr.OnItemClickedListener() {
                                        @Override
                                        public void onClick(int options1, int option2) {
                                            selectCoupon=option2;
                                            couponId= Integer.valueOf(couponlist.get(option2).getId()) ;
                                            select_coupon.setText("满"+couponlist.get(option2).getBase()+"减"+couponlist.get(option2).getBonus());
                                            // A coupon whose base is above the amount is still
                                            // recorded as selected, but the totals show only the
                                            // shop discount.
                                            if (PayPrice.compareTo(new BigDecimal(couponlist.get(option2).getBase())) >= 0) {
                                                total_amount.setText("￥" + PayPriceDis.subtract(new BigDecimal(couponlist.get(option2).getBonus())).toString());
                                                total_coupon.setText("｜ 已优惠￥" + PayPrice.subtract(PayPriceDis).add(new BigDecimal(couponlist.get(option2).getBonus())).toString());
                                            } else {
                                                total_amount.setText("￥" + PayPriceDis.toString());
                                                total_coupon.setText("｜ 已优惠￥" + PayPrice.subtract(PayPriceDis).toString());
                                            }
                                        }
                                    }, new DialogSelectAddr.OnConfirmClickedListener() {
                                        @Override
                                        public void onConfirmClick(int options1, int option2) {
                                            selectCoupon=option2;
                                            couponId= Integer.valueOf(couponlist.get(option2).getId()) ;
                                            select_coupon.setText("满"+couponlist.get(option2).getBase()+"减"+couponlist.get(option2).getBonus());
                                            if (PayPrice.compareTo(new BigDecimal(couponlist.get(option2).getBase())) >= 0) {
                                                total_amount.setText("￥" + PayPriceDis.subtract(new BigDecimal(couponlist.get(option2).getBonus())).toString());
                                                total_coupon.setText("｜ 已优惠￥" + PayPrice.subtract(PayPriceDis).add(new BigDecimal(couponlist.get(option2).getBonus())).toString());
                                            } else {
                                                total_amount.setText("￥" + PayPriceDis.toString());
                                                total_coupon.setText("｜ 已优惠￥" + PayPrice.subtract(PayPriceDis).toString());
                                            }
                                        }
                                    }, new DialogSelectAddr.OnCancelClickedListener() {
                                        @Override
                                        public void OnCancelClick() {

                                        }
                                    });
                                }
                            });
                        } else {
                            show_coupon_linear_select.setVisibility(View.GONE);
                            show_coupon_linear.setVisibility(View.VISIBLE);
                            // Once the platform coupon has been received, its bonus is reapplied
                            // on every later edit that reaches its base.
                            if(receStatus){
                                // Restores the claimed coupon id, because edits below 100 reset
                                // couponId to 0.
                                couponId=receCouponId;
                                if (PayPrice.compareTo(new BigDecimal(couponPing.getBase())) >= 0) {
                                    total_amount.setText("￥" + PayPriceDis.subtract(new BigDecimal(couponPing.getBonus())).toString());
                                    total_coupon.setText("｜ 已优惠￥" + PayPrice.subtract(PayPriceDis).add(new BigDecimal(couponPing.getBonus())).toString());
                                }
                            }
                            // Set again on each edit for the same reason as the picker. A click
                            // opens the popup, and the claim area inside it sends the claim
                            // request.
                            get_coupon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    show_coupon_popup.setVisibility(View.VISIBLE);
                                    lingqu_linear.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String token=ShareData.getString(mContext,"token","");
                                            dialog.show();
                                            RetrofitWrapper.getInstance().create(APIService.class)
                                                    .getcoupon(token)
                                                    .enqueue(new Callback<BaseResponse<Object>>() {
                                                        @Override
                                                        public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                                                            dialog.dismiss();
                                                            BaseResponse<Object> result = response.body();
                                                            if (result != null){
                                                                // Code 1000 is the success code checked by every
                                                                // response handler in this class. On any other code
                                                                // the server message is shown in the popup.
                                                                if (result.getCode() == 1000) {
                                                                    // Converts the untyped data payload to a Coupon by
                                                                    // serialising it to JSON and parsing it back.
                                                                    Coupon coupon= JSON.toObject(JSON.toJson(result.getData()),Coupon.class);
                                                                    receStatus=true;
                                                                    showtips_coupon.setText(result.getMsg());
                                                                    get_coupon.setText("满"+couponPing.getBase()+"减"+couponPing.getBonus());
                                                                    get_coupon.setClickable(false);
                                                                    receCouponId= Integer.valueOf(coupon.getId());
                                                                    couponId=receCouponId;
                                                                    // The amounts used here are the ones captured when
                                                                    // this listener was set, which is the latest edit as
                                                                    // long as the text has not changed since then.
                                                                    if (PayPrice.compareTo(new BigDecimal(couponPing.getBase())) >= 0) {
                                                                        total_amount.setText("￥" + PayPriceDis.subtract(new BigDecimal(couponPing.getBonus())).toString());
                                                                        total_coupon.setText("｜ 已优惠￥" + PayPrice.subtract(PayPriceDis).add(new BigDecimal(couponPing.getBonus())).toString());
                                                                    }
                                                                } else {
                                                                    showtips_coupon.setText(result.getMsg());
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                                                            dialog.dismiss();
                                                            AppToast.show(mContext, "网络状态不佳,请稍后再试");
                                                        }
                                                    });
                                        }
                                    });
                                }
                            });
                            // Keeps the claim button disabled on later edits once the claim has
                            // succeeded.
                            get_coupon.setClickable(!receStatus);
                            close_coupon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    show_coupon_popup.setVisibility(View.GONE);
                                }
                            });
                        }
                    } else {
                        show_no_coupon_linear.setVisibility(View.VISIBLE);
                        show_coupon_linear_select.setVisibility(View.GONE);
                        show_coupon_linear.setVisibility(View.GONE);
                        select_coupon.setText("请选择优惠券");
                        selectCoupon=0;
                        couponId=0;
                    }
                }else{
                    show_no_coupon_linear.setVisibility(View.GONE);
                    show_coupon_linear_select.setVisibility(View.GONE);
                    show_coupon_linear.setVisibility(View.GONE);
                    select_coupon.setText("请选择优惠券");
                    total_amount.setText("￥");
                    total_coupon.setText("￥");
                    selectCoupon=0;
                    couponId=0;
                }
            }
        });
        // The field starts empty, so the watcher does nothing until the user types. By then the
        // detail response has usually filled discount and the coupon lists.
        getpaymentdetail(shop_id);
    }
    /**
     * Fills the screen from the detail response. Any code other than 1000 is shown as a toast, and
     * a null body shows nothing.
     */
    private void getpaymentdetail(final int shop_id){
        String token=ShareData.getString(mContext,"token","");
        dialog.show();
        RetrofitWrapper.getInstance().create(APIService.class)
                .getpaymentdetail(token,shop_id)
                .enqueue(new Callback<BaseResponse<PayInfoModel>>() {
                             @Override
                             public void onResponse(Call<BaseResponse<PayInfoModel>> call, Response<BaseResponse<PayInfoModel>> response) {
                                 dialog.dismiss();
                                 BaseResponse<PayInfoModel> result = response.body();
                                 if (result != null) {
                                     String msg = result.getMsg();
                                     if (result.getCode() == 1000) {
                                        BussinessShop shopInfo=result.getData().getShopdetail();
                                        Glide.with(mContext).load("http://images.example/" + shopInfo.getMain_img()).into(shop_img);
                                        shop_name.setText(shopInfo.getShop_name());
                                        discount=shopInfo.getUser_discount();
                                        // The multiplier times ten with one decimal gives the
                                        // discount label. For example, "0.85" becomes "8.5折".
                                        String dis =new BigDecimal(shopInfo.getUser_discount()).multiply(new BigDecimal(10)).setScale(1,BigDecimal.ROUND_HALF_DOWN) + "折";
                                        discount_tv.setText(dis);
                                        // addAll appends to the list. This request runs once from
                                        // onCreate, so the list is not filled twice.
                                        couponlist.addAll(result.getData().getUsercoupon());
                                        couponPing=result.getData().getCoupon();
                                        popup_text.setText("满"+result.getData().getCoupon().getBase()+"减"+result.getData().getCoupon().getBonus());
                                        // Five days in milliseconds is 432,000,000, which fits in
                                        // an int. The expiry shown is counted on the device from
                                        // the current time.
                                        Date timeEndCoupon = new Date(new Date().getTime() + 5 * 24 * 60 * 60 * 1000);
                                        popup_time.setText("有效期至:" + CommonUtils.sdfDatePoint.format(timeEndCoupon));
                                        for(int i=0;i<couponlist.size();i++){
                                            couponNameList.add("满"+couponlist.get(i).getBase()+"减"+couponlist.get(i).getBonus());
                                        }

                                     } else {
                                         AppToast.show(mContext, msg);
                                     }
                                 }
                             }

                             @Override
                             public void onFailure(Call<BaseResponse<PayInfoModel>> call, Throwable t) {
                                 dialog.dismiss();
                                 AppToast.show(mContext, "网络状态不佳,请稍后再试");
                             }
                         }
                );
    }
}
