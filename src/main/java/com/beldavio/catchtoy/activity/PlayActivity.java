/*
 * Runs one room of a remote claw machine: it shows the machine's live camera stream, keeps the
 * user's queue state and drives a timed game over a WebSocket. The queue state is kept in
 * roomInfo's room stat. A REST join either puts the user in the queue or, at queue index 0, sends
 * a gameInit message. The socket messages then arrive in onMessage and handleGameEvent. A
 * gameInitOK stores an OrderInfo in pendingInfo, and that OrderInfo is needed by every control
 * packet that follows. Touches on the arrow buttons pass through a main-thread Handler, which
 * throttles them and remaps each direction to the active camera's location. The countdown or the
 * go button sends the single catch command, and a win, lose or error message restores the lobby
 * UI.
 */
package com.beldavio.catchtoy.activity;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.base.BaseActivity;
import com.beldavio.catchtoy.callback.RoomActionListener;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.bean.CatchResult;
import com.beldavio.catchtoy.bean.ControlPack;
import com.beldavio.catchtoy.bean.GameResponseInfo;
import com.beldavio.catchtoy.bean.HeadPack;
import com.beldavio.catchtoy.bean.OrderInfo;
import com.beldavio.catchtoy.bean.QueueInfo;
import com.beldavio.catchtoy.bean.QueueOkInfo;
import com.beldavio.catchtoy.bean.RoomArrInfo;
import com.beldavio.catchtoy.bean.RoomInfo;
import com.beldavio.catchtoy.bean.UserInfo;
import com.beldavio.catchtoy.bean.WsPack;
import com.beldavio.catchtoy.user.UserManager;
import com.beldavio.catchtoy.util.DisplayUtil;
import com.beldavio.catchtoy.util.Logger;
import com.beldavio.catchtoy.fragment.CatchResultDialogFragment;
import com.beldavio.catchtoy.fragment.QueueDialogFragment;
import com.beldavio.catchtoy.fragment.ToyAdditionalImagesFragment;
import com.beldavio.catchtoy.fragment.ToyAdditionalWinnerRecordFragment;
import com.beldavio.catchtoy.fragment.WaitingDialogFragment;
import com.beldavio.catchtoy.helper.CacheHelper;
import com.beldavio.catchtoy.network.ApiClient;
import com.beldavio.catchtoy.network.websocket.WSManager;
import com.beldavio.catchtoy.umeng.UmengStats;
import com.beldavio.catchtoy.widget.CircleImageView;
import com.beldavio.catchtoy.widget.ToyPagerAdapter;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 操作说明:手指未释放之前，发送相应指令,手指释放后发送stop指令.
 * <p>注意,抓娃娃的时候,不接受任何动作指令
 */
