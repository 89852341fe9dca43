/*
 * One screen serves three modes chosen by the OperateType extra: start() creates, edit() changes
 * and detail() views an activity of a given ActivityType. onInitViews reads the extras and stacks
 * ActivityView sections into groupContainer: base info only for add and edit, then commodity info
 * and more info. onCreate sets the title and, for edit and detail, requests the record by id; the
 * reply fills every section through notifyDetail. submit() gathers and checks the fields into a
 * GroupNew and sends it as an add or an edit. Picked images and activity results are routed back
 * to the sections, and imageType records which section asked.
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
import com.tallarix.eepcshopmang.api.ActivityApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.GroupNew;
import com.tallarix.eepcshopmang.model.PurchaseNotes;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.ActivityType;
import com.tallarix.eepcshopmang.type.ImageType;
import com.tallarix.eepcshopmang.type.OperateType;
import com.tallarix.eepcshopmang.widget.ActivityBaseInfoView;
import com.tallarix.eepcshopmang.widget.ActivityCommodityInfoView;
import com.tallarix.eepcshopmang.widget.ActivityMoreInfoView;
import com.tallarix.eepcshopmang.widget.ActivityView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

///////////////////////////////////////////////////////////////////////////////////////////////////
/// 营销中心 新增团购
///////////////////////////////////////////////////////////////////////////////////////////////////
public class ActivityNewAty extends BaseActivity {


    /**
     * Add mode carries no id, so requestDetail does nothing and submit leaves the id unset.
     */
    public static void start(Context context, ActivityType activityType) {
        Intent intent = new Intent(context, ActivityNewAty.class);
        intent.putExtra("title", "创建活动");
        intent.putExtra("operateType", OperateType.ADD);
        intent.putExtra("activityType", activityType);
        context.startActivity(intent);
    }

    /**
     * The id is used twice: requestDetail loads the record with it, and submit sends it back as
     * the GroupNew id.
     */
    public static void edit(Context context, ActivityType activityType, String id) {
        Intent intent = new Intent(context, ActivityNewAty.class);
        intent.putExtra("title", "编辑活动");
        intent.putExtra("id", id);
        intent.putExtra("operateType", OperateType.EDIT);
        intent.putExtra("activityType", activityType);
        context.startActivity(intent);
    }

    /**
     * Loads the same record as edit, but initContentViews hides the submit button and leaves out
     * the base info section.
     */
    public static void detail(Context context, ActivityType activityType, String id) {
        Intent intent = new Intent(context, ActivityNewAty.class);
        intent.putExtra("title", "活动详情");
        intent.putExtra("id", id);
        intent.putExtra("operateType", OperateType.DETAIL);
        intent.putExtra("activityType", activityType);
        context.startActivity(intent);
    }

    private String id;
    private String title;
    private ActivityType activityType;
    private OperateType operateType;
    /**
     * Records which picker the last imagePick call was for, so onMediaProviderResult can send the
     * file to the right section.
     */
    private ImageType imageType;

    private LinearLayout groupContainer;
    /**
     * Sections in display order. The same list drives adding them to the layout, filling them with
     * detail data and forwarding activity results.
     */
    private List<ActivityView> viewList;
    private ActivityBaseInfoView baseInfoView;
    private ActivityCommodityInfoView commodityInfoView;
    private ActivityMoreInfoView moreInfoView;
    private ShapeButton btnAdd;

    private ActivityApi api;

    @Override
    public void onInitViews() {
        super.onInitViews();
        groupContainer = findViewById(R.id.group_container);
        btnAdd = findViewById(R.id.btn_add);
        addClick(btnAdd);

        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        operateType = (OperateType) getIntent().getSerializableExtra("operateType");
        activityType = (ActivityType) getIntent()
                .getSerializableExtra("activityType");

        // initContentViews branches on operateType, so the extras must be read first.
        initContentViews();
        api = new ActivityApi();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add) {
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        requestDetail(id);
    }

    private void requestDetail(String id) {
        // Only edit and detail have an id to load; add mode starts with empty sections.
        if (operateType == OperateType.DETAIL || operateType == OperateType.EDIT) {
            api.groupBuySel(getContext(), id, this);
        }
    }

    private void submit() {
        // Each check below stops at the first missing field with a toast, so nothing is sent until
        // every check passes.
        GroupNew groupNew = new GroupNew();
        if (operateType == OperateType.EDIT) {
            groupNew.setId(id);
        }
        // The type value is wrapped in brackets, so a value of 1 becomes the text "[1]".
        groupNew.setGroupType("[" + activityType.getValue() + "]");
        groupNew.setTitle(commodityInfoView.getTitle());
        if (TextUtils.isEmpty(groupNew.getTitle())) {
            showToast("请输入商品名称");
            return;
        }

        groupNew.setStock(commodityInfoView.getStock());
        // A stock of 0 counts as missing, so an activity cannot be saved with zero stock.
        if (groupNew.getStock() == 0) {
            showToast("请输入库存");
            return;
        }

        groupNew.setPictures(commodityInfoView.getPictures());
        if (TextUtils.isEmpty(groupNew.getPictures())) {
            showToast("请上传商品图片");
            return;
        }

        // The detail pictures are sent as JSON text, and the check below tests that text.
        groupNew.setMain_pices(JSON.toJson(commodityInfoView.getMainPices()));
        if (TextUtils.isEmpty(groupNew.getMain_pices())) {
            showToast("请上传详情图片");
            return;
        }

        groupNew.setCost_price(commodityInfoView.getCostPrice());
        if (TextUtils.isEmpty(groupNew.getCost_price())) {
            showToast("请输入供货价格");
            return;
        }

        groupNew.setScribing_price(commodityInfoView.getScribingPrice());
        if (TextUtils.isEmpty(groupNew.getScribing_price())) {
            showToast("请输入划线价格");
            return;
        }

        // The settlement price is optional, but both dates are required.
        groupNew.setSettlement_price(commodityInfoView.getSettlementPrice());
        groupNew.setStart_date(commodityInfoView.getStartDate());
        groupNew.setEnd_date(commodityInfoView.getEndDate());
        if (TextUtils.isEmpty(groupNew.getStart_date()) || TextUtils.isEmpty(groupNew.getEnd_date())) {
            showToast("请选择活动时间");
            return;
        }

        groupNew.setProduct_infos(commodityInfoView.getProductInfos());
        // Product infos are not checked themselves. The combo check requires at least one matched
        // item.
        if (Size.of(commodityInfoView.getMatchingCommodityCombo()) == 0) {
            showToast("请搭配商品");
            return;
        }

        groupNew.setDetails(moreInfoView.getDetails());
        PurchaseNotes notes = moreInfoView.getPurchaseNotes();
        // If the more-info section gives no notes object, submit stops here.
        if (notes == null) {
            showToast("请填写购买须知");
            return;
        }

        groupNew.setRefund(notes.getQuick_refund());
        groupNew.setAuto_retreat(notes.getAuto_retreat());
        groupNew.setValidity(notes.getEffective_days());
        // Appointment type 1 replaces the appointment text with a fixed no-booking message before
        // it is copied into groupNew.
        if (notes.getAppointment_type() == 1) {
            notes.setAppointment_text("无需预约，消费高峰时可能需要等位");
        }
        groupNew.setAppointment_type(notes.getAppointment_type());
        groupNew.setAppointment_text(notes.getAppointment_text());
        groupNew.setRestriction_purchase(notes.getRestriction_purchase());
        // Immediately is set to 1 on every submit.
        groupNew.setImmediately(1);
        groupNew.setReminder(notes.getReminder());

        // Only edit and add send a request. Detail mode hides the button that calls submit.
        if (operateType == OperateType.EDIT) {
            api.groupBuyEdit(getContext(), groupNew, this);
        }
        if (operateType == OperateType.ADD) {
            api.groupBuyAdd(getContext(), groupNew, this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String action, ResponseBody body) {
        super.onRequestSucceed(request, action, body);
        if (action.contains("groupBuySel")) {
            // The groupBuySel data is an array. Only its first element fills the sections, and an
            // empty array leaves them unchanged.
            List<Commodity> commodities = JSON.toCollection(
                    body.getData(), Commodity.class
            );
            if (Size.of(commodities) > 0) {
                notifyDetail(commodities.get(0));
            }
        }
        // Both save replies close the screen, and ActivityListAty then reloads in its onRestart.
        if (action.contains("groupBuyEdit")) {
            showToast("编辑成功");
            finish();
        }
        if (action.contains("groupBuyAdd")) {
            showToast("添加成功");
            finish();
        }
    }

    private void initContentViews() {
        viewList = new ArrayList<>();
        baseInfoView = new ActivityBaseInfoView(getContext());
        commodityInfoView = new ActivityCommodityInfoView(getContext());
        moreInfoView = new ActivityMoreInfoView(getContext());

        // The base info section appears only in add and edit modes.
        if (operateType == OperateType.ADD || operateType == OperateType.EDIT) {
            viewList.add(baseInfoView);
        }
        viewList.add(commodityInfoView);
        viewList.add(moreInfoView);
        initActivityViewParams();

        if (operateType == OperateType.DETAIL) {
            btnAdd.setVisibility(View.GONE);
        }
    }

    private void initActivityViewParams() {
        // Each section receives this activity, the type and the mode before it is added to
        // groupContainer in list order.
        for (int i = 0; i < Size.of(viewList); i++) {
            ActivityView view = viewList.get(i);
            view.setActivity(this);
            view.setActivityType(activityType);
            view.setOperateType(operateType);
            groupContainer.addView(view);
        }
    }

    public void notifyDetail(Commodity data) {
        for (int i = 0; i < Size.of(viewList); i++) {
            ActivityView view = viewList.get(i);
            view.setDetail(data);
        }
    }

    /**
     * Records which section is asking before opening the picker; the file arrives later in
     * onMediaProviderResult.
     */
    public void imagePick(ImageType type) {
        imageType = type;
        showImagePicker();
    }

    public ImageType getImageType() {
        return imageType;
    }

    @Override
    public void onMediaProviderResult(int requestCode, File file) {
        super.onMediaProviderResult(requestCode, file);

        if (commodityInfoView != null) {
            // Single and multi commodity images go to the commodity section, and description
            // images go to the more-info section. Any other imageType is ignored.
            if (imageType == ImageType.COMMODITY ||
                    imageType == ImageType.COMMODITY_MULTI_IMG) {
                commodityInfoView.onImagePickResult(file.getAbsolutePath());
            }
        }
        if (moreInfoView != null && imageType == ImageType.COMMODITY_DESC) {
            moreInfoView.onImagePickResult(file.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setActivityResult(requestCode, resultCode, data);
    }

    private void setActivityResult(int requestCode, int resultCode, Intent data) {
        // Every section receives every result, so each section has to filter by requestCode
        // itself.
        for (int i = 0; i < Size.of(viewList); i++) {
            ActivityView view = viewList.get(i);
            view.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_activity_new;
    }
}
