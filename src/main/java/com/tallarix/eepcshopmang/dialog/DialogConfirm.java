/*
 * Shows a message with two caller-labelled buttons; each button reports its choice to the listener
 * from setListener, true for ok and false for cancel, and then dismisses the dialog.
 */
package com.tallarix.eepcshopmang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;

public class DialogConfirm {
    /**
     * Read at click time, so setListener may come before or after showDialog; when it is null, a
     * tap only dismisses the dialog.
     */
    private OnOkCancelClickedListener listener;

    public void showDialog(final Activity mContext, final String message, final String okMessage, final String cancelMessage) {
        final Dialog dialog = new Dialog(mContext, R.style.destionStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Closing with the back key calls no listener.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = (TextView) dialog.findViewById(R.id.dialog_confirm_message);
        textView.setText(message);
        TextView ok = (TextView) dialog.findViewById(R.id.dialog_confirm_ok);
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_confirm_cancel);
        ok.setText(okMessage);
        cancel.setText(cancelMessage);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(true);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Replaces any earlier listener; later taps on any open dialog from this instance go to the
     * new one.
     */
    public void setListener(OnOkCancelClickedListener listener) {
        this.listener = listener;
    }

    public interface OnOkCancelClickedListener {
        void onClick(boolean isOk);
    }

}
