/*
 * Edit form for a commodity's basic information: product type radio buttons, name, group, a
 * one-image main picture grid and a six-image detail grid. notifyCommodity fills every field from
 * a CommodityNew, and the getters read the current values back out. Adding an image is a round
 * trip. A tap on an adapter's add placeholder records the target ImageType and asks the host
 * activity to pick. setProductPicture(String) then uploads the file, and onRequestSucceed appends
 * the returned path to the adapter chosen by that recorded imageType. setCommodityMgrType switches
 * the radio labels and the three-option layout for TAKEOUT, and must run before notifyCommodity
 * for the takeout branch to apply.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ImageAdapter;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.dialog.CommodityGroupDialog;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.model.CommodityNew;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityMgrType;
import com.tallarix.eepcshopmang.type.CommodityNewType;
import com.tallarix.eepcshopmang.type.ImageType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品基本信息View
 */
public class CommodityBaseInfoView extends CommodityNewView implements View.OnClickListener, OnBaseRequestListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Set by setEdit; setProductType and setTakeoutType read it to decide whether to hide the
     * unchecked type buttons.
     */
    private boolean isEditMode;//默认为非编辑状态
    private RadioGroup rgProductTypes;
    private RadioButton rbSingleProduct;
    private RadioButton rbCombo;
    private RadioButton rb3;
    private EditText etProductName;
    /**
     * Holds the selected group's id as a string; filled by notifyCommodity or by a group chosen in
     * the dialog, and passed back to the dialog so it can mark the current choice.
     */
    private String groupId = "";
    private TextView tvProductGroup;
    private RecyclerView rvImage;
    private RecyclerView rvImageDetail;
    private CommonApi commonApi;
    private ImageAdapter imageAdapter;
    private ImageAdapter imageDetailAdapter;
    /**
     * Remembers which grid started the last image pick, so the upload callback knows where the
     * uploaded picture belongs.
     */
    private ImageType imageType;
    /**
     * Cached copy of the management type; onCheckedChanged, selectGroup and setTakeoutType branch
     * on it.
     */
    private CommodityMgrType commodityMgrType;

    public CommodityBaseInfoView(Context context) {
        super(context);
    }

    public CommodityBaseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityBaseInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        // Runs after the superclass setup returns, so the child view lookups below happen once
        // that setup is done.
        initView();
    }

    private void initView() {
        rvImage = findViewById(R.id.rv_image);
        rvImageDetail = findViewById(R.id.rv_image_detail);

        rgProductTypes = findViewById(R.id.rg_product_types);
        rbSingleProduct = findViewById(R.id.rb_single_product);
        rbCombo = findViewById(R.id.rb_combo);
        rb3 = findViewById(R.id.rb_3);
        etProductName = findViewById(R.id.et_product_name);
        tvProductGroup = findViewById(R.id.tv_product_group);

        tvProductGroup.setOnClickListener(this);
        rgProductTypes.setOnCheckedChangeListener(this);
        commonApi = new CommonApi();

        initAdapter();
        initImageDetailAdapter();
    }

    private void initAdapter() {
        // Two-column grid for the main picture; setLimit(1) is applied to the adapter on the next
        // lines.
        rvImage.setLayoutManager(new GridLayoutManager(getContext(), 2));
        imageAdapter = new ImageAdapter(getContext());
        int wh = getResources().getDimensionPixelSize(R.dimen.dp_100);
        imageAdapter.setWidthHeight(wh);
        imageAdapter.setLimit(1);
        imageAdapter.setAddResId((R.mipmap.ic_image_add_2));
        // Only the trailing add placeholder reacts to taps; taps on real pictures are ignored
        // here.
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (adapter.getItem(position).isAdd()) {
                imagePick(ImageType.COMMODITY);
            }
        });
        rvImage.setAdapter(imageAdapter);
        // Starts the grid with just the add placeholder, an Image with empty path and add flag
        // true, so an empty form still offers the add tile.
        imageAdapter.addItem(new Image("", true));
    }

    private void initImageDetailAdapter() {
        rvImageDetail.setLayoutManager(new GridLayoutManager(getContext(), 2));
        imageDetailAdapter = new ImageAdapter(getContext());
        int wh = getResources().getDimensionPixelSize(R.dimen.dp_100);
        imageDetailAdapter.setWidthHeight(wh);
        // Same grid setup as the main picture, but with a limit of 6 and
        // ImageType.COMMODITY_MULTI_IMG as the pick target.
        imageDetailAdapter.setLimit(6);
        imageDetailAdapter.setAddResId((R.mipmap.ic_image_add_2));
        imageDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (adapter.getItem(position).isAdd()) {
                imagePick(ImageType.COMMODITY_MULTI_IMG);
            }
        });
        rvImageDetail.setAdapter(imageDetailAdapter);
        imageDetailAdapter.addItem(new Image("", true));
    }

    private void imagePick(ImageType imageType) {
        // Stored before the activity is asked to pick, because onRequestSucceed later reads it to
        // route the upload result; with no activity the type is still recorded but no pick starts.
        this.imageType = imageType;
        if (getActivity() != null) {
            getActivity().imagePick();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_product_group) {
            selectGroup(groupId);
        }
    }

    /**
     * Edit mode strips the radio indicators so the type reads as a fixed label; leaving edit mode
     * restores the circle selector and resets the choice to the first button.
     */
    public void setEdit(boolean isEdit) {
        isEditMode = isEdit;
        if (isEdit) {
            rbSingleProduct.setButtonDrawable(null);
            rbCombo.setButtonDrawable(null);
            rb3.setButtonDrawable(null);
        } else {
            rbSingleProduct.setButtonDrawable(getContext().getDrawable(R.drawable.selector_circle));
            rbCombo.setButtonDrawable(getContext().getDrawable(R.drawable.selector_circle));
            rb3.setButtonDrawable(getContext().getDrawable(R.drawable.selector_circle));
            rbSingleProduct.setChecked(true);
            rbCombo.setChecked(false);
            rb3.setChecked(false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // For TAKEOUT the buttons mean 1/13/14 kinds rather than single versus combo, so the
        // activity's new-type is not switched; a check on rb3 is never forwarded in any mode.
        if (commodityMgrType == CommodityMgrType.TAKEOUT) return;
        if (checkedId == R.id.rb_single_product) {
            if (getActivity() != null) getActivity().setCommodityNewType(CommodityNewType.SINGLE_PRODUCT);
        } else if (checkedId == R.id.rb_combo) {
            if (getActivity() != null) getActivity().setCommodityNewType(CommodityNewType.COMBO);
        }
    }

    private void selectGroup(String groupId) {
        CommodityGroupDialog commodityGroupDialog = new CommodityGroupDialog(getContext());
        // Passes the current groupId so the dialog request includes the existing selection along
        // with the management type and bid.
        commodityGroupDialog.requestGroup(commodityMgrType, bid, groupId);
        commodityGroupDialog.setOnCommodityGroupSelectedListener(commodityGroup -> {
            tvProductGroup.setText(commodityGroup.getName());
            // The id is turned into a string by concatenation, e.g. 42 becomes "42", matching how
            // notifyCommodity stores the group.
            this.groupId = commodityGroup.getId() + "";
        });
        commodityGroupDialog.show();
    }

    public void setProductType(int type) {
        // Only type 1 maps to the first button; every other value checks rb_combo, e.g. 13 or 14
        // both check rb_combo, and setTakeoutType corrects 14 afterwards.
        rgProductTypes.check(type == 1 ? R.id.rb_single_product : R.id.rb_combo);
        // In edit mode only the button matching the type stays visible, so the type cannot be
        // changed.
        if (isEditMode) {
            if (type == 1) {
                rbSingleProduct.setVisibility(VISIBLE);
                rbCombo.setVisibility(GONE);
            } else {
                rbSingleProduct.setVisibility(GONE);
                rbCombo.setVisibility(VISIBLE);
            }
        }
    }

    public int getProductType() {
        // Two-way mapping: 1 when the first button is checked, otherwise 2, so a checked rb3 also
        // reports 2.
        return rbSingleProduct.isChecked() ? 1 : 2;
    }

    /**
     * Three-way takeout mapping, 1, 13 or 14, falling back to 1 when no button is checked.
     */
    public int getType() {
        if (rbSingleProduct.isChecked()) return 1;
        if (rbCombo.isChecked()) return 13;
        if (rb3.isChecked()) return 14;
        return 1;
    }

    /**
     * Treats the argument as a local file path and uploads it; the picture appears in a grid only
     * after onRequestSucceed.
     */
    public void setProductPicture(String url) {
        uploadImage(url);
    }

    /**
     * Rebuilds the grid from the url list and always appends the add placeholder last, e.g. two
     * urls give three items: url, url, add.
     */
    public void setProductPicture(List<String> urls) {
        List<Image> images = new ArrayList<>();
        for (int i = 0; i < Size.of(urls); i++) {
            images.add(new Image(urls.get(i), false));
        }
        images.add(new Image("", true));
        imageAdapter.setItems(images);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Returns only real pictures, skipping the add placeholder, so an untouched grid yields an
     * empty list.
     */
    public List<String> getProductPicture() {
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < imageAdapter.getItemCount(); i++) {
            Image image = imageAdapter.getItem(i);
            if (!image.isAdd()) {
                pictures.add(image.getPic());
            }
        }
        return pictures;
    }

    /**
     * Same rebuild as setProductPicture, but for the detail image grid.
     */
    public void setMainPices(List<String> urls) {
        List<Image> images = new ArrayList<>();
        for (int i = 0; i < Size.of(urls); i++) {
            images.add(new Image(urls.get(i), false));
        }
        images.add(new Image("", true));
        imageDetailAdapter.setItems(images);
        imageDetailAdapter.notifyDataSetChanged();
    }

    public List<String> getMainPices() {
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < imageDetailAdapter.getItemCount(); i++) {
            Image image = imageDetailAdapter.getItem(i);
            if (!image.isAdd()) {
                pictures.add(image.getPic());
            }
        }
        return pictures;
    }

    public void setProductName(String productName) {
        etProductName.setText(productName);
    }

    public String getProductName() {
        return Text.from(etProductName);
    }

    public void setProductGroup(String productGroup) {
        tvProductGroup.setText(productGroup);
    }

    public String getProductGroup() {
        return Text.from(tvProductGroup);
    }

    public String getProductGroupId() {
        return Text.from(groupId);
    }

    private void uploadImage(String path) {
        // This object is the request listener, so the result comes back through onRequestFailed or
        // onRequestSucceed below.
        this.commonApi.uploadImage(getContext(), new File(path), "0",
                new BaseRequestResult(getContext(), this));
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody responseBody) {
        // Only responses whose request url contains "uploadImage" are handled; the new path goes
        // to the grid named by the last imagePick, and nothing is added when imageType is still
        // null.
        if (url.contains("uploadImage")) {
            String picUrl = responseBody.getFilepath();
            if (imageType == ImageType.COMMODITY) {
                imageAdapter.addLast(new Image(picUrl, false));
            }
            if (imageType == ImageType.COMMODITY_MULTI_IMG) {
                imageDetailAdapter.addLast(new Image(picUrl, false));
            }
        }
    }

    @Override
    public void setCommodityMgrType(CommodityMgrType commodityMgrType) {
        super.setCommodityMgrType(commodityMgrType);
        this.commodityMgrType = commodityMgrType;
        // TAKEOUT shows all three buttons with takeout labels; any other type hides rb3 and
        // relabels the first two as single product and combo.
        if (commodityMgrType == CommodityMgrType.TAKEOUT) {
            rb3.setVisibility(VISIBLE);
            rbSingleProduct.setText(" 普通熟食");
            rbCombo.setText(" 速烹菜");
            rb3.setText(" 预制菜");
        } else {
            rb3.setVisibility(GONE);
            rbSingleProduct.setText(" 单品");
            rbCombo.setText(" 套餐");
        }
    }

    /**
     * 设置外卖类型
     */
    private void setTakeoutType(CommodityNew commodityNew) {
        // Runs only for TAKEOUT, and only after setProductType has already checked
        // rb_single_product for type 1 or rb_combo for any other value.
        if (commodityMgrType == CommodityMgrType.TAKEOUT) {
            //普通熟食；速烹菜；预制菜 【1、普通熟食 13、速烹菜 14、预制菜】
            int type = commodityNew.getType();
            // Edit mode hides all three buttons and reveals the one matching the type; only type
            // 14 needs an explicit check, because setProductType left rb_combo checked for it.
            if (isEditMode) {
                rbSingleProduct.setVisibility(GONE);
                rbCombo.setVisibility(GONE);
                rb3.setVisibility(GONE);
                if (type == 1) {
                    rbSingleProduct.setVisibility(VISIBLE);
                }
                if (type == 13) {
                    rbCombo.setVisibility(VISIBLE);
                }
                if (type == 14) {
                    rb3.setVisibility(VISIBLE);
                    rgProductTypes.check(R.id.rb_3);
                }
            } else {
                // Outside edit mode the matching button is clicked, which checks it;
                // onCheckedChanged ignores the change because the type is TAKEOUT.
                if (type == 1) {
                    rbSingleProduct.performClick();
                }
                if (type == 13) {
                    rbCombo.performClick();
                }
                if (type == 14) {
                    rb3.performClick();
                }
            }
        }
    }

    @Override
    public void notifyCommodity(CommodityNew commodityNew) {
        super.notifyCommodity(commodityNew);
        // The superclass is notified even for null, but no field is touched in that case.
        if (commodityNew == null) return;
        // setProductType runs before setTakeoutType, so for takeout products setTakeoutType
        // sets the final radio-group state.
        setProductType(commodityNew.getType());
        setTakeoutType(commodityNew);
        // The picture fields arrive as JSON array strings and are parsed into url lists before the
        // grids are rebuilt.
        setProductPicture(JSON.toCollection(commodityNew.getPicture(), String.class));
        setMainPices(JSON.toCollection(commodityNew.getMain_pices(), String.class));
        setProductName(commodityNew.getName());
        // Set directly, not through the dialog, so a later selectGroup opens with this group as
        // the current one.
        groupId = commodityNew.getGroup();
        setProductGroup(commodityNew.getGroup_name());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_commodity_base_info;
    }
}
