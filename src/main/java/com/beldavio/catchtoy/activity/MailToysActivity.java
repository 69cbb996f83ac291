/*
 * Gathers the won toys that still wait to be posted and asks the server to post all of them to one
 * address. onCreate loads the user's toys, keeps those with status 0 in the shared waiting list
 * and shows them. onClick then checks the three address fields and that list before sending the
 * toy ids with the address. The toolbar navigation and the submit button share onClick and are
 * told apart by view id.
 */
package com.beldavio.catchtoy.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.base.BaseActivity;
import com.beldavio.catchtoy.bean.MyToyInfo;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.network.ApiClient;
import com.beldavio.catchtoy.widget.RowAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮寄: the won toys waiting to be posted (status 0) and the address to post them to.
 */
public class MailToysActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled only by the getMyToys answer and read by onClick, so a submit before that answer
     * arrives finds it empty and is refused.
     */
    private final List<MyToyInfo.WawaListBean> waiting = new ArrayList<>();
    private RowAdapter<MyToyInfo.WawaListBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_toys);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.mail_title);
        toolbar.setNavigationOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        adapter = new RowAdapter<MyToyInfo.WawaListBean>() {
            @Override
            protected void bind(Holder holder, MyToyInfo.WawaListBean toy) {
                holder.show(toy.getGoodsImage(), toy.getGoodsName(), getString(R.string.toy_to_post));
            }
        };
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ApiClient.getMyToys(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // Cleared first so a repeated answer does not add the same toys twice.
                waiting.clear();
                for (MyToyInfo.WawaListBean toy : new Gson().fromJson(data, MyToyInfo.class).getWawaList()) {
                    if (toy.getStatus() == 0) {
                        waiting.add(toy);
                    }
                }
                adapter.setData(waiting);
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads an EditText by id and trims it, so a field holding only spaces counts as empty in the
     * check below.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // The only other view with this listener is the toolbar navigation, which closes the
        // screen.
        if (v.getId() != R.id.submit) {
            finish();
            return;
        }
        String name = text(R.id.name);
        String phone = text(R.id.phone);
        String address = text(R.id.address);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            Toast.makeText(getApplicationContext(), R.string.mail_fill_all, Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked after the fields, so missing address text is reported before an empty toy list.
        if (waiting.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.mail_nothing, Toast.LENGTH_SHORT).show();
            return;
        }
        // The ids are joined with commas, e.g. toys "12" and "15" become "12,15", so one request
        // covers every waiting toy.
        List<String> ids = new ArrayList<>();
        for (MyToyInfo.WawaListBean toy : waiting) {
            ids.add(toy.getId());
        }
        ApiClient.mailToys(TextUtils.join(",", ids), name, phone, address, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // The screen closes only on success; on failure the typed address stays for
                // another try.
                Toast.makeText(getApplicationContext(), R.string.mail_success, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
