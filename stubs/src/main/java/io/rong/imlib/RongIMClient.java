package io.rong.imlib;

/**
 * Stand-in for RongCloud IMLib's RongIMClient (the RongCloud SDK and its IM service can't be had
 * here): the connect callback and its error codes.
 */
public class RongIMClient {

    public enum ErrorCode {
        /** No IM server can be reached. */
        RC_NET_UNAVAILABLE
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
