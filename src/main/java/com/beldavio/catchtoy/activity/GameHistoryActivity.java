/*
 * Shows the user's past grab records as a list paged 20 rows at a time, refreshed by a pull and
 * extended when scrolled to the end. The pull, the scroll listener and the offline-view retry all
 * call loadHistory. When the reply arrives, loadHistory reads pageIndex and hasMore and updates
 * them, along with the empty and offline views. While in the foreground the screen also hears the
 * WebSocket manager and opens a queue dialog on a wait message.
 */
package com.beldavio.catchtoy.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.base.BaseActivity;
import com.beldavio.catchtoy.bean.GameHistoryInfo;
import com.beldavio.catchtoy.bean.QueueOkInfo;
import com.beldavio.catchtoy.util.Logger;
import com.beldavio.catchtoy.util.NetworkUtil;
import com.beldavio.catchtoy.fragment.QueueDialogFragment;
import com.beldavio.catchtoy.network.ApiClient;
import com.beldavio.catchtoy.network.websocket.WSManager;
import com.beldavio.catchtoy.network.websocket.WSManager.MessageListener;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.widget.HistoryAdapter;
import com.beldavio.catchtoy.widget.SnackbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏历史
 */
public class GameHistoryActivity extends BaseActivity implements View.OnClickListener, MessageListener {

    private static final String TAG = GameHistoryActivity.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.appbar_layout)
    AppBarLayout mBarLayout;
    @Bind(R.id.bill_list)
    RecyclerView mBillListRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @Bind(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    /**
     * The next page to request, starting at 1; it advances only after a full page of 20 rows
     * arrives.
     */
    private int pageIndex = 1;
    /**
     * Cleared once a page comes back with fewer than 20 rows, or empty past page 1; the scroll
     * listener then shows the no-more message instead of loading.
     */
    private boolean hasMore = true;
    private LinearLayoutManager layoutManager;
    private HistoryAdapter adapter;
    private List<GameHistoryInfo.GrabListBean> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_history);
        ButterKnife.bind(this);
        initViews();
        loadHistory();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts paging: the rows shown so far are dropped and page 1 is
                // requested again, since pageIndex may have moved past it.
                adapter.clearData();
                hasMore = true;
                pageIndex = 1;
                loadHistory();
            }
        });
    }

    private void initViews() {
        mToolbar.setTitle(getTitle());
        mToolbar.setNavigationOnClickListener(this);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        mBillListRecyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryAdapter();
        mBillListRecyclerView.setAdapter(adapter);
        mNetworkException.setOnClickListener(this);
        mBillListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last row fully shown; with 35 rows, the last
                // visible position 34 plus 1 equals the count.
                if (RecyclerView.SCROLL_STATE_IDLE == newState && layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // While a load is running the spinner is on, so a second request for the same
                    // page is skipped and the user is told it is still loading.
                    if (mRefreshLayout.isRefreshing()) {
                        SnackbarHelper.make(mBillListRecyclerView, R.string.loading_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundColor(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColor(R.color.colorWhite)
                                .show();
                        return;
                    }
                    if (hasMore) {
                        loadHistory();
                    } else {
                        SnackbarHelper.make(mBillListRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundColor(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColor(R.color.colorWhite)
                                .show();
                    }
                }
            }
        });
    }

    private void loadHistory() {
        // The spinner doubles as the in-flight flag the scroll listener checks, and both callbacks
        // turn it off.
        mRefreshLayout.setRefreshing(true);
        ApiClient.fetchGrabHistory(pageIndex, 20, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String reason, String responseData) {
                GameHistoryInfo gameHistory = new Gson().fromJson(responseData, GameHistoryInfo.class);
                historyList = new ArrayList<>();
                historyList.addAll(gameHistory.getGrabList());
                // An empty first page shows the empty view and leaves hasMore as it was; an empty
                // later page only ends paging.
                if (historyList.size() == 0) {
                    if (pageIndex == 1) {
                        mDataEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        hasMore = false;
                    }
                } else {
                    // Example: page 1 returns 20 rows, so pageIndex becomes 2; page 2 returns 7,
                    // so hasMore turns false, pageIndex stays 2 and the no-more message shows.
                    if (historyList.size() < 20) {
                        hasMore = false;
                        SnackbarHelper.make(mBillListRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundColor(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColor(R.color.colorWhite)
                                .show();
                    } else {
                        hasMore = true;
                        pageIndex++;
                    }
                    // Hides the empty and network views again once rows arrive, for example after
                    // a refresh that follows an empty or offline first load.
                    mDataEmptyLayout.setVisibility(View.GONE);
                    mNetworkException.setVisibility(View.GONE);
                    adapter.addData(historyList);
                }
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                // The spinner stops on any failure, but the offline view appears only when the
                // device has no network; other failures leave the screen as it was.
                mRefreshLayout.setRefreshing(false);
                if (!NetworkUtil.isNetworkAvailable()) {
                    mNetworkException.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The toolbar's navigation icon shares this listener, so any click that is not on the
        // offline view is treated as back.
        switch (v.getId()) {
            case R.id.network_exception_layout:
                mNetworkException.setVisibility(View.GONE);
                loadHistory();
                break;
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so queue messages are handled only
        // while this screen is in the foreground.
        WSManager.getInstance().addListener(this);
    }

    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onMessage(int code, String message) {
        Logger.log(TAG, "type:" + code + "data:" + message);
        // Code -1 only logs. Code 0 carries a JSON object whose action field picks the handler,
        // and only userWait is acted on; other actions and codes are ignored.
        switch (code) {
            case -1:
                Logger.log(TAG, "WebSocket exception");
                break;
            case 0:
                JsonObject response = new JsonParser().parse(message).getAsJsonObject();
                String action = response.get("action").getAsString();
                switch (action) {
                    case "userWait":
                        showQueueDialog(new Gson().fromJson(message, QueueOkInfo.class));
                        break;
                }
                break;
        }
    }

    private void showQueueDialog(QueueOkInfo queueInfo) {
        QueueDialogFragment queueDialogFragment = QueueDialogFragment.newInstance(queueInfo);
        queueDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // commitAllowingStateLoss lets the dialog be added even if a message arrives after the
        // activity state was saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().add(queueDialogFragment, "queue").commitAllowingStateLoss();
    }
}
