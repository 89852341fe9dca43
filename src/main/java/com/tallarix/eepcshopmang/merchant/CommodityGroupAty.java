/*
 * Lists the commodity groups for one management scope and lets the user add, rename and delete
 * them through MCommodityApi. The CommodityMgrType passed to start picks the endpoints. MERCHANT
 * and TAKEOUT share the plain goods-group calls, SCAN_MEAL has its own set, and AGENT calls also
 * carry the bid extra. Each call names this activity as its callback, and onRequestSucceed tells
 * the responses apart by endpoint name in the URL. A list response replaces the adapter items, a
 * delete removes the stored row, and an add or edit reloads the whole list.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeLayout;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.api.MCommodityApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.dialog.EditTextDialog;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityMgrType;

import java.util.List;

public class CommodityGroupAty extends ListActivity {

    private MCommodityApi commodityApi;
    private CommodityAdapter adapter;

    private ShapeLayout groupAdd;

    private CommodityMgrType mgrType;

    /**
     * Row index saved by delConfirm and read in onRequestSucceed once the delete succeeds; only
     * one pending delete is tracked at a time.
     */
    private int itemPosition;

    /**
     * Read from the intent only in AGENT mode; it is passed only to the business-scoped API calls.
     */
    private String bid;

    public static void start(Context ctx, CommodityMgrType mgrType, String bid) {
        Intent intent = new Intent(ctx, CommodityGroupAty.class);
        intent.putExtra("mgrType", mgrType);
        intent.putExtra("bid", bid);
        ctx.startActivity(intent);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_commodity_group;
    }

    @Override
    public void onInitViews() {
        setSwipeRefreshLoading(R.id.refresh_loading);
        groupAdd = findViewById(R.id.group_add);
        addClick(groupAdd);
        commodityApi = new MCommodityApi();
        mgrType = (CommodityMgrType) getIntent().getSerializableExtra("mgrType");
        if (mgrType == CommodityMgrType.AGENT) {
            bid = getIntent().getStringExtra("bid");
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.group_add) {
            // Position -1 is the marker addEditGroup uses for creating a new group, so the name
            // field starts empty.
            addEditGroup("", -1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("管理分组");
        // initAdapter and request both read mgrType, and request reads bid, so both must run after
        // these fields are set from the intent.
        initAdapter();
        request();
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommodityAdapter(getContext());
        adapter.setCommodityMgrType(mgrType);
        adapter.setViewType(CommodityAdapter.ITEM_COMMODITY_GROUP);
        // Clicks are routed by the child view that was tapped: the delete icon asks for
        // confirmation, and the edit label opens the name dialog prefilled with the group's
        // current name.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.iv_del) {
                delConfirm(position);
            } else if (id == R.id.tv_edit) {
                addEditGroup(this.adapter.getItem(position).getName(), position);
            }
        });
        setAdapter(adapter);
    }

    private void delConfirm(int position) {
        itemPosition = position;
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("确认删除商品分组吗？");
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                dialog.dismiss();
                String groupId = adapter.getItem(position).getId();
                // Only one of these branches matches a given type; a type that matches none of
                // them sends no request.
                if (mgrType == CommodityMgrType.MERCHANT || mgrType == CommodityMgrType.TAKEOUT) {
                    commodityApi.goodsGroupDel(getContext(), groupId, CommodityGroupAty.this);
                }
                if (mgrType == CommodityMgrType.SCAN_MEAL) {
                    commodityApi.goodsGroupScanMealDel(getContext(), groupId, CommodityGroupAty.this);
                }
                if (mgrType == CommodityMgrType.AGENT) {
                    commodityApi.businessGoodsGroupDel(getContext(), bid, groupId, CommodityGroupAty.this);
                }
            }
        });
        dialog.show();
    }

    private void addEditGroup(String groupName, int position) {
        EditTextDialog dialog = new EditTextDialog(getContext());
        dialog.setTitle("分组");
        dialog.setHint("请输入分组名称");
        dialog.setInputType(InputType.TYPE_CLASS_TEXT);
        dialog.setContent(Text.from(groupName));
        dialog.setOnEditTextDialogConfirmListener(name -> {
            // Adding sends the fixed value "1" as the third argument in every scope.
            if (position == -1) {
                if (mgrType == CommodityMgrType.MERCHANT || mgrType == CommodityMgrType.TAKEOUT) {
                    commodityApi.goodsGroupAdd(getContext(), name, "1", CommodityGroupAty.this);
                }
                if (mgrType == CommodityMgrType.SCAN_MEAL) {
                    commodityApi.goodsGroupScanMealAdd(getContext(), name, "1", CommodityGroupAty.this);
                }
                if (mgrType == CommodityMgrType.AGENT) {
                    commodityApi.businessGoodsGroupAdd(getContext(), bid, name, "1", CommodityGroupAty.this);
                }
            } else {
                // An edit keeps the group's existing mandatory value and changes only the name.
                String id = adapter.getItem(position).getId();
                String mandatory = adapter.getItem(position).getMandatory();
                if (mgrType == CommodityMgrType.SCAN_MEAL) {
                    commodityApi.goodsGroupScanMealEdit(getContext(), id, name, mandatory, CommodityGroupAty.this);
                }
                if (mgrType == CommodityMgrType.MERCHANT || mgrType == CommodityMgrType.TAKEOUT) {
                    commodityApi.goodsGroupEdit(getContext(), id, name, mandatory, CommodityGroupAty.this);
                }
                if (mgrType == CommodityMgrType.AGENT) {
                    commodityApi.businessGoodsGroupEdit(getContext(), bid, id, name, mandatory, CommodityGroupAty.this);
                }
            }

        });
        dialog.show();
    }

    @Override
    protected void request() {
        if (mgrType == CommodityMgrType.SCAN_MEAL) {
            commodityApi.goodsGroupScanMealList(getContext(), this);
        }
        // MERCHANT and TAKEOUT use the same list endpoint and are told apart by the second
        // argument: 0 for MERCHANT and 1 for TAKEOUT.
        if (mgrType == CommodityMgrType.MERCHANT) {
            commodityApi.goodsGroupList(getContext(), 0, this);
        }
        if (mgrType == CommodityMgrType.AGENT) {
            commodityApi.businessGoodsGroupList(getContext(), bid, this);
        }
        if (mgrType == CommodityMgrType.TAKEOUT) {
            commodityApi.goodsGroupList(getContext(), 1, this);
        }
    }


    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // The list, delete, add and edit blocks each test for the three endpoint names of that
        // action, one for each scope.
        if (url.contains("goodsGroupList")
                || url.contains("goodsGroupScanMealList")
                || url.contains("businessGoodsGroupList")) {
            List<Commodity> commodityGroups = JSON.toCollection(body.getData(), Commodity.class);
            adapter.setItems(commodityGroups);
        }

        if (url.contains("goodsGroupDel")
                || url.contains("goodsGroupScanMealDel")
                || url.contains("businessGoodsGroupDel")) {
            showToast("删除成功");
            // A delete removes the row locally instead of reloading, using the itemPosition saved
            // when the dialog opened.
            adapter.removeItem(itemPosition);
        }

        if (url.contains("goodsGroupAdd")
                || url.contains("goodsGroupScanMealAdd")
                || url.contains("businessGoodsGroupAdd")) {
            showToast("添加成功");
            // Add and edit reload the list so the adapter holds the server's rows, including the
            // id a new group needs for later edits and deletes.
            request();
        }

        if (url.contains("goodsGroupEdit")
                || url.contains("goodsGroupScanMealEdit")
                || url.contains("businessGoodsGroupEdit")) {
            showToast("编辑成功");
            request();
        }

        // This runs after every successful response, including ones that match none of the blocks
        // above.
        setSwipeRefreshLoadingFinish();
    }
}
