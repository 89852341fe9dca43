/*
 * Builds the add/edit commodity screen from three stacked panels and posts the assembled
 * CommodityNew through MCommodityApi. The panels are base info, then either spec info or combo
 * matching, then more info, and addViews holds them in that order. onInitViews reads mgrType, bid
 * and id from the launching intent and, in edit mode, requests the existing commodity. The detail
 * reply is fanned out to every panel by notifyCommodity. Panels are created once and reused
 * whenever initContentView rebuilds the layout, so switching product type keeps what was already
 * typed. submit reads the panels in a fixed order, stops at the first missing field with a toast,
 * and picks one of six endpoints by mgrType and edit mode; a successful add or edit reply closes
 * the screen.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MCommodityApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.CommodityCombo;
import com.tallarix.eepcshopmang.model.CommodityNew;
import com.tallarix.eepcshopmang.model.CommoditySpecNew;
import com.tallarix.eepcshopmang.model.PurchaseNotes;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityMgrType;
import com.tallarix.eepcshopmang.type.CommodityNewType;
import com.tallarix.eepcshopmang.type.OperateType;
import com.tallarix.eepcshopmang.type.SpecType;
import com.tallarix.eepcshopmang.widget.CommodityBaseInfoView;
import com.tallarix.eepcshopmang.widget.CommodityMatchingView;
import com.tallarix.eepcshopmang.widget.CommodityMoreInfoView;
import com.tallarix.eepcshopmang.widget.CommodityNewView;
import com.tallarix.eepcshopmang.widget.CommoditySpecInfoView;

import java.io.File;
import java.util.List;

/**
 * 新增|编辑商品 - Activity
 */
public class CommodityNewAty extends BaseActivity {


    // 操作类型[ ADD | EDIT | DETAIL ]
    private OperateType operateType;

    // 商品类型[ 单品 | 套餐 ]
    private CommodityNewType commodityNewType = CommodityNewType.SINGLE_PRODUCT;
    // 规则类型[ 单规格 | 多规格 ]
    private SpecType specType = SpecType.SINGLE_SPEC;

    // 商品管理类型
    private CommodityMgrType mgrType;
    /**
     * Every request passes this activity as listener, so all replies arrive in onRequestSucceed.
     */
    private MCommodityApi commodityApi;
    /**
     * Set only when mgrType is AGENT and null otherwise, yet still handed to every panel by
     * initViewParams.
     */
    private String bid;
    /**
     * A non-empty id means edit mode; it is read from the intent in both onInitViews and
     * requestDetail.
     */
    private String id;
    // 商品的视图
    private CommodityNewView[] addViews;
    // 组件 - 主内容
    private LinearLayout groupContent;
    // 基本信息
    private CommodityBaseInfoView baseInfoView;
    // 规格信息
    private CommoditySpecInfoView specInfoView;
    // 搭配视图
    private CommodityMatchingView matchingView;
    // 更多信息
    private CommodityMoreInfoView moreInfoView;

    // 按钮 - 提交
    private ShapeButton btnConfirm;

    // 是否编辑模式
    public boolean isEdit() {
        // Returns false until onInitViews has read id from the intent.
        return !TextUtils.isEmpty(id);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标题
        setTitle(isEdit() ? "编辑商品" : "添加商品");
        // Builds the default layout: a single product with a single spec.
        initContentView(commodityNewType, specType);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_commodity_new;
    }

    @Override
    public void onInitViews() {
        // 组件 - 主内容
        groupContent = findViewById(R.id.group_content);
        // 按钮 - 提交
        btnConfirm = findViewById(R.id.btn_confirm);
        addClick(btnConfirm);
        commodityApi = new MCommodityApi();
        // mgrType chooses the endpoint family; a value other than MERCHANT, AGENT or TAKEOUT
        // leaves requestDetail and submit sending nothing.
        mgrType = (CommodityMgrType) getIntent().getSerializableExtra("mgrType");
        if (mgrType == CommodityMgrType.AGENT) {
            bid = getIntent().getStringExtra("bid");
        }
        id = getIntent().getStringExtra("id");
        // Only ADD or EDIT is chosen here; initViewParams pushes this value to each panel.
        operateType = TextUtils.isEmpty(id) ? OperateType.ADD : OperateType.EDIT;
        // 初始化获取详情
        requestDetail();
    }

