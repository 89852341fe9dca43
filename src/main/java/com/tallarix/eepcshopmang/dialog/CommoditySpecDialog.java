/*
 * Lets the user pick one tag in each spec group of a commodity and choose a quantity, showing the
 * chosen SKU text and a price. setCommodityDetail or setCommodity fills the header views and
 * passes the specs to setSpec. setSpec pre-checks the first tag of each group and loads the groups
 * into the CommoditySpecAdapter created in initSpec. The adapter's check callback and the
 * CartNumber change callback both redraw the total as the adapter's checked price times the
 * quantity. OK dismisses the dialog and hands the adapter itself to the listener, which reads the
 * selection from it, and getCommodityNumber supplies the quantity.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.CardImage;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommoditySpecAdapter;
import com.tallarix.eepcshopmang.adapter.TagAdapter;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.CommodityDetail;
import com.tallarix.eepcshopmang.model.CommoditySpec;
import com.tallarix.eepcshopmang.model.Tag;
import com.tallarix.eepcshopmang.utils.ImageLoader;
import com.tallarix.eepcshopmang.widget.CartNumber;

import java.util.List;

public class CommoditySpecDialog extends AppDialog implements CommoditySpecAdapter.OnCommoditySpecItemCheckListener,
        CartNumber.OnCartNumberChangeListener {

    private ImageView ivClose;
    private CardImage cardImage;
    private TextView tvName;
    private ShapeText stTag;
    private TextView tvMonthSale;
    private TextView tvPrice;
    private CartNumber cartNumber;
    private RecyclerView rvSpec;
    private TextView tvSelected;
    private ShapeText stOk;

    /**
     * Holds the spec groups and their checked tags, and is the only source here for the SKU text
     * and the unit price.
     */
    private CommoditySpecAdapter specAdapter;
    private OnCommoditySpecSelectedListener onCommoditySpecSelectedListener;

    public CommoditySpecDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_commodity_spec;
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
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        ivClose = findViewById(R.id.iv_close);
        cardImage = findViewById(R.id.card_image);
        tvName = findViewById(R.id.tv_name);
        stTag = findViewById(R.id.st_tag);
        tvMonthSale = findViewById(R.id.tv_month_sale);
        tvPrice = findViewById(R.id.tv_price);
        cartNumber = findViewById(R.id.cart_number);
        rvSpec = findViewById(R.id.rv_spec);
        tvSelected = findViewById(R.id.tv_selected);
        stOk = findViewById(R.id.st_ok);
        cartNumber.setAfterChange(false);
        // The dialog registers itself as the quantity listener, so the price follows every
        // quantity change.
        cartNumber.setOnCartNumberChangeListener(this);
        addClick(ivClose, stOk);
        // The adapter is built after rvSpec is bound, and it must exist before any setCommodity or
        // setCommodityDetail call, because setSpec writes to it.
        initSpec();
    }

    @Override
    public void onClick(@NonNull View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.st_ok) {
            // The dialog is dismissed before the callback. The listener gets the live adapter
            // rather than copied values, so it reads the current checks.
            dismiss();
            if (onCommoditySpecSelectedListener != null) {
                onCommoditySpecSelectedListener.onCommoditySpecSelected(specAdapter);
            }
        }
    }

    private void initSpec() {
        specAdapter = new CommoditySpecAdapter(getContext());
        specAdapter.setOnCommoditySpecItemCheckListener(this);
        rvSpec.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSpec.setAdapter(specAdapter);
    }

    public void setCommodityDetail(CommodityDetail detail) {
        // A null detail leaves every view unchanged.
        if (detail == null) {
            return;
        }
        tvName.setText(detail.getName());
        String url = detail.getPictureFirst();
        // Shows the detail's first picture, with the grey round logo as the placeholder.
        ImageLoader.show(getContext(), url, cardImage.getImageView(), R.mipmap.ic_logo_round_gray);
        tvMonthSale.setText("销量 " + detail.getSale());
        stTag.setVisibility(detail.getSign().equals("2") ? View.VISIBLE : View.GONE);
        setSpec(detail.getSpecs());
    }


    /**
     * Fills the same views as setCommodityDetail, but from a Commodity, and passes the sign
     * through Text.from before comparing it with "2".
     */
    public void setCommodity(Commodity commodity) {
        if (commodity == null) {
            return;
        }
        tvName.setText(commodity.getName());
        ImageLoader.show(getContext(), commodity.getPicture(), cardImage.getImageView(), R.mipmap.ic_logo_round_gray);
        tvMonthSale.setText("销量 " + commodity.getSale());
        String sign = Text.from(commodity.getSign());
        // Only a sign equal to "2" shows the tag badge; any other value hides it with GONE.
        stTag.setVisibility(sign.equals("2") ? View.VISIBLE : View.GONE);
        setSpec(commodity.getSpecs());
    }

    private void setSpec(List<CommoditySpec> specs) {
        // Size.of supplies the loop count for the spec list.
        int count = Size.of(specs);
        for (int i = 0; i < count; i++) {
            CommoditySpec spec = specs.get(i);
            // Checking the first tag of each non-empty group gives every group a default choice,
            // so getCheckSku and getCheckPrice already have a selection before the user taps
            // anything. Groups with no tags are skipped.
            if (Size.of(spec.getSpecsItem()) > 0) {
                ((Tag) spec.getSpecsItem().get(0)).setCheck(true);
            }
        }
        specAdapter.setItems(specs);
        tvSelected.setText("已选规格：" + specAdapter.getCheckSku());
        // This initial price is the checked unit price alone, with no quantity factor applied.
        tvPrice.setText("￥" + Decimal.format(specAdapter.getCheckPrice() + ""));
    }

    /**
     * Read by the caller after OK, to pair the quantity with the adapter's selection.
     */
    public int getCommodityNumber() {
        return cartNumber.getValue();
    }

    @Override
    public void onCommoditySpecItemCheck(CommoditySpecAdapter specAdapter, int position, TagAdapter tagAdapter, int tagPosition) {
        // This uses the field, not the parameter, although both refer to the adapter in use here.
        // It shows the newly checked spec's unit price times the current quantity.
        tvSelected.setText("已选规格：" + this.specAdapter.getCheckSku());
        tvPrice.setText("￥" + Decimal.format(this.specAdapter.getCheckPrice() * cartNumber.getValue() + ""));
    }

    @Override
    public void onCartNumberChanged(CartNumber cartNumber) {
        // The total is unit price times quantity. A checked price of 12.5 with a quantity of 3
        // gives 37.5, and the string "37.5" is handed to Decimal.format for display.
        double i = specAdapter.getCheckPrice() * cartNumber.getValue();
        tvPrice.setText("￥" + Decimal.format(i + ""));
    }

    public void setOnCommoditySpecSelectedListener(OnCommoditySpecSelectedListener onCommoditySpecSelectedListener) {
        this.onCommoditySpecSelectedListener = onCommoditySpecSelectedListener;
    }

    public interface OnCommoditySpecSelectedListener {
        void onCommoditySpecSelected(CommoditySpecAdapter specAdapter);
    }

}
