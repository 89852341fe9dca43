/*
 * Bottom share sheet offering three actions: share a link, share to moments, or download a poster.
 * The caller sets the activity, dialog type, commodity type and the merchant or commodity. Setting
 * the merchant or commodity also builds the matching poster dialog, which the download and moments
 * actions later reuse. Each action first dismisses this sheet and then acts on the current
 * shareDialogType.
 */
package com.tallarix.eepcshopmang.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.app.AppDialog;
import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.model.CommodityDetail;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.scan.ShareInvite;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.ShareDialogType;
import com.tallarix.eepcshopmang.utils.Cache;

public class SharePostDialog extends AppDialog {

    private Activity activity;
    /**
     * Defaults to MERCHANT when setShareDialogType is never called.
     */
    private ShareDialogType shareDialogType = ShareDialogType.MERCHANT;

    private TextView tvTitle;
    private ImageView ivClose;
    private TextView tvMoments;
    private TextView tvLink;
    private TextView tvDownload;

    /**
     * Poster dialogs built by initMomentsViews. Each stays null until its setter has run with the
     * matching type, and the download and moments actions use them directly.
     */
    private SharePostMerchantDialog merchantView;
    private SharePostCommodityDialog commodityView;

    /**
     * View handed to the ShareInvite link methods; it is set independently of the poster dialogs
     * and stays null unless setShareView is called.
     */
    private View shareView;
    private Merchant merchant;
    private CommodityDetail commodityDetail;
    private CommodityType commodityType;
    private IndexApi indexApi;

    public SharePostDialog(Context context) {
        super(context);
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public void onViewCreated(View contentView) {
        tvTitle = findViewById(R.id.tv_title);
        ivClose = findViewById(R.id.iv_close);
        tvMoments = findViewById(R.id.tv_moments);
        tvLink = findViewById(R.id.tv_link);
        tvDownload = findViewById(R.id.tv_download);

        tvTitle.setText("分享");

        addClick(ivClose, tvMoments, tvLink, tvDownload);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_download: {
                dismiss();
                showDownloadPost(shareDialogType);
                break;
            }
            case R.id.tv_link: {
                dismiss();
                showShareLink(shareDialogType, commodityType);
                break;
            }
            case R.id.tv_moments: {
                dismiss();
                showMoments(shareDialogType);
                break;
            }
            case R.id.iv_close: {
                dismiss();
                break;
            }
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_share_post;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setShareDialogType(ShareDialogType shareDialogType) {
        this.shareDialogType = shareDialogType;
    }

    /**
     * Call setShareDialogType first: the poster built here follows the type current at this
     * moment, and a later type change does not rebuild it.
     */
    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
        initMomentsViews(shareDialogType);
    }

    public void setShareView(View shareView) {
        this.shareView = shareView;
    }

    /**
     * setCommodityType must be called before this, because the commodity poster reads the type
     * when it is filled here; each call creates a fresh poster dialog.
     */
    public void setCommodityDetail(CommodityDetail commodityDetail) {
        this.commodityDetail = commodityDetail;
        initMomentsViews(shareDialogType);
    }

    public void setCommodityType(CommodityType commodityType) {
        this.commodityType = commodityType;
    }

    /**
     * The merchant and commodity branches each return early when their data is missing, so neither
     * a share nor a report call happens. After a share, businessUserAdd is called with 406 for
     * merchants and 405 for commodities.
     */
    private void showShareLink(ShareDialogType shareDialogType, CommodityType commodityType) {
        indexApi = new IndexApi();
        if (shareDialogType == ShareDialogType.MERCHANT) {
            if (merchant == null) {
                return;
            }
            String currentBId = Cache.getMerchantId(getContext());
            String merchantName = merchant.getName();
            String bId = merchant.getId();
            ShareInvite.shareMerchant(getContext(), merchantName, bId, currentBId, shareView);
            indexApi.businessUserAdd(getContext(), "0", 406, null);
        }
        if (shareDialogType == ShareDialogType.COMMODITY) {
            if (commodityDetail == null) {
                return;
            }
            String commodityName = commodityDetail.getName();
            // The id goes through Text.from so the share methods receive it as a string.
            String commodityId = Text.from(commodityDetail.getId());
            String currentBId = Cache.getMerchantId(getContext());
            if (commodityType == CommodityType.VOUCHER) {
                ShareInvite.showCouponCommodity(getContext(), commodityName, commodityId, currentBId, shareView);
            }
            // Exchange, group-buy and discount-area items all share through the group-buy link.
            if (commodityType == CommodityType.EXCHANGE || commodityType == CommodityType.GROUP_BUY || commodityType == CommodityType.DISCOUNT_AREA) {
                ShareInvite.showGroupBuyCommodity(getContext(), commodityName, commodityId, currentBId, shareView);
            }
            if (commodityType == CommodityType.DELICACY) {
                ShareInvite.shareCommodity(getContext(), commodityName, commodityId, currentBId, shareView);
            }
            indexApi.businessUserAdd(getContext(), "0", 405, null);
        }
    }

    /**
     * Shows whichever poster dialog matches the type; the user saves the image from that dialog's
     * own button.
     */
    private void showDownloadPost(ShareDialogType shareDialogType) {
        if (shareDialogType == ShareDialogType.MERCHANT) {
            merchantView.show();
        }
        if (shareDialogType == ShareDialogType.COMMODITY) {
            commodityView.show();
        }
    }

    private void initMomentsViews(ShareDialogType shareDialogType) {
        if (shareDialogType == ShareDialogType.MERCHANT) {
            merchantView = new SharePostMerchantDialog(getContext());
            merchantView.setMerchant(merchant);
        }
        if (shareDialogType == ShareDialogType.COMMODITY) {
            commodityView = new SharePostCommodityDialog(getContext());
            commodityView.setCommodity(commodityDetail, commodityType);
        }
    }

    /**
     * Moments sharing sends the poster group view from the child dialog, not the view set through
     * setShareView.
     */
    private void showMoments(ShareDialogType shareDialogType) {
        if (shareDialogType == ShareDialogType.MERCHANT) {
            View shareView = merchantView.getShareView();
            ShareInvite.momentsShare(getContext(), shareView);
        }
        if (shareDialogType == ShareDialogType.COMMODITY) {
            View shareView = commodityView.getShareView();
            ShareInvite.momentsShare(getContext(), shareView);
        }
    }
}
