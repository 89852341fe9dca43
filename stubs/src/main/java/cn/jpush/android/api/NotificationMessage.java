package cn.jpush.android.api;

/**
 * Stand-in for JPush's NotificationMessage (the real SDK can't be had here): an opened
 * notification, with the sender's extra fields as a JSON object text.
 */
public class NotificationMessage {

    public final String notificationExtras;

    public NotificationMessage(String notificationExtras) {
        this.notificationExtras = notificationExtras;
    }

}
