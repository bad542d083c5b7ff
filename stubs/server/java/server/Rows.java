package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the action groups share: a user's rows of a table, one of them by id, params copied into a row. */
class Rows {

    /** The rows of the table that belong to the caller's `uid`; none for a visitor (no uid, before any login). */
    static List<JsonObject> mine(Api.Call call, String table) {
        List<JsonObject> rows = new ArrayList<>();
        if (visitor(call)) {
            return rows;
        }
        String uid = AccountActions.text(call.user(), "uid");
        for (JsonObject row : call.state.table(table)) {
            if (uid.equals(AccountActions.text(row, "uid"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The caller's row with that id, refused when there is none. */
    static JsonObject mine(Api.Call call, String table, String id) {
        for (JsonObject row : mine(call, table)) {
            if (id.equals(AccountActions.text(row, "id"))) {
                return row;
            }
        }
        throw new Refused("记录不存在");
    }

    /** A new row of the caller's, with a new id. */
    static JsonObject add(Api.Call call, String table) {
        JsonObject row = new JsonObject();
        row.addProperty("id", call.state.newId());
        row.addProperty("uid", AccountActions.text(call.user(), "uid"));
        row.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        call.state.table(table).add(row);
        return row;
    }

    /** Every param that carries data (not the signing fields, `uid` or `id`) into the row. */
    static JsonObject merge(Api.Call call, JsonObject row) {
        for (Map.Entry<String, String> param : call.request.params.entrySet()) {
            if (!Api.SIGNING.contains(param.getKey()) && !"uid".equals(param.getKey()) && !"id".equals(param.getKey())) {
                row.addProperty(param.getKey(), param.getValue());
            }
        }
        return row;
    }

    static boolean visitor(Api.Call call) {
        return call.param("uid") == null || call.param("uid").isEmpty();
    }

    /** The caller's own settings row (orders of tags, subscriptions and folders); a visitor's is empty. */
    static JsonObject settings(Api.Call call) {
        if (visitor(call)) {
            return new JsonObject();
        }
        List<JsonObject> rows = mine(call, "settings");
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", AccountActions.text(call.user(), "uid"));
        call.state.table("settings").add(row);
        return row;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    static JsonObject id(String id) {
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return data;
    }
}
