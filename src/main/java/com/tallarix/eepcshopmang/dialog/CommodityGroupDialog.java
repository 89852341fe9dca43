/*
 * Lets a merchant pick a goods group from a server-loaded single-choice list in a bottom sheet,
 * and add a new group by name. requestGroup records the management type, bid and preselected group
 * id, then calls the list endpoint for that type; onRequestSucceed turns the reply into RadioText
 * rows and checks the preselected one. After a successful add, the same request runs again so the
 * new group appears. Confirming with a checked row closes the dialog and passes that row to the
 * listener; setItems and setCheck fill or check rows locally instead.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RadioTextAdapter;
import com.tallarix.eepcshopmang.api.MCommodityApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.RadioText;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityMgrType;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组
 */
public class CommodityGroupDialog extends AppDialog implements RecyclerAdapter.OnItemClickListener<RadioText>, OnBaseRequestListener {

    private TextView tvCancel, tvConfirm;
    private RecyclerView rvItem;
    private ShapeButton btnConfirm;

    private RadioTextAdapter adapter;
    /**
     * Name set by setCheck; while it is empty, setItems(String...) checks the first row.
     */
    private String checkName = "";

    private List<Commodity> groupList;

    private MCommodityApi commodityApi;

    /**
     * "0" selects no specific group, and the first row returned by the server is checked instead.
     */
    private String groupId = "0"; //默认选中的分组id
    /**
     * Set by requestGroup and reused by addGroup and by the reload after an add, so requestGroup
     * must run before a group is added.
     */
    private CommodityMgrType mgrType;

    private String bid = "";

    public CommodityGroupDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_commodity_group;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public void onViewCreated(View view) {
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        rvItem = findViewById(R.id.rv_item);
        btnConfirm = findViewById(R.id.btn_confirm);

        // tvConfirm confirms the checked group, while btnConfirm opens the add-group input.
        addClick(tvCancel, tvConfirm, btnConfirm);

        initAdapter();
        commodityApi = new MCommodityApi();
    }

