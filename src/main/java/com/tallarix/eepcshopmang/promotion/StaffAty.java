/*
 * Form for adding or editing a team member under a promotion role. add and edit open it with a
 * title, the PromotionType and an edit flag, and edit also passes the member as Record JSON, which
 * onInitViews parses to prefill the fields and the id, uid, parent_uid and tag_id the form keeps.
 * Typing an 11-character phone number looks the user up and sets uid. The role comes from
 * RoleDialog, and the recommender comes from UserAty through onActivityResult. addEditUser checks
 * these values in order and sends the add or edit call for the role, delUser asks for confirmation
 * first, and onRequestSucceed closes the screen when a save or delete succeeds.
 */
package com.tallarix.eepcshopmang.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.OnMessageDialogListener;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.RoleDialog;
import com.tallarix.eepcshopmang.model.AgentUser;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.PromotionType;
import com.tallarix.eepcshopmang.type.UserType;

/**
 * 员工添加、编辑
 */
public class StaffAty extends BaseActivity implements TextWatcher {

    private PromoteApi promoteApi;
    private PromotionType promotionType;
    /**
     * Member parsed from the json extra; null when the screen is opened through add.
     */
    private Record item;
    private boolean edit;

    /**
     * Server id of the member record, sent with add, edit and delete calls; it stays null in add
     * mode because no json is passed.
     */
    private String id;
    /**
     * Account id of the user behind the phone number: every phone edit clears it, the
     * getUserByphone response sets it again, and it must be non-empty to save.
     */
    private String uid;
    /**
     * Id of the chosen role, prefilled from the record and replaced by each RoleDialog selection.
     */
    private String tag_id;
    /**
     * uid of the chosen recommender, passed to UserAty as the id to preselect and replaced by its
     * result.
     */
    private String parent_uid;

    private EditText etTel;
    private TextView tvRole;
    private EditText etRemark;
    private EditText etName;
    private TextView tvRecommendName;
    private ShapeButton btnAdd;
    private ShapeButton btnDel;
    private RoleDialog roleDialog;

    /**
     * json must be a Record serialized to JSON, as TeamMgrAty produces with JSON.toJson.
     */
    public static void edit(Context context, PromotionType promotionType, String json) {
        Intent intent = new Intent(context, StaffAty.class);
        intent.putExtra("title", "编辑员工");
        intent.putExtra("promotionType", promotionType);
        intent.putExtra("json", json);
        intent.putExtra("edit", true);
        context.startActivity(intent);
    }

