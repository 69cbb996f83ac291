// Stand-in for Tencent's live player (LiteAVSDK), which only ships ARM native libraries and cannot
// play under Robolectric: the members the play room calls, no video.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
