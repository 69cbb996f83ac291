// Stand-in for Tencent's live player (LiteAVSDK): the play settings, kept but not used.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    boolean autoAdjustCacheTime;
    float minAutoAdjustCacheTime;
    float maxAutoAdjustCacheTime;
    int connectRetryCount;

    public void setAutoAdjustCacheTime(boolean value) {
        autoAdjustCacheTime = value;
    }

    public void setMinAutoAdjustCacheTime(float value) {
        minAutoAdjustCacheTime = value;
    }

    public void setMaxAutoAdjustCacheTime(float value) {
        maxAutoAdjustCacheTime = value;
    }

    public void setConnectRetryCount(int value) {
        connectRetryCount = value;
    }
}
