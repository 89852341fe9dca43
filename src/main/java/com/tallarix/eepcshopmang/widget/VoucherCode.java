package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeText;

import com.android.zxing.coder.ZXWriter;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.scan.ScanCode;

/**
 * An order section that shows the order's write-off code as text and as a QR image.
 */
public class VoucherCode extends OrderView {

    private RelativeLayout groupQrCode;
    private TextView tvCodeLabel;
    private ShapeText tvStatus;
    private TextView tvCode;
    private ImageView ivQrcode;

    public VoucherCode(@NonNull Context context) {
        super(context);
    }

    public VoucherCode(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VoucherCode(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This override does not call super.initAttributeSet, so any setup the parent does in that
     * hook is skipped here.
     */
    @Override
    protected void initAttributeSet(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.include_order_code, this, true);
        initView();
    }

    private void initView() {
        groupQrCode = findViewById(R.id.group_qr_code);
        tvCodeLabel = findViewById(R.id.tv_code_label);
        tvStatus = findViewById(R.id.tv_status);
        tvCode = findViewById(R.id.tv_code);
        ivQrcode = findViewById(R.id.iv_qrcode);
    }

    /**
     * The QR bitmap is always rebuilt from the product bid and ticket code, but the view is shown
     * only when the status equals 3.
     */
    @Override
    public void notifyOrderChanged(Order order) {
        super.notifyOrderChanged(order);
        int status = order.getStatus();
        String code = Text.from(order.getTickertape());
        String qrContent = ScanCode.createOrderWriteOffQRCode(order.getProduct_bid(), code);
        tvCode.setText(code);
        // One dimension resource gives both width and height, so the generated QR image is square.
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.dp_190);
        Bitmap qrCode = ZXWriter.createQRCode(qrContent, size, size);
        ivQrcode.setImageBitmap(qrCode);
        if (status == 3) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
