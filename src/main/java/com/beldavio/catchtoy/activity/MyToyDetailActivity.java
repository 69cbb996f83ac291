/*
 * Shows one caught toy: the list entry passed in by intent supplies an id, loadDetail fetches that
 * toy's detail from the server and fills the header, status and either a post button or shipping
 * details. The entry is cached as JSON so a recreated activity can restore it without the intent
 * extra. Detail is reloaded on create, on resume, on pull-to-refresh and on tapping the
 * network-error panel. While resumed, the activity also listens to the shared WebSocket manager
 * and opens a queue dialog when a "userWait" message arrives.
 */
package com.beldavio.catchtoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.base.BaseActivity;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.bean.MyToyDetailInfo;
import com.beldavio.catchtoy.bean.MyToyInfo;
import com.beldavio.catchtoy.bean.QueueOkInfo;
import com.beldavio.catchtoy.util.Logger;
import com.beldavio.catchtoy.util.NetworkUtil;
import com.beldavio.catchtoy.fragment.QueueDialogFragment;
import com.beldavio.catchtoy.helper.CacheHelper;
import com.beldavio.catchtoy.network.ApiClient;
import com.beldavio.catchtoy.network.websocket.WSManager;
import com.beldavio.catchtoy.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyToyDetailActivity extends BaseActivity implements View.OnClickListener,
        WSManager.MessageListener {
    private static final String TAG = MyToyDetailActivity.class.getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    @Bind(R.id.icon)
    CircleImageView mToyIcon;

    @Bind(R.id.toy_name)
    TextView mToyName;

    @Bind(R.id.time_stamp)
    TextView mTimestamp;

    @Bind(R.id.toy_id)
    TextView mToyId;

    @Bind(R.id.status)
    TextView mStatus;

    @Bind(R.id.post_layout)
    RelativeLayout mPostLayout;

    @Bind(R.id.go_post)
    Button mGoPostButton;

    @Bind(R.id.posted_layout)
    LinearLayout mPostedLayout;

    @Bind(R.id.posted_source)
    TextView mPostedSource;

    @Bind(R.id.posted_monitor_id)
    TextView mPostedMonitorId;

    @Bind(R.id.info_layout)
    NestedScrollView mInfoLayout;
    /**
     * Entry chosen on the previous screen; its id keys every detail request, so it must be set
     * before the first loadDetail call.
     */
    private MyToyInfo.WawaListBean myToyInfo;
    /**
     * Most recent parsed detail response, replaced on each successful load.
     */
    private MyToyDetailInfo toyDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_toy_detail);
        ButterKnife.bind(this);
        // initData runs before loadDetail because loadDetail reads myToyInfo's id.
        initData(savedInstanceState);
        loadDetail();
        // SwipeRefreshLayout keeps a single listener, so this one replaces the listener set in
        // initData and is the one that runs on a pull.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail();

            }
        });
    }


    private void initData(Bundle savedInstanceState) {
        mToolbar.setTitle(getTitle());
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this);
        mGoPostButton.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPostLayout.setVisibility(View.GONE);
                mPostedLayout.setVisibility(View.GONE);
                loadDetail();

            }
        });


        // A null bundle means a fresh start, so the parcelable extra is read and its JSON stored
        // under "my_toy_info"; on recreation the same key is parsed back. There is one cache slot,
        // so the most recently opened detail is what gets restored.
        if (null == savedInstanceState) {
            myToyInfo = getIntent().getExtras()
                    .getParcelable("my_toy_info");
            CacheHelper.getInstance().putString("my_toy_info", myToyInfo.toJson());
        } else {
            myToyInfo = new Gson().fromJson(
                    CacheHelper.getInstance().getString("my_toy_info"),
                    MyToyInfo.WawaListBean.class);
        }
    }

    private void loadDetail() {
        mRefreshLayout.setRefreshing(true);
        ApiClient.getToyDetail(myToyInfo.getId(), new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String message, String resultJson) {
                toyDetail = new Gson().fromJson(resultJson, MyToyDetailInfo.class);
                Glide.with(getApplicationContext())
                        .load(toyDetail.getGrabArr().getGoodsImage()).into(mToyIcon);
                // created_at is a string of seconds, multiplied by 1000 for the millisecond Date
                // constructor: "1500000000" becomes 1500000000000 ms, then formatted with the
                // pattern from resources in the device locale.
                mTimestamp.setText(new SimpleDateFormat(
                        getResources().getString(R.string.coin_record_timestamp_format),
                        Locale.getDefault())
                        .format(new Date(Long.valueOf(toyDetail.getGrabArr().getCreated_at()) * 1000)));
                mToyId.setText(toyDetail.getGrabArr().getId());
                mStatus.setText(toyDetail.getExpressArr().getStatusText());
                mToyName.setText(toyDetail.getGrabArr().getGoodsName());
                // Status 0 shows the post area with its button; any other status shows the
                // shipping panel filled with the express name and code.
                if (toyDetail.getExpressArr().getStatus() == 0) {
                    mPostLayout.setVisibility(View.VISIBLE);
                    mPostedLayout.setVisibility(View.GONE);
                } else {
                    mPostedLayout.setVisibility(View.VISIBLE);
                    mPostLayout.setVisibility(View.GONE);
                    mPostedSource.setText(toyDetail.getExpressArr().getExpress_name());
                    mPostedMonitorId.setText(toyDetail.getExpressArr().getExpress_code());
                }
                mStatus.setText(toyDetail.getExpressArr().getStatusText());
                // Status values 0 to 5 each pick a colour; any other value leaves the colour from
                // the previous load.
                switch (toyDetail.getExpressArr().getStatus()){
                    case 0:
                        mStatus.setTextColor(getResources().getColor(R.color.colorIdle));
                        break;
                    case 1:
                        mStatus.setTextColor(getResources().getColor(R.color.color_item_count_text_color));
                        break;
                    case 2:
                        mStatus.setTextColor(getResources().getColor(R.color.text_counter));
                        break;
                    case 3:
                        mStatus.setTextColor(getResources().getColor(R.color.colorBlack));
                        break;
                    case 4:
                        mStatus.setTextColor(getResources().getColor(R.color.color_item_count_text_color));
                        break;
                    case 5:
                        mStatus.setTextColor(getResources().getColor(R.color.colorBlack));
                        break;
                }
                // The info area is shown only after a successful parse; this also brings it back
                // after the no-network path hid it.
                mInfoLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onFailure(int statusCode, String reason) {
                mRefreshLayout.setRefreshing(false);
                // With the network available, a failure only stops the spinner and leaves the
                // current views as they are.
                if (!NetworkUtil.isNetworkAvailable()) {
                    mInfoLayout.setVisibility(View.GONE);
                    mNetworkException.setVisibility(View.VISIBLE);
                    // Registering the panel here routes a tap on it to onClick, which hides it and
                    // retries.
                    mNetworkException.setOnClickListener(MyToyDetailActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The toolbar navigation view has neither handled id, so it falls to default and goes
        // back.
        switch (v.getId()) {
            case R.id.go_post:
                startActivity(new Intent(this, MailToysActivity.class));
                break;
            case R.id.network_exception_layout:
                mNetworkException.setVisibility(View.GONE);
                loadDetail();
                break;
            default:
                onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        WSManager.getInstance().addListener(this);
        // Together with the call from onCreate, a first launch requests the detail twice.
        loadDetail();
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause, so WebSocket messages reach this activity only while it is
        // resumed.
        WSManager.getInstance().removeListener(MyToyDetailActivity.this);
        super.onPause();

    }

    @Override
    public void onMessage(int eventId, String data) {
        Logger.log(TAG, "type:" + eventId + "data:" + data);
        // -1: socket error, 0: JSON message from the server
        switch (eventId) {
            case -1:
                Logger.log(TAG, "WebSocket exception");
                break;
            case 0:
                JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                String action = jsonObject.get("action").getAsString();
                switch (action) {
                    case "userWait":
                        showQueueDialog(new Gson().fromJson(data, QueueOkInfo.class));
                        break;
                }
        }
    }


    private void showQueueDialog(QueueOkInfo queueOkInfo) {
        QueueDialogFragment queueDialogFragment = QueueDialogFragment.newInstance(queueOkInfo);
        queueDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // commitAllowingStateLoss lets the dialog be added even after state has been saved, at the
        // cost of it not being restored. Each "userWait" message adds another instance under the
        // tag "queue".
        getSupportFragmentManager().beginTransaction().add(queueDialogFragment, "queue").commitAllowingStateLoss();
    }
}
