package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ButtonAdapter;
import com.tallarix.eepcshopmang.model.Button;
import com.tallarix.eepcshopmang.widget.IntervalSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for picking a hotel price range with a two-thumb seek bar, plus preset price and
 * star buttons. The caller reads the button choices from the adapters passed back on confirm.
 */
public class HotelStarPriceDialog extends AppDialog implements IntervalSeekBar.OnSeekBarChangeListener {
    private TextView tvLeft;
    private TextView tvRight;
    private ImageView ivClose;
    private TextView tvPrice;
    private IntervalSeekBar seekBar;
    private RecyclerView rvPrice;
    private RecyclerView rvStar;
    private ShapeButton sbtOk;
    private int itemHeight;
    private int itemSpace;
    private int textCheckColor;
    private int textUncheckColor;
    private int solidCheckColor;
    private int solidUncheckColor;
    private ButtonAdapter priceAdapter;
    private ButtonAdapter starAdapter;
    private OnHotelStarPriceSelectedListener listener;

    public HotelStarPriceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_hotel_star_price;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public void onViewCreated(View view) {
        // Dimensions and colours must be stored before initPrice and initStar run, because
        // initAdapterParams reads these fields.
        itemHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_30);
        itemSpace = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10);
        textCheckColor = getContext().getResources().getColor(R.color.white);
        textUncheckColor = getContext().getResources().getColor(R.color.black_33);
        solidCheckColor = getContext().getResources().getColor(R.color.theme);
        solidUncheckColor = getContext().getResources().getColor(R.color.gray_e9);

        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        seekBar = (IntervalSeekBar) findViewById(R.id.seek_bar);
        rvPrice = (RecyclerView) findViewById(R.id.rv_price);
        rvStar = (RecyclerView) findViewById(R.id.rv_star);
        sbtOk = (ShapeButton) findViewById(R.id.sbt_ok);

        addClick(new View[]{ivClose, sbtOk});
        seekBar.setOnSeekBarChangeListener(this);

        initPrice();
        initStar();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.sbt_ok) {
            // The dialog is dismissed before the listener runs, so the listener may open another
            // dialog without this one on top.
            dismiss();
            if (listener != null) {
                // minPrice and maxPrice are the label texts, including the "￥" prefix, not bare
                // numbers. Until the seek bar reports a change, they hold whatever text the layout
                // starts with.
                listener.onHotelStarPriceSelected(tvLeft.getText().toString(), tvRight.getText().toString(), priceAdapter, starAdapter);
            }
        }
    }

    @Override
    public void onProgressChanged(IntervalSeekBar seekBar, int leftProgress, int rightProgress) {
        // Progress 0-100 maps to a price of 0-1000
        int maxPrice = 1000;
        // The 1.0f forces float division. Integer division would give 0 for every progress below
        // 100. For example, progress 25 gives 0.25 * 1000 = 250, and the cast truncates any
        // fraction.
        int leftPrice = (int) ((leftProgress * 1.0f / 100) * maxPrice);

        int rightPrice = (int) ((rightProgress * 1.0f / 100) * maxPrice);
        tvLeft.setText("￥" + leftPrice);
        tvRight.setText("￥" + rightPrice);
        tvPrice.setText("￥" + leftPrice + "-" + rightPrice);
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
        // Four columns, so the six price buttons fill one row of four and a second row of two.
        rvPrice.setLayoutManager(new GridLayoutManager(getContext(), 4));
        priceAdapter = new ButtonAdapter(getContext());
        priceAdapter.setOnItemClickListener((adapter, view, position) -> priceAdapter.check(position));
        initAdapterParams(priceAdapter);
        rvPrice.setAdapter(priceAdapter);
        String[] array = new String[]{"\u00a50-150", "\u00a5150-300", "\u00a5300-450", "\u00a5450-600", "\u00a5600-1000", "\u00a51000以上"};
        List<Button> items = new ArrayList<>();
        // The loop bound must match the array length, or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 6; i++) {
            items.add(new Button(array[i]));
        }
        priceAdapter.setItems(items);
    }

    private void initStar() {
        rvStar.setLayoutManager(new GridLayoutManager(getContext(), 4));
        starAdapter = new ButtonAdapter(getContext());
        starAdapter.setOnItemClickListener((adapter, view, position) -> starAdapter.check(position));
        initAdapterParams(starAdapter);
        rvStar.setAdapter(starAdapter);
        String[] array = new String[]{"经济型", "舒适/三星", "高档/四星", "豪华/五星"};
        List<Button> items = new ArrayList<>();
        // The loop bound must match the four labels above.
        for (int i = 0; i < 4; i++) {
            items.add(new Button(array[i]));
        }
        starAdapter.setItems(items);
    }

    public void setOnHotelStarPriceSelectedListener(OnHotelStarPriceSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnHotelStarPriceSelectedListener {
        void onHotelStarPriceSelected(String minPrice, String maxPrice, ButtonAdapter priceAdapter, ButtonAdapter starAdapter);
    }
}
