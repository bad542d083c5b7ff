package server;

import static server.AccountActions.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Schedules, activities, articles and files (API.md 2.10, 2.13, 2.14, and the older code's article calls of 6):
 * each user's `schedules`; `activities` with the uids that joined them (`members`, joined on the web page); the
 * seeded and the users' own `articles` (graphics type 7, reprints type 8) with their scores; the seeded poster
 * templates and reprint assets; each user's shared `files`.
 */
class MakeActions {

    static void register(Api api) {
        api.on("getSchedules", call -> list("list", Rows.mine(call, "schedules")));
        api.on("setSchedule", call -> {
            call.need("title");
            JsonObject schedule = own(call, "schedules");
            Rows.merge(call, schedule);
            return Rows.id(text(schedule, "id"));
        });
        api.on("delSchedule", call -> {
            call.state.table("schedules").remove(Rows.mine(call, "schedules", call.need("id")));
            return null;
        });

        api.on("myActivity", call -> {
            String uid = text(call.user(), "uid");
            boolean sponsor = !"0".equals(call.param("is_sponsor"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject activity : call.state.table("activities")) {
                if (sponsor ? uid.equals(text(activity, "uid")) : member(activity, uid)) {
                    found.add(view(activity));
                }
            }
            return list("activityList", found);
        });
        api.on("getActivity", call -> {
            call.user();
            return view(find(call.state, "activities", call.need("id")));
        });
        api.on("setActivity", call -> {
            JsonObject activity = own(call, "activities");
            if (!activity.has("title")) {
                call.need("title");
                activity.addProperty("type", "10");
                activity.add("members", new JsonArray());
            }
            Rows.merge(call, activity);
            return Rows.id(text(activity, "id"));
        });
        api.on("activityCategoryImgs", call -> {
            call.user();
            return list("activityCategoryImgs", call.state.table("poster_templates"));
        });

        api.on("articleDetail", call -> find(call.state, "articles", call.need("id")));
        api.on("setArticle", call -> {
            JsonObject article = own(call, "articles");
            if (!article.has("title")) {
                call.need("title");
                call.need("type");
                article.addProperty("nav_id", "0");
            }
            Rows.merge(call, article).addProperty("update_time", String.valueOf(System.currentTimeMillis() / 1000));
            return Rows.id(text(article, "id"));
        });
        api.on("getAssets", MakeActions::getAssets);
        api.on("articleScoring", call -> {
            JsonObject article = find(call.state, "articles", call.need("article_id"));
            JsonObject score = null;
            for (JsonObject row : Rows.mine(call, "article_scores")) {
                score = text(row, "article_id").equals(text(article, "id")) ? row : score;
            }
            if (score == null) {
                score = Rows.add(call, "article_scores");
                score.addProperty("article_id", text(article, "id"));
            }
            score.addProperty("score", Double.parseDouble(call.need("score")));
            double sum = 0;
            int count = 0;
            for (JsonObject row : call.state.table("article_scores")) {
                if (text(row, "article_id").equals(text(article, "id"))) {
                    sum += row.get("score").getAsDouble();
                    count++;
                }
            }
            article.addProperty("score", String.format(java.util.Locale.ROOT, "%.1f", sum / count));
            JsonObject data = new JsonObject();
            data.add("avg_score", article.get("score"));
            return data;
        });
        api.on("getArticleGroup", call -> page(call, "source", call.state.table("sites")));
        api.on("getArticleList", call -> {
            List<JsonObject> shared = new ArrayList<>();
            for (JsonObject article : call.state.table("articles")) {
                if (!article.has("uid")) {
                    shared.add(article);
                }
            }
            return page(call, "articleList", shared);
        });

        api.on("getFiles", call -> {
            List<JsonObject> files = Rows.mine(call, "files");
            int r = call.param("r") == null ? files.size() : Integer.parseInt(call.param("r"));
            return list("fileList", files.subList(0, Math.min(r, files.size())));
        });
        api.on("delFile", call -> {
            call.state.table("files").remove(Rows.mine(call, "files", call.need("id")));
            return null;
        });
    }

    /** The caller's row `id` to change, or a new one when no id is sent. */
    private static JsonObject own(Api.Call call, String table) {
        String id = call.param("id");
        return id == null || id.isEmpty() ? Rows.add(call, table) : Rows.mine(call, table, id);
    }

    private static JsonObject find(State state, String table, String id) {
        JsonObject row = state.find(table, "id", id);
        if (row == null) {
            throw new Refused("内容不存在");
        }
        return row;
    }

    private static boolean member(JsonObject activity, String uid) {
        if (activity.has("members")) {
            for (JsonElement member : activity.getAsJsonArray("members")) {
                if (uid.equals(member.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The activity as the app reads it, without its members' uids. */
    private static JsonObject view(JsonObject activity) {
        JsonObject view = activity.deepCopy();
        view.remove("members");
        return view;
    }

    /** The assets named in `assets` (e.g. extractor.js,adFilter.txt), or only update_time when the app's copy is current. */
    private static JsonElement getAssets(Api.Call call) {
        JsonObject assets = call.state.seed("assets").getAsJsonObject();
        JsonObject data = new JsonObject();
        data.add("update_time", assets.get("update_time"));
        if (text(assets, "update_time").equals(call.param("update_time"))) {
            return data;
        }
        for (String name : call.need("assets").split(",")) {
            JsonElement content = assets.get(name);
            if (content == null) {
                throw new Refused("没有该资源 " + name);
            }
            String kind = name.substring(name.lastIndexOf('.') + 1);
            String key = name.substring(0, name.lastIndexOf('.'));
            if (!data.has(kind)) {
                data.add(kind, new JsonObject());
            }
            data.getAsJsonObject(kind).add(key, content);
        }
        return data;
    }

    /** Page `p` (from 1) of `r` rows, with the total. */
    private static JsonElement page(Api.Call call, String name, List<JsonObject> rows) {
        call.user();
        int r = call.param("r") == null ? 10 : Integer.parseInt(call.param("r"));
        int p = Math.max(1, call.param("p") == null ? 1 : Integer.parseInt(call.param("p")));
        int from = Math.min((p - 1) * r, rows.size());
        JsonObject data = list(name, rows.subList(from, Math.min(from + r, rows.size())));
        data.addProperty("total", rows.size());
        return data;
    }

    private static JsonObject list(String name, List<JsonObject> rows) {
        JsonObject data = new JsonObject();
        data.add(name, Rows.array(rows));
        return data;
    }
}
