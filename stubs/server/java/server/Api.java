package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The API of the stand-in: a POST to /api4.php or /api.php names its action in `a` (the clock sync `getNow` names
 * none), is signed as GsonHttpUtil.sign signs it, and is answered {retcode, retmsg, data}; uploaded files are
 * served back under /Uploads/, and each card's page under /card/view/id/. The action groups register their handlers
 * here.
 */
class Api {

    /** One action: reads and changes the state from the call's params, and gives the reply's data. */
    interface Action {
        JsonElement run(Call call);
    }

    /** An action's view of its request. */
    static class Call {
        final Request request;
        final State state;

        Call(Request request, State state) {
            this.request = request;
            this.state = state;
        }

        /** The param, or null when it was not sent. */
        String param(String name) {
            return request.params.get(name);
        }

        /** The param, refused when it is missing or empty. */
        String need(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new Refused("缺少参数 " + name);
            }
            return value;
        }

        /** The user that `uid` names. */
        JsonObject user() {
            JsonObject user = state.find("users", "uid", need("uid"));
            if (user == null) {
                throw new Refused("用户不存在");
            }
            return user;
        }
    }

    /** Fields that carry the request, not the data. */
    static final List<String> SIGNING = java.util.Arrays.asList("c", "a", "m", "token", "nonce", "timestamp", "sign");

    private final State state;
    private final Map<String, Action> actions = new HashMap<>();
    private final Gson gson = new Gson();

    Api(State state) {
        this.state = state;
        AccountActions.register(this);
        ContactActions.register(this);
        CardActions.register(this);
        MessageActions.register(this);
        FeedActions.register(this);
        NavActions.register(this);
        MakeActions.register(this);
    }

    void on(String name, Action action) {
        actions.put(name, action);
    }

    Response answer(Request request) {
        if ("bcr2.intsig.net".equals(request.host)) {
            return json(CardReader.read(request));
        }
        int uploads = request.path.indexOf("/Uploads/");
        if ("GET".equals(request.method) && uploads >= 0) {
            byte[] file;
            synchronized (state) {
                file = state.files.get(request.path.substring(uploads + "/Uploads/".length()));
                file = file == null && Placeholder.named(state, request.path) ? Placeholder.png(request.path) : file;
            }
            if (file != null) {
                return new Response(200, type(request.path), file);
            }
        } else if ("GET".equals(request.method) && request.path.startsWith("/card/view/id/") && request.path.endsWith(".html")) {
            byte[] page;
            synchronized (state) {
                page = CardActions.view(state, request);
            }
            if (page != null) {
                return new Response(200, "text/html; charset=UTF-8", page);
            }
        } else if ("GET".equals(request.method) && request.path.endsWith("/typelist.php")) {
            synchronized (state) {
                return new Response(200, "application/json; charset=UTF-8", Placeholder.suggestions(state, request));
            }
        } else if ("POST".equals(request.method) && request.path.endsWith(".php")) {
            return json(call(request));
        }
        return new Response(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject call(Request request) {
        JsonObject reply = new JsonObject();
        String name = request.params.containsKey("a") ? request.params.get("a")
                : request.params.containsKey("getNow") ? "getNow" : null;
        Action action = actions.get(name);
        try {
            if (!signed(request.params)) {
                throw new Refused("签名错误");
            }
            if (action == null) {
                throw new Refused("未知的接口 " + name);
            }
            JsonElement data;
            synchronized (state) {
                data = action.run(new Call(request, state));
            }
            reply.addProperty("retcode", 1);
            reply.addProperty("retmsg", "成功");
            reply.add("data", data == null ? new JsonObject() : data);
        } catch (Refused refused) {
            reply.addProperty("retcode", 0);
            reply.addProperty("retmsg", refused.getMessage());
            reply.add("data", new JsonObject());
        }
        JsonElement data = reply.get("data");
        StandInServer.log(request.scheme + "://" + request.host + request.path + " " + name + " -> "
                + reply.get("retcode") + " " + reply.get("retmsg").getAsString()
                + (data.isJsonObject() && data.getAsJsonObject().has("uid") ? " uid " + data.getAsJsonObject().get("uid").getAsString() : ""));
        return reply;
    }

    /**
     * The SHA-1 of the params but `sign`, sorted by key and joined as k=v&...; a param that the app left null never
     * arrives, and one sorted first makes its string start with "&", which is accepted too.
     */
    private static boolean signed(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null) {
            return false;
        }
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder joined = new StringBuilder();
        for (String key : keys) {
            joined.append(joined.length() == 0 ? "" : "&").append(key).append('=').append(params.get(key));
        }
        return sign.equals(sha1(joined.toString())) || sign.equals(sha1("&" + joined));
    }

    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Response json(JsonObject reply) {
        return new Response(200, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static String type(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
    }
}
