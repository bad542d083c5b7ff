package server;

import static server.AccountActions.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed (API.md 2.7): the seeded tags and their sites, each user's subscriptions (`subscriptions`, a site's
 * copy or a custom site, with its folder `dir_id`), subscription folders (`subscribe_dirs`), the orders of tags and
 * of the grid, and the users' site scores.
 */
class FeedActions {

    static void register(Api api) {
        api.on("getTags", call -> {
            JsonObject data = new JsonObject();
            data.add("tags", Rows.array(call.state.table("tags")));
            data.addProperty("tags_sort", text(Rows.settings(call), "tags_sort"));
            return data;
        });
        api.on("setTagsSort", call -> {
            call.user();
            Rows.settings(call).addProperty("tags_sort", call.need("sort"));
            return null;
        });
        api.on("getSiteList", FeedActions::getSiteList);
        api.on("getSubscribedList", call -> {
            JsonObject data = new JsonObject();
            data.add("subscribedList", Rows.array(Rows.mine(call, "subscriptions")));
            data.add("dirList", Rows.array(Rows.mine(call, "subscribe_dirs")));
            data.addProperty("sort", text(Rows.settings(call), "subscribe_sort"));
            return data;
        });
        api.on("subscribe", call -> {
            JsonObject site = site(call.state, call.need("article_group_id"));
            for (JsonObject sub : Rows.mine(call, "subscriptions")) {
                if (text(sub, "article_group_id").equals(text(site, "id"))) {
                    throw new Refused("已订阅");
                }
            }
            JsonObject sub = Rows.add(call, "subscriptions");
            for (String field : new String[]{"title", "icon", "url", "description", "type"}) {
                sub.add(field, site.get(field));
            }
            // A subscription carries its tags by name, space separated.
            StringBuilder tags = new StringBuilder();
            for (JsonObject tag : call.state.table("tags")) {
                if (text(site, "tags").contains("\"" + text(tag, "id") + "\"")) {
                    tags.append(tags.length() == 0 ? "" : " ").append(text(tag, "name"));
                }
            }
            sub.addProperty("tags", tags.toString());
            sub.addProperty("article_group_id", text(site, "id"));
            sub.addProperty("dir_id", "0");
            return Rows.id(text(sub, "id"));
        });
        api.on("unSubscribe", call -> {
            String id = call.param("id");
            String site = call.param("article_group_id");
            for (JsonObject sub : Rows.mine(call, "subscriptions")) {
                if (id != null ? id.equals(text(sub, "id")) : site != null && site.equals(text(sub, "article_group_id"))) {
                    call.state.table("subscriptions").remove(sub);
                    return null;
                }
            }
            throw new Refused("未订阅");
        });
        api.on("setArticleGroupSubscribe", call -> {
            JsonObject sub;
            if (call.param("id") != null) {
                sub = Rows.mine(call, "subscriptions", call.param("id"));
            } else {
                sub = Rows.add(call, "subscriptions");
                sub.addProperty("article_group_id", "0");
                sub.addProperty("dir_id", "0");
                call.need("title");
            }
            Rows.merge(call, sub);
            return Rows.id(text(sub, "id"));
        });
        api.on("setSubscribeDir", call -> {
            JsonObject dir = call.param("id") != null ? Rows.mine(call, "subscribe_dirs", call.param("id"))
                    : Rows.add(call, "subscribe_dirs");
            dir.addProperty("title", call.need("title"));
            if (call.param("subscribed_ids") != null) {
                for (String id : call.param("subscribed_ids").split(",")) {
                    if (!id.isEmpty()) {
                        Rows.mine(call, "subscriptions", id).addProperty("dir_id", text(dir, "id"));
                    }
                }
            }
            return Rows.id(text(dir, "id"));
        });
        api.on("delSubscribeDir", call -> {
            JsonObject dir = Rows.mine(call, "subscribe_dirs", call.need("id"));
            call.state.table("subscribe_dirs").remove(dir);
            for (JsonObject sub : Rows.mine(call, "subscriptions")) {
                if (text(sub, "dir_id").equals(text(dir, "id"))) {
                    sub.addProperty("dir_id", "0");
                }
            }
            return null;
        });
        api.on("setSubscribeSort", call -> {
            call.user();
            Rows.settings(call).addProperty("subscribe_sort", call.need("sort"));
            return null;
        });
        api.on("getSiteScore", call -> {
            JsonObject score = new JsonObject();
            JsonObject row = score(call, call.need("site_id"));
            score.addProperty("score", row == null ? "0" : text(row, "score"));
            return score;
        });
        api.on("setSiteScore", FeedActions::setSiteScore);
    }

