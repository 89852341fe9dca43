/*
 * Shows the outcome of a write-off (核销) for one order. start() passes the order as a JSON string
 * extra. onInitViews binds the views and parses that extra into order, and onCreate hands it to
 * showDetail after super.onCreate, so it relies on the base class having run onInitViews by then.
 * onRequestSucceed can redraw the same views from a getWriteOffOrder response. The history button
 * opens the write-off record list and the continue button closes this screen.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MOrderApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.model.ResponseBody;

public class WriteOffSuccessfulAty extends BaseActivity {

    /**
     * Callers must pass the order serialized as JSON; onInitViews parses it back into an Order
     * from the "json" key.
     */
    public static void start(Context context, String json) {
        Intent intent = new Intent(context, WriteOffSuccessfulAty.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    private TextView tvSn;
    private TextView tvType;
    private TextView tvGroup;
    private TextView tvPrice;
    private TextView tvDiscount;
    private TextView tvSettlement;
    private TextView tvDate;
    private ShapeText stHistory;
    private ShapeText stContinue;
    /**
     * Parsed from the intent in onInitViews and read only by onCreate.
     */
    private Order order;

    private String tickerTape;

    private MOrderApi mOrderApi;

    @Override
    public void onInitViews() {
        tvSn=findViewById(R.id.tv_sn);
        tvType=findViewById(R.id.tv_type);
        tvGroup=findViewById(R.id.tv_group);
        tvPrice=findViewById(R.id.tv_price);
        tvDiscount=findViewById(R.id.tv_discount);
        tvSettlement=findViewById(R.id.tv_settlement);
        tvDate=findViewById(R.id.tv_date);
        stHistory=findViewById(R.id.st_history);
        stContinue=findViewById(R.id.st_continue);
        order= JSON.toObject(getIntent().getStringExtra("json"),Order.class);
        addClick(stHistory,stContinue);
        mOrderApi=new MOrderApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.st_history:
                startActivity(WriteOffRecordAty.class);
                break;
            case R.id.st_continue:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("核销结果");
        showDetail(order);
    }

    private void requestOrderInfo() {
        mOrderApi.getWriteOffOrder(getContext(),tickerTape,this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request,  url, body);
        if (url.contains("getWriteOffOrder")){
            showDetail(JSON.toObject(body.getData(),Order.class));
        }
    }

    private void showDetail(Order detail) {
        tvSn.setText(detail.getTickertape());
        // ORs the strike-through bit into the existing paint flags, so the serial number is drawn
        // crossed out without clearing the other flags.
        tvSn.getPaint().setFlags(tvSn.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvType.setText(detail.getProductTypeIdName());
        tvGroup.setText(detail.getGoosLisName());
        String pay_ok_money = detail.getPay_ok_money();//资金
        String pay_ok_score_jb = detail.getPay_ok_score_jb();//金币
        String pay_ok_score_jd = detail.getPay_ok_score_jd();//云豆
        // All three amounts write the same view, so when more than one is positive the later check
        // wins. For example, money 10 with coins 5 shows the coin text, and if none is positive
        // tvPrice keeps its previous text.
        if (Numeric.parseDouble(pay_ok_money)>0){
            tvPrice.setText("￥"+Decimal.format(pay_ok_money));
        }
        if (Numeric.parseDouble(pay_ok_score_jb)>0){
            tvPrice.setText("金币"+Decimal.format(pay_ok_score_jb));
        }
        if (Numeric.parseDouble(pay_ok_score_jd)>0){
            tvPrice.setText("云豆"+Decimal.format(pay_ok_score_jd));
        }

        String coupon_mjq_to_money = detail.getCoupon_mjq_to_money();//满减金额
        String coupon_mjhd_to_money = detail.getCoupon_mjhd_to_money();//满减金额
        String platform_discount_to_money = detail.getPlatform_discount_to_money();//平台折扣金额
        String business_discount_to_money = detail.getBusiness_discount_to_money();//商家折扣金额
        // Adds the four discount amounts; for example 5 + 3 + 0 + 2 gives 10.0, which reaches
        // Decimal.format as the string "10.0".
        double discountTotal=Numeric.parseDouble(coupon_mjq_to_money)+
                Numeric.parseDouble(coupon_mjhd_to_money)+
                Numeric.parseDouble(platform_discount_to_money)+
                Numeric.parseDouble(business_discount_to_money);
        tvDiscount.setText("￥"+Decimal.format(discountTotal+""));
        // The settlement line always shows pay_ok_money, even when the price line shows coins or
        // beans.
        tvSettlement.setText("￥"+Decimal.format(pay_ok_money+""));
        tvDate.setText(detail.getEndTimeName());
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_write_off_successful;
    }
}
