package server;

import static server.AccountActions.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home folders and saved items (API.md 2.8): each user's folders (`navs`, starting from the seeded presets the
 * first time the user's folders are read), their order, and the items saved into them (`saved`).
 */
class NavActions {

    static void register(Api api) {
        api.on("navList", call -> {
            // The top folders: the app shows this answer as its home grid.
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject nav : navs(call)) {
                if ("0".equals(text(nav, "pid"))) {
                    top.add(nav);
                }
            }
            JsonObject data = new JsonObject();
            data.add("nav_list", Rows.array(top));
            data.addProperty("nav_middle_sort", text(Rows.settings(call), "nav_middle_sort"));
            return data;
        });
        api.on("getNav", call -> nav(call, call.need("id")));
        api.on("addNav", call -> {
            String pid = call.param("pid") == null || call.param("pid").isEmpty() ? "0" : call.param("pid");
            if (!"0".equals(pid)) {
                nav(call, pid);
            }
            JsonObject nav = Rows.add(call, "navs");
            nav.addProperty("type", "2");
            nav.addProperty("modifiable", "1");
            nav.addProperty("is_preset", "0");
            Rows.merge(call, nav).addProperty("pid", pid);
            nav.addProperty("title", call.need("title"));
            // The app sends status 0 for a new folder, and its home lists only folders whose status is not 0,
            // where the new one stays: a folder is in use (1) from the start.
            nav.addProperty("status", "1");
            return Rows.id(text(nav, "id"));
        });
        api.on("editNav", call -> {
            JsonObject nav = changeable(call);
            if (call.param("title") != null) {
                nav.addProperty("title", call.need("title"));
            }
            for (String field : new String[]{"pid", "status"}) {
                if (call.param(field) != null && !call.param(field).isEmpty()) {
                    nav.addProperty(field, call.param(field));
                }
            }
            return Rows.id(text(nav, "id"));
        });
        api.on("delNav", call -> {
            delete(call, changeable(call));
            return Rows.id(call.need("id"));
        });
        api.on("setNavSort", call -> {
            call.user();
            Rows.settings(call).addProperty("nav_middle_sort", call.need("nav_middle_sort"));
            return null;
        });
        api.on("savedList", call -> {
            String in = call.param("nav_id");
            List<JsonObject> navs = new ArrayList<>();
            for (JsonObject nav : navs(call)) {
                if (in == null || in.equals(text(nav, "pid"))) {
                    navs.add(nav);
                }
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : Rows.mine(call, "saved")) {
                if (in == null || in.equals(text(item, "nav_id"))) {
                    items.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("nav_list", Rows.array(navs));
            data.add("articleList", Rows.array(items));
            return data;
        });
        api.on("commonSave", NavActions::save);
        api.on("save", NavActions::save);
        api.on("delSavedData", call -> {
            call.state.table("saved").remove(Rows.mine(call, "saved", call.need("id")));
            return Rows.id(call.param("id"));
        });
    }

    /** The user's folders; the first time, the presets that a new user starts with (which a visitor sees). */
    static List<JsonObject> navs(Api.Call call) {
        if (Rows.visitor(call)) {
            return new ArrayList<>(call.state.table("nav_presets"));
        }
        JsonObject settings = Rows.settings(call);
        if (!settings.has("navs_given")) {
            for (JsonObject preset : call.state.table("nav_presets")) {
                JsonObject nav = preset.deepCopy();
                nav.addProperty("uid", text(settings, "uid"));
                call.state.table("navs").add(nav);
            }
            settings.addProperty("navs_given", "1");
        }
        return Rows.mine(call, "navs");
    }

    static JsonObject nav(Api.Call call, String id) {
        for (JsonObject nav : navs(call)) {
            if (id.equals(text(nav, "id"))) {
                return nav;
            }
        }
        throw new Refused("目录不存在");
    }

    /** The folder `id`, refused when it is a preset that cannot be changed. */
    private static JsonObject changeable(Api.Call call) {
        JsonObject nav = nav(call, call.need("id"));
        if ("0".equals(text(nav, "modifiable"))) {
            throw new Refused("该目录不可修改");
        }
        return nav;
    }

    /** The folder, its sub-folders and what was saved or made into them. */
    private static void delete(Api.Call call, JsonObject nav) {
        String id = text(nav, "id");
        call.state.table("navs").remove(nav);
        for (JsonObject child : navs(call)) {
            if (id.equals(text(child, "pid"))) {
                delete(call, child);
            }
        }
        for (String table : new String[]{"saved", "articles", "activities", "files"}) {
            for (JsonObject row : Rows.mine(call, table)) {
                if (id.equals(text(row, "nav_id"))) {
                    call.state.table(table).remove(row);
                }
            }
        }
    }

    /** commonSave (and the older `save`): a new saved item in a folder, or with `saved_id` that item changed. */
    private static JsonElement save(Api.Call call) {
        nav(call, call.need("nav_id"));
        JsonObject item;
        if (call.param("saved_id") != null && !call.param("saved_id").isEmpty()) {
            item = Rows.mine(call, "saved", call.param("saved_id"));
        } else {
            item = Rows.add(call, "saved");
            item.addProperty("position", "2");
            item.addProperty("data_type", "2");
        }
        Rows.merge(call, item).remove("saved_id");
        String dataId = call.param("data_id");
        JsonObject article = dataId == null ? null : call.state.find("articles", "id", dataId);
        if (article != null) {
            for (String field : new String[]{"title", "cover", "content_url", "url", "type"}) {
                if (!item.has(field) && article.has(field)) {
                    item.add(field, article.get(field));
                }
            }
        }
        if (!item.has("title")) {
            item.addProperty("title", text(item, "save_name"));
        }
        return Rows.id(text(item, "id"));
    }
}
