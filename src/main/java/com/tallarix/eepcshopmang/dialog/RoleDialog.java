/*
 * Lets the user pick one role tag from a server-loaded list in a bottom sheet. setPromotionType
 * stores the type and immediately requests tags from PromoteApi: getTagList for REGIONAL_AGENT,
 * teamGetTagList for TEAM_MGR. The response arrives through onRequestSucceed, which fills
 * RadioTextAdapter. Tapping a row checks it, and the OK button needs a checked item before it
 * dismisses and passes that item to OnRoleItemSelectedListener. setItems and checkId let callers
 * populate the list or preselect an item directly.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RadioTextAdapter;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.model.RadioText;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.PromotionType;

import java.util.List;

public class RoleDialog extends AppDialog implements OnBaseRequestListener {

    private TextView tvTitle;
    private ImageView ivClose;
    private RecyclerView rvContent;
    private ShapeButton btnOk;
    private RadioTextAdapter adapter;
    private OnRoleItemSelectedListener onRoleItemSelectedListener;
    /**
     * Decides which tag endpoint requestRole calls. Any other value, including null, makes
     * requestRole send nothing.
     */
    private PromotionType promotionType;
    private PromoteApi promoteApi;

    /**
     * 构造函数
     *
     * @param context Activity Context
     */
    public RoleDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_role;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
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
    public void onViewCreated(View dialogView) {
        tvTitle = findViewById(R.id.tv_title);
        ivClose = findViewById(R.id.iv_close);
        rvContent = findViewById(R.id.rv_content);
        btnOk = findViewById(R.id.btn_ok);
        addClick(ivClose, btnOk);
        tvTitle.setText("选择角色标签");

        initAdapter();

        // promoteApi is assigned only here, so setPromotionType and requestRole must not run
        // before the views are created.
        promoteApi = new PromoteApi();
    }

    public void setPromotionType(PromotionType promotionType) {
        this.promotionType = promotionType;

        requestRole();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_ok:
                // With nothing checked, the dialog stays open and the toast shows the title text
                // set in onViewCreated as the prompt.
                if (adapter.getCheckItem() == null) {
                    AppToast.show(getContext(), tvTitle.getText().toString());
                    return;
                }

                dismiss();
                if (onRoleItemSelectedListener != null) {
                    onRoleItemSelectedListener.onRoleItemSelected(adapter.getCheckItem());
                }
                break;
        }
    }

    private void initAdapter() {
        adapter = new RadioTextAdapter(getContext());
        adapter.setViewType(RadioTextAdapter.ITEM_ROLE);
        // The lambda parameter named adapter shadows the field, hence this.adapter for the check.
        adapter.setOnItemClickListener((adapter, view, position) -> this.adapter.check(position));
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(adapter);
    }

    public void requestRole() {
        // The two checks are separate ifs, but one enum value can match at most one of them, so
        // each call sends at most one request.
        if (promotionType == PromotionType.REGIONAL_AGENT) {
            promoteApi.getTagList(getContext(), new BaseRequestResult(getContext(), this));
        }
        if (promotionType == PromotionType.TEAM_MGR) {
            promoteApi.teamGetTagList(getContext(), new BaseRequestResult(getContext(), this));
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody responseBody) {
        // Matches on a substring of the request URL so that either tag endpoint is accepted. The
        // data payload is parsed into RadioText items that replace the adapter's list.
        if (url.contains("getTagList") || url.contains("teamGetTagList")) {
            List<RadioText> list = JSON.toCollection(responseBody.getData(), RadioText.class);
            adapter.setItems(list);
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {

    }

    /**
     * Delegates to the adapter. Tags load asynchronously after setPromotionType, so calling this
     * right after that call works on whatever items the adapter holds at that moment.
     */
    public void checkId(String id) {
        adapter.checkId(id);
    }

    public void setItems(List<RadioText> list) {
        adapter.setItems(list);
    }

    public void setOnRoleItemSelectedListener(OnRoleItemSelectedListener onRoleItemSelectedListener) {
        this.onRoleItemSelectedListener = onRoleItemSelectedListener;
    }

    public interface OnRoleItemSelectedListener {

        void onRoleItemSelected(RadioText item);
    }
}
