/*
 * First-run guide that shows three launcher images in a carousel and reveals a confirm button only
 * on the last one. onCreate first shows the agreement dialog unless agreement is already stored in
 * Cache; declining closes the screen. Confirming on the last page opens MainAty and clears the
 * first-use flag that LauncherAty checks, so the guide is skipped on later starts.
 */
package com.tallarix.eepcshopmang.main;

import android.os.Bundle;
import android.view.View;

import androidx.ui.core.carousel.CarouselPager;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CarouselImageAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.AgreementDialog;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.utils.Cache;

import java.util.ArrayList;
import java.util.List;

public class GuideAty extends BaseActivity implements CarouselPager.OnCarouselChangeListener {

    private CarouselPager carousel;
    private ShapeButton sbtOk;

    private CarouselImageAdapter imageAdapter;
    private AgreementDialog agreementDialog;

    @Override
    public void onInitViews() {
        carousel = findViewById(R.id.carousel);
        sbtOk = findViewById(R.id.sbt_ok);

        carousel.addOnCarouselChangeListener(this);
        imageAdapter = new CarouselImageAdapter(getContext());
        carousel.setAdapter(imageAdapter);
        List<Image> list = new ArrayList<>();
        list.add(new Image(R.mipmap.ic_launcher_0));
        list.add(new Image(R.mipmap.ic_launcher_1));
        list.add(new Image(R.mipmap.ic_launcher_2));
        // The order here fixes the page indices: the image at index 2 is the one that shows the
        // confirm button.
        imageAdapter.setItems(list, false);

        // Hidden at start because page 0 is selected; onCarouselScrolled shows it again only when
        // the reported position is 2.
        sbtOk.setVisibility(View.GONE);
        carousel.getPager().setCurrentItem(0);
        addClick(sbtOk);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sbt_ok:
                startActivity(MainAty.class);
                // Cleared here so LauncherAty takes the delayed MainAty path next time instead of
                // coming back to this guide.
                Cache.setFirstUse(getContext(), false);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppActionBar().setImmersed(false);
        showAgreementDialog();
    }

    @Override
    public void onCarouselScrolled(int position, float positionOffset, int positionOffsetPixels) {
        sbtOk.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onCarouselSelected(int position) {

    }


    @Override
    public void onCarouselScrollStateChanged(int state) {

    }

    /**
     * 打开用户协议弹窗
     */
    private void showAgreementDialog() {
        // Already agreed: no dialog is created, and the listeners below are not set.
        if (Cache.isAgreeAgreement(getContext())) return;
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog(getContext());
        }
        agreementDialog.setOnAgreementDialogConfirmListener(() -> Cache.setAgreeAgreement(getContext(), true));
        // Declining finishes the guide without setting the agreement flag, so while first use is
        // still set the dialog appears again on the next launch.
        agreementDialog.setOnAgreementDialogCancelListener(() -> finish());
        agreementDialog.show();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_guide;
    }
}
