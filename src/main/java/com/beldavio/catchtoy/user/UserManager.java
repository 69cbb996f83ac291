package com.beldavio.catchtoy.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.bean.UserInfo;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.network.ApiClient;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logged-in user and the session, kept in preferences. Listeners hear of every change of the
 * user, and of null when the server refuses the session.
 */
public class UserManager {
    /**
     * The server's code for a session it does not accept.
     */
    public static final int SESSION_REFUSED = 401;

    private static UserManager instance;

    private final List<UserListener> listeners = new CopyOnWriteArrayList<>();
    private UserInfo userInfo;

    public interface UserListener {
        void onUserInfoChanged(UserInfo userInfo);
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public String getToken() {
        return prefs().getString("token", "");
    }

    /**
     * The session's login time, which the web pages read from their url.
     */
    public String getTimestamp() {
        return prefs().getString("timestamp", "");
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isLoggedIn() {
        return userInfo != null && !TextUtils.isEmpty(getToken());
    }

    /**
     * Restores the saved session and asks the server for the user again.
     */
    public void login() {
        if (TextUtils.isEmpty(getToken())) {
            return;
        }
        userInfo = UserInfo.fromJson(prefs().getString("user", "{}"));
        refreshUserInfo();
    }

    /**
     * Keeps the session that the server's login answer holds: {token, timestamp, user}.
     */
    public void saveSession(String loginData) {
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject(loginData);
        } catch (org.json.JSONException e) {
            // no session in the answer
        }
        prefs().edit().putString("token", data.optString("token"))
                .putString("timestamp", data.optString("timestamp")).apply();
        setUserInfo(UserInfo.fromJson(String.valueOf(data.optJSONObject("user"))));
    }

    public void refreshUserInfo() {
        if (TextUtils.isEmpty(getToken())) {
            return;
        }
        ApiClient.getUserInfo(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                setUserInfo(UserInfo.fromJson(data));
            }

            @Override
            public void onFailure(int code, String msg) {
                if (code == SESSION_REFUSED) {
                    prefs().edit().clear().apply();
                    setUserInfo(null);
                }
            }
        });
    }

    private void setUserInfo(UserInfo user) {
        userInfo = user;
        if (user != null) {
            prefs().edit().putString("user", new com.google.gson.Gson().toJson(user)).apply();
        }
        for (UserListener listener : listeners) {
            listener.onUserInfoChanged(user);
        }
    }

    public void addListener(UserListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UserListener listener) {
        listeners.remove(listener);
    }
}
