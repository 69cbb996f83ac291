/*
 * Shows a shareable poster image and sends it to WeChat as an image message, either to the
 * timeline or to a chat. onCreate binds views, wires listeners and runs loadPoster, which asks
 * ApiClient for the poster URL inside an AsyncTask. On the main thread it then shows the poster
 * with Glide and separately fetches its bytes into imageData, which shareToWeChat sends. posterUrl
 * and imageData are the state shared between loading and sharing. While resumed, the activity also
 * listens on the shared WSManager socket and turns "userWait" messages into a queue dialog.
 */
package com.beldavio.catchtoy.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.base.BaseActivity;
import com.beldavio.catchtoy.bean.QueueOkInfo;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.fragment.QueueDialogFragment;
import com.beldavio.catchtoy.helper.WxApiHelper;
import com.beldavio.catchtoy.network.ApiClient;
import com.beldavio.catchtoy.network.websocket.WSManager;
import com.beldavio.catchtoy.util.Logger;
import com.beldavio.catchtoy.util.NetworkUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class ShareActivity extends BaseActivity implements View.OnClickListener, WSManager.MessageListener {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = ShareActivity.class.getSimpleName();
    @Bind(R.id.share_img)
    ImageView mShare;

    @Bind(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.share_layout)
    LinearLayout mShareLayout;


    @Bind(R.id.share_to_circle)
    LinearLayout mShareToCircle;
    @Bind(R.id.share_to_friend)
    LinearLayout mShareToFriend;

    /**
     * Written only by getPoster's success callback and read in onPostExecute; null or empty means
     * no poster. A later successful load overwrites it, but a failed one leaves the previous
     * value.
     */
    private String posterUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the ids exist. initListeners touches
        // the bound fields, so it has to follow bind.
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        initListeners();
        loadPoster();
    }

    /**
     * Called from onResume and undone in onPause, so socket messages reach this screen only while
     * it is in the foreground and it is added once per resume.
     */
    private void registerWsListener(){
        WSManager.getInstance().addListener(this);
    }

    private void initListeners() {
        // The toolbar shows the activity's title.
        mToolbar.setTitle(getTitle());
        // The navigation button has none of the ids handled in onClick, so its click reaches the
        // default branch and goes back.
        mToolbar.setNavigationOnClickListener(this);
        mNetworkException.setOnClickListener(this);
        mShareToCircle.setOnClickListener(this);
        mShareToFriend.setOnClickListener(this);
        // A pull-to-refresh gesture simply reruns the whole poster load.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPoster();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerWsListener();
    }

    @Override
    protected void onPause() {
        // The listener is removed before super.onPause, pairing with the add in onResume.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    private void loadPoster(){
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // The share buttons stay hidden until this load's bytes arrive, so they become
                // visible only once imageData has just been filled.
                mShareLayout.setVisibility(View.GONE);
                mRefreshLayout.setRefreshing(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Only the success path stores a URL; onFailure does nothing, so posterUrl keeps
                // whatever it held before.
                ApiClient.getPoster(new ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, String serverCode, String shareUrl) {
                        posterUrl = shareUrl;
                        Logger.debug(TAG,"getPoster--->" +posterUrl);
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {

                    }
                });
                // No result is returned; the outcome reaches onPostExecute only through the
                // posterUrl field.
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // With no poster, the spinner stops so a swipe can retry, and the error layout is
                // shown only when neither wifi nor mobile is connected.
                if (TextUtils.isEmpty(posterUrl)) {
                    mRefreshLayout.setRefreshing(false);
                    if (!NetworkUtil.isWifiConnected() && !NetworkUtil.isMobileConnected()){
                        mNetworkException.setVisibility(View.VISIBLE);
                    }
                }else {
                    // Clears any earlier error layout now that a URL exists.
                    mNetworkException.setVisibility(View.GONE);
                    // This first request only displays the poster in the ImageView.
                    Glide.with(getApplicationContext())
                            .load(posterUrl).into(mShare);
                    // This second request loads the same URL again, decodes it to a bitmap and
                    // re-encodes it to a byte array for the WeChat image object.
                    Glide.with(getApplicationContext())
                            .load(posterUrl)
                            .asBitmap()
                            .toBytes()
                            .into(new SimpleTarget<byte[]>() {
                                @Override
                                public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> transition) {
                                    // imageData is stored before the share layout is shown. The
                                    // spinner stops here, not in the branch above, so it keeps
                                    // running until the bytes are ready.
                                    imageData = resource;
                                    mRefreshLayout.setRefreshing(false);
                                    mShareLayout.setVisibility(View.VISIBLE);
                                }
                            });
                }
            }
        }.execute();

    }

    @Override
    public void onMessage(int type, String data) {
        Logger.info(TAG,"type:"+type+"data:"+data);
        // Type 0 carries a JSON message from the server and -1 reports a socket error, which is
        // only logged. Any other type is ignored.
        switch (type){
            case 0://服务器信息回调
                //解析信息
                JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                // Only the "action" field picks the branch; any action other than "userWait" falls
                // through with no effect.
                String action = jsonObject.get("action").getAsString();
                switch (action){
                    case "userWait"://告知排队信息
                        // The whole message, not just the action, is mapped onto QueueOkInfo by
                        // Gson.
                        QueueOkInfo queueInfo = new Gson().fromJson(data, QueueOkInfo.class);
                        showQueueDialog(queueInfo);
                        break;
                }
                break;
            case -1:
                Logger.info(TAG,"WebSocket exception");
                break;
        }
    }

    private void showQueueDialog(QueueOkInfo info){
        // Each "userWait" message adds a new fragment under the tag "queue"; nothing here looks up
        // or removes an existing one.
        QueueDialogFragment fragment = QueueDialogFragment.newInstance(info);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE,0);
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved, since socket messages can arrive at any time while listening.
        getSupportFragmentManager().beginTransaction().add(fragment,"queue").commitAllowingStateLoss();
    }
    //分享图片的字节码
    byte[] imageData;
    @Override
    public void onClick(View v) {
        // All four click listeners set in initListeners share this switch, told apart by view id.
        switch (v.getId()){
            case R.id.network_exception_layout:
                // The error layout is hidden before retrying; loadPoster shows the spinner itself.
                mNetworkException.setVisibility(View.GONE);
                loadPoster();
                break;
            case R.id.share_to_circle:
                Logger.debug(TAG,"to Circle");
                // WXSceneTimeline posts to the timeline ("circle"), whereas WXSceneSession below
                // sends to a single chat.
                shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.share_to_friend:
                Logger.debug(TAG,"to Friend");
                shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                break;
            default:
                // Any other id, in practice the toolbar's navigation button, leaves the screen.
                onBackPressed();
                break;
        }
    }

    private void shareToWeChat(int scene){
        // Wraps the bytes from the most recent completed Glide fetch in loadPoster.
        WXImageObject imageObject = new WXImageObject(imageData);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = scene;
        // The transaction string tags this request, so the matching WeChat response can be
        // recognised by it.
        req.transaction = "invite";
        // The request goes through the IWXAPI instance that WxApiHelper provides for this context.
        WxApiHelper.getWxApi(this).sendReq(req);
    }
}
