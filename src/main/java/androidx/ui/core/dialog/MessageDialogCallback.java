package androidx.ui.core.dialog;

/**
 * Listener with defaults: cancel dismisses the dialog, confirm does nothing.
 */
public class MessageDialogCallback implements OnMessageDialogListener {
    @Override
    public void onMessageDialogCancel(MessageDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onMessageDialogConfirm(MessageDialog dialog) {
    }
}
