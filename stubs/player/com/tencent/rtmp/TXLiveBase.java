// Stand-in for Tencent's live player (LiteAVSDK): its log switches, which only log here.
package com.tencent.rtmp;

import android.util.Log;

public class TXLiveBase {
    public static void setConsoleEnabled(boolean enabled) {
        Log.d("TXLiveBase", "console " + enabled);
    }

    public static void setLogLevel(int level) {
        Log.d("TXLiveBase", "log level " + level);
    }
}
