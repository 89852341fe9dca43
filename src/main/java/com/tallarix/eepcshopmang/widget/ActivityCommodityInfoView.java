/*
 * Commodity-info section of the activity editing form. It collects a name, stock, a main image,
 * detail images, supply and underlined prices, a time period and a list of matched commodities,
 * and the host reads them through the getters. The TextChanged watcher ties the prices together:
 * it uses the rebate that setOperateType requests, and that onRequestSucceed stores, to compute
 * the settlement price and the discount-rate text. Image picks and matching results come back
 * through onImageUploadSucceed and onActivityResult. setActivityType switches which price hints
 * are visible, and setDetail fills the form from an existing commodity.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeLayout;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.adapter.ImageAdapter;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.merchant.ActivityCommodityAty;
import com.tallarix.eepcshopmang.merchant.CommodityMatchingAty;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.CommodityCombo;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.ActivityType;
import com.tallarix.eepcshopmang.type.ImageType;
import com.tallarix.eepcshopmang.type.OperateType;

import java.util.ArrayList;
import java.util.List;

public class ActivityCommodityInfoView extends ActivityView {

    private EditText etProductName;
    private EditText etStock;
    private RecyclerView rvImage;
    private RecyclerView rvImageDetail;
    private TextView tvSupplyPriceLabel;
    private LinearLayout groupSupplyPrice;
    private EditText etSupplyPrice;
    private TextView tvUnderlinedPriceLabel;
    private LinearLayout groupUnderlinedPrice;
    private TextView tvSupplyPriceDesc;
    private EditText etUnderlinedPrice;
    private TextView tvUnderlinedPriceDesc;
    private TimePeriodView timePeriod;
    private RecyclerView rvMatching;
    private ShapeLayout groupMatchingNew;
    private TextView tvMatchingNew;
    private ImageAdapter imageAdapter;
    private ImageAdapter imageDetailAdapter;
    private CommodityAdapter commodityAdapter;
    /**
     * Rebate string from the getRebate response. It stays unset until that response arrives and is
     * parsed with Numeric.parseDouble wherever it is used.
     */
    private String discount;
    /**
     * Raw text of the supply-price field, cached by the watcher.
     */
    private String costPrice;
    /**
     * Derived in the watcher as (discount + 1) × costPrice. getSettlementPrice returns it as it
     * is, so it stays null until the supply-price field has been edited or set.
     */
    private String settlementPrice;
    /**
     * Raw text of the underlined-price field, cached by the watcher.
     */
    private String scribingPrice;
    /**
     * Supply price divided by the underlined price, or 0 when the underlined text is empty.
     */
    private double rate;
    /**
     * Last matched list, replaced as a whole from onActivityResult or setDetail.
     */
    private List<Commodity> commodities;

    public ActivityCommodityInfoView(@NonNull Context context) {
        super(context);
    }

    public ActivityCommodityInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityCommodityInfoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(@NonNull Context context, @Nullable AttributeSet set) {
        super.initAttributeSet(context, set);
        initView();
    }

    /**
     * One watcher class serves both price fields. It uses the id of the bound EditText to decide
     * which cached string to update, then redraws both hint texts from the cached values.
     */
    private class TextChanged implements TextWatcher {

        private EditText v;

        public TextChanged(EditText v) {
            this.v = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (v.getId()) {
                case R.id.et_supply_price://供货价格
                    costPrice = s.toString();
                    // Example: discount "0.2" and supply price "50" give a magnification of 1.2,
                    // so settlementPrice is the formatted value of 60.
                    double magnification = Numeric.parseDouble(discount) + 1;
                    double value = magnification * Numeric.parseDouble(costPrice);
                    settlementPrice = Decimal.format(value + "");
                    break;
                case R.id.et_underlined_price://划线价格
                    scribingPrice = s.toString();
                    break;
            }

            // Both hints are rewritten on every change in either field. Editing the underlined
            // price therefore also refreshes the sale-price line, using the last computed
            // settlementPrice.
            tvSupplyPriceDesc.setText("团购专区售卖价格为" + settlementPrice + "元");

            // An empty underlined price gives a rate of 0 instead of dividing. Example: supply 80
            // over underlined 100 gives 0.8, which is multiplied by 10 and shown as 8折.
            rate = TextUtils.isEmpty(scribingPrice) ? 0 : (Numeric.parseDouble(costPrice) / Numeric.parseDouble(scribingPrice));
            tvUnderlinedPriceDesc.setText("折扣率：" + costPrice + " / " + scribingPrice + " = " + Decimal.format(rate * 10 + "") + "折");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    private void initView() {
        etProductName = findViewById(R.id.et_product_name);
        etStock = findViewById(R.id.et_stock);
        rvImage = findViewById(R.id.rv_image);
        rvImageDetail = findViewById(R.id.rv_image_detail);
        tvSupplyPriceLabel = findViewById(R.id.tv_supply_price_label);
        groupSupplyPrice = findViewById(R.id.group_supply_price);
        etSupplyPrice = findViewById(R.id.et_supply_price);
        tvUnderlinedPriceLabel = findViewById(R.id.tv_underlined_price_label);
        groupUnderlinedPrice = findViewById(R.id.group_underlined_price);
        tvSupplyPriceDesc = findViewById(R.id.tv_supply_price_desc);
        etUnderlinedPrice = findViewById(R.id.et_underlined_price);
        tvUnderlinedPriceDesc = findViewById(R.id.tv_underlined_price_desc);
        timePeriod = findViewById(R.id.time_period);
        rvMatching = findViewById(R.id.rv_matching);
        groupMatchingNew = findViewById(R.id.group_matching_new);
        tvMatchingNew = findViewById(R.id.tv_matching_new);

        // Each watcher keeps its own EditText, so onTextChanged can tell the two fields apart.
        etSupplyPrice.addTextChangedListener(new TextChanged(etSupplyPrice));
        etUnderlinedPrice.addTextChangedListener(new TextChanged(etUnderlinedPrice));

        initImageAdapter();
        initImageDetailAdapter();
        initMatchingAdapter();

        addClick(groupMatchingNew);
        commodities = new ArrayList<>();
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody responseBody) {
        super.onRequestSucceed(request, url, responseBody);
        // The request is matched on its URL text. The rebate only affects later price edits and
        // does not redraw text that is already shown.
        if (url.contains("getRebate")) {
            discount = responseBody.getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_matching_new://新增配对
                matching();
                break;
            default:
        }
    }

    @Override
    public void setActivityType(@NonNull ActivityType type) {
        super.setActivityType(type);
        // GROUP_BUY shows both price hints and labels the second price as the underlined price.
        // EXCHANGE and DISCOUNT hide the hints and label it as the market price. Any other type
        // leaves the views as they were.
        if (type == ActivityType.GROUP_BUY) {
            tvSupplyPriceDesc.setVisibility(View.VISIBLE);
            tvUnderlinedPriceDesc.setVisibility(View.VISIBLE);
            tvUnderlinedPriceLabel.setText("划线价格");
        }

        if (type == ActivityType.EXCHANGE || type == ActivityType.DISCOUNT) {
            tvSupplyPriceDesc.setVisibility(View.GONE);
            tvUnderlinedPriceDesc.setVisibility(View.GONE);
            tvUnderlinedPriceLabel.setText("市场价格");
        }
    }

    private void initImageAdapter() {
        rvImage.setLayoutManager(new GridLayoutManager(getContext(), 2));
        imageAdapter = new ImageAdapter(getContext());
        int px100 = getResources().getDimensionPixelSize(R.dimen.dp_100);
        imageAdapter.setWidthHeight(px100);
        // The main-image grid is limited to 1. It starts with an add placeholder, an Image with an
        // empty path and the add flag true, and a tap starts a pick only when the tapped item is
        // that placeholder.
        imageAdapter.setLimit(1);
        imageAdapter.setAddResId(R.mipmap.ic_image_add_2);
        imageAdapter.setOnItemClickListener((adapter, v, position) -> {
            if (adapter.getItem(position).isAdd())
                imagePick(ImageType.COMMODITY);
        });
        rvImage.setAdapter(imageAdapter);
        imageAdapter.addItem(new Image("", true));
    }

    private void initImageDetailAdapter() {
        rvImageDetail.setLayoutManager(new GridLayoutManager(getContext(), 2));
        imageDetailAdapter = new ImageAdapter(getContext());
        int px100 = getResources().getDimensionPixelSize(R.dimen.dp_100);
        imageDetailAdapter.setWidthHeight(px100);
        // Detail images use the same setup with a limit of 6 and a different ImageType, so the
        // upload callback can send the result to the right grid.
        imageDetailAdapter.setLimit(6);
        imageDetailAdapter.setAddResId(R.mipmap.ic_image_add_2);
        imageDetailAdapter.setOnItemClickListener((adapter, v, position) -> {
            if (adapter.getItem(position).isAdd())
                imagePick(ImageType.COMMODITY_MULTI_IMG);
        });
        rvImageDetail.setAdapter(imageDetailAdapter);
        imageDetailAdapter.addItem(new Image("", true));
    }

    private void initMatchingAdapter() {
        rvMatching.setLayoutManager(new LinearLayoutManager(getContext()));
        commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_COMMODITY_NEW_MATCHING);
        commodityAdapter.setOnItemClickListener((adapter, v, position) -> {
            // Tapping any matched commodity reopens the matching screen with the whole list
            // instead of editing that one entry.
            matching();
        });
        rvMatching.setAdapter(commodityAdapter);
    }

    @Override
    protected void onImageUploadSucceed(@NonNull Image image) {
        super.onImageUploadSucceed(image);
        // imageType is the inherited field, and it decides which grid receives the uploaded image.
        if (imageType == ImageType.COMMODITY)
            imageAdapter.addLast(image);
        if (imageType == ImageType.COMMODITY_MULTI_IMG)
            imageDetailAdapter.addLast(image);
    }

    private void matching() {
        // The current adapter items are sent as JSON, so the matching screen starts from the
        // commodities already chosen.
        String items = JSON.toJson(commodityAdapter.getItems());
        CommodityMatchingAty.start(getActivity(), items);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent ends handling here for both request codes.
        if (data == null)
            return;
        // CommodityMatchingAty.REQUEST_CODE returns the whole matched list as JSON, replacing the previous list rather than
        // appending to it.
        if (requestCode == CommodityMatchingAty.REQUEST_CODE) {
            commodities = JSON.toCollection(data.getStringExtra("json"), Commodity.class);
            commodityAdapter.setItems(commodities);
            Log.i("RRL", "------->" + JSON.toJson(commodities));
        }
        if (requestCode == ActivityCommodityAty.REQUEST_CODE) {
            Commodity detail = JSON.toObject(data.getStringExtra("json"), Commodity.class);
        }
    }

    @Override
    public void setOperateType(@NonNull OperateType type) {
        super.setOperateType(type);
        // Detail mode makes the name, stock, price and time fields read-only and hides the
        // add-matching button.
        if (type == OperateType.DETAIL) {
            etProductName.setEnabled(false);
            etStock.setEnabled(false);
            imageAdapter.setShow(true);

            etSupplyPrice.setEnabled(false);
            etUnderlinedPrice.setEnabled(false);
            timePeriod.setDisplayMode(true);
            groupMatchingNew.setVisibility(View.GONE);
        }
        // The rebate is requested for every operate type, not only for detail mode. Its answer
        // arrives in onRequestSucceed.
        activityApi.getRebate(getContext(), new BaseRequestResult(getContext(), this));
    }

    @Override
    public void setDetail(Commodity detail) {
        super.setDetail(detail);
        // A null detail leaves the form as it is.
        if (detail == null)
            return;
        etProductName.setText(detail.getTitle());
        etStock.setText(detail.getStock());

        List<Image> images = new ArrayList<>();
        // The main picture becomes a single item without the add flag, which replaces the add
        // placeholder.
        images.add(new Image(detail.getPictures(), false));
        imageAdapter.setItems(images);

        List<Image> detailImages = new ArrayList<>();
        for (int i = 0, size = Size.of(detail.getMain_pices()); i < size; i++) {
            detailImages.add(new Image(detail.getMain_pices().get(i), false));
        }
        // Detail images replace the grid only when there is at least one, so an empty list keeps
        // the add placeholder.
        if (Size.of(detailImages) > 0)
            imageDetailAdapter.setItems(detailImages);


        String salePrice = detail.getSettlement_price();
        double rebate = Numeric.parseDouble(discount);
        // The supply price shown is the sale price × (1 − rebate), and rebate of 0 or 1 leaves it unchanged.
        // For example, sale 110 with rebate 0.1 gives 99.
        double supplyPrice = rebate == 0 || rebate == 1 ? Numeric.parseDouble(salePrice) : Numeric.parseDouble(salePrice) * (1 - rebate);
        // setText fires the supply-price watcher immediately, which recomputes settlementPrice
        // from discount before the next line displays it.
        etSupplyPrice.setText(Decimal.format(supplyPrice + ""));

        tvSupplyPriceDesc.setText("团购专区售卖价格为" + settlementPrice + "元");

        String scribing = detail.getScribing_price();
        scribing = Decimal.format(scribing);
        // This setText also runs the watcher for the underlined field, and the text written below
        // then replaces the description the watcher produced.
        etUnderlinedPrice.setText(Decimal.format(scribing));
        String text = etSupplyPrice.getText().toString();
        // Example: supply 99 over underlined 110 gives 0.9, which is shown as 9折.
        double discountRatio = Numeric.parseDouble(text) / Numeric.parseDouble(scribing);
        tvUnderlinedPriceDesc.setText("折扣率：" + text + " / " + scribing + " = " + Decimal.format(discountRatio * 10 + "") + "折");

        timePeriod.setStartTime(detail.getStart_date());
        timePeriod.setEndTime(detail.getEnd_date());

        // The product list arrives on the detail as a JSON string and replaces the matched list.
        commodities = JSON.toCollection(detail.getProduct_infos(), Commodity.class);
        commodityAdapter.setItems(commodities);
    }

    //商品名称
    public String getTitle() {
        return Text.from(etProductName);
    }

    //库存
    public int getStock() {
        return Numeric.parseInt(Text.from(etStock));
    }

    //商品主图
    public String getPictures() {
        // The path comes from the first image item returned by the main-image adapter.
        return imageAdapter.getImageItems().get(0).getPic();
    }

    //商品详情图片
    public List<String> getMainPices() {
        return imageDetailAdapter.getImageArray();
    }

    //供货价格
    public String getCostPrice() {
        return Text.from(etSupplyPrice);
    }

    //划线价格
    public String getScribingPrice() {
        return Text.from(etUnderlinedPrice);
    }

    //结算价格
    public String getSettlementPrice() {
        // Returns the value computed by the watcher, not text read from a view.
        return settlementPrice;
    }

    //时间范围
    public String getStartDate() {
        return timePeriod.getStartTime();
    }

    public String getEndDate() {
        return timePeriod.getEndTime();
    }

    //获取匹配商品
    public List<CommodityCombo> getMatchingCommodityCombo() {
        // Reads the adapter's items rather than the commodities field and converts each one with
        // convertCommodityCombo, keeping the list order.
        List<CommodityCombo> list = new ArrayList<>();
        List<Commodity> commodities = commodityAdapter.getItems();
        for (int i = 0, size = Size.of(commodities); i < size; i++) {
            list.add(commodities.get(i).convertCommodityCombo());
        }
        return list;
    }

    //商品列表
    public String getProductInfos() {
        // Serializes the same converted combos that getMatchingCommodityCombo builds.
        return JSON.toJson(getMatchingCommodityCombo());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_activity_commodity_info;
    }
}
