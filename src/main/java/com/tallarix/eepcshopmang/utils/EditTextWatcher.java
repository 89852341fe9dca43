package com.tallarix.eepcshopmang.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcher that keeps the EditText it watches, so an override can read the field's tag. All
 * three callbacks do nothing by default.
 */
public class EditTextWatcher implements TextWatcher {

    private final EditText editText;

    public EditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
