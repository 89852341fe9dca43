/*
 * Popup for choosing a hotel price range and star class. onViewCreated reads sizes and colours,
 * binds the views, then builds two four-column button grids with shared styling: six price presets
 * and four star classes. A dual-thumb IntervalSeekBar maps its 0–100 progress onto 0–1000 yuan and
 * writes the range into three labels. setTagView restores an earlier choice from a JSON tag.
 * Confirm dismisses and hands the label texts and both adapters to the listener.
 */
package com.tallarix.eepcshopmang.window;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppPopupWindow;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ButtonAdapter;
import com.tallarix.eepcshopmang.dialog.HotelStarPriceDialog;
import com.tallarix.eepcshopmang.model.Button;
import com.tallarix.eepcshopmang.widget.IntervalSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotelStarPriceWindow extends AppPopupWindow implements IntervalSeekBar.OnSeekBarChangeListener {

    private TextView tvPrice;
    private TextView tvLeft;
    private TextView tvRight;
    private IntervalSeekBar seekBar;
    private RecyclerView rvPrice;
    private RecyclerView rvStar;
    private ShapeButton sbtReset;
    private ShapeButton sbtOk;
    private ButtonAdapter priceAdapter;
    private ButtonAdapter starAdapter;
    private int itemHeight;
    private int itemSpace;
    private int textCheckColor;
    private int textUncheckColor;
    private int solidCheckColor;
    private int solidUncheckColor;
    /**
     * Set through setOnHotelStarPriceSelectedListener; when null, confirm only dismisses the
     * popup.
     */
    private HotelStarPriceDialog.OnHotelStarPriceSelectedListener listener;

    public HotelStarPriceWindow(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // These values are read before initPrice and initStar because initAdapterParams copies the
        // fields into each adapter, so they must be set first.
        itemHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_30);
        itemSpace = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10);
        textCheckColor = getContext().getResources().getColor(R.color.white);
        textUncheckColor = getContext().getResources().getColor(R.color.black_33);
        solidCheckColor = getContext().getResources().getColor(R.color.theme);
        solidUncheckColor = getContext().getResources().getColor(R.color.gray_e9);
        tvPrice = findViewById(R.id.tv_price);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        seekBar = findViewById(R.id.seek_bar);
        rvPrice = findViewById(R.id.rv_price);
        rvStar = findViewById(R.id.rv_star);
        sbtReset = findViewById(R.id.sbt_reset);
        sbtOk = findViewById(R.id.sbt_ok);
        // Both buttons are routed to onClick, which tells them apart by view id.
        addClick(sbtReset, sbtOk);
        seekBar.setOnSeekBarChangeListener(this);
        initPrice();
        initStar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sbt_reset:
                reset();
                break;
            case R.id.sbt_ok:
                dismiss();
                if (listener != null) {
                    // Passes the label text as shown, for example "￥150", rather than numbers,
                    // plus both adapters so the caller can read the checked buttons itself.
                    listener.onHotelStarPriceSelected(tvLeft.getText().toString(), tvRight.getText().toString(), priceAdapter, starAdapter);
                }
                break;
        }
    }

    private void reset() {
        // Clears only the grid selections; the seek bar and price labels keep their current
        // values.
        priceAdapter.setUnCheck();
        starAdapter.setUnCheck();
    }


    public void setTagView(View view) {
        // With no tag on the view, nothing is restored.
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        // The tag must be a JSON String with "price" and "star" keys; any other tag type fails the
        // cast with a ClassCastException.
        Map<String, Object> map = JSON.toMap((String) tag);
        String price = (String) map.get("price");
        String star = (String) map.get("star");
        // A price that equals a preset title checks that button; otherwise getCheckItem is null
        // and the text is parsed as a custom range.
        priceAdapter.check(price);
        if (priceAdapter.getCheckItem() == null) {
            // For example, "￥200-800" becomes "200-800" and splits into 200 and 800. A value
            // without a dash leaves prices[1] out of bounds.
            price = price.replace("￥", "");
            String[] prices = price.split("-");
            int left = Numeric.parseInt(prices[0]);
            int right = Numeric.parseInt(prices[1]);
            // Price 1000 equals progress 100. Multiplying before dividing keeps the fraction until
            // the cast truncates, so 200 gives 20 and 155 gives 15.
            seekBar.setLeftProgress((int) (left * 100 * 1.0F / 1000));
            seekBar.setRightProgress((int) (right * 100 * 1.0F / 1000));
        }
        starAdapter.check(star);
    }

    private void initAdapterParams(ButtonAdapter adapter) {
        adapter.setShowDivider(false);
        adapter.setItemSpace(itemSpace);
        adapter.setItemHeight(itemHeight);
        adapter.setTextCheckColor(textCheckColor);
        adapter.setTextUncheckColor(textUncheckColor);
        adapter.setSolidCheckColor(solidCheckColor);
        adapter.setSolidUncheckColor(solidUncheckColor);
    }

    private void initPrice() {
        // Four columns put the six price presets on two rows and the four star classes on one.
        rvPrice.setLayoutManager(new GridLayoutManager(getContext(), 4));
        priceAdapter = new ButtonAdapter(getContext());
        priceAdapter.setOnItemClickListener((adapter, view, position) -> priceAdapter.check(position));
        initAdapterParams(priceAdapter);
        rvPrice.setAdapter(priceAdapter);
        // The array order is the position order that check(position) and the click listener use.
        String[] titles = new String[]{"¥0-150", "¥150-300", "¥300-450", "¥450-600", "¥600-1000", "¥1000以上"};
        List<Button> items = new ArrayList<Button>();
        for (int i = 0; i < titles.length; i++) {
            items.add(new Button(titles[i]));
        }
        priceAdapter.setItems(items);
    }

    private void initStar() {
        rvStar.setLayoutManager(new GridLayoutManager(getContext(), 4));
        starAdapter = new ButtonAdapter(getContext());
        starAdapter.setOnItemClickListener((adapter, view, position) -> starAdapter.check(position));
        initAdapterParams(starAdapter);
        rvStar.setAdapter(starAdapter);
        String[] titles = new String[]{"经济型", "舒适/三星", "高档/四星", "豪华/五星"};
        List<Button> items = new ArrayList<Button>();
        for (int i = 0; i < titles.length; i++) {
            items.add(new Button(titles[i]));
        }
        starAdapter.setItems(items);
    }


    @Override
    public int getContentLayoutResId() {
        return R.layout.window_hotel_star_price;
    }

    @Override
    public void onProgressChanged(IntervalSeekBar seekBar, int leftValue, int rightValue) {
        // For example, leftValue 15 gives 150 and rightValue 100 gives 1000, so tvPrice shows
        // "￥150-1000", the same form setTagView parses back.
        float progress = 1.0f * leftValue / 100 * 1000;
        int left = (int) progress;
        progress = 1.0f * rightValue / 100 * 1000;
        int right = (int) progress;
        tvLeft.setText("￥" + left);
        tvRight.setText("￥" + right);
        tvPrice.setText("￥" + left + "-" + right);
    }

    /**
     * Takes the listener type declared in HotelStarPriceDialog, not the nested interface below.
     */
    public void setOnHotelStarPriceSelectedListener(HotelStarPriceDialog.OnHotelStarPriceSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnHotelStarPriceSelectedListener {
        void onHotelStarPriceSelected(String starPriceLeft, String starPriceRight, ButtonAdapter priceAdapter, ButtonAdapter starAdapter);
    }
}
