/*
 * Parses server text into a JSONObject and turns every parse failure into the app's AppException.
 */
package com.beldavio.catchtoy.network;

import com.beldavio.catchtoy.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answers.
 */
public class ResponseParser {
    public static JSONObject toJsonObject(String str) throws AppException {
        try {
            return new JSONObject(str);
        } catch (JSONException | NullPointerException e) {
            // Null text, or text that is not an object such as an array or an HTML page, ends here
            // with the text in the message.
            throw new AppException("Not a JSON object: " + str, e);
        }
    }
}
