package com.beldavio.catchtoy.callback;

/**
 * The answer to one server request, always delivered on the main thread. data is the envelope's
 * data as JSON text, or the plain string when it is one.
 */
public interface ResponseCallback {
    void onSuccess(int code, String msg, String data);

    void onFailure(int code, String msg);
}
