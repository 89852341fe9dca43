/*
 * Shows a takeout merchant's address, opening days and hours, and slogan, and dials the merchant's
 * phone when the phone text is tapped. The merchant arrives through notifyTakeoutMerchantChanged
 * and is kept in a field. showInfo writes it into the views only once both the merchant and the
 * views exist, and it is retried from onActivityCreated and from each later update.
 */
package com.tallarix.eepcshopmang.takeout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ui.core.widget.CardImage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.TakeoutMerchant;
import com.tallarix.eepcshopmang.utils.CallPhone;

public class TakeoutInfoFgt extends BaseFragment {

    private TextView tvWeek;
    private TextView tvAddress;
    private TextView tvTel;

    private TextView tvLabelTime;
    private TextView tvLabelNotice;
    private ImageView ivClock;
    private ImageView ivNotice;
    private TextView tvNotice;

    private CardImage cardImageLeft;
    private CardImage cardImageRight;
    private LinearLayout groupContainer;

    private TakeoutMerchant takeoutMerchant;
    private CallPhone callPhone;

    @Override
    public void onInitViews() {
        tvAddress = findViewById(R.id.tv_address);
        tvTel = findViewById(R.id.tv_tel);
        ivClock = findViewById(R.id.iv_clock);
        tvLabelTime = findViewById(R.id.tv_label_time);
        tvWeek = findViewById(R.id.tv_week);
        ivNotice = findViewById(R.id.iv_notice);
        tvLabelNotice = findViewById(R.id.tv_label_notice);
        tvNotice = findViewById(R.id.tv_notice);
        cardImageLeft = findViewById(R.id.card_image_left);
        cardImageRight = findViewById(R.id.card_image_right);
        groupContainer = findViewById(R.id.group_container);

        // Only tvTel is registered through addClick, so onClick handles that single id.
        addClick(tvTel);

        callPhone = new CallPhone(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_tel) {
            // The number is read from the view's tag, set in showInfo; before any merchant has
            // been shown the tag is null and an empty string is passed on instead.
            String phone = tvTel.getTag() == null ? "" : (String) tvTel.getTag();
            callPhone.callPhone(phone);
        }
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        // Passes the grant on so the CallPhone helper built with this fragment in onInitViews also
        // receives the result.
        callPhone.onRequestPermissionsGranted(requestCode, permissions);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showInfo();

        // After the first display, the group's children at indices 3 and 4 are hidden; getChildAt
        // needs at least five children in the layout.
        groupContainer.getChildAt(3).setVisibility(View.GONE);
        groupContainer.getChildAt(4).setVisibility(View.GONE);
    }

    public void notifyTakeoutMerchantChanged(TakeoutMerchant takeoutMerchant) {
        this.takeoutMerchant = takeoutMerchant;
        showInfo();
    }

    private void showInfo() {
        // Returns early when no merchant has arrived yet or the views have not been looked up,
        // tvAddress being checked as the marker for all views.
        if (takeoutMerchant == null || tvAddress == null) {
            return;
        }

        Merchant merchant = takeoutMerchant.getbInfos();
        tvAddress.setText(merchant.getAddress());
        tvTel.setTag(merchant.getLsphone());
        // Days and hours are joined with one space into a single line.
        tvWeek.setText(merchant.getDoWeekName() + " " + merchant.getDoTimeName());
        tvNotice.setText(merchant.getSlogan());
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.fgt_takeout_info;
    }

}
