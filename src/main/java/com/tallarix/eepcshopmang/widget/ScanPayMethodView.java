/*
 * Payment-method panel that inflates view_scan_pay_method into itself during construction, through
 * the initAttributeSet hook that the ScanPayView constructors call.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallarix.eepcshopmang.R;

public class ScanPayMethodView extends ScanPayView {

	public ScanPayMethodView(@NonNull Context context) {
		super(context);
	}

	public ScanPayMethodView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ScanPayMethodView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initAttributeSet(Context context, AttributeSet attrs) {
		super.initAttributeSet(context, attrs);
		// Attached directly to this FrameLayout, so the layout's root becomes this view's child.
		LayoutInflater.from(getContext()).inflate(R.layout.view_scan_pay_method, this, true);
	}
}
