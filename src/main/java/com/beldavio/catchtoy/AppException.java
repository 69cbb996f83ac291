package com.beldavio.catchtoy;

/**
 * A failure of the app's own parsing or requests, with a message that can be shown or logged.
 */
public class AppException extends Exception {
    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