    @Override
    public void onClick(View view) {
        // The confirm button is the only view registered with addClick, so it is the only id
        // handled.
        if (view.getId() == R.id.btn_confirm) {
            submit();
        }
    }

    /**
     * 定义初始化内容view
     *
     * @param addType  商品类型[ 单品 | 套餐 ]
     * @param specType 规则类型[ 单规格 | 多规格 ]
     */
    private void initContentView(CommodityNewType addType, SpecType specType) {
        // Cached panels are re-added on every rebuild; clearing first detaches them, since adding
        // a view that still has a parent throws IllegalStateException.
        groupContent.removeAllViews();
        // A fresh array on each rebuild: slot 0 is base info, slot 1 is spec or matching depending
        // on addType, slot 2 is more info.
        addViews = new CommodityNewView[3];
        if (baseInfoView == null) {
            baseInfoView = new CommodityBaseInfoView(getContext());
            // Edit mode is given to the base panel only when it is first created.
            baseInfoView.setEdit(isEdit());
        }
        groupContent.addView(baseInfoView);
        addViews[0] = baseInfoView;

        // 商品类型为 - 单品
        if (addType == CommodityNewType.SINGLE_PRODUCT) {
            if (specInfoView == null) {
                specInfoView = new CommoditySpecInfoView(getContext());
                // The spec type is applied only at creation; later rebuilds reuse the panel with
                // its first spec type.
                specInfoView.setSpecType(specType);
            }
            groupContent.addView(specInfoView);
            addViews[1] = specInfoView;
        }

        // 商品类型为 - 套餐
        if (addType == CommodityNewType.COMBO) {
            if (matchingView == null) {
                matchingView = new CommodityMatchingView(getContext());
            }
            groupContent.addView(matchingView);
            addViews[1] = matchingView;
        }

        if (moreInfoView == null) {
            moreInfoView = new CommodityMoreInfoView(getContext());
        }
        // 更多信息
        groupContent.addView(moreInfoView);
        addViews[2] = moreInfoView;
        // Runs after every rebuild, so a newly created matching or spec panel also gets the
        // activity, mgrType, bid and operateType.
        initViewParams(this, mgrType, bid);
    }


