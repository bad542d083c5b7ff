package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static server.AccountActions.text;

/**
 * Contacts and friends (API.md 2.3): each user's contacts (`linkmen`, owned by `uid`, pointing at another user by
 * `linkman_uid` or holding a typed-in person) and contact groups, the friend requests between users, and the
 * address-book backups.
 */
class ContactActions {

    /** Keys that setLinkman's entity carries but that are not the contact's own data. */
    private static final List<String> NOT_STORED = Arrays.asList("id", "uid", "is_friend", "linkman_card_list",
            "linkman_card_ids", "chatType", "isCheck", "unreadCount", "sortLetters");

    static void register(Api api) {
        api.on("getLinkmanList", call -> {
            String uid = text(call.user(), "uid");
            JsonArray list = new JsonArray();
            for (JsonObject contact : rows(call.state, "linkmen", "uid", uid)) {
                list.add(contact(call.state, contact));
            }
            JsonArray groups = new JsonArray();
            for (JsonObject group : rows(call.state, "linkman_groups", "uid", uid)) {
                groups.add(group);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.add("groupList", groups);
            return data;
        });
        api.on("setLinkman", call -> {
            String uid = text(call.user(), "uid");
            JsonObject contact = call.param("id") == null ? null : owned(call.state, "linkmen", call.param("id"), uid);
            if (contact == null) {
                contact = new JsonObject();
                contact.addProperty("id", call.state.newId());
                contact.addProperty("uid", uid);
                contact.addProperty("is_friend", "0");
                call.state.table("linkmen").add(contact);
            }
            for (Map.Entry<String, String> param : call.request.params.entrySet()) {
                if (!Api.SIGNING.contains(param.getKey()) && !NOT_STORED.contains(param.getKey())) {
                    contact.addProperty(param.getKey(), param.getValue());
                }
            }
            return id(contact);
        });
        api.on("delLinkman", call -> {
            call.state.table("linkmen").remove(need(call.state, "linkmen", call.need("id"), text(call.user(), "uid")));
            return null;
        });
        api.on("setLinkmanGroup", call -> {
            String uid = text(call.user(), "uid");
            JsonObject group = call.param("id") == null ? null : need(call.state, "linkman_groups", call.param("id"), uid);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("id", call.state.newId());
                group.addProperty("uid", uid);
                call.state.table("linkman_groups").add(group);
            }
            group.addProperty("name", call.need("name"));
            return id(group);
        });
        api.on("delLinkmanGroup", call -> {
            String uid = text(call.user(), "uid");
            JsonObject group = need(call.state, "linkman_groups", call.need("group_id"), uid);
            call.state.table("linkman_groups").remove(group);
            for (JsonObject contact : rows(call.state, "linkmen", "uid", uid)) {
                if (text(contact, "group_id").equals(text(group, "id"))) {
                    contact.addProperty("group_id", "");
                }
            }
            return null;
        });
        api.on("linkmanInfo", call -> {
            String uid = text(call.user(), "uid");
            JsonObject target = call.state.find("users", "uid", call.need("linkman_uid"));
            if (target == null) {
                throw new Refused("用户不存在");
            }
            JsonObject contact = contactOf(call.state, uid, text(target, "uid"));
            if (contact != null) {
                return contact(call.state, contact);
            }
            JsonObject info = publicView(target);
            info.addProperty("linkman_uid", text(target, "uid"));
            info.addProperty("is_friend", "0");
            info.add("linkman_card_list", cards(call.state, CardActions.cardIds(call.state, text(target, "uid"))));
            return info;
        });
        api.on("mobileFilter", call -> {
            call.user();
            JsonArray users = new JsonArray();
            for (String mobile : call.need("mobiles").split(",")) {
                JsonObject user = mobile.trim().isEmpty() ? null : call.state.find("users", "mobile", mobile.trim());
                if (user != null) {
                    JsonObject found = new JsonObject();
                    for (String field : new String[]{"uid", "mobile", "nickname", "realname", "head_img"}) {
                        found.add(field, user.get(field));
                    }
                    users.add(found);
                }
            }
            JsonObject data = new JsonObject();
            data.add("users", users);
            return data;
        });
        api.on("uploadLinkman", call -> {
            JsonObject backup = new JsonObject();
            backup.addProperty("uid", text(call.user(), "uid"));
            try {
                backup.add("linkman", new JsonParser().parse(call.need("linkman")).getAsJsonArray());
            } catch (RuntimeException e) {
                throw new Refused("通讯录格式错误");
            }
            call.state.table("address_books").removeIf(row -> text(row, "uid").equals(text(backup, "uid")));
            call.state.table("address_books").add(backup);
            return null;
        });
        api.on("friendApplyList", call -> {
            String uid = text(call.user(), "uid");
            JsonArray list = new JsonArray();
            for (JsonObject apply : call.state.table("friend_applies")) {
                if (text(apply, "to_uid").equals(uid) || text(apply, "uid").equals(uid)) {
                    list.add(apply(call.state, apply));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        api.on("addFriendApply", ContactActions::addFriendApply);
        api.on("doFriendApply", ContactActions::doFriendApply);
        api.on("delFriendApply", call -> {
            String uid = text(call.user(), "uid");
            JsonObject apply = call.state.find("friend_applies", "id", call.need("id"));
            if (apply == null || !(text(apply, "to_uid").equals(uid) || text(apply, "uid").equals(uid))) {
                throw new Refused("申请不存在");
            }
            call.state.table("friend_applies").remove(apply);
            return null;
        });
        api.on("delFriend", call -> {
            String uid = text(call.user(), "uid");
            String friend = call.need("friend_uid");
            JsonObject mine = contactOf(call.state, uid, friend);
            if (mine == null || !"1".equals(text(mine, "is_friend"))) {
                throw new Refused("对方不是您的好友");
            }
            mine.addProperty("is_friend", "0");
            JsonObject theirs = contactOf(call.state, friend, uid);
            if (theirs != null) {
                theirs.addProperty("is_friend", "0");
            }
            return null;
        });
    }

    /** A request from uid to to_uid with one of uid's cards; a pending one between them is replaced. */
    private static JsonElement addFriendApply(Api.Call call) {
        String uid = text(call.user(), "uid");
        String to = call.need("to_uid");
        if (to.equals(uid) || call.state.find("users", "uid", to) == null) {
            throw new Refused("不能添加该用户");
        }
        JsonObject mine = contactOf(call.state, uid, to);
        if (mine != null && "1".equals(text(mine, "is_friend"))) {
            throw new Refused("对方已经是您的好友");
        }
        String card = call.param("linkman_card_id");
        if (card != null && !card.isEmpty() && !CardActions.cardIds(call.state, uid).contains(card)) {
            throw new Refused("名片不存在");
        }
        call.state.table("friend_applies").removeIf(apply -> text(apply, "uid").equals(uid)
                && text(apply, "to_uid").equals(to) && "0".equals(text(apply, "status")));
        JsonObject apply = new JsonObject();
        apply.addProperty("id", call.state.newId());
        apply.addProperty("uid", uid);
        apply.addProperty("to_uid", to);
        for (String field : new String[]{"to_msg", "remark", "sort", "group_id", "linkman_card_id"}) {
            apply.addProperty(field, call.param(field) == null ? "" : call.param(field));
        }
        apply.addProperty("status", "0");
        apply.addProperty("is_read", "0");
        apply.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        call.state.table("friend_applies").add(apply);
        return id(apply);
    }

    /**
     * The user (uid) answers the request of to_uid; accepted, each becomes the other's friend contact: the
     * requester's with the remark, group and level of the request and this user's cards, this user's with the
     * card that came with the request.
     */
    private static JsonElement doFriendApply(Api.Call call) {
        String uid = text(call.user(), "uid");
        String from = call.need("to_uid");
        JsonObject apply = null;
        for (JsonObject row : rows(call.state, "friend_applies", "to_uid", uid)) {
            if (text(row, "uid").equals(from) && "0".equals(text(row, "status"))) {
                apply = row;
            }
        }
        if (apply == null) {
            throw new Refused("申请不存在");
        }
        String status = call.need("status");
        apply.addProperty("status", status);
        apply.addProperty("is_read", "1");
        if ("1".equals(status)) {
            JsonObject theirs = friend(call.state, from, uid, CardActions.cardIds(call.state, uid));
            for (String field : new String[]{"remark", "group_id", "sort"}) {
                if (!text(apply, field).isEmpty()) {
                    theirs.addProperty(field, text(apply, field));
                }
            }
            List<String> sent = new ArrayList<>();
            if (!text(apply, "linkman_card_id").isEmpty()) {
                sent.add(text(apply, "linkman_card_id"));
            }
            JsonObject mine = friend(call.state, uid, from, sent);
            if (call.param("remark") != null && !call.param("remark").isEmpty()) {
                mine.addProperty("remark", call.param("remark"));
            }
        }
        return id(apply);
    }

    /** Owner's contact for the other user, made or found, marked a friend that holds those cards. */
    private static JsonObject friend(State state, String owner, String other, List<String> cardIds) {
        JsonObject contact = contactOf(state, owner, other);
        if (contact == null) {
            contact = new JsonObject();
            contact.addProperty("id", state.newId());
            contact.addProperty("uid", owner);
            contact.addProperty("linkman_uid", other);
            state.table("linkmen").add(contact);
        }
        contact.addProperty("is_friend", "1");
        contact.addProperty("card_ids", String.join(",", cardIds));
        return contact;
    }

    /** A contact as the app reads it: the user it points at, with the owner's own fields over it, and its cards. */
    static JsonObject contact(State state, JsonObject contact) {
        JsonObject view = new JsonObject();
        JsonObject target = text(contact, "linkman_uid").isEmpty() ? null
                : state.find("users", "uid", text(contact, "linkman_uid"));
        if (target != null) {
            view = publicView(target);
        }
        for (Map.Entry<String, JsonElement> field : contact.entrySet()) {
            if (!field.getValue().isJsonNull() && !field.getValue().getAsString().isEmpty() || !view.has(field.getKey())) {
                view.add(field.getKey(), field.getValue());
            }
        }
        view.remove("card_ids");
        view.add("linkman_card_list", cards(state, text(contact, "card_ids").isEmpty() ? new ArrayList<>()
                : Arrays.asList(text(contact, "card_ids").split(","))));
        return view;
    }

    /** A friend request with its sender's name and picture. */
    static JsonObject apply(State state, JsonObject apply) {
        JsonObject view = apply.deepCopy();
        JsonObject from = state.find("users", "uid", text(apply, "uid"));
        if (from != null) {
            view.addProperty("nickname", text(from, "nickname").isEmpty() ? text(from, "realname") : text(from, "nickname"));
            view.addProperty("head_img", text(from, "head_img"));
            view.addProperty("to_sex", text(from, "sex"));
        }
        return view;
    }

    private static JsonArray cards(State state, List<String> ids) {
        JsonArray cards = new JsonArray();
        for (String id : ids) {
            JsonObject card = state.find("cards", "id", id);
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    static JsonObject contactOf(State state, String owner, String other) {
        for (JsonObject contact : rows(state, "linkmen", "uid", owner)) {
            if (text(contact, "linkman_uid").equals(other)) {
                return contact;
            }
        }
        return null;
    }

    /** A user as others see them: without the password, ids and token. */
    static JsonObject publicView(JsonObject user) {
        JsonObject view = AccountActions.view(user);
        view.remove("token");
        return view;
    }

    /** The rows of the table whose field holds the value. */
    static List<JsonObject> rows(State state, String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : state.table(table)) {
            if (text(row, field).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The row with that id that belongs to the user, or null. */
    static JsonObject owned(State state, String table, String id, String uid) {
        JsonObject row = state.find(table, "id", id);
        return row != null && text(row, "uid").equals(uid) ? row : null;
    }

    /** The row with that id that belongs to the user, refused when there is none. */
    static JsonObject need(State state, String table, String id, String uid) {
        JsonObject row = owned(state, table, id, uid);
        if (row == null) {
            throw new Refused("记录不存在");
        }
        return row;
    }

    static JsonObject id(JsonObject row) {
        JsonObject data = new JsonObject();
        data.add("id", row.get("id"));
        return data;
    }
}
