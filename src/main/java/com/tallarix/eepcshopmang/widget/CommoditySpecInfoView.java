/*
 * Edit-form footer for a commodity's specifications, stock and packaging fee. Spec groups are held
 * in the specs list and shown by specAdapter. They are seeded with one empty "份量" group, replaced
 * by notifyCommodity from the commodity's JSON specs, and replaced again when the spec editing
 * page returns JSON through onActivityResult. Tapping tv_more_spec or any spec row serialises the
 * adapter's current items and opens that page. getCommoditySpecNew converts specs into the
 * submission model, isFillCommoditySpec checks the result, and stock and packaging fee are read
 * straight from their text fields.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommoditySpecAdapter;
import com.tallarix.eepcshopmang.dialog.ServingUnitDialog;
import com.tallarix.eepcshopmang.merchant.CommoditySpecAty;
import com.tallarix.eepcshopmang.model.CommodityNew;
import com.tallarix.eepcshopmang.model.CommoditySpec;
import com.tallarix.eepcshopmang.model.CommoditySpecNew;
import com.tallarix.eepcshopmang.type.SpecType;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑商品页尾部规格数据View
 */

public class CommoditySpecInfoView extends CommodityNewView implements View.OnClickListener {

    private EditText etName;
    private EditText etServingSize;
    private TextView tvServingSizeUnit;
    private EditText etProductPrice;
    private LinearLayout groupMultipleSpec;
    private RecyclerView rvMultipleSpec;
    private EditText etProductStock;
    private EditText etPackagingFee;
    private TextView tvMoreSpec;
    private LinearLayout groupSingleSpec;

    private CommoditySpecAdapter specAdapter;
    /**
     * Spec groups being edited, reassigned wherever the adapter's items are replaced, and read by
     * getCommoditySpecNew and the price getters.
     */
    private List<CommoditySpec> specs;
    /**
     * Created on the first unit tap and reused on later taps.
     */
    private ServingUnitDialog servingUnitDialog;

    public CommoditySpecInfoView(Context context) {
        super(context);
    }

