/*
 * Supplies the OSS Android client setup: getOSSConfig builds a new ClientConfiguration with
 * 15-second connect and socket timeouts, at most 5 concurrent requests and 2 retries after a
 * failure, and getProvider builds plain-text access-key credentials from two fixed strings.
 */
package com.tallarix.eepcshopmang.constant;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

public class MyOSSConfig {
    public static ClientConfiguration getOSSConfig()
    {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        // Turns on SDK logging globally each time the configuration is built.
        OSSLog.enableLog();
        return conf;
    }
    public static OSSCredentialProvider getProvider()
    {
        return new OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET");
    }
}
