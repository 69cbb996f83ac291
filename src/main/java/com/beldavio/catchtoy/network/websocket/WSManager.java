/*
 * Keeps one shared WebSocket client for the game. send queues each message and records game
 * controls, connect starts a socket when none is live, and onOpen flushes the queue in order.
 * Incoming messages and errors are posted to the main thread and passed to every registered
 * listener. The client and the queue are guarded by the instance lock.
 */
package com.beldavio.catchtoy.network.websocket;

import android.os.Handler;
import android.os.Looper;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.util.Logger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game socket (ws_url). Messages reach the listeners on the main thread as code 0 with the
 * text, failures as -1. What is sent before the socket is open goes out once it opens.
 */
public class WSManager {
    private static final String TAG = "WSManager";

    /**
     * The controls sent since the last direction: a direction starts the list again, so it
     * holds "stop" from a release until the next direction.
     */
    public static final List<String> sentControls = new CopyOnWriteArrayList<>();

    private static WSManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Guarded by this. send fills it, and it is emptied only when a flush finds the socket open.
     */
    private final List<String> pending = new ArrayList<>();
    private WebSocketClient client;

    public interface MessageListener {
        void onMessage(int code, String message);
    }

    public static synchronized WSManager getInstance() {
        if (instance == null) {
            instance = new WSManager();
        }
        return instance;
    }

    public synchronized void connect() {
        // A client that is still connecting or already open is reused, so repeated calls never
        // start a second socket.
        if (client != null && !client.isClosed()) {
            return;
        }
        URI uri = URI.create(AppContext.getContext().getString(R.string.ws_url));
        // A new client is built for each connection; its callbacks run on the library's socket
        // thread.
        client = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                flush();
            }

            @Override
            public void onMessage(final String message) {
                dispatch(0, message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Logger.d(TAG, "closed: " + reason);
            }

            @Override
            public void onError(Exception ex) {
                dispatch(-1, String.valueOf(ex.getMessage()));
            }
        };
        // connect returns at once; queued messages wait for onOpen to flush them.
        client.connect();
    }

    /**
     * Clearing the client lets the next send or connect build a new socket; pending messages stay
     * queued for it.
     */
    public synchronized void disconnect() {
        if (client != null) {
            client.close();
            client = null;
        }
    }

    public void send(String message) {
        // Recorded before sending, even when the message then has to wait in the queue.
        recordControl(message);
        synchronized (this) {
            pending.add(message);
            if (client == null || client.isClosed()) {
                connect();
            }
        }
        // Called outside the block above but synchronized itself; if the socket is not open yet,
        // the message stays queued.
        flush();
    }

    public void addListener(MessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    private synchronized void flush() {
        if (client == null || !client.isOpen()) {
            return;
        }
        for (String message : pending) {
            client.send(message);
        }
        pending.clear();
    }

    private void recordControl(String message) {
        JSONObject pack = new JSONObject();
        try {
            pack = new JSONObject(message);
        } catch (org.json.JSONException e) {
            Logger.d(TAG, e.getMessage());
        }
        // Text that is not JSON leaves the empty object, so nothing is recorded. Example: left
        // then stop leaves [left, stop]; a following right leaves [right].
        if ("gameControl".equals(pack.optString("action"))) {
            String control = pack.optJSONObject("data").optString("control");
            if (!"stop".equals(control)) {
                sentControls.clear();
            }
            sentControls.add(control);
        }
    }

    private void dispatch(final int code, final String message) {
        // Posting moves delivery off the socket thread; copy-on-write iteration lets a listener
        // remove itself while it is being called.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : listeners) {
                    listener.onMessage(code, message);
                }
            }
        });
    }
}