    public CommoditySpecInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommoditySpecInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);

        initView();
    }

    private void initView() {
        tvMoreSpec = findViewById(R.id.tv_more_spec);
        groupSingleSpec = findViewById(R.id.group_single_spec);

        etName = findViewById(R.id.et_name);
        etServingSize = findViewById(R.id.et_serving_size);
        tvServingSizeUnit = findViewById(R.id.tv_serving_size_unit);
        etProductPrice = findViewById(R.id.et_product_price);

        groupMultipleSpec = findViewById(R.id.group_multiple_spec);
        rvMultipleSpec = findViewById(R.id.rv_multiple_spec);

        etProductStock = findViewById(R.id.et_product_stock);
        etPackagingFee = findViewById(R.id.et_packaging_fee);

        tvMoreSpec.setOnClickListener(this);
        tvServingSizeUnit.setOnClickListener(this);

        // Also builds specAdapter and seeds specs, so every method that touches the adapter relies
        // on this having run during initialisation.
        setSpecType(SpecType.MULTIPLE_SPEC);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_spec:
                // Serialises the adapter's current items, so the editing page starts from what is
                // displayed.
                String commodityJson = JSON.toJson(specAdapter.getItems());

                CommoditySpecAty.start(getActivity(), commodityJson);
                break;
            case R.id.tv_serving_size_unit:
                showServingUnit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CommoditySpecAty.REQUEST_CODE: result of the spec editing page
        if (requestCode == CommoditySpecAty.REQUEST_CODE && data != null) {
            // The edited list comes back as JSON under the "json" extra; resultCode is not
            // checked, so any non-null data with this request code replaces specs.
            String jsonSpec = data.getStringExtra("json");

            // specs is reassigned rather than mutated, so the parsed list becomes the one read by
            // getCommoditySpecNew and the price getters.
            specs = JSON.toCollection(jsonSpec, CommoditySpec.class);
            specAdapter.setItems(specs);
        }
    }

    private void showServingUnit() {
        if (servingUnitDialog == null) {
            // The dialog is given tvServingSizeUnit, the same view whose click opens it.
            servingUnitDialog = new ServingUnitDialog(getContext(), tvServingSizeUnit);
        }

        servingUnitDialog.show();
    }

    /**
     * 设置规格类型
     *
     * @param specType 规格类型
     */
    public void setSpecType(SpecType specType) {
        if (specType == SpecType.SINGLE_SPEC) {
            groupSingleSpec.setVisibility(View.GONE);
            groupMultipleSpec.setVisibility(View.VISIBLE);
        }

        if (specType == SpecType.MULTIPLE_SPEC) {
            groupSingleSpec.setVisibility(View.GONE);
            groupMultipleSpec.setVisibility(View.VISIBLE);
        }

        // Every call rebuilds the adapter and resets specs to one empty group, dropping any loaded
        // or edited specs, so it must come before notifyCommodity, not after.
        initCommoditySpec();
    }

    private void initCommoditySpec() {
        rvMultipleSpec.setLayoutManager(new LinearLayoutManager(getContext()));

        specAdapter = new CommoditySpecAdapter(getContext());
        specAdapter.setItemType(CommoditySpecAdapter.ITEM_COMMODITY_MULTIPLE_SPEC);
        // Any row opens the editor with all groups, not only the tapped one.
        specAdapter.setOnItemClickListener((adapter, view, position) -> {
            String commodityJson = JSON.toJson(specAdapter.getItems());

            CommoditySpecAty.start(getActivity(), commodityJson);
        });
        rvMultipleSpec.setAdapter(specAdapter);

        specs = new ArrayList<>();

        // Default group named "份量" with an empty item list, so a fresh form shows one group ready
        // to be filled.
        CommoditySpec commoditySpec = new CommoditySpec();
        commoditySpec.setSpecsName("份量");
        commoditySpec.setSpecsItem(new ArrayList<>());
        specs.add(commoditySpec);

        specAdapter.setItems(specs);
    }

    /**
     * 获取商品规格
     *
     * @return 商品规格
     */

    public List<CommoditySpecNew> getCommoditySpecNew() {
        // Builds a new list on each call; each CommoditySpec maps to one CommoditySpecNew with the
        // same name, so count and order match specs.
        List<CommoditySpecNew> specsNew = new ArrayList<>();

        for (int i = 0; i < Size.of(specs); i++) {
            CommoditySpec commoditySpec = specs.get(i);

            CommoditySpecNew specNew = new CommoditySpecNew();
            specNew.setSpecsName(commoditySpec.getSpecsName());
            // The items are converted by the spec model itself into the submission attribute type.
            specNew.setSpecsItem(commoditySpec.convertCommodityAttributesNew());

            specsNew.add(specNew);
        }
        return specsNew;
    }

    /**
     * 规格是否填写完整
     *
     * @param specNews 商品规格
     * @return 是否填写完整
     */
    public boolean isFillCommoditySpec(List<CommoditySpecNew> specNews) {
        // True only when there is at least one group and every group has at least one item; an
        // empty list gives false. For example, groups with 2 and 0 items give false, and groups
        // with 2 and 3 items give true.
        int size = Size.of(specNews);

        if (size > 1) {
            for (int i = 0; i < size; i++) {
                int sizeItemBean = Size.of(specNews.get(i).getSpecsItem());

                if (sizeItemBean == 0) {
                    return false;
                }
            }
            return true;
        } else if (size == 1) {
            int sizeItemBean = Size.of(specNews.get(0).getSpecsItem());
            return sizeItemBean > 0;
        }

        return false;
    }

    /**
     * 获取售价（单规格）
     */
    public String getSellingPrice() {
        // Only the first group is consulted; with no groups the result is an empty string.
        if (Size.of(specs) == 0) {
            return "";
        }

        return specs.get(0).getWeightPrice();
    }

    /**
     * 获取进价（单规格）
     */
    public String getCostPrice() {
        if (Size.of(specs) == 0) {
            return "";
        }

        return specs.get(0).getWeightPrice();
    }

    /**
     * 获取库存
     *
     * @return 库存
     */
    public String getStock() {
        // Read from the field at call time, so it reflects edits made since the commodity was
        // loaded.
        return Text.from(etProductStock);
    }

    public void setStock(String stock) {
        etProductStock.setText(stock);
    }

    /**
     * 获取打包费
     */

    public String getPackingFee() {
        return Text.from(etPackagingFee);
    }

    public void setPackingFee(String packingFee) {
        etPackagingFee.setText(packingFee);
    }

    @Override
    public void notifyCommodity(CommodityNew commodity) {
        super.notifyCommodity(commodity);

        // The base view is notified even for null; only the spec, stock and fee update is skipped.
        if (commodity == null) return;

        // Specs arrive as a JSON string and replace the current groups, including the default 份量
        // group.
        specs = JSON.toCollection(commodity.getSpecs(), CommoditySpec.class);
        specAdapter.setItems(specs);
        setStock(commodity.getStock());
        setPackingFee(commodity.getPacking_fee());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_commodity_spec_info;
    }
}
