/*
 * Swaps its content layout according to ScanPayType. Each setScanPayType call removes the current
 * children and inflates the layout for the new type. Construction selects ORDINARY through the
 * initAttributeSet hook.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.type.ScanPayType;

public class ScanPayNumberView extends ScanPayView {

	public ScanPayNumberView(@NonNull Context context) {
		super(context);
	}

	public ScanPayNumberView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ScanPayNumberView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initAttributeSet(Context context, AttributeSet attrs) {
		super.initAttributeSet(context, attrs);
		// This runs inside the ScanPayView constructor, and the overriding setScanPayType below is
		// the one called.
		setScanPayType(ScanPayType.ORDINARY);
	}

	@Override
	public void setScanPayType(ScanPayType scanPayType) {
		super.setScanPayType(scanPayType);
		removeAllViews();
		// ORDINARY and ACTIVITY share the price layout; a type not tested here leaves the view
		// empty after removeAllViews.
		if (scanPayType == ScanPayType.ORDINARY || scanPayType == ScanPayType.ACTIVITY) {
			LayoutInflater.from(getContext()).inflate(R.layout.view_scan_pay_number_price, this, true);
		}
		if (scanPayType == ScanPayType.CLOUD_BEAN) {
			LayoutInflater.from(getContext()).inflate(R.layout.view_scan_pay_bean, this, true);
		}
		if (scanPayType == ScanPayType.CLOUD_GOLD_COIN) {
			LayoutInflater.from(getContext()).inflate(R.layout.view_scan_pay_number_coin, this, true);
		}
	}
}
