/*
 * Shows a typed code one character per box, but builds its content only when the framework
 * finishes inflating it from XML. onFinishInflate calls addView, which clears any XML children,
 * inflates the box row and EditText, collects the boxes in order and attaches a watcher. Each text
 * change redraws the boxes, rewrites the content array read by getText and forwards the full text
 * to the optional listener. Until onFinishInflate runs, et_input, editTexts and content are null.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;

public class PasswordTextView extends LinearLayout {

    public OnPasswordEditTextChangeListener onPasswordEditTextChangeListener;
    private FrameLayout view;
    private EditText et_input;
    private TextView[] editTexts;
    private String[] content;
    private Context context;

    public PasswordTextView(Context context) {
        super(context);
        init(context);
    }

    public PasswordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PasswordTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Only stores the context; the views are created later, in onFinishInflate.
     */
    private void init(Context context) {
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView();
    }

    private void addView() {
        // Discards any children declared inside this tag in XML, so the inflated layout becomes
        // the only content.
        removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the root's own layout parameters are dropped; explicit
        // MATCH_PARENT width and WRAP_CONTENT height are supplied when it is added below.
        view = (FrameLayout) layoutInflater.inflate(R.layout.view_password_input, null, false);
        // The first child of the inflated root must be the LinearLayout of boxes, or this cast
        // fails.
        LinearLayout group = (LinearLayout) view.getChildAt(0);
        et_input = view.findViewById(R.id.et_input);

        int childCount = group.getChildCount();
        // Both arrays are sized by all children, but only TextView children fill slots, in order.
        content = new String[childCount];
        editTexts = new TextView[childCount];
        int index = 0;
        for (int i = 0; i < childCount; i++) {
            if (group.getChildAt(i) instanceof TextView) {
                TextView textView = (TextView) group.getChildAt(i);
                content[index] = textView.getText().toString();
                editTexts[index] = textView;
                index++;
            }
        }
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every box is cleared first, so a shorter text leaves the later boxes empty.
                for (int i = 0; i < editTexts.length; i++) {
                    editTexts[i].setText("");
                    content[i] = "";
                }
                String str = s.toString();
                int selectIndex = 0;
                // Character i goes to box i, so the text must be no longer than the box count;
                // e.g. typing "7" then "3" fills box 0 with 7 and box 1 with 3.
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
     * Joins the content slots in box order; before any text change these are the layout's initial
     * box texts.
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