    private void initAdapter() {
        adapter = new RadioTextAdapter(getContext());
        adapter.setOnItemClickListener(this);
        rvItem.setLayoutManager(new LinearLayoutManager(getContext()));
        rvItem.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_confirm:
                RadioText item = adapter.getCheckItem();
                if (item == null) {
                    AppToast.show(getContext(), "请选择分组");
                    return;
                }
                dismiss();
                if (onCommodityGroupSelectedListener != null) {
                    onCommodityGroupSelectedListener.onCommodityGroupSelected(item);
                }
                break;

            case R.id.btn_confirm:
                addGroup();//添加分组
                break;
        }
    }

    private void addGroup() {
        EditTextDialog editTextDialog = new EditTextDialog(getContext());
        editTextDialog.setTitle("添加分组");
        editTextDialog.setHint("请输入分组名称");
        editTextDialog.setInputType(InputType.TYPE_CLASS_TEXT);
        // Only MERCHANT and AGENT send an add request; for other types the entered name produces
        // no request.
        editTextDialog.setOnEditTextDialogConfirmListener(value -> {
            if (mgrType == CommodityMgrType.MERCHANT) {
                commodityApi.goodsGroupAdd(getContext(),
                        value,
                        "1",
                        new BaseRequestResult(getContext(), this));
            }

            if (mgrType == CommodityMgrType.SCAN_MEAL) {

            }

            if (mgrType == CommodityMgrType.AGENT) {
                commodityApi.businessGoodsGroupAdd(getContext(),
                        bid,
                        value,
                        "1",
                        new BaseRequestResult(getContext(), this));
            }
        });
        editTextDialog.show();
    }

    /**
     * Builds unchecked rows whose ids are their positions, 0 to n-1, and replaces the adapter
     * content. With no name set, setItems("A", "B") checks "A"; after setCheck("B"), the same call
     * leaves every row unchecked.
     */
    public void setItems(String... item) {
        List<RadioText> items = new ArrayList<>();
        for (int i = 0; i < item.length; i++) {
            items.add(new RadioText(i, item[i], false));
        }
        if (TextUtils.isEmpty(checkName) && item.length > 0) {
            items.get(0).setChecked(true);
        }
        setItems(items);
    }

    public void requestGroup(CommodityMgrType mgrType, String bid, String groupId) {
        this.mgrType = mgrType;
        this.bid = bid;
        this.groupId = groupId;

        // MERCHANT and TAKEOUT share goodsGroupList and differ only by the 0 or 1 passed to it;
        // each branch wraps this dialog in a BaseRequestResult, so the reply arrives in
        // onRequestSucceed.
        if (mgrType == CommodityMgrType.MERCHANT) {
            commodityApi.goodsGroupList(getContext(),
                    0,
                    new BaseRequestResult(getContext(), this));
        }

        if (mgrType == CommodityMgrType.SCAN_MEAL) {
            commodityApi.goodsGroupScanMealList(getContext(), new BaseRequestResult(getContext(), this));
        }

        if (mgrType == CommodityMgrType.AGENT) {
            commodityApi.businessGoodsGroupList(getContext(),
                    bid,
                    new BaseRequestResult(getContext(), this));
        }

        if (mgrType == CommodityMgrType.TAKEOUT) {
            commodityApi.goodsGroupList(getContext(),
                    1,
                    new BaseRequestResult(getContext(), this));
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        // The endpoint is recognized by a case-sensitive substring of the url, so
        // "businessGoodsGroupList" needs its own test, as does "businessGoodsGroupAdd" below.
        if (url.contains("goodsGroupList") || url.contains("goodsGroupScanMealList")
                || url.contains("businessGoodsGroupList")) {
            groupList = JSON.toCollection(body.getData(), Commodity.class);
            List<RadioText> radioTexts = new ArrayList<>();
            for (int i = 0; i < Size.of(groupList); i++) {
                int id = Numeric.parseInt(groupList.get(i).getId());
                String name = groupList.get(i).getName();
                // A row is checked when its parsed id equals the parsed groupId. With groupId "7"
                // and ids 5 and 7, only 7 is checked; with "0", the first row, id 5, is checked;
                // with an id matching no row, none is checked and confirming shows the toast.
                boolean equals = Numeric.parseInt(groupId) == id;
                //第一个分组
                if (Numeric.parseInt(groupId) == 0 && i == 0) {
                    equals = true;
                }
                radioTexts.add(new RadioText(id, name, equals));
            }
            adapter.setItems(radioTexts);
        }
        if (url.contains("goodsGroupAdd") || url.contains("businessGoodsGroupAdd")) {
            // Reloads with the stored type, bid and groupId, so the preselection is kept and the
            // new group shows in the list.
            requestGroup(mgrType, bid, groupId);
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {

    }

    public void setItems(List<RadioText> items) {
        adapter.setItems(items);
    }

    /**
     * Unchecks every row and checks each row whose name equals the argument, so duplicate names
     * are all checked and an unknown name leaves none checked. It works only on rows already in
     * the adapter, and the stored name also affects later setItems(String...) calls.
     */
    public void setCheck(String name) {
        this.checkName = name;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String item = adapter.getItem(i).getName();
            adapter.getItem(i).setChecked(false);
            if (item.equals(name)) {
                adapter.getItem(i).setChecked(true);
            }
        }
    }

    //region OnCommodityGroupSelectedListener

    @Override
    public void onItemClick(RecyclerAdapter<RadioText> apt, View view, int position) {
        // Delegates to the adapter, which keeps the checked state that getCheckItem reads on
        // confirm.
        adapter.check(position);
    }

    public interface OnCommodityGroupSelectedListener {
        void onCommodityGroupSelected(RadioText item);
    }

    private OnCommodityGroupSelectedListener onCommodityGroupSelectedListener;

    public void setOnCommodityGroupSelectedListener(OnCommodityGroupSelectedListener onCommodityGroupSelectedListener) {
        this.onCommodityGroupSelectedListener = onCommodityGroupSelectedListener;
    }

    //endregion OnCommodityGroupSelectedListener

}