    /** The sites of a tag (page `p` of `r` rows, with its banners when `extend=slides`) or those whose title has `title`. */
    private static JsonElement getSiteList(Api.Call call) {
        String title = call.param("title");
        String tag = "\"" + call.param("tag_id") + "\"";
        List<JsonObject> found = new ArrayList<>();
        JsonArray slides = new JsonArray();
        for (JsonObject site : call.state.table("sites")) {
            if (title != null ? text(site, "title").contains(title) : text(site, "tags").contains(tag)) {
                JsonObject view = view(call, site);
                found.add(view);
                if (!text(site, "slide_img").isEmpty()) {
                    JsonObject slide = view.deepCopy();
                    slide.addProperty("slide_url", text(site, "url"));
                    slides.add(slide);
                }
            }
        }
        int p = call.param("p") == null ? 0 : Integer.parseInt(call.param("p"));
        int r = call.param("r") == null ? 10 : Integer.parseInt(call.param("r"));
        long from = Math.min((long) p * r, found.size());
        JsonObject data = new JsonObject();
        data.addProperty("p", p);
        data.add("sites", Rows.array(found.subList((int) from, (int) Math.min(from + r, found.size()))));
        if ("slides".equals(call.param("extend"))) {
            data.add("slides", slides);
        }
        return data;
    }

    /** The site as this user sees it: whether they subscribed, and how many have. */
    private static JsonObject view(Api.Call call, JsonObject site) {
        JsonObject view = site.deepCopy();
        view.addProperty("article_group_id", text(site, "id"));
        int count = 0;
        int mine = 0;
        String uid = Rows.visitor(call) ? null : text(call.user(), "uid");
        for (JsonObject sub : call.state.table("subscriptions")) {
            if (text(sub, "article_group_id").equals(text(site, "id"))) {
                count++;
                mine += text(sub, "uid").equals(uid) ? 1 : 0;
            }
        }
        // The app shows one more than this for a site the user subscribed to: the others' subscriptions.
        view.addProperty("subscribe_num", count - mine);
        view.addProperty("subscribed", mine);
        return view;
    }

    /** Stores the user's score of the site, and the site's count and average. */
    private static JsonElement setSiteScore(Api.Call call) {
        JsonObject site = site(call.state, call.need("site_id"));
        int value = Integer.parseInt(call.need("score"));
        if (value < 1 || value > 10) {
            throw new Refused("评分无效");
        }
        JsonObject row = score(call, text(site, "id"));
        if (row == null) {
            row = Rows.add(call, "site_scores");
            row.addProperty("site_id", text(site, "id"));
        }
        row.addProperty("score", String.valueOf(value));
        int count = 0;
        int sum = 0;
        for (JsonObject score : call.state.table("site_scores")) {
            if (text(score, "site_id").equals(text(site, "id"))) {
                count++;
                sum += Integer.parseInt(text(score, "score"));
            }
        }
        site.addProperty("score_count", String.valueOf(count));
        site.addProperty("score_avg", String.format(java.util.Locale.ROOT, "%.1f", sum / (double) count));
        JsonObject data = new JsonObject();
        data.addProperty("score", text(row, "score"));
        return data;
    }

    private static JsonObject score(Api.Call call, String site) {
        for (JsonObject row : Rows.mine(call, "site_scores")) {
            if (text(row, "site_id").equals(site)) {
                return row;
            }
        }
        return null;
    }

    static JsonObject site(State state, String id) {
        JsonObject site = state.find("sites", "id", id);
        if (site == null) {
            throw new Refused("站点不存在");
        }
        return site;
    }
}
