package com.alibaba.sdk.android.oss.common.auth;

/**
 * Stand-in for the Alibaba OSS Android SDK's plain access-key provider (the real SDK can't be
 * had here): it holds the access key id and secret.
 */
public class OSSPlainTextAKSKCredentialProvider implements OSSCredentialProvider {

    private final String accessKeyId;
    private final String accessKeySecret;

    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

}
