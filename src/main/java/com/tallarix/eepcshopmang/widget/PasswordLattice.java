/*
 * Shows a typed code one character per box. init inflates a layout holding a row of TextView boxes
 * and an EditText, collects the boxes in order and attaches a watcher to the EditText. Each text
 * change is redrawn across the boxes and written into the content array that getText joins. The
 * full text is then passed to the optional listener.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;

public class PasswordLattice extends LinearLayout {

    /**
     * Optional; while it is null, changes still update the boxes but notify no one.
     */
    public OnPasswordEditTextChangeListener onPasswordEditTextChangeListener;
    private FrameLayout groupInput;
    private EditText et_input;
    private TextView[] editTexts;
    private String[] content;
    private Context context;

    public PasswordLattice(Context context) {
        super(context);
        init(context);
    }

    public PasswordLattice(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PasswordLattice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(getContext()).inflate(R.layout.widget_password_lattice_input, this, true);

        groupInput = findViewById(R.id.group_input);
        // The first child of the group must be the LinearLayout of boxes, or this cast fails.
        LinearLayout group = (LinearLayout) groupInput.getChildAt(0);
        et_input = groupInput.findViewById(R.id.et_input);

        // Both arrays are sized by all children, but only TextView children fill slots, in order.
        int childCount = group.getChildCount();
        content = new String[childCount];
        editTexts = new TextView[childCount];
        int index = 0;
        for (int i = 0; i < childCount; i++) {
            if (group.getChildAt(i) instanceof TextView) {
                TextView textView = (TextView) group.getChildAt(i);
                // Until the first text change, content holds each box's layout text, so getText
                // returns those initial labels joined.
                content[index] = textView.getText().toString();
                editTexts[index] = textView;
                index++;
            }
        }

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every box is cleared first, so deleting characters also empties the boxes past
                // the new length.
                for (int i = 0; i < editTexts.length; i++) {
                    editTexts[i].setText("");
                    content[i] = "";
                }
                String str = s.toString();
                int selectIndex = 0;
                // Character i goes to box i, so the text's length must not exceed the number of
                // boxes; e.g. "42" fills boxes 0 and 1 and leaves the rest empty.
                for (int i = 0; i < str.length(); i++) {
                    String substring = str.substring(i, i + 1);
                    editTexts[selectIndex].setText(substring);
                    content[selectIndex] = substring;
                    selectIndex++;
                }
                if (onPasswordEditTextChangeListener != null) {
                    onPasswordEditTextChangeListener.onPasswordEditText(s.toString());
                }
            }
        });

    }

    public EditText getInputView() {
        return et_input;
    }

    /**
     * Joins the content slots in box order, so the result mirrors the boxes rather than reading
     * et_input.
     */
    public String getText() {
        StringBuffer buffer = new StringBuffer();
        for (String t : content) {
            buffer.append(t);
        }
        return buffer.toString();
    }

    public void setOnPasswordEditTextChangeListener(OnPasswordEditTextChangeListener onPasswordEditTextChangeListener) {
        this.onPasswordEditTextChangeListener = onPasswordEditTextChangeListener;
    }

    public interface OnPasswordEditTextChangeListener {
        void onPasswordEditText(String content);
    }
}
