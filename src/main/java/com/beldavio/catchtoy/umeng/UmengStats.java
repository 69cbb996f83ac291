/*
 * Thin static wrappers that pass the app's analytics calls straight to Umeng's MobclickAgent: init
 * sets the normal scenario type, onEvent records an event id, and onResume and onPause mark the
 * span in which a screen is visible.
 */
package com.beldavio.catchtoy.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage statistics through Umeng analytics.
 */
public class UmengStats {
    public static void init(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
