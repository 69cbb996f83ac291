/*
 * Keeps the update state in the "update" preferences and the external files folder. The version
 * service writes the package to packageFile and records its version code, hasNewVersion requires
 * both a recorded code above the installed one and the file, and installNewVersion hands that file
 * to the system package installer.
 */
package com.beldavio.catchtoy.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.beldavio.catchtoy.AppContext;

import java.io.File;

/**
 * Knows whether a newer version of the app has been downloaded, and installs it.
 */
public class UpdateChecker {
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("update", Context.MODE_PRIVATE);
    }

    public static int currentVersionCode() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package is not found, so any recorded code above 0 then counts as newer.
            return 0;
        }
    }

    public static File packageFile() {
        return new File(AppContext.getContext().getExternalFilesDir(null), "update.apk");
    }

    /**
     * Called by the version service once the newer version's package is on the device.
     */
    static void setDownloaded(int versionCode) {
        prefs().edit().putInt("version_code", versionCode).apply();
    }

    public static boolean hasNewVersion() {
        // E.g. installed 12, recorded 13 and the file present gives true; once the update is
        // installed the installed code is 13 and this turns false.
        return prefs().getInt("version_code", 0) > currentVersionCode() && packageFile().exists();
    }

    public static void installNewVersion(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(packageFile()), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
