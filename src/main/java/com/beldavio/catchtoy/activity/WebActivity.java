/*
 * Shows a web page in a WebView inside a pull-to-refresh layout, with a toolbar title and an error
 * panel that replaces the page when there is no connection or loading fails. start passes url,
 * title and logic type as extras. initWebView reads them, or the saved state, wires the WebView
 * clients and loads the page. The clients report back through onPageFinished, onPageLoadFailed and
 * onUrlIntercepted. Requests from the page arrive as local broadcasts, which handleWebMessage and
 * handleWebCommand turn into clipboard copies, external app launches or other activities. Socket
 * messages are handled only between onResume and onPause, while the activity is registered with
 * WSManager.
 */
package com.beldavio.catchtoy.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.base.BaseActivity;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.bean.QueueOkInfo;
import com.beldavio.catchtoy.bean.RoomInfo;
import com.beldavio.catchtoy.bean.RoomListInfo;
import com.beldavio.catchtoy.bean.ToyInfo;
import com.beldavio.catchtoy.user.UserManager;
import com.beldavio.catchtoy.util.DisplayUtil;
import com.beldavio.catchtoy.util.Logger;
import com.beldavio.catchtoy.util.NetworkUtil;
import com.beldavio.catchtoy.fragment.QueueDialogFragment;
import com.beldavio.catchtoy.helper.BaseWebChromeClient;
import com.beldavio.catchtoy.helper.BaseWebViewClient;
import com.beldavio.catchtoy.helper.JsBridge;
import com.beldavio.catchtoy.network.ApiClient;
import com.beldavio.catchtoy.network.websocket.WSManager;
import com.beldavio.catchtoy.widget.WebContainer;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseWebChromeClient.Callback, BaseWebViewClient.Callback, WSManager.MessageListener {
    public static final String LOG_TAG = WebActivity.class.getSimpleName();

    /**
     * The extra keys written here are the ones initWebView reads and onSaveInstanceState writes,
     * so a key renamed in one place must be renamed in all three.
     */
    public static void start(Activity activity, int logicType, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url_string", url);
        intent.putExtra("title", title);
        intent.putExtra("logic_type", logicType);
        activity.startActivity(intent);
    }

    @Bind(R.id.network_exception_layout)
    RelativeLayout mNetworkExceptionLayout;
    @Bind(R.id.detail_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.container)
    WebContainer mWebView;
    @Bind(R.id.toolbar)
    android.support.v7.widget.Toolbar mToolbar;

    /**
     * Registered in onCreate and unregistered in onDestroy, so page messages are handled for the
     * whole lifetime of the activity, not only while it is resumed.
     */
    private LocalMessageReceiver messageReceiver;

    /**
     * Starting url, with the timestamp appended on a fresh launch; initWebView loads it, and a
     * chooser that returns no file reloads it.
     */
    private String urlString;
    /**
     * Url of the last page that finished loading, set only by onPageFinished; retry,
     * pull-to-refresh and saved state all use it, and it is null until a page finishes.
     */
    private String currentUrl;
    private BaseWebViewClient webViewClient;
    private BaseWebChromeClient webChromeClient;
    private String pageTitle;
    /**
     * Pending file-chooser callbacks: the chooser start stores one, and onActivityResult answers
     * and clears it. The array form is used from Lollipop on, the single form below that.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> filePathCallbackPreLollipop;
    /**
     * Read from the extras or the saved state and written back in onSaveInstanceState.
     */
    private int logicType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before bindListeners and initWebView touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        bindListeners();
        /* 初始化WebView */
        initWebView(savedInstanceState);

        /* 注册本地消息广播 */
        registerMessageReceiver();

    }

    private void registerMessageReceiver() {
        messageReceiver = new LocalMessageReceiver();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.beldavio.catchtoy.from.web");
        broadcastManager.registerReceiver(messageReceiver,filter);
    }

    @Override
    public void onMessage(int type, String message) {
        Logger.i(LOG_TAG,"type:"+type+"data:"+message);
        switch (type){
            case -1:
                Logger.i(LOG_TAG, "WebSocket exception");
                break;
            case 0:
                    JsonObject jsonObject = new JsonParser().parse(message).getAsJsonObject();
                    String action = jsonObject.get("action").getAsString();
                    switch (action){
                        /*当前需要排队*/
                        case "userWait":
                            QueueOkInfo queueOkInfo = new Gson().fromJson(message, QueueOkInfo.class);
                            showQueueDialog(queueOkInfo);
                            break;
                    }
                break;
        }
    }

    private void showQueueDialog(QueueOkInfo info) {
        QueueDialogFragment dialogFragment = QueueDialogFragment.newInstance(info);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, where commit would throw.
        getSupportFragmentManager().beginTransaction().add(dialogFragment, "queue").commitAllowingStateLoss();
    }

    private void bindListeners() {
        // Any click other than on the error panel reaches onClick's default branch and finishes
        // the activity, which is what the navigation button relies on.
        mToolbar.setNavigationOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mNetworkExceptionLayout.setOnClickListener(this);
    }

    private boolean loadWebPage() {
        // Reloads currentUrl and shows the WebView when NetworkUtil reports a connection.
        // Otherwise it shows the error panel, stops the refresh spinner and toasts. The returned
        // flag tells whether a load started, but onClick and onRefresh ignore it.
        if (NetworkUtil.isConnected()) {
            mWebView.loadUrl(currentUrl);
            mNetworkExceptionLayout.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            return true;
        } else {
            mWebView.setVisibility(View.GONE);
            mNetworkExceptionLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    private void initWebView(Bundle savedInstanceState) {
        webViewClient = new BaseWebViewClient(this);
        // The overrides keep the pending callback in the activity's fields and start a picker with
        // request code 1, the only code onActivityResult handles.
        webChromeClient = new BaseWebChromeClient(this) {
            @Override
            public void startFileChooserForLollipop(ValueCallback<Uri[]> fPathCallback, FileChooserParams fileChooserParams) {
                filePathCallback = fPathCallback;
                // FileChooserParams.createIntent exists only from API 21, hence the guard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = fileChooserParams.createIntent();
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void startFileChooserForPreVersion(ValueCallback<Uri> uploadMsg, String acceptType) {
                filePathCallbackPreLollipop = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The page's accept type becomes the MIME filter of the GET_CONTENT picker.
                intent.setType(acceptType);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.app_name)), 1);
            }
        };

        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);

        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);

        // Page scripts reach the JsBridge object under the name "android".
        mWebView.addJavascriptInterface(new JsBridge(), "android");
        mWebView.getSettings().setUserAgentString("YouBigFather-Android");

        /*Parse web args from bundle*/
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                logicType = extras.getInt("logic_type", 0);
                pageTitle = extras.getString("title");
                urlString = extras.getString("url_string");
                /*添加时间戳*/
                appendTimestampToUrl();
            }
        } else {
            logicType = savedInstanceState.getInt("logic_type", 0);
            pageTitle = savedInstanceState.getString("title");
            urlString = savedInstanceState.getString("url_string");
            Logger.d(LOG_TAG, "no Refactored url:" + urlString);
        }
        mToolbar.setTitle(pageTitle);
        mWebView.loadUrl(urlString);
    }

    /**
     * 如果用户已经登录,那么在url后面追加时间戳
     */
    private void appendTimestampToUrl() {
        // Only a logged-in user's url gets the parameter, and only when it has no "t=" yet. An
        // existing "?" chooses the separator, so with timestamp 123 "/toy" becomes "/toy?t=123"
        // and "/toy?id=5" becomes "/toy?id=5&t=123".
        if (UserManager.getInstance().isLoggedIn()) {
            if (!urlString.contains("t=")) {
                if (urlString.contains("?")) {
                    urlString += "&t=" + UserManager.getInstance().getTimestamp();
                } else {
                    urlString += "?t=" + UserManager.getInstance().getTimestamp();
                }
            }
        }
        Logger.d(LOG_TAG, "Refactored url:" + urlString);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // currentUrl, not urlString, is stored under "url_string", so recreation reopens the page
        // the user was on.
        outState.putInt("logic_type", logicType);
        outState.putString("title", pageTitle);
        outState.putString("url_string", currentUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != RESULT_OK) {
            // A cancelled chooser is handled as one that returned no file; the page stays.
            onActivityResult(requestCode, RESULT_OK, null);
        } else {
            // Both pickers use request code 1; results with other codes are ignored.
            if (requestCode == 1) {
                // A null intent means no file was picked. The starting url is reloaded and each
                // pending callback gets null so the page's file input is answered, then both are
                // cleared so a later chooser starts fresh.
                if (intent == null) {
                    Logger.d("FileChooser", "Cancel choose");
                    mWebView.loadUrl(urlString);
                    if (filePathCallbackPreLollipop != null) {
                        filePathCallbackPreLollipop.onReceiveValue(null);
                    }
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    }
                    filePathCallbackPreLollipop = null;
                    filePathCallback = null;
                } else {
                    // Below Lollipop only the single-Uri callback is answered.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (filePathCallbackPreLollipop != null) {
                            Uri photoUri;
                            // On KitKat the returned Uri is resolved to a path by
                            // DisplayUtil.getPath and handed on as a file Uri; earlier versions
                            // pass the returned Uri unchanged.
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                String path = DisplayUtil.getPath(this, intent.getData());
                                File imgFile = new File(path);
                                photoUri = Uri.fromFile(imgFile);
                            } else {
                                photoUri = intent.getData();
                            }
                            filePathCallbackPreLollipop.onReceiveValue(photoUri);
                            filePathCallbackPreLollipop = null;
                        }
                    } else {
                        if (filePathCallback != null) {
                            // parseResult turns the result intent into the Uri array the callback
                            // expects.
                            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                            filePathCallback = null;
                        } else {
                            // With no pending callback the current page is reloaded instead.
                            mWebView.loadUrl(currentUrl);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added here and removed in onPause, so onMessage, and the dialog it may show, run only
        // while the activity is resumed.
        WSManager.getInstance().addListener(this);
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in registerMessageReceiver during onCreate.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The error panel retries via loadWebPage; any other clicked view, such as the toolbar
        // navigation button, closes the activity.
        switch (view.getId()) {
            case R.id.network_exception_layout:
                loadWebPage();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onUrlIntercepted(String url) {
        // Every intercepted url turns the spinner on, and only onPageFinished, onPageLoadFailed or
        // loadWebPage's offline branch turn it off. A url with the prefix tested here is not
        // shown: the text from index 23 up to the first "&" becomes the uin for openQqChat, then
        // the spinner stops and the activity finishes.
        mSwipeRefreshLayout.setRefreshing(true);
        if (url.startsWith("tencent")) {
            int endIndex = url.indexOf("&");
            String uin = url.substring(23, endIndex);
            Logger.d(LOG_TAG, uin);
            openQqChat(uin);
            mSwipeRefreshLayout.setRefreshing(false);
            finish();
        }
    }

    @Override
    public void onPageLoadFailed(int code, String message) {
        Logger.d(LOG_TAG, "PageLoadFail code:" + code);
        // The error panel replaces the page, and tapping it retries through loadWebPage.
        mWebView.setVisibility(View.GONE);
        mNetworkExceptionLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPageFinished(String url) {
        // Records the url that refresh, retry and saved state use.
        currentUrl = url;
        mSwipeRefreshLayout.setRefreshing(false);
        Logger.d(LOG_TAG, "UA:" + mWebView.getSettings().getUserAgentString());
    }

    @Override
    public void onPageEvent(String event, String data) {
        /*do nothing*/
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads currentUrl, the page last finished, not the starting url.
        loadWebPage();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history before leaving the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void openQqChat(String uin) {
        // Builds a custom-scheme chat url holding the uin and opens it with ACTION_VIEW. If no
        // installed app handles it, startActivity throws and a toast is shown instead.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin + "&version=1";
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "未安装QQ或QQ本部不支持", Toast.LENGTH_SHORT).show();
        }
    }

    private void openQqScan(String message) {
        Intent intent = new Intent();
        // The message is appended as is to the end of a fixed, already encoded url. A failing
        // launch shows a toast.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + message));
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "未安装QQ或QQ本部不支持", Toast.LENGTH_SHORT).show();
        }
    }

    private void openWeChat(String message) {
        Intent intent = new Intent();
        // Starts the launcher activity of the named package in a new task. The message is copied
        // to the clipboard only if that start did not throw, so the user can paste it there.
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        try {
            startActivity(intent);
            copyToClipboard(message);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    private void onCopyRequest(String message) {
        copyToClipboard(message);
    }

    private void copyToClipboard(String message) {
        // Sets the text through the android.text ClipboardManager and confirms with a long toast.
        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(message);
        Toast.makeText(getApplicationContext(), "已复制到剪切板", Toast.LENGTH_LONG).show();
    }

    /**
     * Unpacks the "type" and "message" extras. A missing type defaults to 0, which matches no case
     * in handleWebMessage and is only logged.
     */
    class LocalMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            String data = intent.getStringExtra("message");
            handleWebMessage(type, data);
        }
    }

    private void handleWebMessage(int type, String data) {
        // The type picks the action. 10003 copies the data, 10004 opens a chat with the data as
        // uin, 10002 opens the scan url with it, and 10001 launches the other app and copies it.
        // 10010 hands it to handleWebCommand as a command string, and anything else is logged.
        Logger.v(LOG_TAG, "Receive message from web:type---" + type + "/message---" + data);
        switch (type) {
            case 10003://来自网页的复制请求
                onCopyRequest(data);
                break;
            case 10004:
                openQqChat(data);
                break;
            case 10002:
                openQqScan(data);
                break;
            case 10001:
                openWeChat(data);
                break;
            case 10010:
                handleWebCommand(data);
                break;
            default:
                    Logger.d(LOG_TAG, "UnHandled:--->type:" + type + "------->msg:" + data);
                break;
        }
    }

    private void handleWebCommand(String data) {
        /*1:跳到充值界面
        2:开始游戏
           参数1:userId
        3:查找房间号并开始游戏
           参数1:roomId
        4:打开分享节目
        */
        if (TextUtils.isEmpty(data)) {
            Logger.d(LOG_TAG,"Bad format data,dropped!!!");
            return;
        }

        // Data has the form "command;argument", and the first part must be an optionally signed
        // integer. For example "3;1024" gives command 3 with roomId "1024", and "4" opens sharing.
        // "2;7;x" has three parts and fails checkArgsValid, and "2;" gives one part because split
        // drops trailing empty strings.
        String[] splits = data.split(";");
        final String reg = "^[-\\+]?[\\d]+$";
        final Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(splits[0]);
        if (!matcher.matches()) {
            Logger.d(LOG_TAG,"Bad format data,dropped!!!");
            return;
        }
        int command = Integer.valueOf(splits[0]);
        switch (command) {
            case 1:
                openRecharge();
                break;
            case 2:
                if (checkArgsValid(splits)){
                    String userId = splits[1];
                    playToy(userId);
                }
                break;
            case 3:
                if (checkArgsValid(splits)){
                    String roomId = splits[1];
                    fetchRoomAndPlay(roomId);
                }
                break;
            case 4:
                openShare();
                break;
            default:
                Logger.d(LOG_TAG, "Un resolved data");
                break;
        }
    }

    private boolean checkArgsValid(String[] params) {
        // Commands 2 and 3 need exactly the command plus one argument.
        boolean valid = false;
        if (params.length == 2)
            valid = true;
        else
            Logger.d(LOG_TAG, "bad data!!!");
        return valid;
    }

    private void openRecharge() {
        RechargeActivity.start(this, 11);
    }

    private void openShare() {
        Intent intent = new Intent(this, ShareActivity.class);
        startActivity(intent);
    }

    private void playToy(String userId) {
        // Asks for the user's room list. On success the goods entry is converted into a ToyInfo
        // and MachinesActivity is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK. A failure does nothing.
        ApiClient.getRoomList(userId, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onSuccess(int code, String message, String data) {
                RoomListInfo roomListInfo = new Gson().fromJson(data, RoomListInfo.class);
                RoomInfo.GoodsInfoBean goodsInfo = roomListInfo.getGoodsArr();
                /*这里得转成json字符串再进行解析*/
                ToyInfo toyInfo = new Gson().fromJson(goodsInfo.toJson(), ToyInfo.class);

                Intent intent = new Intent(AppContext.getInstance(), MachinesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", toyInfo);
                intent.putExtras(bundle);
                AppContext.getInstance().startActivity(intent);

            }
        });
    }

    /**
     * Being static, it uses AppContext for toasts and for starting activities. doInBackground
     * calls fetchRoomInfo, where a successful getRoomInfo response copies its data into result,
     * and returns result. onPostExecute then hands that value to handleRoomInfo on the main
     * thread.
     */
    private static void fetchRoomAndPlay(final String roomId) {
        new AsyncTask<Void, Void, String>() {

            String result = null;

            @Override
            protected String doInBackground(Void... params) {
                fetchRoomInfo(params);
                return result;
            }

            @Override
            protected void onPostExecute(String roomData) {
                handleRoomInfo(roomData);
            }

            protected String fetchRoomInfo(Void... params) {
                ApiClient.getRoomInfo(roomId, new ResponseCallback() {
                    @Override
                    public void onFailure(int code, String message) {
                        // The toast separates a missing connection from a failed request, and
                        // result stays null.
                        if (!NetworkUtil.isConnected())
                            Toast.makeText(AppContext.getInstance(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                        else {
                            Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        Logger.i("ToysAdapter", code + ":" + message);
                    }

                    @Override
                    public void onSuccess(int code, String message, String data) {
                        Logger.i("ToysAdapter", data);
                        result = data;
                    }

                });
                return result;
            }

            protected void handleRoomInfo(String result) {
                // An empty or null result is only logged. Otherwise the room is parsed and
                // PlayActivity is started in a new task with "from" set to 1 and the room info,
                // because the context is the application, not an activity.
                if (!TextUtils.isEmpty(result)) {
                    RoomInfo roomInfo = new Gson().fromJson(result, RoomInfo.class);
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
}