    public static void add(Context context, PromotionType promotionType) {
        Intent intent = new Intent(context, StaffAty.class);
        intent.putExtra("title", "新增员工");
        intent.putExtra("promotionType", promotionType);
        intent.putExtra("edit", false);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        etTel = findViewById(R.id.et_tel);
        etName = findViewById(R.id.et_name);
        tvRole = findViewById(R.id.tv_role);
        etRemark = findViewById(R.id.et_remark);
        tvRecommendName = findViewById(R.id.tv_recommend_name);
        btnAdd = findViewById(R.id.btn_add);
        btnDel = findViewById(R.id.btn_del);

        String json = getIntent().getStringExtra("json");
        // Only edit passes json, so this block runs only in edit mode.
        if (!TextUtils.isEmpty(json)) {
            item = JSON.toObject(json, Record.class);
            id = item.getId() + "";
            uid = item.getUid() + "";
            parent_uid = item.getParent_uid() + "";
            tag_id = item.getTag_id() + "";
            // Runs before the TextWatcher is attached below, so filling etTel with the stored
            // phone neither clears uid nor starts a lookup.
            showDetail(item);
        }
        edit = getIntent().getBooleanExtra("edit", false);
        btnDel.setVisibility(edit ? View.VISIBLE : View.GONE);
        etTel.addTextChangedListener(this);
        addClick(tvRole, tvRecommendName, btnDel, btnAdd);
        promoteApi = new PromoteApi();
        promotionType = (PromotionType) getIntent().getSerializableExtra("promotionType");
        roleDialog = new RoleDialog(getContext());
        // The dialog needs promotionType, so it is created after that value is read.
        roleDialog.setPromotionType(promotionType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_role:
                showRoleSelector();
                break;
            case R.id.tv_recommend_name:
                // Passes parent_uid so UserAty can preselect the current recommender; the choice
                // comes back through onActivityResult.
                UserAty.start(this, promotionType, UserType.RECOMMENDER, parent_uid);
                break;
            case R.id.btn_del:
                delUser();
                break;
            case R.id.btn_add:
                addEditUser();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }

    private void showRoleSelector() {
        // Marks the current tag_id before showing the dialog; the listener is set again on each
        // open and updates both tag_id and the visible role title.
        roleDialog.checkId(tag_id);
        roleDialog.setOnRoleItemSelectedListener(role -> {
            tag_id = role.getId() + "";
            tvRole.setText(role.getTitle());
        });
        roleDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result must match UserAty's REQUEST_CODE and RESULT_OK; the id and name extras are
        // the ones UserAty puts into its result.
        if (resultCode == RESULT_OK && requestCode == UserAty.REQUEST_CODE) {
            parent_uid = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            tvRecommendName.setText(name);
        }
    }

    private void showDetail(Record detail) {
        etTel.setText(detail.getPhone());
        etName.setText(detail.getNick());
        tvRole.setText(detail.getTitle());
        tvRecommendName.setText(detail.getParent_nick());
        etRemark.setText(detail.getRemark());
    }

    private void addEditUser() {
        // uid stays empty until a lookup for the current phone succeeds, so a number typed without
        // a matching user also fails this check.
        if (TextUtils.isEmpty(Text.from(etTel)) || TextUtils.isEmpty(uid)) {
            showToast("请输入手机号获取用户姓名");
            return;
        }
        if (TextUtils.isEmpty(tag_id)) {
            // Each failed check shows the field's own hint as the message and stops at the first
            // missing value.
            showToast(tvRole.getHint().toString());
            return;
        }
        String remark = Text.from(etRemark);
        if (TextUtils.isEmpty(remark)) {
            showToast(etRemark.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(parent_uid)) {
            showToast(tvRecommendName.getHint().toString());
            return;
        }
        // Edit and add calls take the same arguments, and in add mode id is null; a type other
        // than REGIONAL_AGENT or TEAM_MGR sends nothing.
        if (edit) {
            if (promotionType == PromotionType.REGIONAL_AGENT) {
                promoteApi.editDisUser(getContext(), uid, tag_id, remark, parent_uid, id, this);
            }
            if (promotionType == PromotionType.TEAM_MGR) {
                promoteApi.teamEditDisUser(getContext(), uid, tag_id, remark, parent_uid, id, this);
            }
        } else {
            if (promotionType == PromotionType.REGIONAL_AGENT) {
                promoteApi.addDisUser(getContext(), uid, tag_id, remark, parent_uid, id, this);
            }
            if (promotionType == PromotionType.TEAM_MGR) {
                promoteApi.teamAddDisUser(getContext(), uid, tag_id, remark, parent_uid, id, this);
            }
        }
    }

    private void delUser() {
        MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.setTitleVisibility(View.GONE);
        messageDialog.setContent("是否删除该员工信息？");
        messageDialog.setOnMessageDialogListener(new OnMessageDialogListener() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                // The dialog is dismissed before the request is sent; StaffAty.this is the
                // callback, so the result reaches onRequestSucceed.
                dialog.dismiss();
                if (promotionType == PromotionType.REGIONAL_AGENT) {
                    promoteApi.delDisUser(getContext(), id, StaffAty.this);
                }
                if (promotionType == PromotionType.TEAM_MGR) {
                    promoteApi.teamDelDisUser(getContext(), id, StaffAty.this);
                }
            }

            @Override
            public void onMessageDialogCancel(MessageDialog dialog) {
                dialog.dismiss();
            }
        });
        messageDialog.show();
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("getUserByphone")) {
            AgentUser user = JSON.toObject(body.getData(), AgentUser.class);
            // uid takes the looked-up user's id field.
            uid = user.getId() + "";
            etName.setText(user.getNick());
        }
        // The substring checks are case-sensitive, with one per spelling, so both the plain and
        // the capitalized endpoint names show the message and close the screen.
        if (url.contains("addDisUser") || url.contains("AddDisUser")) {
            showToast("添加成功");
            finish();
        }
        if (url.contains("editDisUser") || url.contains("EditDisUser")) {
            showToast("编辑成功");
            finish();
        }
        if (url.contains("delDisUser") || url.contains("DelDisUser")) {
            showToast("删除成功");
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit invalidates the looked-up user and blocks saving until a new lookup finishes;
        // only a length of exactly 11 starts one, so typing the 11th digit sends a lookup, while a
        // 12th clears uid and sends nothing.
        uid = null;
        if (s.length() == 11) {
            promoteApi.getUserByphone(getContext(), s.toString(), this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_promotion_staff;
    }
}
