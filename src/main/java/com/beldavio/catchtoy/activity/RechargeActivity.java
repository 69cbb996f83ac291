/*
 * Lists the coin packages and turns a pick into a WeChat Pay request. onCreate fetches the
 * packages as plain JSON objects and shows each one's coin count and price. A tap hands the
 * package id to pay, which checks that WeChat is installed, asks the server to create an order and
 * copies the order's signed fields into a PayReq sent through the shared IWXAPI. Nothing here adds
 * coins; the payment result goes to WXEntryActivity.
 */
package com.beldavio.catchtoy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.base.BaseActivity;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.helper.WxApiHelper;
import com.beldavio.catchtoy.network.ApiClient;
import com.beldavio.catchtoy.widget.RowAdapter;
import com.beldavio.catchtoy.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

/**
 * 充值: the coin packages; picking one orders it from the server and pays through WeChat Pay.
 * WeChat answers to WXEntryActivity, which reports the payment; the coins come from the server.
 */
public class RechargeActivity extends BaseActivity {
    /**
     * Callers give a from code that travels as the "from" extra, e.g. 11 from the profile.
     */
    public static void start(Activity activity, int from) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.recharge_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Rows read the keys coin, price and id straight from each JsonObject, so a package
        // missing one of them throws when it is bound or tapped.
        final RowAdapter<JsonObject> adapter = new RowAdapter<JsonObject>() {
            @Override
            protected void bind(Holder holder, JsonObject item) {
                // Packages have no picture, so null is passed for the image.
                holder.show(null, getString(R.string.recharge_coins, item.get("coin").getAsInt()),
                        getString(R.string.recharge_price, item.get("price").getAsString()));
            }

            @Override
            protected void onItemClick(View view, JsonObject item) {
                pay(item.get("id").getAsString());
            }
        };
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ApiClient.getRechargeList(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // The TypeToken gives Gson the full List of JsonObject type, which a plain class
                // literal cannot carry.
                List<JsonObject> packages = new Gson().fromJson(data, new TypeToken<List<JsonObject>>() {}.getType());
                adapter.setData(packages);
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void pay(String packageId) {
        final IWXAPI api = WxApiHelper.getWxApi(this);
        // Checked before the order is created, so the server gets no order when the payment could
        // not be sent anyway.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getApplicationContext(), R.string.no_we_chat, Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.createOrder(packageId, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                JsonObject order = new Gson().fromJson(data, JsonObject.class);
                PayReq req = new PayReq();
                // Every field is copied from the server's order answer, which already carries the
                // signature; a missing key throws here and nothing is sent.
                req.appId = order.get("appId").getAsString();
                req.partnerId = order.get("partnerId").getAsString();
                req.prepayId = order.get("prepayId").getAsString();
                req.nonceStr = order.get("nonceStr").getAsString();
                req.timeStamp = order.get("timeStamp").getAsString();
                req.packageValue = order.get("packageValue").getAsString();
                req.sign = order.get("sign").getAsString();
                req.options = new PayReq.Options();
                // Names WXEntryActivity as the class WeChat calls back with the payment result.
                req.options.callbackClassName = WXEntryActivity.class.getName();
                api.sendReq(req);
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
