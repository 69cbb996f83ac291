/*
 * Shows the user's avatar, nickname and coin balance with the toys they won, and leads on to
 * recharge, game history and share. The screen listens to UserManager from onCreate until
 * onDestroy, so every user change redraws the header, and a null user closes the screen. Each
 * onResume asks UserManager to refresh the user and reloads the toy list, so coming back from
 * recharge or from a toy's detail shows current values.
 */
package com.beldavio.catchtoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.base.BaseActivity;
import com.beldavio.catchtoy.bean.MyToyInfo;
import com.beldavio.catchtoy.bean.UserInfo;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.network.ApiClient;
import com.beldavio.catchtoy.user.UserManager;
import com.beldavio.catchtoy.widget.CircleImageView;
import com.beldavio.catchtoy.widget.RowAdapter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

/**
 * 我的: the user, the toys they won (each opens its detail), and the ways into recharge, game
 * history and share.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener,
        UserManager.UserListener {
    private RowAdapter<MyToyInfo.WawaListBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.profile_title);
        toolbar.setNavigationOnClickListener(this);
        findViewById(R.id.to_recharge).setOnClickListener(this);
        findViewById(R.id.to_history).setOnClickListener(this);
        findViewById(R.id.to_share).setOnClickListener(this);
        // Rows show the to-post text for status 0 and the posted text for any other status; a tap
        // opens the toy's detail with the toy passed as a Parcelable.
        adapter = new RowAdapter<MyToyInfo.WawaListBean>() {
            @Override
            protected void bind(Holder holder, MyToyInfo.WawaListBean toy) {
                holder.show(toy.getGoodsImage(), toy.getGoodsName(),
                        getString(toy.getStatus() == 0 ? R.string.toy_to_post : R.string.toy_posted));
            }

            @Override
            protected void onItemClick(View view, MyToyInfo.WawaListBean toy) {
                Intent intent = new Intent(ProfileActivity.this, MyToyDetailActivity.class);
                intent.putExtra("my_toy_info", toy);
                startActivity(intent);
            }
        };
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The listener is registered before the current user is drawn once by hand, so the header
        // is filled now and again on each later change; onDestroy removes it.
        UserManager.getInstance().addListener(this);
        onUserInfoChanged(UserManager.getInstance().getUserInfo());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserManager.getInstance().refreshUserInfo();
        ApiClient.getMyToys(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // Replaces the whole list each time; a failed reload is ignored and leaves the
                // last list shown.
                adapter.setData(new Gson().fromJson(data, MyToyInfo.class).getWawaList());
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        UserManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        // A null user closes the profile rather than drawing empty fields.
        if (userInfo == null) {
            finish();
            return;
        }
        // Glide is given the application context, so the image load is tied to the application
        // rather than to this activity.
        Glide.with(getApplicationContext()).load(userInfo.avatar)
                .into((CircleImageView) findViewById(R.id.avatar));
        ((TextView) findViewById(R.id.nickname)).setText(userInfo.nickname);
        ((TextView) findViewById(R.id.coins)).setText(getString(R.string.detail_balance, userInfo.total_coin));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_recharge:
                // 11 travels to RechargeActivity as its "from" extra.
                RechargeActivity.start(this, 11);
                break;
            case R.id.to_history:
                startActivity(new Intent(this, GameHistoryActivity.class));
                break;
            case R.id.to_share:
                startActivity(new Intent(this, ShareActivity.class));
                break;
            // The only other view with this listener is the toolbar navigation, which closes the
            // screen.
            default:
                finish();
                break;
        }
    }
}
