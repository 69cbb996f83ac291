package com.beldavio.catchtoy.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.beldavio.catchtoy.AppContext;

/**
 * Small helpers of the screens: sizes, the back-twice-to-exit window, broadcasts and file paths.
 */
public class DisplayUtil {
    /**
     * How long after the exit hint a second back press exits.
     */
    public static final long EXIT_WINDOW = 2000;

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when the last hint is older than the exit window, so this press shows the hint again.
     */
    public static boolean shouldShowExitHint(long lastBackPressTime) {
        return System.currentTimeMillis() - lastBackPressTime > EXIT_WINDOW;
    }

    public static void sendBroadcast(String action) {
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent(action));
    }

    /**
     * The file path behind a content uri, or the uri's own path.
     */
    public static String getPath(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return uri.getPath();
    }
}
