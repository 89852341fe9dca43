/*
 * Lets the user edit a list of commodity specs that the caller passes in and receives back as
 * JSON. The JSON is parsed into CommoditySpec rows, and the add button appends a named spec
 * through a text dialog. Attribute taps and attribute-edit callbacks open SpecAttributesDialog,
 * which adds a Tag to a spec's list or replaces one in it. The menu action serializes the
 * adapter's items and returns them with RESULT_OK. Row position 0 is handled as the serving-size
 * spec and every other row as an ordinary spec.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import androidx.ok.api.JSON;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.widget.ShapeLayout;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommoditySpecAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.EditTextDialog;
import com.tallarix.eepcshopmang.dialog.SpecAttributesDialog;
import com.tallarix.eepcshopmang.model.CommoditySpec;
import com.tallarix.eepcshopmang.model.Tag;
import com.tallarix.eepcshopmang.type.SpecAttributesType;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc     商品规格
 */
public class CommoditySpecAty extends BaseActivity {

    /**
     * The caller matches this request code in its result callback to pick up the edited JSON.
     */
    public static final int REQUEST_CODE = 0x1970;

    /**
     * The caller must be a BaseActivity because the result is delivered back to it. The json extra
     * is read again in initAdapter as the starting list.
     */
    public static void start(BaseActivity aty, String json) {
        Intent intent = new Intent(aty, CommoditySpecAty.class);
        intent.putExtra("json", json);
        aty.startActivityForResult(intent, REQUEST_CODE);
    }

    private RecyclerView rvSpec;
    private ShapeLayout specAdd;
    private CommoditySpecAdapter adapter;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_commodity_spec;
    }

    @Override
    public void onInitViews() {
        rvSpec = findViewById(R.id.rv_spec);
        specAdd = findViewById(R.id.spec_add);
        addClick(specAdd);
        initAdapter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.spec_add) {
            addSpec();
        }
    }

    @Override
    public void onMenuClick(View v) {
        super.onMenuClick(v);
        // The menu item is labelled as the done action in onCreate, so tapping it returns the
        // current list and closes the screen.
        setResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加规格");
        setMenuIconText(0, "完成");
    }

    private void setResult() {
        // The whole adapter list is serialized, including tags that the dialog callbacks changed
        // in place, and it goes back under the same "json" key the caller sent.
        String json = JSON.toJson(adapter.getItems());
        Intent intent = new Intent();
        intent.putExtra("json", json);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void addSpec() {
        EditTextDialog dialog = new EditTextDialog(getContext());
        dialog.setTitle("添加规格");
        dialog.setHint("请输入规格名称");
        dialog.setInputType(InputType.TYPE_CLASS_TEXT);
        // A new spec holds only its name, and its attribute list stays null until
        // addEditSpecAttributes creates it on the first attribute.
        dialog.setOnEditTextDialogConfirmListener(name -> {
            CommoditySpec spec = new CommoditySpec();
            spec.setSpecsName(name);
            adapter.addItem(spec);
        });
        dialog.show();
    }

    private void initAdapter() {
        rvSpec.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommoditySpecAdapter(getContext());
        adapter.setItemType(CommoditySpecAdapter.ITEM_COMMODITY_NEW_SPEC);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.btn_attributes) {
                // The attribute type follows the row: position 0 gives SERVING_SIZE and position 2
                // gives OTHER. A child index of -1 tells addEditSpecAttributes to add rather than
                // edit.
                SpecAttributesType attributesType = position == 0 ?
                        SpecAttributesType.SERVING_SIZE : SpecAttributesType.OTHER;
                addEditSpecAttributes(attributesType, position, -1);
            }
        });
        // Editing passes the tapped attribute's index, so the dialog is prefilled and that tag is
        // later replaced instead of appended.
        adapter.setOnCommoditySpecAttributeItemEditListener((adapter, position, item, childPosition) -> {
            SpecAttributesType attributesType = position == 0 ?
                    SpecAttributesType.SERVING_SIZE : SpecAttributesType.OTHER;
            addEditSpecAttributes(attributesType, position, childPosition);
        });
        rvSpec.setAdapter(adapter);
        // The starting list comes from the launch extra and is set only after the adapter is
        // attached.
        String json = getIntent().getStringExtra("json");
        List<CommoditySpec> list = JSON.toCollection(json, CommoditySpec.class);
        adapter.setItems(list);
    }

    /**
     * childPosition is -1 to add, or else an index into the spec's tag list.
     */
    private void addEditSpecAttributes(SpecAttributesType attributesType, int position, int childPosition) {
        SpecAttributesDialog dialog = new SpecAttributesDialog(getContext());
        dialog.setAttributesType(attributesType);
        boolean addNew = childPosition == -1;
        if (!addNew) {
            CommoditySpec spec = adapter.getItem(position);
            List<Tag> tags = spec.getSpecsItem();
            // In edit mode the spec's tag list must be non-null and contain childPosition, or get
            // throws.
            Tag tag = tags.get(childPosition);
            dialog.setAttribute(attributesType, tag);
        }
        dialog.setOnServingAttributesConfirmListener((type, name, weight, weightUnit, price) -> {
            Tag tag = new Tag();
            // Row 0 fills the weight name, weight, unit and price, while other rows fill only the
            // item name and add price, matching the type chosen in initAdapter.
            if (position == 0) {
                tag.setWeight(weight);
                tag.setWeightUnit(weightUnit);
                tag.setWeightName(name);
                tag.setWeightPrice(price);
            } else {
                tag.setItem(name);
                tag.setAddPrice(price);
            }
            List<Tag> tags = adapter.getItem(position).getSpecsItem();
            // The first attribute of a spec creates the list. This path can only come from an add,
            // because editing needs an existing tag.
            if (tags == null) {
                tags = new ArrayList<>();
                tags.add(tag);
                adapter.getItem(position).setSpecsItem(tags);
            } else {
                if (addNew) {
                    tags.add(tag);
                } else {
                    // A fresh Tag replaces the old one, so fields this callback does not set are
                    // not kept from the previous tag.
                    tags.set(childPosition, tag);
                }
            }
            // A full refresh is used because a nested attribute list changed rather than a whole
            // row.
            adapter.notifyDataSetChanged();
        });
        dialog.show();
    }

}
