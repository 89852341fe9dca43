/*
 * Shows a merchant invitation QR code and lets the user save it as an image or share an invite
 * link. In onCreate the PromotionType from the intent chooses between the agent id aid and the
 * team id tid. That id, the cached user id and the merchant id build inviteURL for sharing. The
 * same id and the user id build the QR content, which is drawn into two image views. Saving first
 * requests storage permission, and the image is written only when onRequestPermissionsGranted
 * returns with the matching request code.
 */
package com.tallarix.eepcshopmang.promotion;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.ui.core.app.AppPermission;
import androidx.ui.core.type.Position;
import androidx.ui.core.widget.ShapeButton;

import com.android.zxing.coder.ZXWriter;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.scan.ScanCode;
import com.tallarix.eepcshopmang.scan.ShareInvite;
import com.tallarix.eepcshopmang.type.PromotionType;
import com.tallarix.eepcshopmang.utils.Cache;

/**
 * 邀请商家
 */
public class InviteMerchantAty extends BaseActivity {
    /**
     * Request code sent with the storage permission request. onRequestPermissionsGranted matches
     * it to recognise the save flow.
     */
    public static int REQUEST_CODE_SAVE = 2024;

    private String aid, tid, inviteURL;
    private PromotionType promotionType;

    private FrameLayout groupContainer, groupCode;
    private ImageView ivCodeTop, ivCode, ivImgCode;
    private ShapeButton sbtSave, sbtShare, btnScan;


    @Override
    public void onInitViews() {
        groupContainer = findViewById(R.id.group_container);
        groupCode = findViewById(R.id.group_code);
        ivCodeTop = findViewById(R.id.iv_code_top);
        ivCode = findViewById(R.id.iv_code);

        sbtSave = findViewById(R.id.sbt_save);
        sbtShare = findViewById(R.id.sbt_share);
        ivImgCode = findViewById(R.id.iv_img_code);
        btnScan = findViewById(R.id.btn_scan);
        // Only save and share get click handling here. btnScan is only recoloured, in onCreate.
        addClick(sbtSave, sbtShare);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sbt_save:
                // Nothing is saved here. Saving waits for the permission callback.
                getPermission().requestPermissions(AppPermission.GROUP_STORAGE, REQUEST_CODE_SAVE);
                break;
            case R.id.sbt_share:
                // inviteURL stays null when promotionType is neither agent nor team manager,
                // because onCreate sets it only in those two branches.
                ShareInvite.share(getContext(), inviteURL);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("邀请商家");
        setAppActionBarColor(Color.parseColor("#8069FA"));
        setBackIconPadding(Position.LEFT, R.dimen.dp_15);
        setBackIcon(R.mipmap.ic_back_white);
        setTitleColor(Color.WHITE);

        promotionType = (PromotionType) getIntent().getSerializableExtra("promotionType");
        aid = getIntent().getStringExtra("aid");
        tid = getIntent().getStringExtra("tid");

        ivCodeTop.setImageResource(R.mipmap.ic_invite_code_bg_02);
        btnScan.setSolid(Color.parseColor("#7962ED"));

        String uid = Cache.getUserId(getContext());
        String merchantId = Cache.getMerchantId(getContext());

        // aid is used for regional agents and tid for team managers. The two checks cannot both
        // match because they test the same enum value.
        if (promotionType == PromotionType.REGIONAL_AGENT) {
            inviteURL = ShareInvite.buildPromoteInviteURL(uid, merchantId, aid);
            showAgentCode(aid, uid);
        }
        if (promotionType == PromotionType.TEAM_MGR) {
            inviteURL = ShareInvite.buildPromoteInviteURL(uid, merchantId, tid);
            showTeamCode(tid, uid);
        }
    }

    /**
     * The same bitmap goes to both ivCode and ivImgCode, so both views show one code.
     */
    private void showAgentCode(String aid, String uid) {
        String url = ScanCode.createDistributionQRCode(aid, uid);
        Bitmap bitmap = ZXWriter.createQRCode(url);
        ivCode.setImageBitmap(bitmap);
        ivImgCode.setImageBitmap(bitmap);
    }

    private void showTeamCode(String tid, String uid) {
        String url = ScanCode.createTeamQRCode(tid, uid);
        Bitmap bitmap = ZXWriter.createQRCode(url);
        ivCode.setImageBitmap(bitmap);
        ivImgCode.setImageBitmap(bitmap);
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        if (requestCode == REQUEST_CODE_SAVE) {
            // Renders groupCode, the frame holding the code, into an image file, then shows the
            // success toast.
            ShareInvite.buildInviteImageFile(getContext(), groupCode);
            showToast("图片保存成功");
        }
    }


    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_invite_merchant;
    }
}
