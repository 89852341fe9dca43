/*
 * Turns taps on a numeric keypad into a running amount string and reports each key to a listener.
 * The digit, point and enter keys are TextViews and delete is an ImageView, all routed to onClick
 * through addClick. onClick appends to the buffer, removes from it or marks enter, then passes the
 * key and the whole buffer to the listener. A long press on delete clears the buffer.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallarix.eepcshopmang.R;

public class ScanPayKeyboardView extends ScanPayView implements View.OnClickListener {

	public static final String KEY_DELETE = "DELETE";
	public static final String KEY_ENTER = "ENTER";

	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
	private TextView tv7;
	private TextView tv8;
	private TextView tv9;
	private TextView tv0;
	private TextView tvPoint;
	private ImageView ivDelete;
	private TextView tvEnter;
	/**
	 * Must match the enter key's displayed label, since onClick recognizes enter only by comparing
	 * text; setEnterText keeps the two in step.
	 */
	private String enterText = "支付";
	private StringBuffer buffer;
	private OnKeyPressedListener onKeyPressedListener;

	public ScanPayKeyboardView(@NonNull Context context) {
		super(context);
	}

	public ScanPayKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ScanPayKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initAttributeSet(Context context, AttributeSet attrs) {
		super.initAttributeSet(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.view_scan_pay_keyboard, this, true);
		initView();
	}

	/**
	 * Runs from the ScanPayView constructor, before this class's field initializers, so enterText
	 * takes its initial value only afterwards, and fields set here must have no initializer.
	 */
	private void initView() {
		tv1 = findViewById(R.id.tv_1);
		tv2 = findViewById(R.id.tv_2);
		tv3 = findViewById(R.id.tv_3);
		tv4 = findViewById(R.id.tv_4);
		tv5 = findViewById(R.id.tv_5);
		tv6 = findViewById(R.id.tv_6);
		tv7 = findViewById(R.id.tv_7);
		tv8 = findViewById(R.id.tv_8);
		tv9 = findViewById(R.id.tv_9);
		tv0 = findViewById(R.id.tv_0);
		tvPoint = findViewById(R.id.tv_point);
		ivDelete = findViewById(R.id.iv_delete);
		tvEnter = findViewById(R.id.tv_enter);
		addClick(tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9);
		addClick(tvEnter, ivDelete, tvPoint);
		ivDelete.setOnLongClickListener(v -> {
			buffer = new StringBuffer();
			if (onKeyPressedListener != null) {
				onKeyPressedListener.onKeyPressedResult(KEY_DELETE, buffer.toString());
			}
			// Returning false leaves the long press unconsumed, so the release may still deliver a
			// normal click, which on the emptied buffer only reports KEY_DELETE again.
			return false;
		});
		buffer = new StringBuffer();
	}

	public void setValue(String value) {
		// Later keys append to this value; e.g. setValue("12") then a tap on 3 reports ("3",
		// "123").
		buffer = new StringBuffer(value);
	}

	public void setEnterText(String text) {
		enterText = text;
		tvEnter.setText(text);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		String result = "";
		if (v instanceof TextView) {
			String value = ((TextView) v).getText().toString();
			// A label equal to enterText reports KEY_ENTER and leaves the buffer unchanged; any
			// other label, digit or point, is appended as it is.
			if (value.equals(enterText)) {
				value = KEY_ENTER;
			} else {
				buffer.append(value);
			}
			result = value;
		}
		if (v instanceof ImageView) {
			// On an empty buffer nothing is removed, but KEY_DELETE is still reported.
			if (buffer.length() > 0) buffer.deleteCharAt(buffer.length() - 1);
			result = KEY_DELETE;
		}
		if (onKeyPressedListener != null) {
			onKeyPressedListener.onKeyPressedResult(result, buffer.toString());
		}
	}

	public void setOnKeyPressedListener(OnKeyPressedListener onKeyPressedListener) {
		this.onKeyPressedListener = onKeyPressedListener;
	}

	public interface OnKeyPressedListener {
		void onKeyPressedResult(String key, String value);
	}
}
