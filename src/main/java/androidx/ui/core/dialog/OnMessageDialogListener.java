package androidx.ui.core.dialog;

/**
 * The buttons of a MessageDialog. The dialog stays open until the listener dismisses it.
 */
public interface OnMessageDialogListener {
    void onMessageDialogCancel(MessageDialog dialog);

    void onMessageDialogConfirm(MessageDialog dialog);
}
