/*
 * A search field with an optional confirm button, built from the layout that GroupView inflates
 * during construction. Tapping the button passes the field text to the confirm listener, or shows
 * the field's hint as a toast when the field is empty. Every edit goes to the text-changed
 * listener, and clearing the field also fires the confirm listener. Both listeners may be left
 * unset.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ClearEditText;

import com.tallarix.eepcshopmang.R;

public class EditSearchView extends GroupView implements TextWatcher {

    private ClearEditText etSearch;
    private TextView tvSearch;
    private View divider;
    private OnEditSearchButtonConfirmListener onEditSearchButtonConfirmListener;
    private OnEditSearchTextChangedListener onEditSearchTextChangedListener;

    public EditSearchView(Context context) {
        super(context);
    }

    public EditSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This runs from GroupView's constructor, so the super call must come first, because it
     * inflates the layout that these lookups need. Button visibility comes from index 0 of the
     * EditSearchButtonView styleable. It defaults to shown when that attribute or the whole set is
     * absent.
     */
    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        divider = findViewById(R.id.v_divider);
        addClick(tvSearch);
        etSearch.addTextChangedListener(this);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.EditSearchButtonView);
            boolean isVisibility = array.getBoolean(0, true);
            setSearchButtonVisibility(isVisibility);
            array.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        // An empty field stops the confirm listener from firing and shows the field's hint as the
        // toast message instead.
        if (v.getId() == R.id.tv_search) {
            if (Text.isEmpty(etSearch)) {
                showToast(etSearch.getHint().toString());
                return;
            }
            setConfirmListenerValue();
        }
    }

    /**
     * Both the button tap and clearing the field come through here, and nothing happens until a
     * confirm listener is set.
     */
    private void setConfirmListenerValue() {
        if (onEditSearchButtonConfirmListener != null) {
            onEditSearchButtonConfirmListener.onEditSearchButtonConfirm(Text.from(etSearch));
        }
    }

    /**
     * The divider and the button are toggled together, so hiding the button also removes the
     * divider beside it.
     */
    public void setSearchButtonVisibility(boolean isVisibility) {
        divider.setVisibility(isVisibility ? VISIBLE : GONE);
        tvSearch.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    public void setHint(String hint) {
        etSearch.setHint(hint);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The text-changed listener always sees the new text before any empty-text confirm. A
     * programmatic setText("") also reaches this path.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (onEditSearchTextChangedListener != null) {
            onEditSearchTextChangedListener.onEditSearchTextChanged(s.toString());
        }
        // Clearing the input confirms an empty search
        if (s.toString().length() == 0) {
            setConfirmListenerValue();
        }
    }

    public void setOnEditSearchButtonConfirmListener(OnEditSearchButtonConfirmListener onEditSearchButtonConfirmListener) {
        this.onEditSearchButtonConfirmListener = onEditSearchButtonConfirmListener;
    }

    public void setOnEditSearchTextChangedListener(OnEditSearchTextChangedListener onEditSearchTextChangedListener) {
        this.onEditSearchTextChangedListener = onEditSearchTextChangedListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_edit_search_button;
    }

    public interface OnEditSearchButtonConfirmListener {
        void onEditSearchButtonConfirm(String value);
    }

    public interface OnEditSearchTextChangedListener {
        void onEditSearchTextChanged(String value);
    }

}
