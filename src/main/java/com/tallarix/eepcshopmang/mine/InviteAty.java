/*
 * Invitation screen for either a personal or a merchant invite, chosen by the InviteType passed to
 * start. onInitViews reads that type and parses the stored user info. onCreate then themes the
 * page for the type, builds an invite URL from the user id, the cached merchant id and the type's
 * code, and renders it as one QR bitmap shown in two image views. It loads the first page of
 * invite records for the type and shows the total count. Save asks for storage permission and
 * writes the code area to an image once it is granted, while share sends the invite URL.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppPermission;
import androidx.ui.core.type.Position;
import androidx.ui.core.widget.ShapeButton;

import com.android.zxing.coder.ZXWriter;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.MineApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.main.WebAty;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.scan.ShareInvite;
import com.tallarix.eepcshopmang.type.InviteType;
import com.tallarix.eepcshopmang.utils.Cache;

import java.util.List;

public class InviteAty extends BaseActivity {

    private LinearLayout groupMore;
    private FrameLayout groupCode, groupBackground1, groupBackground2;
    private TextView tvRule, tvMore, tvCount;
    private RecyclerView rvRecord;
    private ShapeButton btnScan, sbtSave, sbtShare;
    private ImageView ivCodeTop, ivCode, ivImgCode, ivBackground0;
    private RecordAdapter adapter;

    /**
     * Only the first page of records is loaded here; the full list is on InviteRecordAty, opened
     * from the more group.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Sent with the storage permission request and matched in onRequestPermissionsGranted to
     * recognise the save action.
     */
    public static int REQUEST_CODE_SAVE = 2024;
    private UserInfo userInfo;
    private MineApi mineApi;
    private String inviteURL;           //分享的url
    private InviteType inviteType;

    public static void start(Context context, InviteType inviteType) {
        Intent intent = new Intent(context, InviteAty.class);
        intent.putExtra("inviteType", inviteType);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        groupCode = findViewById(R.id.group_code);
        ivCodeTop = findViewById(R.id.iv_code_top);
        ivCode = findViewById(R.id.iv_code);
        ivImgCode = findViewById(R.id.iv_img_code);
        btnScan = findViewById(R.id.btn_scan);
        ivBackground0 = findViewById(R.id.iv_background_0);
        groupBackground1 = findViewById(R.id.group_background_1);
        groupBackground2 = findViewById(R.id.group_background_2);
        sbtSave = findViewById(R.id.sbt_save);
        sbtShare = findViewById(R.id.sbt_share);
        tvRule = findViewById(R.id.tv_rule);
        tvMore = findViewById(R.id.tv_more);
        tvCount = findViewById(R.id.tv_count);
        rvRecord = findViewById(R.id.rv_record);
        groupMore = findViewById(R.id.group_more);
        addClick(sbtSave, sbtShare, tvRule, groupMore);
        tvRule.setText("邀请规则>>");
        // Must be present: onCreate calls inviteType.getTitle(), so opening this screen without
        // the extra set by start fails.
        inviteType = (InviteType) getIntent().getSerializableExtra("inviteType");
        // Parsed here so that userInfo is ready when onCreate builds the invite URL.
        userInfo = JSON.toObject(getUserInfo(), UserInfo.class);
        mineApi = new MineApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppActionBarColor(Color.parseColor("#8069FA"));
        setBackIconPadding(Position.LEFT, R.dimen.dp_15);
        setBackIcon(R.mipmap.ic_back_white);
        setTitleColor(Color.WHITE);
        setTitle(inviteType.getTitle());
        // Only PERSONAL and Merchant are themed; any other type keeps the layout's default images.
        if (inviteType == InviteType.PERSONAL) {
            ivCodeTop.setImageResource(R.mipmap.ic_invite_code_bg);
            btnScan.setSolid(getResources().getColor(R.color.theme));
            ivBackground0.setImageResource(R.mipmap.ic_share_user_0);
            groupBackground1.setBackgroundResource(R.mipmap.ic_share_user_1);
            groupBackground2.setBackgroundResource(R.mipmap.ic_share_user_2);
        }
        if (inviteType == InviteType.Merchant) {
            ivCodeTop.setImageResource(R.mipmap.ic_invite_code_bg_02);
            btnScan.setSolid(Color.parseColor("#7962ED"));
            ivBackground0.setImageResource(R.mipmap.ic_share_merchant_0);
            groupBackground1.setBackgroundResource(R.mipmap.ic_share_merchant_1);
            groupBackground2.setBackgroundResource(R.mipmap.ic_share_merchant_2);
        }
        initRecord();
        inviteURL = ShareInvite.buildInviteURL(userInfo.getId() + "", Cache.getMerchantId(getContext()), inviteType.getType());
        // The same bitmap goes to both image views, so both show the same code.
        Bitmap code = ZXWriter.createQRCode(inviteURL);
        ivCode.setImageBitmap(code);
        ivImgCode.setImageBitmap(code);
        requestRecord();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_invite;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sbt_save:
                // Saving waits for the storage permission; the file is written in
                // onRequestPermissionsGranted.
                getPermission().requestPermissions(AppPermission.GROUP_STORAGE, REQUEST_CODE_SAVE);
                break;
            case R.id.sbt_share:
                ShareInvite.share(getContext(), inviteURL);
                break;
            case R.id.tv_rule:
                // Each type opens its own rules page, and other types open nothing.
                if (inviteType == InviteType.Merchant) WebAty.start(getContext(), "邀请规则", "https://shop.example/agreement/yqsj.html");
                if (inviteType == InviteType.PERSONAL) WebAty.start(getContext(), "邀请规则", "https://shop.example/agreement/yqhy.html");
                break;
            case R.id.group_more:
                InviteRecordAty.start(getContext(), inviteType);
                break;
        }
    }

    private void initRecord() {
        adapter = new RecordAdapter(getContext());
        adapter.setInviteType(inviteType);
        adapter.setItemType(RecordAdapter.ITEM_INVITE);
        rvRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRecord.setAdapter(adapter);
    }

    private void requestRecord() {
        // Personal invites list invited users and merchant invites list invited businesses; any
        // other type requests nothing, so the list stays empty.
        if (inviteType == InviteType.PERSONAL)
            mineApi.inviteUserList(getContext(), page, limit, this);
        if (inviteType == InviteType.Merchant)
            mineApi.inviteBusinessList(getContext(), page, limit, this);
    }

    @Override
    public void onRequestSucceed(Request request, String action, ResponseBody responseBody) {
        super.onRequestSucceed(request, action, responseBody);
        // Both list actions return the same nested shape, so one branch parses either; setItems
        // replaces the list instead of appending a page.
        if (action.contains("inviteUserList") || action.contains("inviteBusinessList")) {
            NestData nestData = JSON.toObject(responseBody.getData(), NestData.class);
            // Shows the server's total rather than the number of rows received, so the count can
            // be larger than the ten rows shown.
            tvCount.setText(nestData.getTotal() + "人");
            List<Record> records = JSON.toCollection(nestData.getListData(), Record.class);
            adapter.setItems(records);
        }
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] perms) {
        super.onRequestPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_CODE_SAVE) {
            // groupCode is rendered into an image file, and the success message is shown straight
            // after this call.
            ShareInvite.buildInviteImageFile(getContext(), groupCode);
            showToast("图片保存成功");
        }
    }
}
