/*
 * Runs the home screen: a self-scrolling banner of activities above a two-column grid of toys,
 * with pull-to-refresh, an empty view, a network error view and a button that opens a random room.
 * onCreate binds the views, sets up the banner and grid, registers for user changes and fetches
 * the config. Each onResume sends the index-room message over the websocket and reloads the toys.
 * It then either checks for an update and a popup, or, when a push payload arrived with the
 * intent, routes to the screen its code selects. onPause saves the grid's scroll position, which
 * the next successful toy load restores, and drops the websocket listener that sendAppClientRoom
 * added. Rooms are opened by fetching room info through ApiClient and starting PlayActivity from
 * the application context.
 */
package com.beldavio.catchtoy.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.base.BaseActivity;
import com.beldavio.catchtoy.bean.ActivityInfo;
import com.beldavio.catchtoy.bean.QueueOkInfo;
import com.beldavio.catchtoy.bean.RoomInfo;
import com.beldavio.catchtoy.bean.RoomListInfo;
import com.beldavio.catchtoy.bean.ToyInfo;
import com.beldavio.catchtoy.bean.UserInfo;
import com.beldavio.catchtoy.bean.WsPack;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.user.UserManager;
import com.beldavio.catchtoy.util.DisplayUtil;
import com.beldavio.catchtoy.util.Logger;
import com.beldavio.catchtoy.util.NetworkUtil;
import com.beldavio.catchtoy.fragment.ActivityDialogFragment;
import com.beldavio.catchtoy.fragment.QueueDialogFragment;
import com.beldavio.catchtoy.helper.CacheHelper;
import com.beldavio.catchtoy.network.ApiClient;
import com.beldavio.catchtoy.network.websocket.WSManager;
import com.beldavio.catchtoy.update.UpdateChecker;
import com.beldavio.catchtoy.update.UpdateDialogFragment;
import com.beldavio.catchtoy.widget.autoscrollpagerview.AutoScrollViewPager;
import com.beldavio.catchtoy.widget.BannerAdapter;
import com.beldavio.catchtoy.widget.ToysAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 娃娃机列表
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        UserManager.UserListener, WSManager.MessageListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * These fields are package-private so that the view binder can assign them directly. They are
     * null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.collapse_toolbar) CollapsingToolbarLayout mCollapseToolbar;
    @Bind(R.id.appbar_layout) AppBarLayout mBarLayout;
    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.data_empty) RelativeLayout mDataEmptyLayout;
    @Bind(R.id.network_exception_layout) RelativeLayout mNetworkException;
    @Bind(R.id.banner) AutoScrollViewPager mBannerPager;
    @Bind(R.id.toys_list) RecyclerView mToysRecyclerView;
    @Bind(R.id.random_start_layout) LinearLayout mRandomStartLayout;
    @Bind(R.id.random_start) ImageView mRandomStart;

    private BannerAdapter bannerAdapter;
    private ToysAdapter toysAdapter;
    private GridLayoutManager layoutManager;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, and
     * DisplayUtil.shouldShowExitHint decides whether the next press exits.
     */
    private long lastBackPressTime;
    /**
     * -1 in either field means no position is saved. saveScrollPosition sets both in onPause, and
     * pull-to-refresh resets both so that a refresh does not jump back to the old place.
     */
    private int scrollTop = -1;
    private int scrollPosition = -1;

    /**
     * JSON payload taken from the "push_data" extra of the launching intent or of a later intent.
     * onResume handles it once and then sets it to null.
     */
    private String pushData;

    private List<ActivityInfo> activityList;
    /**
     * Holds the result of the latest toy request: the parsed list, a fresh empty list before any
     * result, or null after a failed request.
     */
    private List<ToyInfo> toyList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView and come before initBanner and the listener setup below,
        // because all of them read the bound fields.
        ButterKnife.bind(this);
        //init views
        initBanner();
        mCollapseToolbar.setTitleEnabled(false);
        mToolbar.setNavigationIcon(R.mipmap.ic_mine_focus);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
            }
        });
        // Both clicks go to onClick, which chooses the action by view id.
        mNetworkException.setOnClickListener(this);
        mRandomStart.setOnClickListener(this);

        // Two columns. The scroll listener and the save and restore helpers all use this same
        // manager.
        layoutManager = new GridLayoutManager(this, 2);
        mToysRecyclerView.setLayoutManager(layoutManager);
        toysAdapter = new ToysAdapter();
        mToysRecyclerView.setAdapter(toysAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Hides the random-start button until loadToys finishes. Clearing the saved
                // position stops the reload from scrolling back to it.
                mRandomStartLayout.setVisibility(View.GONE);
                scrollPosition = -1;
                scrollTop = -1;
                loadToys();
            }
        });
        // Paired with removeListener in onDestroy. onUserInfoChanged closes this screen when the user
        // becomes null.
        UserManager.getInstance().addListener(this);
        // The check runs only when the scroll state changes, not on every scrolled pixel.
        mToysRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 10 toys, when item 9 is the last fully visible one, 9 + 1 == 10
                // and the layout is hidden at the end of the grid. Any other last visible position
                // shows it.
                if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == toysAdapter
                        .getItemCount()) {
                    mRandomStartLayout.setVisibility(View.GONE);
                } else {
                    mRandomStartLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        loadConfig();
        // Only the creating intent is read here. onNewIntent covers intents delivered later to
        // this same instance.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pushData = bundle.getString("push_data");
            Logger.d(TAG, pushData);
        }
    }

    /**
     * Stores the raw config JSON in CacheHelper on success. A failure does nothing, so whatever
     * config was cached before is kept.
     */
    private void loadConfig() {
        ApiClient.getConfig(new ResponseCallback() {
            @Override public void onSuccess(int code, String message, String result) {
                CacheHelper.getInstance().saveConfig(result);
            }

            @Override public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Registers this activity for websocket messages and sends an appClientRoom pack for room code
     * "index", carrying the user's id, avatar and nickname. When no user info is set, nothing is
     * registered or sent. This runs on every onResume and is undone by removeListener in onPause.
     */
    private void sendAppClientRoom() {
        if (UserManager.getInstance().getUserInfo() != null) {
            WSManager wsManager = WSManager.getInstance();
            wsManager.addListener(this);
            WsPack wsPack = new WsPack();
            wsPack.setAction("appClientRoom");
            wsPack.setFrom("androidClient");
            wsPack.setTo("appServer");
            wsPack.setSendAt(System.currentTimeMillis());
            wsPack.setSignType("md5");
            wsPack.setSign("");
            WsPack.DataBean dataBean = new WsPack.DataBean();
            dataBean.setUserId(UserManager.getInstance().getUserInfo().id);
            dataBean.setAvatar(UserManager.getInstance().getUserInfo().avatar);
            dataBean.setRoomCode("index");
            dataBean.setNickname(UserManager.getInstance().getUserInfo().nickname);
            wsPack.setData(dataBean);
            wsPack.setCode(0);
            wsPack.setInfo("");
            // The pack is serialized to JSON with Gson before sending.
            wsManager.send(new Gson().toJson(wsPack));
        }
        Logger.i(TAG, Build.CPU_ABI);
    }

    /**
     * Clears the grid, shows the refresh spinner and requests the toy list. Afterwards it shows
     * the list, the empty view or the network error view, depending on the result.
     */
    private void loadToys() {
        new AsyncTask<Void, Void, Void>() {

            @Override protected void onPreExecute() {
                mRefreshLayout.setRefreshing(true);
                toysAdapter.clear();
                // A fresh empty list counts as no data in onPostExecute unless a callback replaces
                // it.
                toyList = new ArrayList<>();
            }

            @Override protected Void doInBackground(Void... params) {
                // The callbacks replace toyList with the parsed list on success, or with null on
                // failure.
                ApiClient.getToyList(new ResponseCallback() {
                    @Override public void onSuccess(int code, String message, String result) {
                        toyList = new Gson().fromJson(result,
                                new TypeToken<List<ToyInfo>>() {}.getType());
                    }

                    @Override public void onFailure(int code, String message) {
                        toyList = null;
                    }
                });
                return null;
            }

            @Override protected void onPostExecute(Void aVoid) {
                // For null or empty data, the network error view appears when NetworkUtil reports
                // no network, and the empty view appears otherwise. Neither placeholder is hidden
                // in this branch.
                if (toyList == null || toyList.size() == 0) {
                    if (!NetworkUtil.isAvailable()) {
                        mNetworkException.setVisibility(View.VISIBLE);
                    } else {
                        mDataEmptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With data, both placeholders are hidden, the adapter receives the list and
                    // any position saved in onPause is restored.
                    mDataEmptyLayout.setVisibility(View.GONE);
                    mNetworkException.setVisibility(View.GONE);
                    toysAdapter.setData(toyList);
                    restoreScrollPosition();
                }
                mRefreshLayout.setRefreshing(false);
                // The random-start layout is shown after every load, whatever the result.
                mRandomStartLayout.setVisibility(View.VISIBLE);
            }
        }.execute();
    }

    /**
     * Records the adapter position of the first laid-out child and its top offset. When the grid
     * has no children, nothing is saved and the old values stay.
     */
    private void saveScrollPosition() {
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            scrollTop = topView.getTop(); //item到顶部的距离
            scrollPosition = layoutManager.getPosition(topView); //item在列表中的位置
        }
    }

    private void restoreScrollPosition() {
        // Example: a saved position of 6 with a top of -40 puts item 6 with its top 40 px above
        // the grid's top edge. If either value is -1, the grid is left where it is.
        if (scrollTop != -1 && scrollPosition != -1)
            layoutManager.scrollToPositionWithOffset(scrollPosition, scrollTop);
    }

    /*
    * 初始化广告栏
    * */
    private void initBanner() {
        // Auto scroll starts before any banner data exists. loadActivityBanners fills the adapter
        // later.
        mBannerPager.setInterval(3000);
        mBannerPager.setAutoScrollDurationFactor(6.5);
        bannerAdapter = new BannerAdapter(this);
        mBannerPager.setAdapter(bannerAdapter);
        mBannerPager.startAutoScroll();
        loadActivityBanners();
    }

    /**
     * Replaces activityList with a new list and fills it from the server, or on failure from the
     * cached activity JSON. The adapter is updated only when the list is non-empty, so an empty
     * result leaves the banner as it was.
     */
    private void loadActivityBanners() {
        activityList = new ArrayList<>();
        ApiClient.getActivityList(new ResponseCallback() {
            @Override public void onSuccess(int code, String message, String result) {
                List<ActivityInfo> tempList =
                        new Gson().fromJson(result, new TypeToken<List<ActivityInfo>>() {}.getType());
                activityList.addAll(tempList);
                if (activityList.size() != 0) {
                    bannerAdapter.setData(activityList);
                }
            }

            @Override public void onFailure(int code, String message) {
                String cache = CacheHelper.getInstance().getActivityCache();
                // A null or empty cache leaves the banner unchanged.
                if (!TextUtils.isEmpty(cache)) {
                    List<ActivityInfo> cacheList = new Gson().fromJson(cache,
                            new TypeToken<List<ActivityInfo>>() {}.getType());
                    activityList.addAll(cacheList);
                    if (activityList.size() != 0) {
                        bannerAdapter.setData(activityList);
                    }
                }
            }
        });
    }

    /**
     * Only replaces pushData. onResume, which follows onNewIntent when the activity comes back to
     * the front, does the routing.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            pushData = bundle.getString("push_data");
            Logger.d(TAG, pushData);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Re-registers for websocket messages, which onPause removed, and reloads the grid on
        // every return to this screen.
        sendAppClientRoom();
        loadToys();

        // Without push data, the popup is requested only when checkUpdate finds no new version, so
        // the update dialog and the popup are not both scheduled.
        if (TextUtils.isEmpty(pushData)) {
            if (checkUpdate()) {
                showActivityDialog();
            }
        } else {
            Logger.d(TAG, "From push------>" + pushData);
            ActivityInfo activity = new Gson().fromJson(pushData, ActivityInfo.class);
            // The payload's toCode picks the target: 1 recharge, 2 the machines for the toy code
            // in toData, 3 the live room for the room code in toData, 4 share, 5 a web page with
            // the title and toData. Any other code does nothing.
            switch (activity.getToCode()) {
                case 1:
                    openRecharge();
                    break;
                case 2:
                    openMachines(activity.getToData());
                    break;
                case 3:
                    openRoomByCode(activity.getToData());
                    break;
                case 4:
                    openShare();
                    break;
                case 5:
                    openWebPage(activity.getTitle(), activity.getToData());
                    break;
                default:
                    break;
            }
            // Cleared so that the next resume does not route the same push again.
            pushData = null;
        }
    }

    /**
     * 打开充值页面
     */
    private void openRecharge() {
        RechargeActivity.start(this, 11);
    }

    /**
     * 开启社交分享
     */
    private void openShare() {
        startActivity(new Intent(this, ShareActivity.class));
    }

    /**
     * 打开内置浏览器
     */
    private void openWebPage(String title, String data) {
        WebActivity.start(this, 0, title, data);
    }

    /**
     * 打开娃娃机房间介绍
     */
    private void openMachines(String toyCode) {
        // Fetches the room list for a toy code and turns its goods info into a ToyInfo by
        // converting it to JSON and parsing that. MachinesActivity is then opened with the ToyInfo
        // under "data". A failed request does nothing.
        ApiClient.getRoomList(toyCode, new ResponseCallback() {
            @Override public void onSuccess(int code, String message, String result) {
                RoomListInfo info = new Gson().fromJson(result, RoomListInfo.class);
                RoomInfo.GoodsInfoBean goodsInfo = info.getGoodsArr();
                ToyInfo toyInfo = new Gson().fromJson(goodsInfo.toJson(), ToyInfo.class);
                Intent intent = new Intent(AppContext.getInstance(), MachinesActivity.class);
                // Starting an activity from the application context instead of an activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", toyInfo);
                intent.putExtras(bundle);
                AppContext.getInstance().startActivity(intent);
            }

            @Override public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * 打开娃娃机直播
     */
    private static void openRoomByCode(final String roomCode) {
        // Static, so every context it uses comes from AppContext. It fetches room info for the
        // code in the background and, when the returned text is non-empty, parses it into a
        // RoomInfo and starts PlayActivity with from = 1 and the room under "room_info".
        new AsyncTask<Void, Void, String>() {
            // Set by the success callback and returned from doInBackground. It stays null on
            // failure, which onPostExecute treats the same as an empty string.
            private String result = null;

            @Override protected String doInBackground(Void... params) {
                ApiClient.getRoomInfo(roomCode, new ResponseCallback() {
                    @Override public void onSuccess(int code, String message, String data) {
                        Logger.i("ToysAdapter", data);
                        result = data;
                    }

                    @Override public void onFailure(int code, String message) {
                        // Tells a missing connection apart from a server-side failure, so the user
                        // sees the matching message.
                        if (!NetworkUtil.isConnected()) {
                            Toast.makeText(AppContext.getInstance(), R.string.network_exception,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试",
                                    Toast.LENGTH_SHORT).show();
                        }
                        Logger.i("ToysAdapter", code + ":" + message);
                    }
                });
                return result;
            }

            @Override protected void onPostExecute(String playData) {
                if (!TextUtils.isEmpty(playData)) {
                    RoomInfo roomInfo = new Gson().fromJson(playData, RoomInfo.class);
                    Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 1);
                    bundle.putParcelable("room_info", roomInfo);
                    intent.putExtras(bundle);
                    AppContext.getInstance().startActivity(intent);
                } else {
                    Logger.i("ToysAdapter", "get Room info error");
                }
            }
        }.execute();
    }

    /**
     * Returns true when there is no new version. Otherwise it returns false and posts the update
     * dialog to appear 3000 ms later on mRandomStartLayout.
     */
    private boolean checkUpdate() {
        boolean isLatest = true;
        if (UpdateChecker.hasNewVersion()) {
            mRandomStartLayout.postDelayed(new Runnable() {
                @Override public void run() {
                    // The delayed run may come after the activity has finished, so the dialog is
                    // added only while it is alive, and commitAllowingStateLoss avoids a failure
                    // when its state is already saved.
                    if (!isDestroyed() && !isFinishing()) {
                        UpdateDialogFragment updateDialogFragment = new UpdateDialogFragment();
                        getSupportFragmentManager().beginTransaction()
                                .add(updateDialogFragment, "update")
                                .commitAllowingStateLoss();
                    }
                }
            }, 3000);
            isLatest = false;
        }
        return isLatest;
    }

    private void showActivityDialog() {
        // Requests the popup activity and shows it as a title-less dialog fragment tagged "pop".
        // The lifecycle check comes after the response because the response can arrive after this
        // screen has finished.
        ApiClient.getPopupActivity(new ResponseCallback() {
            @Override public void onSuccess(int code, String message, String result) {
                ActivityInfo activityInfo = new Gson().fromJson(result, ActivityInfo.class);
                ActivityDialogFragment fragment = ActivityDialogFragment.newInstance(activityInfo);
                fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                if (!isDestroyed() && !isFinishing()) {
                    getSupportFragmentManager().beginTransaction()
                            .add(fragment, "pop")
                            .commitAllowingStateLoss();
                }
            }

            @Override public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Saves the grid position for the reload in the next onResume and stops websocket messages
     * reaching this screen until sendAppClientRoom registers it again.
     */
    @Override protected void onPause() {
        saveScrollPosition();
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override protected void onDestroy() {
        // Undoes the addListener call made in onCreate.
        UserManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * The first press only shows the toast and records the time. A second press, when shouldShowExitHint is
     * false, broadcasts, finishes, disconnects the socket and ends the process with
     * System.exit(0).
     */
    @Override public void onBackPressed() {
        if (DisplayUtil.shouldShowExitHint(lastBackPressTime)) {
            Toast.makeText(getApplicationContext(), R.string.exit_message, Toast.LENGTH_SHORT)
                    .show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            DisplayUtil.sendBroadcast("com.beldavio.catchtoy.COME_NI_NOTIFICATION");
            finish();
            WSManager.getInstance().disconnect();
            System.exit(0);
        }
    }

    @Override public void onUserInfoChanged(UserInfo userInfo) {
        // A non-null user leaves this screen open. Only a null user closes it.
        if (userInfo == null) {
            finish();
        }
    }

    /**
     * The network error view hides itself and retries the load. The random-start button asks the
     * server for a room. Clicks on any other id do nothing.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_exception_layout:
                mNetworkException.setVisibility(View.GONE);
                loadToys();
                break;
            case R.id.random_start:
                startRandomRoom();
                break;
        }
    }

    private void startRandomRoom() {
        // Only the roomId field of the response is read, as an int, and it is passed on as a
        // string to openRoomById.
        ApiClient.getRandomRoom(new ResponseCallback() {
            @Override public void onSuccess(int code, String message, String result) {
                JsonObject object = new JsonParser().parse(result).getAsJsonObject();
                int roomId = object.get("roomId").getAsInt();
                openRoomById(String.valueOf(roomId));
            }

            @Override public void onFailure(int code, String message) {
                if (!NetworkUtil.isConnected()) {
                    Toast.makeText(getApplicationContext(), R.string.network_exception,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "获取数据错误,请稍后再试",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void openRoomById(final String roomId) {
        // Follows the same flow as openRoomByCode, but uses this activity's TAG and application
        // context and passes from = 2 instead of 1.
        new AsyncTask<Void, Void, String>() {
            private String result = null;

            @Override protected String doInBackground(Void... params) {
                ApiClient.getRoomInfo(roomId, new ResponseCallback() {
                    @Override public void onSuccess(int code, String message, String data) {
                        Logger.i(TAG, data);
                        result = data;
                    }

                    @Override public void onFailure(int code, String message) {
                        if (!NetworkUtil.isConnected()) {
                            Toast.makeText(getApplicationContext(), R.string.network_exception,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "获取数据错误,请稍后再试",
                                    Toast.LENGTH_SHORT).show();
                        }
                        Logger.i(TAG, code + ":" + message);
                    }
                });
                return result;
            }

            @Override protected void onPostExecute(String playData) {
                if (!TextUtils.isEmpty(playData)) {
                    RoomInfo roomInfo = new Gson().fromJson(playData, RoomInfo.class);
                    Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 2);
                    bundle.putParcelable("room_info", roomInfo);
                    intent.putExtras(bundle);
                    AppContext.getInstance().startActivity(intent);
                } else {
                    Logger.i(TAG, "get Room info error");
                }
            }
        }.execute();
    }

    /**
     * WebSocket消息回调
     */
    @Override public void onMessage(int code, String result) {
        Logger.i(TAG, "type:" + code + "data:" + result);
        // Code 0 carries a JSON message whose action field picks the handler: userWait parses the
        // whole message as QueueOkInfo and opens the queue dialog, while index and any other
        // action are ignored. Code -1 is only logged, and other codes do nothing.
        switch (code) {
            case 0:
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                String action = jsonObject.get("action").getAsString();
                switch (action) {
                    case "userWait":
                        QueueOkInfo data = new Gson().fromJson(result, QueueOkInfo.class);
                        showQueueDialog(data);
                        break;
                    case "index":

                        break;
                    default:
                }
                break;
            case -1:
                //websocket exception
                Logger.i(TAG, "WebSocket exception");
                break;
        }
    }

    private void showQueueDialog(QueueOkInfo info) {
        // Shown as a title-less dialog tagged "queue". commitAllowingStateLoss lets a message that
        // arrives after the state is saved still add the fragment without a failure.
        QueueDialogFragment dialog = QueueDialogFragment.newInstance(info);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        getSupportFragmentManager().beginTransaction().add(dialog, "queue").commitAllowingStateLoss();
    }
}