    /**
     * 提交
     */
    private void submit() {
        // Each check below shows a toast and returns before any request, so only the first missing
        // field is reported and nothing is sent.
        CommodityNew commodityNew = new CommodityNew();
        if (isEdit()) {
            // In edit mode the id comes from the base panel, which was filled by the detail reply,
            // not from the intent.
            commodityNew.setId(baseInfoView.getCommodityId());
        }
        if (mgrType == CommodityMgrType.AGENT) {
            commodityNew.setBid(bid);
        }
        if (mgrType == CommodityMgrType.TAKEOUT) {
            commodityNew.setType(baseInfoView.getType());
        }
        commodityNew.setGoodsType(baseInfoView.getProductType());
        // Pictures must be non-empty and are sent as a JSON array string.
        if (Size.of(baseInfoView.getProductPicture()) == 0) {
            showToast("请上传商品图片");
            return;
        }
        commodityNew.setPicture(JSON.toJson(baseInfoView.getProductPicture()));

        if (Size.of(baseInfoView.getMainPices()) == 0) {
            showToast("请上传详情图片");
            return;
        }
        commodityNew.setMain_pices(JSON.toJson(baseInfoView.getMainPices()));

        if (TextUtils.isEmpty(baseInfoView.getProductName())) {
            showToast("请输入商品名称");
            return;
        }
        commodityNew.setName(baseInfoView.getProductName());

        if (TextUtils.isEmpty(baseInfoView.getProductGroupId())) {
            showToast("请选择商品分组");
            return;
        }
        commodityNew.setGroup(baseInfoView.getProductGroupId());

        // 单品
        if (baseInfoView.getProductType() == 1 || mgrType == CommodityMgrType.TAKEOUT) {
            List<CommoditySpecNew> commoditySpecNew = specInfoView.getCommoditySpecNew();
            if (!specInfoView.isFillCommoditySpec(commoditySpecNew)) {
                showToast("请完善规格信息");
                return;
            }
            if (mgrType == CommodityMgrType.TAKEOUT) {
                // Only takeout commodities carry specs_one: one spec entry gives 1, while three
                // entries give 0.
                commodityNew.setSpecs_one(Size.of(commoditySpecNew) > 1 ? 0 : 1);
            }
            commodityNew.setSpecs(JSON.toJson(commoditySpecNew));
            if (TextUtils.isEmpty(specInfoView.getStock())) {
                showToast("请输入库存");
                return;
            }
            commodityNew.setStock(specInfoView.getStock());
            commodityNew.setPacking_fee(specInfoView.getPackingFee());
        }

        // 套餐
        if (baseInfoView.getProductType() == 2) {
            List<CommodityCombo> commodityCombos = matchingView.getMatchingCommodityCombo();
            if (Size.of(commodityCombos) == 0) {
                showToast("请搭配商品");
                return;
            }
            commodityNew.setSetmeal(JSON.toJson(commodityCombos));
            if (TextUtils.isEmpty(matchingView.getStock())) {
                showToast("请输入库存");
                return;
            }
            // Prices are set before their empty checks; an empty value still aborts the submit, so
            // an incomplete object is never posted.
            commodityNew.setSelling_price(matchingView.getSalePrice());
            if (TextUtils.isEmpty(matchingView.getSalePrice())) {
                showToast("请输入售卖价格");
                return;
            }
            commodityNew.setCost_price(matchingView.getUnderlinePrice());
            if (TextUtils.isEmpty(matchingView.getUnderlinePrice())) {
                showToast("请输入划线价格");
                return;
            }
            commodityNew.setStock(matchingView.getStock());
        }

        // 外卖
        if (mgrType == CommodityMgrType.TAKEOUT) {
            // The takeout sale window needs at least one sale day; the three start/end pairs are
            // copied without checks.
            commodityNew.setSale_period_type(moreInfoView.getSalePeriodType());
            if (Size.of(moreInfoView.getSalePeriodDay()) == 0) {
                showToast("请选择可售时间");
                return;
            }
            commodityNew.setSale_period_day(moreInfoView.getSalePeriodDay());
            commodityNew.setSale_period_start1(moreInfoView.getSalePeriodStart1());
            commodityNew.setSale_period_start2(moreInfoView.getSalePeriodStart2());
            commodityNew.setSale_period_start3(moreInfoView.getSalePeriodStart3());

            commodityNew.setSale_period_end1(moreInfoView.getSalePeriodEnd1());
            commodityNew.setSale_period_end2(moreInfoView.getSalePeriodEnd2());
            commodityNew.setSale_period_end3(moreInfoView.getSalePeriodEnd3());
        }

        // The purchase limits, sign, label and details are copied as given; the label list is
        // serialised to JSON.
        commodityNew.setStarting_purchase(moreInfoView.getStartingPurchase());
        commodityNew.setRestriction_purchase(moreInfoView.getRestrictionPurchase());
        commodityNew.setSign(moreInfoView.getSign());
        commodityNew.setLabel(JSON.toJson(moreInfoView.getLabel()));
        commodityNew.setDetails(moreInfoView.getDetail());

        PurchaseNotes purchaseNotes = moreInfoView.getPurchaseNotes();
        // Purchase notes are required; a null object blocks the submit.
        if (purchaseNotes == null) {
            showToast("请填写购买须知");
            return;
        }
        commodityNew.setAuto_retreat(purchaseNotes.getAuto_retreat());
        commodityNew.setQuick_refund(purchaseNotes.getQuick_refund());
        commodityNew.setShop_consumption(purchaseNotes.getShop_consumption());
        commodityNew.setEffective_days(purchaseNotes.getEffective_days());
        commodityNew.setAppointment_type(purchaseNotes.getAppointment_type());
        commodityNew.setAppointment_text(purchaseNotes.getAppointment_text());
        commodityNew.setReminder(purchaseNotes.getReminder());
        // immediately is always sent as 1.
        commodityNew.setImmediately(1);

        // Edit versus add follows isEdit(), and mgrType picks the endpoint; the reply is routed in
        // onRequestSucceed.
        if (isEdit()) {
            if (mgrType == CommodityMgrType.MERCHANT) {
                commodityApi.goodsEdit(getContext(), commodityNew, this);
            }
            if (mgrType == CommodityMgrType.AGENT) {
                commodityApi.agentGoodsEdit(getContext(), commodityNew, this);
            }
            if (mgrType == CommodityMgrType.TAKEOUT) {
                commodityApi.takeawayGoodsEdit(getContext(), commodityNew, this);
            }
        } else {
            if (mgrType == CommodityMgrType.MERCHANT) {
                commodityApi.goodsAdd(getContext(), commodityNew, this);
            }
            if (mgrType == CommodityMgrType.AGENT) {
                commodityApi.agentGoodsAdd(getContext(), commodityNew, this);
            }
            if (mgrType == CommodityMgrType.TAKEOUT) {
                commodityApi.takeawayGoodsAdd(getContext(), commodityNew, this);
            }
        }
    }

