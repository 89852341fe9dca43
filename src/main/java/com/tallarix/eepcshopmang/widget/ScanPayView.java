/*
 * Base FrameLayout for the scan-pay panels. Each constructor calls the initAttributeSet hook so
 * subclasses can inflate their content, and addClick routes chosen views to onClick. The current
 * ScanPayType is kept for subclasses that swap layouts by type.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallarix.eepcshopmang.type.ScanPayType;

public class ScanPayView extends FrameLayout implements View.OnClickListener {

	/**
	 * Initialized before the constructor bodies call initAttributeSet, so subclass hooks that read
	 * it see ORDINARY.
	 */
	private ScanPayType scanPayType = ScanPayType.ORDINARY;

	public ScanPayView(@NonNull Context context) {
		super(context);
		initAttributeSet(context, null);
	}

	public ScanPayView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initAttributeSet(context, attrs);
	}

	public ScanPayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributeSet(context, attrs);
	}

	protected void addClick(View... views) {
		for (int i = 0; i < views.length; i++) {
			views[i].setOnClickListener(this);
		}
	}

	/**
	 * Called from the constructor, so overrides run before subclass fields are initialized; attrs
	 * is null for the one-argument constructor.
	 */
	protected void initAttributeSet(Context context, AttributeSet attrs) {
	}

	/**
	 * Does nothing here; subclasses that pass views to addClick override it.
	 */
	@Override
	public void onClick(View v) {

	}

	public void setScanPayType(ScanPayType scanPayType) {
		this.scanPayType = scanPayType;
	}

	public ScanPayType getScanPayType() {
		return scanPayType;
	}
}
