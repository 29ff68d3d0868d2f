// Stand-in for the app's own server, which can't be had here: answers every ApiConfig call on this
// machine (127.0.0.1, a free port), keeping accounts, tokens, names, membership, quotas and feedback
// in memory. Its notices, channels, engineers and service lines come from data.json beside it.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
    public static class Account {
        public int id;
        public String mobile;
        public String password;
        public String name;
        public String avatar = "";
        public int member_type;
        public int remain_num;
        /** Seconds; null for no membership. */
        public Long member_time;
        public int upimg_num;
    }

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    public final List<String> feedback = new ArrayList<>();
    /** The app's channels, from data.json. */
    public final JsonArray channels;
    private int nextId = 1;

    private ApiServer(JsonObject data) throws IOException {
        this.data = data;
        channels = data.getAsJsonArray("channels");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free port of this machine, with the data file beside this source. */
    public static ApiServer start() throws IOException {
        String text = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8);
        return new ApiServer(new Gson().fromJson(text, JsonObject.class));
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Account account(String mobile) {
        return accounts.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/web/")) {
            body = "<html><body><h1>全部功能</h1><p>照片、文件、视频、聊天记录恢复</p></body></html>";
            type = "text/html; charset=utf-8";
        } else {
            JsonObject request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            synchronized (this) {
                body = answer(path, request == null ? new JsonObject() : request).toString();
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject request) {
        JsonObject reply = new JsonObject();
        if (path.equals("/api/login")) {
            String mobile = text(request, "mobile");
            String password = text(request, "password");
            Account account = accounts.get(mobile);
            if (account == null) {
                account = new Account();
                account.id = nextId++;
                account.mobile = mobile;
                account.password = password;
                account.name = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
                account.upimg_num = data.get("free_upimg_num").getAsInt();
                accounts.put(mobile, account);
            }
            if (!account.password.equals(password)) {
                return status(reply, 0, "密码错误");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, account);
            JsonObject tokenData = new JsonObject();
            tokenData.addProperty("token", token);
            reply.add("data", tokenData);
            return status(reply, 1, "登录成功");
        }
        Account account = tokens.get(text(request, "token"));
        if (account == null) {
            return status(reply, 0, "请先登录");
        }
        switch (path) {
            case "/api/user/detail":
                reply.add("data", new Gson().toJsonTree(account));
                ((JsonObject) reply.get("data")).remove("password");
                return status(reply, 1, "");
            case "/api/scrollBar":
                reply.add("data", data.get("notices"));
                return status(reply, 1, "");
            case "/api/channel":
                reply.add("data", channels);
                return status(reply, 1, "");
            case "/api/user/delete":
                if (request.get("id").getAsInt() != account.id) {
                    return status(reply, 0, "账户不符");
                }
                accounts.remove(account.mobile);
                tokens.values().removeIf(a -> a == account);
                return status(reply, 1, "已注销");
            case "/api/user/edit":
                String name = text(request, "name");
                if (name.isEmpty()) {
                    return status(reply, 0, "昵称不能为空");
                }
                account.name = name;
                if (!text(request, "avatar").isEmpty()) {
                    account.avatar = text(request, "avatar");
                }
                return status(reply, 1, "修改成功");
            case "/api/engineers": {
                JsonObject engineers = new JsonObject();
                engineers.add("DRSD", data.get("drsd"));
                engineers.add("engineer", data.get("engineers"));
                JsonObject outer = new JsonObject();
                outer.add("switch", engineers);
                reply.add("data", outer);
                return status(reply, 1, "");
            }
            case "/api/switch": {
                JsonObject inner = new JsonObject();
                inner.add("service_description_up", data.get("service_description_up"));
                JsonObject outer = new JsonObject();
                outer.addProperty("status", 1);
                outer.add("data", inner);
                reply.add("data", outer);
                return status(reply, 1, "");
            }
            case "/api/upNum": {
                int count = request.get("upimg_num").getAsInt();
                if (!isMember(account)) {
                    if (count > account.upimg_num) {
                        return status(reply, 0, "超出免费导出数量");
                    }
                    account.upimg_num -= count;
                }
                return status(reply, 1, "");
            }
            case "/api/upRemainNum":
                if (account.member_type != 7 || account.remain_num <= 0) {
                    return status(reply, 0, "没有剩余次数");
                }
                account.remain_num--;
                return status(reply, 1, "");
            case "/api/feedback":
                String content = text(request, "content");
                if (content.isEmpty()) {
                    return status(reply, 0, "内容不能为空");
                }
                feedback.add(content);
                return status(reply, 1, "提交成功");
            default:
                return status(reply, 0, "未知接口");
        }
    }

    private static boolean isMember(Account account) {
        if (account.member_type == 7) {
            return account.remain_num > 0;
        }
        return account.member_time != null && account.member_time * 1000L > System.currentTimeMillis();
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject status(JsonObject reply, int status, String msg) {
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }
}
