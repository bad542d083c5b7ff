package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static server.AccountActions.text;
import static server.CardActions.array;
import static server.ContactActions.id;
import static server.ContactActions.need;
import static server.ContactActions.rows;

/**
 * Messages and search (API.md 2.6, 2.9): the system notices addressed to each user (`notices`, sent by the
 * server's staff, so seeded), the friend requests addressed to the user, the requests to join the user's chat
 * groups (`group_applies`, from the IM side that the app never drives, so seeded); and the search over contacts,
 * users and articles.
 */
class MessageActions {

    static void register(Api api) {
        api.on("noticeList", call -> {
            String uid = text(call.user(), "uid");
            JsonArray notices = new JsonArray();
            for (JsonObject notice : rows(call.state, "notices", "uid", uid)) {
                JsonObject item = notice.deepCopy();
                item.remove("content");
                notices.add(item);
            }
            JsonArray applies = new JsonArray();
            for (JsonObject apply : rows(call.state, "friend_applies", "to_uid", uid)) {
                applies.add(ContactActions.apply(call.state, apply));
            }
            JsonObject data = new JsonObject();
            data.add("noticeList", notices);
            data.add("applyList", applies);
            data.add("groupApplyList", array(rows(call.state, "group_applies", "uid", uid)));
            return data;
        });
        api.on("noticeDetail", call -> {
            JsonObject notice = need(call.state, "notices", call.need("id"), text(call.user(), "uid"));
            notice.addProperty("is_read", 1);
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"id", "title", "content", "push_time"}) {
                detail.add(field, notice.get(field));
            }
            return detail;
        });
        api.on("delNotice", call -> {
            call.state.table("notices").remove(need(call.state, "notices", call.need("id"), text(call.user(), "uid")));
            return null;
        });
        api.on("doGroupApply", call -> {
            JsonObject apply = need(call.state, "group_applies", call.need("id"), text(call.user(), "uid"));
            String status = call.need("status");
            if (!"1".equals(status) && !"-1".equals(status)) {
                throw new Refused("状态错误");
            }
            apply.addProperty("status", status);
            return id(apply);
        });
        api.on("search", MessageActions::search);
    }

    /** The notices the user has not read and the friend requests still waiting for an answer. */
    static int unread(State state, String uid) {
        int count = 0;
        for (JsonObject notice : rows(state, "notices", "uid", uid)) {
            count += "1".equals(text(notice, "is_read")) ? 0 : 1;
        }
        for (JsonObject apply : rows(state, "friend_applies", "to_uid", uid)) {
            count += "0".equals(text(apply, "status")) && "0".equals(text(apply, "is_read")) ? 1 : 0;
        }
        return count;
    }

    /**
     * The user's contacts whose name, remark or phone holds the keyword, then the other users found by name or
     * phone, and (without range=linkman, people only) the articles whose title holds it (the public ones and the
     * user's own).
     */
    private static JsonObject search(Api.Call call) {
        String uid = text(call.user(), "uid");
        String keyword = call.need("keyword").toLowerCase(Locale.ROOT);
        JsonArray linkmen = new JsonArray();
        List<String> listed = new ArrayList<>();
        listed.add(uid);
        for (JsonObject contact : rows(call.state, "linkmen", "uid", uid)) {
            JsonObject view = ContactActions.contact(call.state, contact);
            if (matches(view, keyword, "realname", "nickname", "remark", "mobile")) {
                linkmen.add(view);
                listed.add(text(contact, "linkman_uid"));
            }
        }
        for (JsonObject user : call.state.table("users")) {
            if (!listed.contains(text(user, "uid")) && !text(user, "account").isEmpty()
                    && matches(user, keyword, "realname", "nickname", "mobile")) {
                JsonObject found = ContactActions.publicView(user);
                found.addProperty("linkman_uid", text(user, "uid"));
                linkmen.add(found);
            }
        }
        JsonArray articles = new JsonArray();
        if (!"linkman".equals(call.param("range"))) {
            for (JsonObject article : call.state.table("articles")) {
                if ((text(article, "uid").isEmpty() || text(article, "uid").equals(uid))
                        && matches(article, keyword, "title")) {
                    articles.add(article);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("linkman_list", linkmen);
        data.add("article_list", articles);
        data.add("chatgroup", new JsonArray());
        data.add("enterprise", new JsonArray());
        return data;
    }

    private static boolean matches(JsonObject row, String keyword, String... fields) {
        for (String field : fields) {
            if (text(row, field).toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
