/*
 * Shows the payee section for the current ScanPayType and replaces its children on each
 * setScanPayType call; construction starts at ORDINARY.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.type.ScanPayType;

public class ScanPayTo extends ScanPayView {

	public ScanPayTo(@NonNull Context context) {
		super(context);
	}

	public ScanPayTo(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ScanPayTo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initAttributeSet(Context context, AttributeSet attrs) {
		super.initAttributeSet(context, attrs);
		setScanPayType(ScanPayType.ORDINARY);
	}

	@Override
	public void setScanPayType(ScanPayType scanPayType) {
		super.setScanPayType(scanPayType);
		removeAllViews();
		// ORDINARY shows the merchant layout, and both virtual-currency types share one layout;
		// ACTIVITY, or any other type, leaves the view empty after removeAllViews.
		if (scanPayType == ScanPayType.ORDINARY) {
			LayoutInflater.from(getContext()).inflate(R.layout.view_scan_pay_merchant, this, true);
		}
		if (scanPayType == ScanPayType.CLOUD_BEAN || scanPayType == ScanPayType.CLOUD_GOLD_COIN) {
			LayoutInflater.from(getContext()).inflate(R.layout.view_scan_pay_virtual_currency, this, true);
		}
	}
}
