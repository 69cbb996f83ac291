/*
 * Shows a nine-cell grid of prize icons; pressing go runs a five-second highlight animation that
 * walks through the cells and rests on a fixed cell, then opens a result dialog for that cell's
 * item. setupViews fills the shared items list and hands it to WinAdapter, whose advance sets each
 * item's mSelect flag; the timer calls advance every 40 ms, and getView reads the flags back to
 * pick each cell's background. While resumed, the activity listens to the WSManager singleton and
 * shows a queue dialog when a "userWait" action arrives.
 */
package com.beldavio.catchtoy.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.base.BaseActivity;
import com.beldavio.catchtoy.bean.QueueOkInfo;
import com.beldavio.catchtoy.bean.WinItem;
import com.beldavio.catchtoy.util.Logger;
import com.beldavio.catchtoy.fragment.QueueDialogFragment;
import com.beldavio.catchtoy.fragment.WinDialogFragment;
import com.beldavio.catchtoy.network.websocket.WSManager;

import java.util.ArrayList;
import java.util.List;

public class WinActivity extends BaseActivity
        implements View.OnClickListener, WSManager.MessageListener {
    private static final String TAG = WinActivity.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.grid_win)
    GridView mWinGrid;
    @Bind(R.id.go)
    Button mGo;

    WinAdapter adapter;
    List<WinItem> items;

    /**
     * Cell where the highlight stops and whose item the result dialog shows; set to 5 in
     * setupViews and passed to WinAdapter as stopIndex, so the two must stay equal.
     */
    private int winIndex;
    /**
     * Null until go is pressed, which is why onDestroy checks it before cancelling.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win);
        ButterKnife.bind(this);
        setupViews();
    }

    private void registerWsListener() {
        WSManager.getInstance().addListener(this);
    }

    private void setupViews() {
        items = new ArrayList<>(9);
        mToolbar.setTitle(getTitle());
        mToolbar.setNavigationOnClickListener(this);

        winIndex = 5;

        // Nine items, indices 0 to 8, which match the wrap at index 8 in WinAdapter.advance.
        items.add(new WinItem("http://img.sc115.com/uploads/sc/png/141015/calculator.png"));
        items.add(new WinItem("http://img.sc115.com/uploads/sc/png/141015/email.png"));
        items.add(new WinItem("http://img.sc115.com/uploads/sc/png/141015/voice-recoder.png"));
        items.add(new WinItem("http://img.sc115.com/uploads/sc/png/141015/chrome.png"));
        items.add(new WinItem("http://img.sc115.com/uploads/sc/png/141015/whatsapp.png"));
        items.add(new WinItem("http://img.sc115.com/uploads/sc/png/141015/google-settings.png"));
        items.add(new WinItem("http://img.sc115.com/uploads/sc/png/141015/voice-recoder.png"));
        items.add(new WinItem("http://img.sc115.com/uploads/sc/png/141015/chrome.png"));
        items.add(new WinItem("http://img.sc115.com/uploads/sc/png/141015/whatsapp.png"));

        // The adapter keeps this same list, so the flags it sets can also be seen through items.
        adapter = new WinAdapter(items, winIndex);
        mWinGrid.setAdapter(adapter);
        mGo.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and removing in onPause means onMessage only handles messages while the
        // activity is in the foreground.
        registerWsListener();
    }

    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks, so advance and the win dialog do not run after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onMessage(int type, String data) {
        Logger.info(TAG, "type:" + type + "data:" + data);

        // Type 0 carries JSON with an "action" field; -1 is only logged. Any other type and any
        // other action are ignored.
        switch (type) {
            case 0: {
                // The text is parsed here only to read action; Gson parses the full text again
                // into QueueOkInfo for the dialog.
                JsonObject jsonObject = new JsonParser().parse(data)
                        .getAsJsonObject();
                String action = jsonObject.get("action").getAsString();
                switch (action) {
                    case "userWait": {
                        showQueueDialog(new Gson().fromJson(data, QueueOkInfo.class));
                        break;
                    }
                }
                break;
            }
            case -1: {
                Logger.info(TAG, "WebSocket exception");
                break;
            }
        }
    }

    private void showQueueDialog(QueueOkInfo info) {
        QueueDialogFragment dialogFragment = QueueDialogFragment.newInstance(info);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, though the dialog may then not be restored.
        getSupportFragmentManager().beginTransaction().add(dialogFragment, "queue")
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                // After one press the button is unhooked, disabled and restyled, so a second
                // countdown cannot start on top of the first.
                startCountdown();
                mGo.setOnClickListener(null);
                mGo.setEnabled(false);
                mGo.setBackground(getResources()
                        .getDrawable(R.drawable.win_go_button_disabled_background_shape));
                break;
            default:
                // The only other registered click source is the toolbar navigation icon, which
                // acts as back.
                onBackPressed();
                break;
        }
    }

    private void startCountdown() {
        // Runs for at most 5000 ms with a tick every 40 ms, about 125 ticks, and each tick moves
        // the highlight one cell.
        countDownTimer = new CountDownTimer(5000, 40) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Once advance reports the highlight has stopped, the timer is cancelled and
                // onFinish is called directly, so the dialog appears without waiting out the 5 s.
                // If the time runs out first, the framework calls onFinish itself.
                if (!adapter.advance(millisUntilFinished)) {
                    cancel();
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                WinDialogFragment dialogFragment = WinDialogFragment.newInstance(items.get(winIndex));
                dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                getSupportFragmentManager().beginTransaction().add(dialogFragment, "win")
                        .commitAllowingStateLoss();
            }
        }.start();
    }

    class WinAdapter extends BaseAdapter {
        private List<WinItem> items;
        /**
         * -1 means no cell is lit; it is the start value and is reached again after index 8 on
         * each lap.
         */
        private int selectedIndex = -1;
        private int stopIndex;

        public WinAdapter(List<WinItem> items, int stopIndex) {
            this.items = items;
            this.stopIndex = stopIndex;
        }

        /**
         * Moves the highlight one step; in the last second it stops once the stop index is reached.
         *
         * @return false when the highlight has come to rest
         */
        public boolean advance(long remained) {
            // The highlight keeps moving while at least a second remains, and after that until it
            // reaches stopIndex. Example with stopIndex 5: at 980 ms left, 3 becomes 4; at 940 ms,
            // 4 becomes 5; at 900 ms the test fails and false is returned, leaving cell 5 lit.
            if (remained >= 1000 || selectedIndex != stopIndex) {
                // Cycles -1, 0, ..., 8, -1, so each lap takes ten ticks, one of them with nothing
                // lit.
                if (selectedIndex == 8)
                    selectedIndex = -1;
                else
                    selectedIndex++;
                // Clears every other flag, so one cell is marked, or none at -1.
                for (int i = 0; i < items.size(); i++) {
                    if (i == selectedIndex)
                        items.get(i).mSelect = true;
                    else
                        items.get(i).mSelect = false;
                }
                // Redraws the visible cells so their backgrounds follow the new flags.
                notifyDataSetChanged();
                return true;
            }

            return false;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The icon is loaded on every call, so a recycled view shows the current position's.
            if (null == convertView) {
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.item_win, parent, false);
                Logger.debug(TAG, "convertView null");
            }
            ImageView iconWin = (ImageView) convertView.findViewById(R.id.icon_win);
            Glide.with(getApplicationContext()).load(items.get(position).mUrl).into(iconWin);
            RelativeLayout container = (RelativeLayout) convertView.findViewById(R.id.item_container);
            if (items.get(position).mSelect) {
                container.setBackgroundDrawable(getDrawable(R.drawable.win_on_background_shape));
            } else {
                container.setBackgroundDrawable(getDrawable(R.drawable.win_normal_background_shape));
            }
            return convertView;
        }
    }
}
