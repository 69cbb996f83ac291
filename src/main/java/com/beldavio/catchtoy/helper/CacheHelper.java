/*
 * Wraps one private SharedPreferences file named "cache" behind a lazily created singleton.
 * Strings are stored with background writes, and the config, the banner cache and the music and
 * sound flags are read back. getCatchControl parses the stored config JSON on every call.
 */
package com.beldavio.catchtoy.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldavio.catchtoy.AppContext;

import org.json.JSONObject;

/**
 * Small values kept across starts: the server's config, the banner cache, screens' state and
 * the music and sound settings.
 */
public class CacheHelper {
    public static final String ACTIVITY_CACHE = "activity_cache";
    public static final String BGM_ENABLED = "bgm_enabled";
    public static final String SOUND_ENABLED = "sound_enabled";
    private static final String CONFIG = "config";

    private static CacheHelper instance;

    public static synchronized CacheHelper getInstance() {
        if (instance == null) {
            instance = new CacheHelper();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; a read made right after still sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null.
        return prefs().getString(key, "");
    }

    public void saveConfig(String config) {
        putString(CONFIG, config);
    }

    public String getActivityCache() {
        return getString(ACTIVITY_CACHE);
    }

    /**
     * The control that makes the claw catch, as the server's config names it.
     */
    public String getCatchControl() {
        try {
            // With no config saved, the empty text fails to parse and the catch block returns
            // "catch". A config that lacks catchControl also gives "catch".
            return new JSONObject(getString(CONFIG)).optString("catchControl", "catch");
        } catch (org.json.JSONException e) {
            return "catch";
        }
    }

    public boolean isBgmEnabled() {
        // Both switches count as on until a value is stored.
        return prefs().getBoolean(BGM_ENABLED, true);
    }

    public boolean isSoundEnabled() {
        return prefs().getBoolean(SOUND_ENABLED, true);
    }
}
