// Stand-in for the game's servers (a game's server is not rebuilt): the HTTP API that ApiClient
// calls and the WebSocket that WSManager speaks, on loopback at the ports of the app's settings
// (api_base_url, ws_url). It answers from game-server-data.json and the state the requests change:
// sessions, coins, each room's player and queue, the game's token, the catch result by the data
// file's rule (every winEvery-th catch wins), history and won toys. WeChat Pay is a billing host:
// orders are made, nothing is ever paid.
package com.beldavio.catchtoy.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class GameServerStub {
    public static final String HOST = "127.0.0.1";
    public static final int HTTP_PORT = 18080;
    public static final int WS_PORT = 18081;
    public static final String BASE = "http://" + HOST + ":" + HTTP_PORT + "/";

    private static GameServerStub instance;

    /** Every socket message the app sent, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** Every HTTP request the app made: its path and form. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Requests (by path) that answer with a server error, for a test or a run to set. */
    public final java.util.Set<String> failing = Collections.synchronizedSet(new java.util.HashSet<String>());

    private JsonObject data;
    private int games;
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<WebSocket, String[]> clients = Collections.synchronizedMap(new HashMap<WebSocket, String[]>());
    private HttpServer http;
    private WebSocketServer ws;

    static class Room {
        JsonObject info;
        String player;
        String token;
        final LinkedList<String> queue = new LinkedList<>();
    }

    /** Starts the server once for this process, with fresh data. */
    public static synchronized GameServerStub start() throws Exception {
        if (instance == null) {
            instance = new GameServerStub();
            instance.reset();
            instance.listen();
        }
        instance.reset();
        return instance;
    }

    public synchronized void reset() {
        InputStream in = GameServerStub.class.getResourceAsStream("/game-server-data.json");
        String text = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next()
                .replace("{base}", BASE).replace("{host}", HOST);
        data = JsonParser.parseString(text).getAsJsonObject();
        games = 0;
        rooms.clear();
        for (JsonElement room : data.getAsJsonArray("rooms")) {
            Room r = new Room();
            r.info = room.getAsJsonObject();
            rooms.put(r.info.get("id").getAsString(), r);
        }
        received.clear();
        requests.clear();
        failing.clear();
    }

    /** The data the server answers from, for a test or a run to change. */
    public synchronized JsonObject data() {
        return data;
    }

    public synchronized JsonObject user(String userId) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().getAsJsonObject("user").get("id").getAsString().equals(userId)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user of room's turn, or null. */
    public synchronized String player(String roomId) {
        return rooms.get(roomId).player;
    }

    public synchronized List<String> queue(String roomId) {
        return new ArrayList<>(rooms.get(roomId).queue);
    }

    private void listen() throws Exception {
        // Answers go out at once instead of waiting on Nagle's algorithm, which can hold one
        // answer back for tens of milliseconds behind later ones.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        ws = new WebSocketServer(new InetSocketAddress(HOST, WS_PORT)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                clients.put(conn, new String[]{null, null});
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                clients.remove(conn);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                received.add(message);
                onSocket(conn, JsonParser.parseString(message).getAsJsonObject());
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                ex.printStackTrace();
            }

            @Override
            public void onStart() {
            }
        };
        ws.setReuseAddr(true);
        ws.start();
        Thread.sleep(300);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("img/")) {
            body = png(path);
            type = "image/png";
        } else if (path.startsWith("download/")) {
            // The body is a short text under a package-archive content type, not an Android
            // package, so a download from here cannot be installed as an update the way a real
            // release file can.
            body = "stand-in package".getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("page/")) {
            body = ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            Map<String, String> form = form(exchange.getRequestBody());
            form.put("path", path);
            requests.add(form);
            JsonObject answer;
            synchronized (this) {
                answer = failing.contains(path) ? fail(500, "服务器繁忙") : api(path, form);
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> form(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] png(String path) throws java.io.IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private JsonObject sessionUser(String token) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("token").getAsString().equals(token)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject api(String path, Map<String, String> form) {
        if (path.equals("login/wechat")) {
            for (JsonElement u : data.getAsJsonArray("users")) {
                JsonObject account = u.getAsJsonObject();
                if (account.get("code").getAsString().equals(form.get("code"))) {
                    JsonObject session = new JsonObject();
                    session.add("token", account.get("token"));
                    session.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    session.add("user", account.get("user"));
                    return ok(session);
                }
            }
            return fail(1, "授权码无效,请重新登录");
        }
        if (path.equals("config")) return ok(data.get("config"));
        if (path.equals("version")) {
            JsonObject version = data.getAsJsonObject("version").deepCopy();
            version.addProperty("url", BASE + "download/catchtoy.apk");
            return ok(version);
        }
        if (path.equals("activity/list")) return ok(data.get("activities"));
        if (path.equals("activity/popup")) return ok(data.get("popup"));
        if (path.equals("recharge/list")) return ok(data.get("recharge"));

        JsonObject account = sessionUser(form.get("token"));
        if (account == null) {
            return fail(401, "登录已失效,请重新登录");
        }
        JsonObject user = account.getAsJsonObject("user");
        String userId = user.get("id").getAsString();
        Room room = rooms.get(form.get("roomId"));
        switch (path) {
            case "user/info":
                return ok(user);
            case "toy/list": {
                JsonArray toys = new JsonArray();
                for (JsonElement g : data.getAsJsonArray("goods")) {
                    JsonObject goods = g.getAsJsonObject();
                    JsonObject toy = new JsonObject();
                    toy.add("id", goods.get("id"));
                    toy.add("name", goods.get("name"));
                    toy.add("image", goods.get("image"));
                    toy.addProperty("coin", goods.get("coin").getAsInt());
                    int total = 0;
                    int free = 0;
                    for (Room r : rooms.values()) {
                        if (r.info.get("goodsId").equals(goods.get("id"))) {
                            total++;
                            free += r.player == null ? 1 : 0;
                        }
                    }
                    toy.addProperty("totalRoomNumber", total);
                    toy.addProperty("freeRoomNumber", free);
                    toy.addProperty("inuseRoomNumber", total - free);
                    toys.add(toy);
                }
                return ok(toys);
            }
            case "room/list": {
                JsonObject goods = goods(form.get("toyId"));
                if (goods == null) return fail(404, "没有这个娃娃");
                JsonArray list = new JsonArray();
                for (Room r : rooms.values()) {
                    if (r.info.get("goodsId").equals(goods.get("id"))) list.add(roomInfo(r, userId));
                }
                JsonObject answer = new JsonObject();
                answer.add("goodsArr", goods);
                answer.add("roomArr", list);
                return ok(answer);
            }
            case "room/random": {
                Room pick = rooms.get(data.getAsJsonArray("rooms").get(0).getAsJsonObject().get("id").getAsString());
                for (Room r : rooms.values()) {
                    if (r.player == null) pick = r;
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("roomId", pick.info.get("id").getAsInt());
                return ok(answer);
            }
            case "room/info":
                return room == null ? fail(404, "房间不存在") : ok(roomInfo(room, userId));
            case "room/users":
                return room == null ? fail(404, "房间不存在") : ok(roomUsers(room, userId));
            case "room/winners": {
                JsonArray list = new JsonArray();
                for (JsonElement w : data.getAsJsonArray("winners")) {
                    if (w.getAsJsonObject().get("roomId").getAsString().equals(form.get("roomId"))) list.add(w);
                }
                return ok(list);
            }
            case "queue/join": {
                if (room == null) return fail(404, "房间不存在");
                if (user.get("total_coin").getAsInt() < price(room)) return fail(2, "金币不足");
                if (room.player == null) {
                    room.player = userId;
                } else if (!room.player.equals(userId) && !room.queue.contains(userId)) {
                    room.queue.add(userId);
                }
                sendUserLists(room);
                return ok(stat(room, userId));
            }
            case "queue/cancel": {
                if (room == null) return fail(404, "房间不存在");
                room.queue.remove(userId);
                if (userId.equals(room.player) && room.token == null) nextPlayer(room);
                sendUserLists(room);
                return ok(stat(room, userId));
            }
            case "grab/history": {
                JsonArray all = account.getAsJsonArray("history");
                int page = Integer.parseInt(form.get("page"));
                int size = Integer.parseInt(form.get("size"));
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
                JsonObject answer = new JsonObject();
                answer.add("grabList", list);
                return ok(answer);
            }
            case "toy/mine": {
                JsonObject answer = new JsonObject();
                answer.add("wawaList", account.getAsJsonArray("toys"));
                return ok(answer);
            }
            case "toy/detail": {
                JsonObject toy = wonToy(account, form.get("id"));
                if (toy == null) return fail(404, "没有这个娃娃");
                JsonObject grab = toy.deepCopy();
                grab.remove("status");
                JsonObject express = new JsonObject();
                int status = toy.get("status").getAsInt();
                express.addProperty("status", status);
                express.add("statusText", data.getAsJsonArray("expressStatus").get(status));
                express.addProperty("express_name", toy.has("express_name") ? toy.get("express_name").getAsString() : "");
                express.addProperty("express_code", toy.has("express_code") ? toy.get("express_code").getAsString() : "");
                JsonObject answer = new JsonObject();
                answer.add("grabArr", grab);
                answer.add("expressArr", express);
                return ok(answer);
            }
            case "toy/mail": {
                for (String field : new String[]{"name", "phone", "address", "ids"}) {
                    if (form.get(field) == null || form.get(field).trim().isEmpty()) return fail(3, "收件信息不完整");
                }
                for (String id : form.get("ids").split(",")) {
                    JsonObject toy = wonToy(account, id);
                    if (toy == null || toy.get("status").getAsInt() != 0) return fail(3, "娃娃不能邮寄: " + id);
                    toy.addProperty("status", 1);
                    toy.addProperty("express_name", "顺丰速运");
                    toy.addProperty("express_code", "SF" + id);
                    toy.addProperty("address", form.get("name") + " " + form.get("phone") + " " + form.get("address"));
                }
                return ok(new JsonObject());
            }
            case "share/poster":
                return ok(new com.google.gson.JsonPrimitive(BASE + "img/poster.png"));
            case "recharge/order": {
                JsonObject order = new JsonObject();
                order.addProperty("appId", "wxcatchtoy");
                order.addProperty("partnerId", "stand-in");
                order.addProperty("prepayId", "prepay-" + form.get("packageId") + "-" + UUID.randomUUID());
                order.addProperty("nonceStr", UUID.randomUUID().toString());
                order.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                order.addProperty("packageValue", "Sign=WXPay");
                // The sign is a fixed word, not the signature over the order's fields that WeChat
                // Pay checks, so the WeChat client refuses to pay with this order.
                order.addProperty("sign", "unsigned");
                return ok(order);
            }
            default:
                return fail(404, "no such request: " + path);
        }
    }

    private JsonObject goods(String id) {
        for (JsonElement g : data.getAsJsonArray("goods")) {
            if (g.getAsJsonObject().get("id").getAsString().equals(id)) return g.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject wonToy(JsonObject account, String id) {
        for (JsonElement t : account.getAsJsonArray("toys")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) return t.getAsJsonObject();
        }
        return null;
    }

    private int price(Room room) {
        return goods(room.info.get("goodsId").getAsString()).get("coin").getAsInt();
    }

    private JsonObject stat(Room room, String userId) {
        JsonObject stat = new JsonObject();
        stat.addProperty("status", room.player == null ? 0 : 1);
        stat.addProperty("queuingNumber", room.queue.size());
        int index = userId.equals(room.player) && room.token == null ? 0 : room.queue.indexOf(userId) + 1;
        stat.addProperty("myQueuingIndex", index == 0 && !userId.equals(room.player) ? -1 : index);
        return stat;
    }

    private JsonObject roomInfo(Room room, String userId) {
        JsonObject roomInfo = new JsonObject();
        roomInfo.add("id", room.info.get("id"));
        roomInfo.add("name", room.info.get("name"));
        roomInfo.add("roomStat", stat(room, userId));
        JsonObject machine = new JsonObject();
        machine.add("camera", room.info.get("camera"));
        JsonObject game = new JsonObject();
        game.add("game_end", room.info.get("game_end"));
        JsonObject answer = new JsonObject();
        answer.add("roomInfo", roomInfo);
        answer.add("machineInfo", machine);
        answer.add("goodsInfo", goods(room.info.get("goodsId").getAsString()));
        answer.add("gameInfo", game);
        return answer;
    }

    private JsonObject roomUsers(Room room, String userId) {
        String roomCode = "room:" + room.info.get("id").getAsString();
        JsonArray members = new JsonArray();
        synchronized (clients) {
            for (String[] client : clients.values()) {
                if (roomCode.equals(client[1]) && user(client[0]) != null) members.add(member(client[0]));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("roomId", room.info.get("id"));
        answer.addProperty("userCount", members.size());
        answer.add("inuseUser", room.player == null ? member(null) : member(room.player));
        answer.add("userList", members);
        answer.add("roomStat", stat(room, userId));
        return answer;
    }

    private JsonObject member(String userId) {
        JsonObject member = new JsonObject();
        member.addProperty("id", userId == null ? 0 : Integer.parseInt(userId));
        if (userId != null) {
            JsonObject user = user(userId).getAsJsonObject("user");
            member.add("nickname", user.get("nickname"));
            member.add("avatar", user.get("avatar"));
        }
        return member;
    }

    // ---- WebSocket ----

    private static JsonObject pack(String action, String roomId, String userId) {
        JsonObject data = new JsonObject();
        data.addProperty("roomId", roomId);
        data.addProperty("userId", userId);
        JsonObject pack = new JsonObject();
        pack.addProperty("action", action);
        pack.addProperty("code", 0);
        pack.addProperty("info", "");
        pack.add("data", data);
        return pack;
    }

    private synchronized void onSocket(WebSocket conn, JsonObject pack) {
        String action = pack.get("action").getAsString();
        JsonObject d = pack.getAsJsonObject("data");
        String userId = d.has("userId") ? d.get("userId").getAsString() : null;
        if (action.equals("appClientRoom")) {
            clients.put(conn, new String[]{userId, d.get("roomCode").getAsString()});
            if (d.get("roomCode").getAsString().startsWith("room:")) {
                sendUserLists(rooms.get(d.get("roomCode").getAsString().substring(5)));
            }
            return;
        }
        Room room = rooms.get(d.get("roomId").getAsString());
        String roomId = d.get("roomId").getAsString();
        if (action.equals("gameInit")) {
            JsonObject user = user(userId).getAsJsonObject("user");
            if (userId.equals(room.player) && room.token == null && user.get("total_coin").getAsInt() >= price(room)) {
                user.addProperty("total_coin", String.valueOf(user.get("total_coin").getAsInt() - price(room)));
                room.token = UUID.randomUUID().toString();
                JsonObject answer = pack("gameInitOK", roomId, userId);
                answer.getAsJsonObject("data").add("deviceCode", room.info.get("deviceCode"));
                answer.getAsJsonObject("data").addProperty("token", room.token);
                conn.send(answer.toString());
                sendUserLists(room);
            } else {
                JsonObject answer = pack("gameInitError", roomId, userId);
                answer.addProperty("info", "不是您的回合");
                conn.send(answer.toString());
            }
        } else if (action.equals("gameControl")) {
            if (room.token == null || !room.token.equals(d.get("token").getAsString()) || !userId.equals(room.player)) {
                conn.send(pack("gameError", roomId, userId).toString());
                return;
            }
            if (!d.get("control").getAsString().equals(data.getAsJsonObject("config").get("catchControl").getAsString())) {
                return;
            }
            games++;
            boolean win = games % data.getAsJsonObject("catchRule").get("winEvery").getAsInt() == 0;
            JsonObject account = user(userId);
            JsonObject goods = goods(room.info.get("goodsId").getAsString());
            JsonObject grab = new JsonObject();
            grab.addProperty("id", String.valueOf(9100 + games));
            grab.add("goodsName", goods.get("name"));
            grab.add("goodsImage", goods.get("image"));
            grab.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            grab.addProperty("status", win ? 1 : 0);
            account.getAsJsonArray("history").add(grab);
            if (win) {
                JsonObject toy = grab.deepCopy();
                toy.addProperty("id", String.valueOf(500 + account.getAsJsonArray("toys").size() + 1));
                toy.addProperty("status", 0);
                account.getAsJsonArray("toys").add(toy);
            }
            conn.send(pack(win ? "prizeYes" : "prizeNo", roomId, userId).toString());
            room.token = null;
            nextPlayer(room);
            sendUserLists(room);
        }
    }

    /** Sends a socket message to every connection of that user. */
    public void sendTo(String userId, String message) {
        synchronized (clients) {
            for (Map.Entry<WebSocket, String[]> client : clients.entrySet()) {
                if (userId.equals(client.getValue()[0])) client.getKey().send(message);
            }
        }
    }

    /** Sends "userWait" for that room to that user. */
    public void sendUserWait(String roomId, String userId) {
        sendTo(userId, pack("userWait", roomId, userId).toString());
    }

    /** The turn passes to the first in the queue, who hears "userWait". */
    private void nextPlayer(Room room) {
        room.player = room.queue.poll();
        if (room.player == null) {
            return;
        }
        sendUserWait(room.info.get("id").getAsString(), room.player);
    }

    private void sendUserLists(Room room) {
        String roomCode = "room:" + room.info.get("id").getAsString();
        synchronized (clients) {
            for (Map.Entry<WebSocket, String[]> client : clients.entrySet()) {
                if (roomCode.equals(client.getValue()[1])) {
                    JsonObject pack = new JsonObject();
                    pack.addProperty("action", "userList");
                    pack.add("data", roomUsers(room, client.getValue()[0]));
                    client.getKey().send(pack.toString());
                }
            }
        }
    }
}