public class PlayActivity extends BaseActivity
        implements View.OnClickListener, RoomActionListener,
        UserManager.UserListener, QueueDialogFragment.OnQueueActionListener, WSManager.MessageListener {
    private final static String TAG = PlayActivity.class.getSimpleName();
    @Bind(R.id.back_button)
    ImageButton mBackButton; // 返回
    @Bind(R.id.player)
    RelativeLayout mPlayerViewContainer;// 播放器布局,
    @Bind(R.id.playing)
    LinearLayout mPlaying; //抓娃娃 按钮布局!
    @Bind(R.id.additional_info)
    RelativeLayout mAdditionalInfo;
    @Bind(R.id.tabs)
    TabLayout mTabs;
    @Bind(R.id.view_pager)
    ViewPager mAdditionalViewPager;
    @Bind(R.id.to_play)
    ImageView mPlayButton;
    @Bind(R.id.go)
    ImageView mGoButton;
    @Bind(R.id.waiting)
    RelativeLayout mWaiting;

    @Bind(R.id.scroll_view)
    NestedScrollView mScrollView;
    @Bind(R.id.player_mask_layout)
    RelativeLayout mPlayerMaskLayout;
    @Bind(R.id.playing_content)
    TextView mPlayingContent;
    @Bind(R.id.video_view)
    TXCloudVideoView mVideoView;
    @Bind(R.id.control_left)
    ImageView mLeftButton;
    @Bind(R.id.control_right)
    ImageView mRightButton;
    @Bind(R.id.control_up)
    ImageView mUpButton;
    @Bind(R.id.control_down)
    ImageView mDownButton;
    @Bind(R.id.change_cam)
    ImageView mChangeButton;
    @Bind(R.id.price)
    TextView mPrice;
    @Bind(R.id.balance)
    TextView mBalance;
    @Bind(R.id.to_charge)
    ImageView mToCharge;
    @Bind(R.id.loading)
    RelativeLayout mLoading;  //播放器加载时的布局!!
    @Bind(R.id.playing_member)
    CircleImageView mPlayingMemberIcon;  //抓取的用户头像
    @Bind(R.id.playing_member_nick_name)
    TextView mPlayingMemberNickName;  //用户的nickname
    @Bind(R.id.playing_member_layout)
    RelativeLayout mPlayingLayout;
    @Bind(R.id.counter)
    TextView mPlayCounter;
    @Bind(R.id.queue_info)
    TextView mQueueInfo;
    @Bind(R.id.money_info)
    RelativeLayout mMoneyInfoLayout;

    @Bind(R.id.member_count)
    TextView mMemberCount; //用户数量
    //房间用户头像
    @Bind(R.id.room_member_1)
    CircleImageView mMember1;
    @Bind(R.id.room_member_2)
    CircleImageView mMember2;
    @Bind(R.id.room_member_3)
    CircleImageView mMember3;

    /**
     * Holds the room, machine, goods and game data. It comes from the intent extras on a fresh
     * start, or from the cached JSON copy when state is being restored. Its room stat is the one
     * that refreshPlayState reads.
     */
    private RoomInfo roomInfo;  //房间信息
    /**
     * Stays null until the REST room-user call succeeds. A socket userList is applied only while
     * this is non-null and has the same room id.
     */
    private RoomArrInfo roomArrInfo = null;
    /**
     * The camera whose stream is playing. Its location ("top", "front" or "right") also decides
     * how the arrow buttons are mapped.
     */
    private RoomInfo.MachineInfoBean.CameraBean currentCamera;  //当前摄像头

    /**
     * Index into the machine's camera list. switchCamera moves it forward and wraps it back to 0.
     */
    private int cameraIndex = 0;//摄像头切换的角标
    /**
     * Launch source read from the extras. onResume acts on 2, 3 and 4 once, then sets it to 1.
     * After a state restore it stays 0, so nothing starts automatically.
     */
    private int fromSource;
    /**
     * Receives the stat parsed from a successful queue cancel. Only the null check uses it,
     * because resetRoomStat then installs default values instead.
     */
    private RoomInfo.RoomInfoBean.RoomStatBean roomStat;

    /**
     * A copy of the goods images, handed to the images tab.
     */
    private ArrayList<String> images;              // 图片集合

    private ToyPagerAdapter pagerAdapter;
    private ToyAdditionalImagesFragment additionalImagesFragment;
    private ToyAdditionalWinnerRecordFragment winnerRecordFragment;
    /**
     * Each result overwrites it.
     */
    private CatchResultDialogFragment resultDialog;

    /**
     * Holds either a QueueInfo (the user is still waiting in line) or the OrderInfo from
     * gameInitOK (a game is running). updateQueueButton branches on this type, and
     * buildControlPack needs the OrderInfo.
     */
    private Object pendingInfo;
    /**
     * Only ever shut down and set to null here. Each cancel path checks it for null first.
     */
    private ScheduledExecutorService controlExecutor; //操作指令线程
    /**
     * The most recent waiting dialog. dismissWaitingDialog removes whichever dialog this holds.
     */
    private WaitingDialogFragment waitingDialog;
    private CountDownTimer countDownTimer; //玩的倒计时
    private SoundPool soundPool;
    /**
     * Maps the fixed keys 11 to 14 (control, go, win, lose) to the SoundPool sample ids returned
     * by load.
     */
    private HashMap<Integer, Integer> soundIds = new HashMap<>();

    private MediaPlayer bgmPlayer = null; // 背景音乐播放器!!

    /**
     * Set after the first stream read/write failure, so the automatic camera switch happens at
     * most once for the whole activity.
     */
    private boolean cameraFallbackDone;
    /**
     * Set by any socket game event. The 3-second queue timeout closes the waiting dialog only
     * while this is still false.
     */
    private boolean gameStarted = false;
    /**
     * True once the catch command has gone out for the current game, whether from the go button or
     * from the countdown. While it is true, arrow input and the release "stop" are dropped.
     * joinQueue and showWaitingDialog reset it.
     */
    private boolean goPressed;
    /**
     * Time of the last direction command that was allowed through, in milliseconds. allowControl
     * compares against it.
     */
    private long lastControlTime;  //上次发送控制指令的时间
    /**
     * Set to true by the arrow press and to false by the release. The Handler drops queued
     * direction messages while it is false.
     */
    private boolean controlEnabled = true; //方向控制是否可用
    /**
     * One listener shared by all four arrow buttons. It tells them apart by view id.
     */
    private View.OnTouchListener controlTouchListener;

    /**
     * The live-stream player. It is created in setupPlayer, restarted by switchCamera and stopped
     * in onDestroy.
     */
    TXLivePlayer player;

    /**
     * The order matters. Views must be bound before initData, because initData sizes the views and
     * writes the price and balance. roomInfo must be loaded before refreshPlayState reads its room
     * stat. initSounds must run before any touch can call playSound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated first, because ButterKnife.bind finds the annotated views in it.
        setContentView(R.layout.activity_play);//设置界面
        ButterKnife.bind(this);//绑定控件
        initData(savedInstanceState);//设置播放器,设备等数据

        bindListeners();//绑定事件
        playBgm();  //播放背景音乐
        initSounds(); //加载按钮声音
        refreshPlayState();
    }

    /**
     * 加入房间链接
     */
    private void enterRoom() {
        // 注册socket消息监听
        WSManager.getInstance().addListener(this);
        // Joins the room channel on the socket. It runs on every onResume, after this activity has
        // been registered again as a message listener, so the replies are delivered here.
        WsPack pack = new WsPack();
        pack.setAction("appClientRoom");
        pack.setFrom("androidClient");
        pack.setTo("appServer");
        pack.setSendAt(System.currentTimeMillis());
        pack.setSignType("md5");
        // The pack declares "md5" as its sign type but goes out with an empty signature.
        pack.setSign("");
        WsPack.DataBean dataBean = new WsPack.DataBean();
        dataBean.setUserId(UserManager.getInstance().getUserInfo().id);  //用户id
        dataBean.setAvatar(UserManager.getInstance().getUserInfo().avatar);// 头像
        // The room code is the room id prefixed with "room:", so id 12 gives "room:12".
        dataBean.setRoomCode("room:" + roomInfo.getRoomInfo().getId());
        dataBean.setNickname(UserManager.getInstance().getUserInfo().nickname); //昵称
        pack.setData(dataBean);
        pack.setCode(0);
        pack.setInfo("");
        // Sent as Gson JSON through the shared WSManager instance.
        WSManager.getInstance().send(new Gson().toJson(pack));
    }

    /**
     * Starts looping background music at half volume, using one of three tracks chosen at random.
     * Nothing happens when music is disabled in the cache. onCreate and every onResume both call
     * this.
     */
    private void playBgm() {
        try {
            if (CacheHelper.getInstance().isBgmEnabled()) {
                // An existing player is reset and released before a new one is made. Each resume
                // therefore restarts with a fresh random track rather than resuming the old one.
                if (bgmPlayer != null) {
                    bgmPlayer.reset();
                    bgmPlayer.release();
                    bgmPlayer = null;
                }
                // nextInt(3) returns 0, 1 or 2, so each of the three tracks is equally likely.
                int[] bgMusics = {R.raw.bg, R.raw.bg1, R.raw.bg2};
                bgmPlayer = MediaPlayer.create(getApplicationContext(), bgMusics[new Random().nextInt(bgMusics.length)]);
                bgmPlayer.setLooping(true);
                bgmPlayer.setVolume(0.5f, 0.5f);
                // Any exception on the way is caught just below and only logged, so the screen
                // still works without music.
                bgmPlayer.start();
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    /**
     * Builds the sound-effect pool, with up to 10 simultaneous streams, and loads the four button
     * and result sounds under fixed keys. Any exception is only logged.
     */
    private void initSounds() {
// 初始化声音效果池,播放
        try {
            // SoundPool.Builder exists only from API 21. Here the legacy music stream type is
            // wrapped in AudioAttributes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder poolBuilder = new SoundPool.Builder();
                // 设置同时播放的数量
                poolBuilder.setMaxStreams(10);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                // 设置音频流的合适的属性
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                poolBuilder.setAudioAttributes(attrBuilder.build());
                soundPool = poolBuilder.build();
            } else {
                // Before API 21 the deprecated constructor is used, on the system stream. Its
                // third argument is the sample-rate quality.
                soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            }

            // load returns the pool's own sample id, and playSound later plays it by that id. Keys
            // 11 to 14 only label the sounds inside this class.
            soundIds.put(11, soundPool.load(this, R.raw.control, 1));  //方向控制
            soundIds.put(12, soundPool.load(this, R.raw.go, 1));  //go
            soundIds.put(13, soundPool.load(this, R.raw.win, 1)); //win
            soundIds.put(14, soundPool.load(this, R.raw.lose, 1));//lose
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    /**
     * Loads the room, picks the first camera, sizes the layouts from the screen metrics, fills the
     * price and balance, and starts loading the member list.
     */
    private void initData(Bundle savedInstanceState) {
        // A fresh launch takes the room from the intent and caches it as JSON. A recreated
        // activity reads it back from that cache, because the extras are not consulted on restore.
        if (savedInstanceState == null) {//如果没有缓存
            Bundle extra = getIntent().getExtras(); //获取房间参数
            // getInt returns 0 when "from" is absent. The onResume switch ignores 0.
            fromSource = extra.getInt("from"); //获取来源
            roomInfo = extra.getParcelable("room_info"); //获取房间信息
            //添加到缓存中
            CacheHelper.getInstance().putString("room_info", roomInfo.toJson());
        } else {
            // This path leaves fromSource at its default of 0, so a restored screen never rejoins
            // the queue by itself.
            roomInfo = new Gson().fromJson(
                    CacheHelper.getInstance().getString("room_info"), RoomInfo.class);
        }

        //获取摄像头动态地址
        currentCamera = roomInfo.getMachineInfo().getCamera().get(cameraIndex);

        // The full display size is measured once and passed to both sizing methods below.
        WindowManager wdm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display dis = wdm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        dis.getMetrics(dm);

        // The player is set up before the tabs, so the stream starts loading while the rest of the
        // UI is being built.
        setupPlayer(dm);   //设置播放器
        setupAdditionalInfo(dm); //设置数据信息

        // Both texts fill a format string, using the goods' coin price and the user's total_coin.
        mPrice.setText(String.format(getString(R.string.detail_price), roomInfo.getGoodsInfo().getCoin()));  //需要的币
        mBalance.setText(String.format(getString(R.string.detail_balance), UserManager.getInstance().getUserInfo().total_coin)); //剩余币

        // 加载房间用户信息
        loadRoomArr();
    }

    /**
     * Runs the room-user request from an AsyncTask, then calls refreshMembers on the main thread.
     */
    private void loadRoomArr() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The result lands in roomArrInfo only if the callback has already run when
                // doInBackground returns. Otherwise refreshMembers finds the field still null and
                // returns, and the member strip waits for a socket userList.
                ApiClient.getRoomUsers(roomInfo.getRoomInfo().getId(), new ResponseCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String result) {
                        // A failure leaves roomArrInfo as it was. No error is shown.
                        roomArrInfo = new Gson().fromJson(result, RoomArrInfo.class);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the UI thread, so refreshMembers may touch views from
                // here.
                super.onPostExecute(aVoid);
                //加载完成
                refreshMembers(); //切换用户
            }
        }.execute();

    }

    /**
     * Fills the current-player badge, the member count and up to three avatars from roomArrInfo.
     * It returns early if the activity is destroyed or no data has loaded yet.
     */
    private void refreshMembers() {
        // isDestroyed also guards the Glide calls below, which would be made on a dead activity
        // when the result arrives late.
        if (isDestroyed() || roomArrInfo == null) {   //页面不存在,或者 房间数据加载出错,//默认不显示
            return;
        }
        //显示用户数据
        if (roomArrInfo.getInuseUser().getId() != 0) {
            // A non-zero in-use user id means someone is playing. An id of 0 hides the badge.
            mPlayingLayout.setVisibility(View.VISIBLE);  //玩家头像布局显示
            Glide.with(PlayActivity.this) //正在玩的用户头像
                    .load(roomArrInfo.getInuseUser().getAvatar())
                    .into(mPlayingMemberIcon);

            mPlayingMemberNickName.setText(roomArrInfo.getInuseUser().getNickname());  //设置正在玩的用户名字
        } else {
            mPlayingLayout.setVisibility(View.GONE);  //正在玩的布局隐藏!!
        }

        //设置房间人数旁边的数值
        mMemberCount.setText(String.format(Locale.getDefault(), getString(R.string.room_member_count),
                roomArrInfo.getUserCount()));

        // All three slots are hidden first, so a shorter list leaves the unused slots empty. A
        // list of 2 shows mMember1 and mMember2 only.
        mMember1.setVisibility(View.GONE);
        mMember2.setVisibility(View.GONE);
        mMember3.setVisibility(View.GONE);
        //向头像框中添加用户的头像!
        for (int i = 0; i < roomArrInfo.getUserList().size(); i++) {
            // The loop visits every user, but only indices 0 to 2 have a slot. Any later user
            // reaches the empty default case, so 5 users still show 3 avatars.
            switch (i) {
                case 0:
                    mMember1.setVisibility(View.VISIBLE);
                    Glide.with(PlayActivity.this)
                            .load(roomArrInfo.getUserList().get(i).getAvatar())
                            .into(mMember1);
                    break;
                case 1:
                    mMember2.setVisibility(View.VISIBLE);
                    Glide.with(PlayActivity.this)
                            .load(roomArrInfo.getUserList().get(i).getAvatar())
                            .into(mMember2);
                    break;
                case 2:
                    mMember3.setVisibility(View.VISIBLE);
                    Glide.with(PlayActivity.this)
                            .load(roomArrInfo.getUserList().get(i).getAvatar())
                            .into(mMember3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sizes the player container and its mask, creates and configures the live player with its
     * event handling, starts the current camera's stream, and brings the coin-info overlay to the
     * front.
     */
    private void setupPlayer(DisplayMetrics dm) {
        // 1设置播放器的尺寸
        ViewGroup.LayoutParams params = mPlayerViewContainer.getLayoutParams();
        // Integer arithmetic: the width is divided by 9 before multiplying by 12. A width of 1080
        // gives 1440, from which 17dp is subtracted. A width of 1000 gives 111 * 12 = 1332, not
        // 1333.
        params.height = dm.widthPixels / 9 * 12 - DisplayUtil.dp2px(getApplicationContext(), 17);
        mPlayerViewContainer.setLayoutParams(params);

        //遮罩层布局
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlayerMaskLayout.getLayoutParams();
        // The mask is the full screen height less 203.5555dp.
        lp.height = dm.heightPixels - DisplayUtil.dp2px(getApplicationContext(), 203.5555f);
        mPlayerMaskLayout.setLayoutParams(lp);
        // 2创建 player 对象
        player = new TXLivePlayer(this);
        // The player renders into the bound TXCloudVideoView, so that view must be bound before
        // this call.
        player.setPlayerView(mVideoView);  //绑定播放控件
        // The cache time adjusts itself between 0 and 2 seconds, and a dropped connection is
        // retried once.
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);  //自动调整缓存
        config.setMinAutoAdjustCacheTime(0);
        config.setMaxAutoAdjustCacheTime(2f);
        config.setConnectRetryCount(1); //重连次数
        player.setConfig(config);
        // Hardware decoding is turned on for the stream.
        player.enableHardwareDecode(true);

        // 设置日志显示
        if (Logger.isDebug()) {
            TXLiveBase.setConsoleEnabled(true);
            TXLiveBase.setLogLevel(0); //最详细的日志级别
        }
        //填充模式
        player.setRenderMode(1);
        // Play events drive the loading overlay and its status text. Codes not listed below put
        // the event's EVT_MSG into mPlayingContent.
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                switch (event) {
                    // When playback starts the loading overlay is hidden and a stats event is
                    // recorded for the camera's location. Other locations record nothing.
                    case 2004: //开始播放
                        mLoading.setVisibility(View.GONE);
                        if (currentCamera.getLocation().equals("front")) {
                            UmengStats.onEvent(getApplicationContext(), "FRONT_CAMERA");
                        }
                        if (currentCamera.getLocation().equals("top")) {
                            UmengStats.onEvent(getApplicationContext(), "TOP_CAMERA");
                        }
                        if (currentCamera.getLocation().equals("right")) {
                            UmengStats.onEvent(getApplicationContext(), "RIGHT_CAMERA");
                        }
                        break;
                    // While buffering, the loading overlay is shown again with the loading text.
                    case 2007: //加载中
                        mLoading.setVisibility(View.VISIBLE);
                        mPlayingContent.setText(R.string.loading_more);
                        break;

                    // On the first read/write failure the stream moves to the next camera. Later
                    // failures are only logged, because the flag is never cleared.
                    case 3005: //读写失败
                        Logger.debug(TAG, "PLAY_WARNING_READ_WRITE_FAIL");

                        if (!cameraFallbackDone) {
                            cameraFallbackDone = true;
                            Logger.debug(TAG, "Change camera!");
                            switchCamera();
                        }
                        break;

                    // Every other event shows the SDK's message string as the overlay text.
                    default:
                        mPlayingContent.setText(param.getString("EVT_MSG"));
                        break;
                }
                Logger.debug(TAG, event + "------>" + param.getString("EVT_MSG"));
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        //接受地址不一样,
        if (currentCamera.getLive().startsWith("rtmp")) {
            // Stream URLs starting with "rtmp" use the low-latency RTMP mode. Any other URL is
            // played as FLV.
            player.startPlay(currentCamera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);  //低延时模式
        } else {
            player.startPlay(currentCamera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_FLV); //通用模式
        }

        // 3显示提示信息的布局"开始游戏等!"
        mMoneyInfoLayout.bringToFront();
        // bringToFront reorders the overlay within its parent, so it draws above the player views.
        mMoneyInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the detail panel to the screen height less 80.2222dp, then builds the two tabs inside
     * it.
     */
    private void setupAdditionalInfo(DisplayMetrics dm) {
        ViewGroup.LayoutParams params = mAdditionalInfo.getLayoutParams();
        params.height = dm.heightPixels - DisplayUtil.dp2px(getApplicationContext(), 80.2222f);
        mAdditionalInfo.setLayoutParams(params);

        setupTabs();
    }

    /**
     * A listener that returns true consumes every touch, so the scroll view cannot be dragged
     * while a game is running. enableScrollTouch removes it.
     */
    private void disableScrollTouch() {
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void enableScrollTouch() {
        mScrollView.setOnTouchListener(null);
    }

    /**
     * Builds the ViewPager with the goods-images tab and the winner-record tab, and links it to
     * the TabLayout.
     */
    private void setupTabs() {
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either fragment.
        mAdditionalViewPager.setOffscreenPageLimit(2);
        pagerAdapter = new ToyPagerAdapter(getSupportFragmentManager());
        // A new list receives a copy of the goods images for the images fragment.
        images = new ArrayList<>();
        images.addAll(roomInfo.getGoodsInfo().getImages());
        additionalImagesFragment = ToyAdditionalImagesFragment.newInstance(images);
        // Both fragments call back into this activity through RoomActionListener, which provides
        // scrollToTop and getRoomId.
        additionalImagesFragment.setRoomActionListener(this);
        winnerRecordFragment = ToyAdditionalWinnerRecordFragment.newInstance(roomInfo.getRoomInfo().getId());
        winnerRecordFragment.setRoomActionListener(this);
        pagerAdapter.addFragment(additionalImagesFragment, getResources().getString(R.string.tab_toy_detail_title));
        pagerAdapter.addFragment(winnerRecordFragment, getResources().getString(R.string.tab_winner_record_title));
        mAdditionalViewPager.setAdapter(pagerAdapter);
        mTabs.setupWithViewPager(mAdditionalViewPager);
    }

    /**
     * Wires the back, play, camera and recharge clicks, the go and arrow touch handling, and the
     * user-info listener. onDestroy removes the user listener.
     */
    private void bindListeners() {
        mBackButton.setOnClickListener(this);
        mPlayButton.setOnClickListener(this);

        //go按键的触控事件
        mGoButton.setOnTouchListener(new View.OnTouchListener() {
            // Only the first press of a game sends the catch. Later presses just swap the image,
            // until joinQueue or showWaitingDialog clears goPressed.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:  //手指触碰在按钮上!!!!
                        mGoButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_go_pressed)); //改变状态
                        // The steps before goPressed is set stop any further direction commands,
                        // send the catch command stored in the cache, and stop the countdown so
                        // its onFinish cannot send a second catch.
                        if (!goPressed) {//如果还未按下go
                            cancelControlExecutor(); //停止任务
                            playSound(soundIds.get(12)); //播放go声音
                            WSManager.getInstance().send(new Gson().toJson(
                                    buildControlPack(CacheHelper.getInstance().getCatchControl())));  //发送抓动作.

                            stopCountdown();  //停止倒计时
                            goPressed = true;  //go 已被按动
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mGoButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_go_normal));
                        break;
                }
                // Returning true consumes the DOWN event, which is what lets the matching UP event
                // reach this listener.
                return true;
            }
        });

        // The press queues one direction message, and the release disables control and sends
        // "stop". A held button sends a single command, not a repeat.
        controlTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        switch (v.getId()) {
                            case R.id.control_left:
                                mLeftButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_left_pressed));
                                break;
                            case R.id.control_right:
                                mRightButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_right_pressed));
                                break;
                            case R.id.control_up:
                                mUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_up_pressed));
                                break;
                            case R.id.control_down:
                                mDownButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_down_pressed));
                                break;
                        }
                        // The message is posted to the Handler rather than sent inline, so the
                        // throttle, the goPressed check and the camera remapping all happen in one
                        // place.
                        cancelControlExecutor();
                        postControlMessage(v.getId());//发送操作信息
                        // The flag is set after posting, but the message only runs after this
                        // touch callback returns on the main thread, so the Handler sees it as
                        // true.
                        controlEnabled = true;  //控制可用
                        break;
                    case MotionEvent.ACTION_UP:
                        switch (v.getId()) {
                            case R.id.control_left:
                                mLeftButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_left_normal));
                                break;
                            case R.id.control_right:
                                mRightButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_right_normal));
                                break;
                            case R.id.control_up:
                                mUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_up_normal));
                                break;
                            case R.id.control_down:
                                mDownButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_down_normal));
                                break;
                        }
                        // The flag is cleared first, so a direction message still queued is
                        // dropped when it runs.
                        controlEnabled = false; // 禁用控制
                        cancelControlExecutor();
                        // "stop" is skipped once the catch has been sent, or when
                        // WSManager.sentControls already contains "stop".
                        if (!goPressed && !WSManager.sentControls.contains("stop")) {
                            WSManager.getInstance().send(new Gson().toJson(
                                    buildControlPack("stop")));
                        }
                        break;
                }
                return true;
            }
        };
        // All four arrows share one listener, which tells them apart with v.getId().
        mUpButton.setOnTouchListener(controlTouchListener);
        mDownButton.setOnTouchListener(controlTouchListener);
        mLeftButton.setOnTouchListener(controlTouchListener);
        mRightButton.setOnTouchListener(controlTouchListener);

        mChangeButton.bringToFront();
        mChangeButton.setOnClickListener(this);
        // While registered, a null user-info update finishes this screen, and any other update
        // refreshes the balance.
        UserManager.getInstance().addListener(this);
        mToCharge.setOnClickListener(this);
    }

    /**
     * Lets at most one direction command through every 350 ms. A press at t=1000 passes, one at
     * t=1200 is dropped (200 < 350), and one at t=1400 passes (400 ms). Only a pass moves
     * lastControlTime forward.
     */
    private boolean allowControl() {
        if (System.currentTimeMillis() - lastControlTime < 350) {
            return false;
        } else {
            lastControlTime = System.currentTimeMillis();
            return true;
        }
    }

    /**
     * msg.what carries the view id of the pressed arrow, and the Handler's switch reads it.
     */
    private void postControlMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        controlHandler.sendMessage(msg);
    }

    /**
     * shutdownNow stops the executor, and the field is set to null so that later checks see no
     * running executor.
     */
    private void cancelControlExecutor() {
        if (controlExecutor != null) {
            controlExecutor.shutdownNow();
            controlExecutor = null;
        }
    }

    /**
     * Created in a field initializer on the main thread, so it handles its messages on the main
     * looper, in order with the touch events.
     */
    private Handler controlHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A message that arrives after the button was released is dropped here.
            if (!controlEnabled) {
                if (controlExecutor != null) {
                    controlExecutor.shutdownNow();
                    controlExecutor = null;
                }
                return true;
            }
            int what = msg.what;
            // After the catch command no movement may be sent, so any queued arrow press is
            // ignored.
            if (goPressed) {
                if (controlExecutor != null) {
                    controlExecutor.shutdownNow();
                    controlExecutor = null;
                }
                Logger.debug(TAG, "Ignored");
                return true;
            }

            // The control sound is played only after the throttle check, so a dropped press makes
            // no sound.
            if (!allowControl()) {
                Logger.debug(TAG, "ControlDelay ignored!!!!!!");
                return true;
            }

            //发送操作信息
            playSound(soundIds.get(11)); //播放声音!!!
            // 根据摄像头位置换算方向,未知位置不发送
            switch (what) {
                // Screen directions are turned into machine directions by camera location. "top"
                // and "front" map unchanged. For "right" the mapping is rotated: left→down,
                // right→up, up→left, down→right. Any other location leaves location at -1 and
                // sends nothing, though the sound has already played.
                case R.id.control_left:
                    // The variable is declared in this case and assigned again in the later cases,
                    // because every case of a switch shares one scope.
                    int location = -1;
                    switch (currentCamera.getLocation()) {
                        case "top":
                            location = 0;
                            break;
                        case "front":
                            location = 1;
                            break;
                        case "right":
                            location = 2;
                            break;
                    }
                    switch (location) {
                        case 0:
                        case 1:
                            WSManager.getInstance().send(new Gson().toJson(
                                    buildControlPack("left")));
                            Logger.info(TAG, "left");
                            break;
                        case 2:
                            WSManager.getInstance().send(new Gson().toJson(
                                    buildControlPack("down")));
                            Logger.info(TAG, "down");
                            break;
                    }
                    break;
                case R.id.control_right:
                    // Here the location string is switched on directly. A location other than the
                    // three names sends nothing.
                    switch (currentCamera.getLocation()) {
                        case "top":
                        case "front":
                            WSManager.getInstance().send(new Gson().toJson(
                                    buildControlPack("right")));
                            Logger.info(TAG, "right");
                            break;
                        case "right":
                            WSManager.getInstance().send(new Gson().toJson(
                                    buildControlPack("up")));
                            Logger.info(TAG, "up");
                            break;
                    }
                    break;
                case R.id.control_up:
                    // For the "right" camera, up becomes "left", and that branch writes no log
                    // line.
                    location = -1;
                    switch (currentCamera.getLocation()) {
                        case "top":
                            location = 0;
                            break;
                        case "front":
                            location = 1;
                            break;
                        case "right":
                            location = 2;
                            break;
                    }
                    switch (location) {
                        case 0:
                        case 1:
                            WSManager.getInstance().send(new Gson().toJson(
                                    buildControlPack("up")));
                            Logger.info(TAG, "up");
                            break;
                        case 2:
                            WSManager.getInstance().send(new Gson().toJson(
                                    buildControlPack("left")));
                            break;
                    }
                    break;
                case R.id.control_down:
                    // For the "right" camera, down becomes "right".
                    location = -1;
                    switch (currentCamera.getLocation()) {
                        case "top":
                            location = 0;
                            break;
                        case "front":
                            location = 1;
                            break;
                        case "right":
                            location = 2;
                            break;
                    }
                    switch (location) {
                        case 0:
                        case 1:
                            WSManager.getInstance().send(new Gson().toJson(
                                    buildControlPack("down")));
                            Logger.info(TAG, "down");
                            break;
                        case 2:
                            WSManager.getInstance().send(new Gson().toJson(
                                    buildControlPack("right")));
                            Logger.info(TAG, "right");
                            break;
                    }
                    break;
                default:
                    break;

            }

            return true;
        }
    });


    /**
     * Sets the waiting spinner, the play, subscribe or un-subscribe image and the queue text from
     * roomInfo's room stat. The later checks override the earlier ones.
     */
    private void refreshPlayState() {
        //在等待返回队列的信息时,显示等待转圈
        if (mPlaying.getVisibility() == View.VISIBLE) {
            // The spinner shows whenever the game controls are hidden.
            mWaiting.setVisibility(View.GONE);
        } else {
            mWaiting.setVisibility(View.VISIBLE);
        }

        // An empty queue with a status other than 1 shows the play image. Otherwise the subscribe
        // image is shown with the queue length, for example queuingNumber 3 fills 3 into the
        // current-queue text.
        if (roomInfo.getRoomInfo().getRoomStat().getQueuingNumber() == 0
                && roomInfo.getRoomInfo().getRoomStat().getStatus() != 1) {
            //设置开始按钮状态
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_play_background_selector));
            mQueueInfo.setVisibility(View.GONE);  //隐藏排队
            // This puts the activity back as the click listener, replacing the cancel-only
            // listener that updateQueueButton may have set.
            mPlayButton.setOnClickListener(this);
        } else {
            //设置预约按钮状态
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_subscribe_background_selector));
            mQueueInfo.setText(String.format(getString(R.string.current_queue_info),
                    roomInfo.getRoomInfo().getRoomStat().getQueuingNumber()));
            mQueueInfo.setVisibility(View.VISIBLE);
        }

        // A positive own queue index overrides what was set above, showing the un-subscribe image
        // and the user's position. With index 2, the text shows 2 even when queuingNumber is 3.
        if (roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex() > 0) {
            //设置按钮状态
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_un_subscribe_background_selector));
            mQueueInfo.setText(String.format(getString(R.string.my_queue_info),
                    roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex()));
            mQueueInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the back, camera, recharge and play/queue buttons. The go button and the arrows use
     * touch listeners instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // 退出直播间
                onBackPressed();
                break;

            case R.id.change_cam:
                // 切换摄像头
                switchCamera();
                break;
            case R.id.to_charge:
                Intent intent = new Intent(AppContext.getInstance(), RechargeActivity.class);
                // The recharge screen is started from the application context, which requires
                // NEW_TASK. "from" is 3 in both recharge launches.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from", 3);
                AppContext.getInstance().startActivity(intent);
                break;
            case R.id.to_play:
                // 进入队列
                if (roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex() == -1) {
                    // Only -1 means the user is not queued. Any other value, 0 included, makes the
                    // button cancel the queue.
                    joinQueue();
                } else {
                    cancelQueue();
                }
                break;
        }
    }

    /**
     * Moves to the next camera in the list, starts its stream, and shows the loading overlay until
     * the start event hides it.
     */
    private void switchCamera() {
        cameraIndex++;
        // The index wraps when it reaches the list size, so three cameras cycle 0→1→2→0. A single
        // camera keeps index 0 and restarts the same stream.
        if (cameraIndex == roomInfo.getMachineInfo().getCamera().size()) {
            cameraIndex = 0;
        }
        currentCamera = roomInfo.getMachineInfo().getCamera().get(cameraIndex);
        Logger.info(TAG, "Current camera:" + currentCamera.getLocation() + "--->" + currentCamera.getLive());
        // The player mode is chosen by the URL prefix, as in setupPlayer.
        if (currentCamera.getLive().startsWith("rtmp")) {
            player.startPlay(currentCamera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);  //低延时模式
        } else {
            player.startPlay(currentCamera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_FLV); //通用模式
        }


        mLoading.setVisibility(View.VISIBLE);
        Logger.debug(TAG, "Camera changed!");
    }

    /**
     * 点击取消预约
     */
    private void cancelQueue() {
        // Asks the server to remove the user from the queue. On success the local stat is reset to
        // "not queued" and the button is redrawn.
        ApiClient.cancelQueue(roomInfo.getRoomInfo().getId(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, String result) {
                // Parsing happens before the lifecycle check, so a late reply still updates the
                // field and then stops.
                roomStat = new Gson().fromJson(result, RoomInfo.RoomInfoBean.RoomStatBean.class);
                if (isDestroyed() || isFinishing() || roomStat == null)
                    return;
                // The local defaults (status 0, index -1, queue 0) replace the stat, so the button
                // returns to play and the next press joins the queue.
                resetRoomStat();
                refreshPlayState();
                // Restores the activity as the click handler after updateQueueButton had replaced
                // it.
                mPlayButton.setOnClickListener(PlayActivity.this);
                Logger.info(TAG, "取消预约成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                // The server's message is shown as a toast and the queue state is left unchanged.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 点击开始,加入房间排队
     */
    private void joinQueue() {
        // Coins are compared as integers parsed from strings. A balance of 10 against a price of
        // 20 opens the recharge screen and joins nothing.
        if (Integer.valueOf(UserManager.getInstance().getUserInfo().total_coin) <
                Integer.valueOf(roomInfo.getGoodsInfo().getCoin())) {
            Toast.makeText(AppContext.getInstance().getApplicationContext(), R.string.need_charge, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(AppContext.getInstance(), RechargeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from", 3);
            AppContext.getInstance().startActivity(intent);
        } else {
            // The dialog cannot be dismissed by the user. It stays until a game event, the
            // 3-second timeout, a queue result or a failure removes it.
            waitingDialog = new WaitingDialogFragment();
            waitingDialog.setCancelable(false);//将dialog不可点击收起
            waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            // commitAllowingStateLoss lets this run even from a callback that arrives after
            // onSaveInstanceState.
            getSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();

            //加入队列
            ApiClient.joinQueue(roomInfo.getRoomInfo().getId(), new ResponseCallback() {
                // Index 0 means it is the user's turn, so gameInit goes straight out on the
                // socket. A higher index means the user waits in line.
                @Override
                public void onSuccess(int code, String msg, String result) {
                    QueueInfo queueInfo = new Gson().fromJson(result, QueueInfo.class);
                    if (queueInfo.getMyQueuingIndex() == 0) {
                        //可进入游戏
                        WSManager.getInstance().send(new Gson().toJson(
                                buildGameInitPack()));
                        // At this point pendingInfo still holds whatever the last join or game
                        // left there. updateQueueButton draws from that old value.
                        updateQueueButton();  //更新预约按钮

                        // Both flags are cleared for the new game before the timeout is armed, so
                        // the timeout can tell whether any game event has arrived.
                        goPressed = false;
                        gameStarted = false;
                        scheduleQueueTimeout();
                    } else {
                        //排队等待,显示排队位置
                        pendingInfo = queueInfo;
                        // The waiting dialog is closed at once and the queue position is shown. A
                        // position of 4 fills 4 into the my-queue text.
                        dismissWaitingDialog();
                        mQueueInfo.setText(String.format(Locale.getDefault(),  //显示预约按钮
                                getString(R.string.my_queue_info), queueInfo.getMyQueuingIndex()));
                        // With pendingInfo now a QueueInfo, the button becomes un-subscribe and
                        // its click cancels the queue.
                        updateQueueButton();

                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A failed join closes the waiting dialog and shows the server's message.
                    dismissWaitingDialog();
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Closes the waiting dialog 3000 ms later if no game event has set gameStarted by then.
     * Nothing happens if the activity is finishing or destroyed.
     */
    private void scheduleQueueTimeout() {
        // The delay is posted on a view so that it runs on the main thread.
        mAdditionalInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!gameStarted && !isDestroyed() && !isFinishing()) {
                    dismissWaitingDialog();
                }
            }
        }, 3000);
    }

    /**
     * Draws the play button from pendingInfo's type. A QueueInfo shows un-subscribe with the
     * position, and an OrderInfo shows play. Null or any other type changes nothing.
     */
    private void updateQueueButton() {
        if (pendingInfo instanceof QueueInfo) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_un_subscribe_background_selector));
            // This replaces the activity as the click listener, so a press always cancels the
            // queue until refreshPlayState or cancelQueue sets the activity back.
            mPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelQueue();
                }
            });
            mQueueInfo.setText(String.format(Locale.getDefault(), getString(R.string.my_queue_info),
                    ((QueueInfo) pendingInfo).getMyQueuingIndex()));
            mQueueInfo.setVisibility(View.VISIBLE);
        } else if (pendingInfo instanceof OrderInfo) {
            // With an OrderInfo present, the game is running, so the queue text is hidden.
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_play_background_selector));
            mQueueInfo.setVisibility(View.GONE);
        }
    }

    private void dismissWaitingDialog() {
        if (waitingDialog != null) {
            // Removes only the last dialog created. The field keeps pointing at it afterwards, so
            // a repeat call removes the same fragment again.
            getSupportFragmentManager().beginTransaction().remove(waitingDialog).commitAllowingStateLoss();
        }
    }


    /**
     * Counts down game_end seconds, ticking every 100 ms. When time runs out without a press, the
     * catch is sent automatically.
     */
    private void startCountdown() {
        mPlayCounter.setVisibility(View.VISIBLE);
        // game_end is a numeric string in seconds. "30" gives 30000 ms.
        countDownTimer = new CountDownTimer(Integer.valueOf(roomInfo.getGameInfo().getGame_end()) * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The shown seconds are truncated, so 29950 ms left displays 29.
                mPlayCounter.setText(String.format(Locale.getDefault(),
                        getString(R.string.counter), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                cancelControlExecutor();
                // This mirrors the go button: it stops direction commands, plays the go sound,
                // sends the cached catch command and marks goPressed so it is not sent twice.
                if (!goPressed) {
                    playSound(soundIds.get(12)); //播放抓按钮
                    WSManager.getInstance().send(new Gson().toJson(
                            buildControlPack(CacheHelper.getInstance().getCatchControl())));  //抓目标娃娃
                    goPressed = true; //更新已按下标识
                    stopCountdown();  //停止倒计时
                }
            }
        };
        // CountDownTimer schedules its onTick and onFinish callbacks on the thread that created
        // it, here the main thread.
        countDownTimer.start();

    }

    private void stopCountdown() {
        mPlayCounter.setVisibility(View.GONE);
        // Cancelling stops onFinish from firing, so a go press and the timer can never both send
        // the catch.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Each resume refreshes the user, rejoins the room channel, acts once on the launch source,
     * and restarts the music and sound effects.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserManager.getInstance().refreshUserInfo();  //刷新用户的信息
        // enterRoom re-registers the socket listener that onPause removed. Messages that arrive
        // while the screen is paused are not handled here.
        enterRoom();
        // Sources 2 and 3 join the queue through the REST call, and 4 skips straight to gameInit.
        // The value is then set to 1 so that later resumes do not repeat it.
        switch (fromSource) { //根据来源开始游戏!
            case 1:
                break;
            case 2:
                joinQueue();
                fromSource = 1;
                break;
            case 3:
                joinQueue();
                fromSource = 1;
                break;
            case 4:
                showWaitingDialog();
                fromSource = 1;
                break;
        }
        playBgm();
        // autoResume undoes the autoPause from onPause for every stream in the pool.
        soundPool.autoResume();
    }

    /**
     * Does what joinQueue does on a queue index of 0, without the coin check or the REST join. It
     * shows the blocking dialog, sends gameInit, clears the game flags and arms the 3-second
     * timeout.
     */
    private void showWaitingDialog() {
        waitingDialog = new WaitingDialogFragment();
        waitingDialog.setCancelable(false);//将dialog不可点击收起
        waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        getSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
        WSManager.getInstance().send(new Gson().toJson(
                buildGameInitPack()));
        updateQueueButton();

        goPressed = false;
        gameStarted = false;
        scheduleQueueTimeout();
    }

    /**
     * Stops socket handling and pauses the sounds and the music. onResume restarts them.
     */
    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);
        soundPool.autoPause();
        if (bgmPlayer != null && bgmPlayer.isPlaying()) {
            bgmPlayer.pause();
        }
        super.onPause();
    }

    /**
     * The countdown is stopped before anything is released, so its onFinish cannot send a command
     * after teardown. The player and its view are then stopped, and both audio players are
     * released.
     */
    @Override
    protected void onDestroy() {
        UserManager.getInstance().removeListener(this);
        stopCountdown();
        // The argument true also clears the player's last frame from the view.
        player.stopPlay(true);
        mVideoView.onDestroy();
        soundPool.release();
        if (bgmPlayer != null) {
            bgmPlayer.stop();
            bgmPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * A null user means the user is gone, so the room is closed. Otherwise only the balance text
     * changes.
     */
    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        if (userInfo == null) {
            // 用户信息为空,退出房间
            finish();
        } else {
            mBalance.setText(String.format(getString(R.string.detail_balance), userInfo.total_coin));
        }
    }

    /**
     * Called by the tab fragments through RoomActionListener.
     */
    @Override
    public void scrollToTop() {
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Type 0 carries JSON text that is dispatched on its "action" field. userList and userWait
     * update the room and queue, and every other action goes to handleGameEvent. Type -1 is only
     * logged.
     */
    @Override
    public void onMessage(int type, final String message) {
        Logger.debug(TAG, "type:" + type + "data:" + message);
        switch (type) {
            case 0:
                JsonObject json = new JsonParser().parse(message).getAsJsonObject();
                switch (json.get("action").getAsString()) {

                    case "userList":

                        // The "data" object is pulled out as a string with org.json and then
                        // mapped with Gson.
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            String jsonStr = jsonObject.optString("data");
                            RoomArrInfo arrInfo = new Gson().fromJson(jsonStr, RoomArrInfo.class);
                            // A list is applied only when its room id matches the data already
                            // loaded. If the REST load never filled roomArrInfo, every userList is
                            // skipped.
                            if (arrInfo != null && !TextUtils.isEmpty(arrInfo.getRoomId()) &&
                                    roomArrInfo != null && arrInfo.getRoomId().equals(roomArrInfo.getRoomId())) {
                                this.roomArrInfo = arrInfo;
                                // The socket's room stat becomes the stat that refreshPlayState
                                // reads, so the queue button follows the server's updates.
                                roomInfo.getRoomInfo().setRoomStat(roomArrInfo.getRoomStat());
                                refreshPlayState();
                                refreshMembers();
                            }
                        } catch (JSONException e) {
                            Logger.debug(TAG, e.getMessage());
                        }
                        break;

                    case "userWait":
                        //自己在等待区
                        QueueOkInfo okInfo = new Gson().fromJson(message, QueueOkInfo.class);
                        // The user has reached the waiting area. The dialog offers to join or to
                        // leave (onJoinQueue or onLeave), while the local stat is reset to not
                        // queued.
                        showQueueDialog(okInfo);
                        resetRoomStat();
                        refreshPlayState();
                        break;
                    default:
                        // Every other action counts as a game event, even one with an unknown
                        // name.
                        handleGameEvent(message);
                        break;
                }
                break;

            case -1:
                Logger.info(TAG, "WebSocket exception");
                break;
        }
    }

    /**
     * Handles gameInitOK, gameInitError, prizeYes, prizeNo and gameError. Each one acts only when
     * the message's room id and user id both match this room and this user.
     */
    private void handleGameEvent(final String message) {
        // The flag is set before the action is checked, so any game message, even for another
        // room, stops the queue timeout from closing the dialog.
        gameStarted = true;
        JsonObject json = new JsonParser().parse(message).getAsJsonObject();
        switch (json.get("action").getAsString()) {
            case "gameInitOK":
                //初始化成功
                GameResponseInfo gameResponseInfo = new Gson().fromJson(message, GameResponseInfo.class);
                //如果返回的参数符合
                if (gameResponseInfo.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) &&
                        gameResponseInfo.getData().getUserId().equals(UserManager.getInstance().getUserInfo().id)) {
                    // The music drops to 0.3 during play. Each result puts it back to 0.5.
                    if (bgmPlayer != null) {
                        bgmPlayer.setVolume(0.3f, 0.3f);
                    }
                    Logger.debug(TAG, "GAME_INIT_OK");
                    UserManager.getInstance().refreshUserInfo();  //更新用户信息
                    // The OrderInfo stored here holds the room id, device code and token that
                    // buildControlPack needs. No control may be sent before this assignment.
                    pendingInfo = new Gson().fromJson(message, OrderInfo.class);
                    mMoneyInfoLayout.setVisibility(View.GONE); //隐藏等待提示布局
                    mPlayingLayout.setVisibility(View.VISIBLE);
                    dismissWaitingDialog();
                    // Focus moves to the mask over the player, and the scroll view goes back to
                    // the top and is locked while the game runs.
                    mPlayerMaskLayout.setFocusable(true);
                    mPlayerMaskLayout.setFocusableInTouchMode(true);
                    mPlayerMaskLayout.requestFocus();
                    mScrollView.fullScroll(View.FOCUS_UP);//滑动至顶部位置
                    disableScrollTouch();
                    Glide.with(getApplicationContext())
                            .load(UserManager.getInstance().getUserInfo().avatar)
                            .into(mPlayingMemberIcon);  //玩家头像
                    mPlayingMemberNickName.setText(UserManager.getInstance().getUserInfo().nickname); //玩家昵称
                    // The controls are made visible before refreshPlayState, so that call hides
                    // the waiting spinner.
                    mPlaying.setVisibility(View.VISIBLE);
                    refreshPlayState();
                    // Each game starts by clearing the local queue stat, so the stat no longer
                    // shows a place in the queue.
                    resetRoomStat();
                    startCountdown();

                } else {
                    Logger.debug(TAG, "GAME_INIT_OK---->不是当前房间,不处理!");
                }
                break;
            case "gameInitError"://初始化错误
                GameResponseInfo gameError = new Gson().fromJson(message, GameResponseInfo.class);
                if (gameError.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) &&
                        gameError.getData().getUserId().equals(UserManager.getInstance().getUserInfo().id)) {
                    Logger.debug(TAG, "GAME_INIT_ERROR");
                    dismissWaitingDialog();
                    //连接错误
                    String info = new JsonParser().parse(message).getAsJsonObject().get("info").getAsString();
                    // The toast text is fixed and does not include the server's info value.
                    Toast.makeText(getApplicationContext(), "连接错误,请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    Logger.debug(TAG, "GAME_INIT_ERROR---->不是当前房间,不处理!");
                }

                break;
            // Win, lose and error share one teardown. It hides the controls, shows the coin
            // overlay again, unlocks scrolling, redraws the button, stops the countdown and opens
            // a result dialog of type 1, 2 or 3.
            case "prizeYes"://抓取成功
                CatchResult catchWin = new Gson().fromJson(message, CatchResult.class);
                if (catchWin.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) &&
                        catchWin.getData().getUserId().equals(UserManager.getInstance().getUserInfo().id)) {
                    playSound(soundIds.get(13));
                    Logger.debug(TAG, "GAME_WIN");
                    // Once mPlaying is hidden, the refreshPlayState call below shows the waiting
                    // spinner again.
                    mPlaying.setVisibility(View.GONE);
                    mMoneyInfoLayout.bringToFront(); //将提示信息前置
                    mMoneyInfoLayout.setVisibility(View.VISIBLE);
                    enableScrollTouch();
                    refreshPlayState();
                    mPlayingLayout.setVisibility(View.GONE);

                    // The field is replaced on every result, and the listener below reads the
                    // field when it runs, so it removes whichever dialog is stored at that moment.
                    resultDialog = CatchResultDialogFragment.newInstance(1, roomInfo);
                    resultDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    // On a win, continuing removes the dialog and queues again with joinQueue.
                    resultDialog.setListener(new CatchResultDialogFragment.OnResultListener() {
                        @Override
                        public void onContinue() {
                            //关闭结果框,继续排队
                            getSupportFragmentManager().beginTransaction().remove(resultDialog).commitAllowingStateLoss();
                            joinQueue();
                        }
                    });
                    // The dialog is not added once the activity is destroyed.
                    // commitAllowingStateLoss covers the case where state has already been saved.
                    if (!isDestroyed()) {
                        getSupportFragmentManager().beginTransaction().add(resultDialog, "result").commitAllowingStateLoss();
                    }

                    stopCountdown();
                    if (bgmPlayer != null) {
                        bgmPlayer.setVolume(0.5f, 0.5f);
                    }
                } else {
                    Logger.debug(TAG, "GAME_WIN---->不是当前房间,不处理!");
                }
                break;
            case "prizeNo"://抓取失败
                CatchResult catchLose = new Gson().fromJson(message, CatchResult.class);
                if (catchLose.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) &&
                        catchLose.getData().getUserId().equals(UserManager.getInstance().getUserInfo().id)) {
                    playSound(soundIds.get(14));
                    Logger.debug(TAG, "GAME_LOSE");
                    mPlaying.setVisibility(View.GONE);
                    mMoneyInfoLayout.bringToFront();
                    mMoneyInfoLayout.setVisibility(View.VISIBLE);
                    enableScrollTouch();
                    refreshPlayState();
                    mPlayingLayout.setVisibility(View.GONE);

                    // On a loss, the continue action only calls joinQueue, and this listener does
                    // not remove the dialog.
                    resultDialog = CatchResultDialogFragment.newInstance(2, roomInfo);
                    resultDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    resultDialog.setListener(new CatchResultDialogFragment.OnResultListener() {
                        @Override
                        public void onContinue() {
                            joinQueue();//继续,自动加入排队

                        }
                    });
                    if (!isDestroyed()) {
                        getSupportFragmentManager().beginTransaction().add(resultDialog, "result").commitAllowingStateLoss();
                    }
                    stopCountdown();
                    if (bgmPlayer != null) {
                        bgmPlayer.setVolume(0.5f, 0.5f);
                    }

                } else {
                    Logger.debug(TAG, "GAME_LOSE---->不是当前房间,不处理!");
                }
                break;
            case "gameError"://游戏出错
                CatchResult catchError = new Gson().fromJson(message, CatchResult.class);
                if (catchError.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) &&
                        catchError.getData().getUserId().equals(UserManager.getInstance().getUserInfo().id)) {
                    Logger.debug(TAG, "GAME_ERROR");
                    mPlaying.setVisibility(View.GONE);
                    mMoneyInfoLayout.bringToFront();
                    mMoneyInfoLayout.setVisibility(View.VISIBLE);
                    enableScrollTouch();
                    refreshPlayState();
                    mPlayingLayout.setVisibility(View.GONE);

                    // On an error, the continue action does nothing.
                    resultDialog = CatchResultDialogFragment.newInstance(3, roomInfo);
                    resultDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    resultDialog.setListener(new CatchResultDialogFragment.OnResultListener() {
                        @Override
                        public void onContinue() {

                        }
                    });
                    if (!isDestroyed()) {
                        getSupportFragmentManager().beginTransaction().add(resultDialog, "result").commitAllowingStateLoss();
                    }
                    stopCountdown();
                    if (bgmPlayer != null) {
                        bgmPlayer.setVolume(0.5f, 0.5f);
                    }

                } else {
                    Logger.debug(TAG, "GAME_ERROR---->不是当前房间,不处理!");
                }
                break;
        }
    }

    /**
     * Plays a pool sample at half volume on both channels, with priority 1, no loop and normal
     * rate. Nothing plays when sound is turned off in the cache.
     */
    private void playSound(int id) {
        if (CacheHelper.getInstance().isSoundEnabled()) {
            soundPool.play(id, 0.5f, 0.5f, 1, 0, 1f);
        }
    }

    /*
     * 添加排队dialog
     * <p> 当socket 返回等待玩
     */
    private void showQueueDialog(QueueOkInfo okInfo) {
        // The dialog shows the wait-area info and reports back through onJoinQueue or onLeave.
        QueueDialogFragment queueDialogFragment = QueueDialogFragment.newInstance(okInfo);
        queueDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        queueDialogFragment.setListener(this);
        getSupportFragmentManager().beginTransaction().add(queueDialogFragment, "queue").commitAllowingStateLoss();
    }

    /**
     * Builds the gameControl packet for a single command such as "left", "stop" or the cached
     * catch command.
     */
    private ControlPack buildControlPack(String control) {
        // Precondition: pendingInfo must hold the OrderInfo from gameInitOK. With a QueueInfo or
        // null, this line or the data reads below throw.
        OrderInfo orderInfo = (OrderInfo) pendingInfo;
        ControlPack pack = new ControlPack();
        pack.setAction("gameControl");
        pack.setFrom("androidClient");
        pack.setTo("appServer");
        pack.setSendAt(System.currentTimeMillis());
        pack.setSignType("md5");
        // The sign type and signature follow the same form as the room-join packet.
        pack.setSign("");

        ControlPack.DataBean dataBean = new ControlPack.DataBean();
        dataBean.setUserId(UserManager.getInstance().getUserInfo().id);  //用户id
        dataBean.setRoomId(orderInfo.getData().getRoomId());  //房间id
        dataBean.setDeviceCode(orderInfo.getData().getDeviceCode()); //机器码
        dataBean.setToken(orderInfo.getData().getToken()); //令牌
        dataBean.setControl(control);//发送具体操作
        pack.setData(dataBean);
        pack.setCode(0);
        pack.setInfo("");
        return pack;
    }

    /**
     * Builds the gameInit request that asks the server to start a game for this user in this room.
     * The answer comes back as gameInitOK or gameInitError.
     */
    private HeadPack buildGameInitPack() {
        HeadPack pack = new HeadPack();
        pack.setAction("gameInit");
        pack.setFrom("androidClient");
        pack.setTo("appServer");
        pack.setSendAt(System.currentTimeMillis());
        pack.setSignType("md5");
        pack.setSign("");
        HeadPack.DataBean dataBean = new HeadPack.DataBean();
        dataBean.setUserId(UserManager.getInstance().getUserInfo().id);
        dataBean.setRoomId(roomInfo.getRoomInfo().getId());
        pack.setData(dataBean);
        pack.setCode(0);
        pack.setInfo("");
        return pack;
    }

    /**
     * Sets the room stat to the "not queued" state that refreshPlayState and onClick read: status
     * 0, own index -1 and an empty queue. It does this by putting a new stat object in place.
     */
    private void resetRoomStat() {
        RoomInfo.RoomInfoBean.RoomStatBean roomStat = new RoomInfo.RoomInfoBean.RoomStatBean();
        roomStat.setStatus(0);
        roomStat.setMyQueuingIndex(-1);
        roomStat.setQueuingNumber(0);
        roomInfo.getRoomInfo().setRoomStat(roomStat);
    }

    /**
     * Parses the room's string id as an int for the fragments. A non-numeric id throws
     * NumberFormatException.
     */
    @Override
    public int getRoomId() {
        // 获取房间id
        return Integer.valueOf(roomInfo.getRoomInfo().getId());
    }

    /**
     * Confirming in the wait-area dialog joins through the full joinQueue path, coin check
     * included.
     */
    @Override
    public void onJoinQueue() {
        //排队对话框确认,加入排队
        joinQueue();
    }

    /**
     * Choosing to leave in the wait-area dialog closes the room screen.
     */
    @Override
    public void onLeave() {
        //排队对话框选择离开,退出房间
        finish();
    }
}
