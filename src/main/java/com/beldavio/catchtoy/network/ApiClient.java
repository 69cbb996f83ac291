/*
 * Turns each named API call into a background form POST and hands the result back through a
 * ResponseCallback. post queues the work on a shared thread pool. request builds the body, sends
 * it, unwraps the envelope and returns a Runnable, which post runs on the main looper. Some calls
 * wrap their callback with keeping, so a successful answer such as the session or the banner list
 * is stored before the caller's onSuccess runs.
 */
package com.beldavio.catchtoy.network;

import android.os.Handler;
import android.os.Looper;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.AppException;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.helper.CacheHelper;
import com.beldavio.catchtoy.user.UserManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The game server's HTTP API. Each request is a form POST to api_base_url + path with the
 * session token; the answer is an envelope {code, msg, data}, where code 0 is success.
 * <p>
 * The request runs off the main thread and the callback always runs on the main thread. A call
 * made on another thread (an AsyncTask's doInBackground) returns only after its callback ran.
 */
public class ApiClient {
    /**
     * The code of a failure that never reached the server's answer.
     */
    public static final int NETWORK_ERROR = -1;

    /**
     * A cached pool gives each concurrent request its own thread and reuses idle ones, so no
     * request waits on another.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Every callback is posted here, whatever thread made the call.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * What a request does with its successful answer before the caller hears of it.
     */
    private interface Keeper {
        void keep(String data);
    }

    /**
     * keep and the caller's onSuccess both run on the main thread, keep first. Failures pass
     * straight through, so nothing is stored for them.
     */
    private static ResponseCallback keeping(final Keeper keeper, final ResponseCallback callback) {
        return new ResponseCallback() {
            @Override
            public void onSuccess(int status, String msg, String data) {
                keeper.keep(data);
                callback.onSuccess(status, msg, data);
            }

            @Override
            public void onFailure(int status, String msg) {
                callback.onFailure(status, msg);
            }
        };
    }

    public static void wxLogin(String code, ResponseCallback callback) {
        post("login/wechat", keeping(new Keeper() {
            @Override
            public void keep(String data) {
                // Saved before the caller hears of the login, so the caller's onSuccess already
                // finds the session stored.
                UserManager.getInstance().saveSession(data);
            }
        }, callback), "code", code);
    }

    public static void getUserInfo(ResponseCallback callback) {
        post("user/info", callback);
    }

    public static void getConfig(ResponseCallback callback) {
        post("config", callback);
    }

    public static void getNewestVersion(ResponseCallback callback) {
        post("version", callback);
    }

    /**
     * A successful list is also kept as the banners' cache.
     */
    public static void getActivityList(ResponseCallback callback) {
        post("activity/list", keeping(new Keeper() {
            @Override
            public void keep(String data) {
                CacheHelper.getInstance().putString(CacheHelper.ACTIVITY_CACHE, data);
            }
        }, callback));
    }

    public static void getPopupActivity(ResponseCallback callback) {
        post("activity/popup", callback);
    }

    public static void getToyList(ResponseCallback callback) {
        post("toy/list", callback);
    }

    public static void getRoomList(String toyId, ResponseCallback callback) {
        post("room/list", callback, "toyId", toyId);
    }

    public static void getRoomInfo(String roomId, ResponseCallback callback) {
        post("room/info", callback, "roomId", roomId);
    }

    public static void getRandomRoom(ResponseCallback callback) {
        post("room/random", callback);
    }

    public static void getRoomUsers(String roomId, ResponseCallback callback) {
        post("room/users", callback, "roomId", roomId);
    }

    public static void getWinnerRecords(String roomId, ResponseCallback callback) {
        post("room/winners", callback, "roomId", roomId);
    }

    public static void joinQueue(String roomId, ResponseCallback callback) {
        post("queue/join", callback, "roomId", roomId);
    }

    public static void cancelQueue(String roomId, ResponseCallback callback) {
        post("queue/cancel", callback, "roomId", roomId);
    }

    public static void fetchGrabHistory(int page, int size, ResponseCallback callback) {
        // Page and size are sent as decimal text; page 2 and size 20 become page=2&size=20 in the
        // body.
        post("grab/history", callback, "page", String.valueOf(page), "size", String.valueOf(size));
    }

    public static void getMyToys(ResponseCallback callback) {
        post("toy/mine", callback);
    }

    public static void getToyDetail(String id, ResponseCallback callback) {
        post("toy/detail", callback, "id", id);
    }

    public static void mailToys(String ids, String name, String phone, String address,
                                ResponseCallback callback) {
        // A null field is sent as an empty value, as request does for any null value.
        post("toy/mail", callback, "ids", ids, "name", name, "phone", phone, "address", address);
    }

    public static void getPoster(ResponseCallback callback) {
        post("share/poster", callback);
    }

    public static void getRechargeList(ResponseCallback callback) {
        post("recharge/list", callback);
    }

    public static void createOrder(String packageId, ResponseCallback callback) {
        post("recharge/order", callback, "packageId", packageId);
    }

    /**
     * @param params names and values, in turn
     */
    private static void post(final String path, final ResponseCallback callback, final String... params) {
        // Counted down once the callback has run on the main thread, even if it threw, because of
        // the finally block.
        final CountDownLatch delivered = new CountDownLatch(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The whole network exchange happens on the pool thread; only the returned
                // Runnable touches the callback.
                final Runnable answer = request(path, params, callback);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            answer.run();
                        } finally {
                            delivered.countDown();
                        }
                    }
                });
            }
        });
        // Waiting on the main thread would deadlock, because delivery itself needs the main
        // thread, so only other threads block. An interrupt ends the wait early and restores the
        // interrupt flag; the callback still runs later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                delivered.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Runs the request and returns the callback call that reports it.
     */
    private static Runnable request(String path, String[] params, final ResponseCallback callback) {
        try {
            // The token always comes first, then the pairs. Names are appended as given; only the
            // values are URL-encoded.
            StringBuilder body = new StringBuilder("token=")
                    .append(URLEncoder.encode(UserManager.getInstance().getToken(), "UTF-8"));
            // The i + 1 < length test drops an odd trailing name: ("roomId", "7", "x") yields
            // token=...&roomId=7.
            for (int i = 0; i + 1 < params.length; i += 2) {
                body.append('&').append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
            String base = AppContext.getContext().getString(R.string.api_base_url);
            HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
            // 10 s to connect and 15 s to read; a timeout is an IOException and ends as
            // NETWORK_ERROR.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            final int httpCode = connection.getResponseCode();
            // Any status other than 200 fails with the HTTP status itself as the code, e.g. 502
            // with "HTTP 502"; the body is not read.
            if (httpCode != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return failure(callback, httpCode, "HTTP " + httpCode);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            JSONObject envelope = ResponseParser.toJsonObject(bytes.toString("UTF-8"));
            // An envelope without a code counts as NETWORK_ERROR, so the call fails even though
            // the server answered.
            final int code = envelope.optInt("code", NETWORK_ERROR);
            final String msg = envelope.optString("msg");
            if (code != 0) {
                return failure(callback, code, msg);
            }
            Object data = envelope.opt("data");
            // Missing or JSON-null data becomes an empty string. An object or array is passed on
            // as its JSON text, and a number as its digits.
            final String dataText = data == null || data == JSONObject.NULL ? "" : data.toString();
            return new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(code, msg, dataText);
                }
            };
        } catch (AppException | java.io.IOException e) {
            // An unparsable body (AppException) and a connection failure both report NETWORK_ERROR
            // with the exception's message, which may be null.
            return failure(callback, NETWORK_ERROR, e.getMessage());
        }
    }

    /**
     * Captures the code and message now, so the failure can be reported later on the main thread.
     */
    private static Runnable failure(final ResponseCallback callback, final int code, final String msg) {
        return new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, msg);
            }
        };
    }
}
