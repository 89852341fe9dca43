package com.alibaba.sdk.android.oss.common.auth;

/**
 * Stand-in for the Alibaba OSS Android SDK's credential provider type (the real SDK can't be
 * had here).
 */
public interface OSSCredentialProvider {
}
