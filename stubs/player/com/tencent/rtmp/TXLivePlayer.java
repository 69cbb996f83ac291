// Stand-in for Tencent's live player (LiteAVSDK), which cannot play here: startPlay reports to the
// listener, on the main thread, what a player reports (2007 loading, then 2004 play begin), and
// shows no video. The stream address is kept for whoever asks which one plays.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView view;
    private String url;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setRenderMode(int mode) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public String getPlayUrl() {
        return url;
    }

    public int startPlay(String playUrl, int playType) {
        url = playUrl;
        handler.removeCallbacksAndMessages(null);
        report(PLAY_EVT_PLAY_LOADING, "loading");
        report(PLAY_EVT_PLAY_BEGIN, "play begin");
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    private void report(final int event, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && url != null) {
                    Bundle param = new Bundle();
                    param.putString("EVT_MSG", message);
                    listener.onPlayEvent(event, param);
                }
            }
        });
    }
}
