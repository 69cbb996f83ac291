/*
 * Runs on the IntentService's worker thread: asks the server for the newest version, parses the
 * answer as {versionCode, url}, and when that code is above the installed one downloads the
 * package to UpdateChecker's file and only then records the code. UpdateChecker.hasNewVersion
 * later reads that record together with the file's presence.
 */
package com.beldavio.catchtoy.update;

import android.app.IntentService;
import android.content.Intent;

import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.network.ApiClient;
import com.beldavio.catchtoy.util.Logger;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Asks the server for the newest version ({versionCode, url}) and downloads a newer one.
 */
public class CheckNewVersionService extends IntentService {
    private static final String TAG = "CheckNewVersion";
    private String newest;

    public CheckNewVersionService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Cleared on each run so that an answer from an earlier intent is not read again.
        newest = null;
        ApiClient.getNewestVersion(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                newest = data;
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.d(TAG, msg);
            }
        });
        try {
            // When newest is still null, String.valueOf gives the text "null", which JSONObject
            // rejects, so the catch below logs no update.
            JSONObject version = new JSONObject(String.valueOf(newest));
            int versionCode = version.optInt("versionCode");
            if (versionCode > UpdateChecker.currentVersionCode()) {
                download(version.getString("url"));
                // Recorded only after download returns, so a download that throws skips this line
                // and the old record stays.
                UpdateChecker.setDownloaded(versionCode);
            }
        } catch (Exception e) {
            Logger.d(TAG, "no update: " + e.getMessage());
        }
    }

    private void download(String url) throws java.io.IOException {
        // Creates the external files folder if it is missing; each download overwrites the same
        // file.
        UpdateChecker.packageFile().getParentFile().mkdirs();
        InputStream in = new URL(url).openStream();
        OutputStream out = new FileOutputStream(UpdateChecker.packageFile());
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
    }
}
