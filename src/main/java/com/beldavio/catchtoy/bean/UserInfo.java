/*
 * Builds a user record from a JSON string. It returns null when the text is not a valid JSON
 * object, and keys that are missing become empty strings through optString. total_coin is kept as
 * a string.
 */
package com.beldavio.catchtoy.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户实体类
 */
public class UserInfo {
    public String id;
    public String nickname;
    public String avatar;
    public String total_coin;
    public String invite_id;

    public static UserInfo fromJson(String json) {
        UserInfo userInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            userInfo = new UserInfo();
            userInfo.id = jsonObject.optString("id");
            userInfo.nickname = jsonObject.optString("nickname");
            userInfo.avatar = jsonObject.optString("avatar");
            userInfo.total_coin = jsonObject.optString("total_coin");
            userInfo.invite_id = jsonObject.optString("invite_id");
        } catch (JSONException e) {
            // invalid JSON: no user info
        }

        return userInfo;
    }
}
