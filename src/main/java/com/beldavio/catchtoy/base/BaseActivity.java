package com.beldavio.catchtoy.base;

import android.support.v7.app.AppCompatActivity;

import com.beldavio.catchtoy.umeng.UmengStats;

/**
 * Base of every screen: reports page starts and ends to the statistics.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();
        UmengStats.onResume(this);
    }

    @Override
    protected void onPause() {
        UmengStats.onPause(this);
        super.onPause();
    }
}