    /**
     * 获取商品详情
     */
    private void requestDetail() {
        // 打开本页面[编辑|查看详情]
        id = getIntent().getStringExtra("id");
        // In add mode there is nothing to load, so the panels keep their empty state.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (mgrType == CommodityMgrType.MERCHANT) {
            commodityApi.goodsSel(getContext(), id, this);
        }
        if (mgrType == CommodityMgrType.AGENT) {
            // Agent and takeaway detail requests also pass bid, which is non-null only for AGENT.
            commodityApi.agentGoodsSel(getContext(), bid, id, this);
        }
        if (mgrType == CommodityMgrType.TAKEOUT) {
            commodityApi.takeawayGoodsSel(getContext(), bid, id, this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Replies are routed by a substring of the request url: add and edit show a toast and
        // close the screen, while the detail reply fills the panels.
        if (url.contains("goodsAdd") || url.contains("takeawayGoodsAdd")) {
            showToast("添加成功");
            finish();
        }
        if (url.contains("goodsSel") || url.contains("takeawayGoodsSel")) {
            // The response data is parsed into a CommodityNew and pushed to all three panels.
            notifyCommodity(JSON.toObject(body.getData(), CommodityNew.class));
        }
        if (url.contains("goodsEdit") || url.contains("takeawayGoodsEdit")) {
            showToast("编辑成功");
            finish();
        }
    }

    // 相册回调
    @Override
    public void onMediaProviderResult(int requestCode, File file) {
        super.onMediaProviderResult(requestCode, file);
        if (baseInfoView != null) {
            // The picked image path goes only to the base panel.
            baseInfoView.setProductPicture(file.getAbsolutePath());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to all three panels, whatever its requestCode.
        setActivityResult(requestCode, resultCode, data);
    }

    /**
     * bid is always put in the intent but is read back only when mgrType is AGENT.
     */
    public static void start(Context context, CommodityMgrType mgrType, String bid, String id) {
        Intent intent = new Intent(context, CommodityNewAty.class);
        intent.putExtra("mgrType", mgrType);
        intent.putExtra("bid", bid);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public void imagePick() {
        // The chosen file comes back through onMediaProviderResult into the base panel.
        showImagePicker();
    }

    public void setCommodityNewType(CommodityNewType commodityNewType) {
        // The type is stored, then the layout is rebuilt while specType stays unchanged.
        this.commodityNewType = commodityNewType;
        initContentView(commodityNewType, specType);
    }

    private void setActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls each panel in slot order; every slot must be filled by initContentView.
        int len = addViews.length;
        for (int i = 0; i < len; i++) {
            addViews[i].onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initViewParams(CommodityNewAty activity, CommodityMgrType mgrType, String bid) {
        int len = addViews.length;
        for (int i = 0; i < len; i++) {
            CommodityNewView view = addViews[i];
            view.setActivity(activity);
            view.setCommodityMgrType(mgrType);
            view.setBid(bid);
            // operateType is null if this runs before onInitViews has set it.
            view.setOperateType(operateType);
        }
    }

    private void notifyCommodity(CommodityNew commodity) {
        int len = addViews.length;
        for (int i = 0; i < len; i++) {
            // Each panel is given the same commodity object to read its own fields from.
            addViews[i].notifyCommodity(commodity);
        }
    }
}
