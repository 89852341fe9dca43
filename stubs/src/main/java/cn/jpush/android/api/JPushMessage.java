package cn.jpush.android.api;

/**
 * Stand-in for JPush's JPushMessage (the real SDK can't be had here): the outcome of an alias
 * operation, handed to JPushMessageReceiver.onAliasOperatorResult. Error code 0 is success.
 */
public class JPushMessage {

    private final int sequence;
    private final String alias;
    private final int errorCode;

    public JPushMessage(int sequence, String alias, int errorCode) {
        this.sequence = sequence;
        this.alias = alias;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
