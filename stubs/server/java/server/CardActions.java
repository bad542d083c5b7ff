package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.AccountActions.text;
import static server.ContactActions.id;
import static server.ContactActions.need;
import static server.ContactActions.rows;

/**
 * Cards and QR codes (API.md 2.4, 2.5 and the older code's card actions of section 6): the users' personal cards
 * (`cards`, made on the server's web page, so seeded), the cards they collected, the older company and product
 * cards, the scan history and the PC web sessions paired by a scan. The users' graphics and activities, which
 * myCodes lists beside the cards and delCard deletes, are the `articles` and `activities` rows that hold their uid.
 */
class CardActions {

    static void register(Api api) {
        api.on("myCodes", call -> {
            String uid = text(call.user(), "uid");
            JsonObject data = new JsonObject();
            data.add("personal", page(call, rows(call.state, "cards", "uid", uid)));
            if (!"0".equals(call.param("type"))) {
                data.add("article", page(call, rows(call.state, "articles", "uid", uid)));
                data.add("activity", page(call, rows(call.state, "activities", "uid", uid)));
            }
            return data;
        });
        api.on("cardList", call -> {
            JsonObject data = new JsonObject();
            data.add("personal", array(rows(call.state, "cards", "uid", text(call.user(), "uid"))));
            return data;
        });
        api.on("getLinkmanCard", call -> {
            call.user();
            JsonObject card = call.state.find("cards", "id", call.need("id"));
            return card == null ? JsonNull.INSTANCE : card;
        });
        api.on("setLinkmanCard", call -> {
            JsonObject card = need(call.state, "cards", call.need("id"), text(call.user(), "uid"));
            card.addProperty("is_open", call.need("is_open"));
            return card;
        });
        api.on("delCard", call -> {
            String type = call.need("type");
            String table = "0".equals(type) ? "cards" : "10".equals(type) ? "activities" : "articles";
            JsonObject make = need(call.state, table, call.need("id"), text(call.user(), "uid"));
            if (!"0".equals(type) && !type.equals(text(make, "type"))) {
                throw new Refused("记录不存在");
            }
            call.state.table(table).remove(make);
            return null;
        });
        api.on("myCollectionCardList", call -> {
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject collected : rows(call.state, "collections", "uid", text(call.user(), "uid"))) {
                JsonObject card = call.state.find("cards", "id", text(collected, "linkman_card_id"));
                if (card != null) {
                    cards.add(card);
                }
            }
            JsonObject data = new JsonObject();
            data.add("collectionList", array(cards));
            return data;
        });
        api.on("delCollectionCard", call -> {
            String card = call.need("linkman_card_id");
            if (!call.state.table("collections").removeIf(row -> text(row, "uid").equals(text(call.user(), "uid"))
                    && text(row, "linkman_card_id").equals(card))) {
                throw new Refused("未收藏该名片");
            }
            return null;
        });
        api.on("addLinkmanCard", call -> {
            String uid = text(call.user(), "uid");
            JsonObject card = call.state.find("cards", "id", call.need("linkman_card_id"));
            if (card == null || !text(card, "uid").equals(call.need("linkman_uid"))) {
                throw new Refused("名片不存在");
            }
            call.state.table("collections").removeIf(row -> text(row, "uid").equals(uid)
                    && text(row, "linkman_card_id").equals(text(card, "id")));
            JsonObject collected = new JsonObject();
            collected.addProperty("id", call.state.newId());
            collected.addProperty("uid", uid);
            collected.addProperty("linkman_card_id", text(card, "id"));
            call.state.table("collections").add(collected);
            return id(collected);
        });
        api.on("getCommonCard", call -> need(call.state, "common_cards", call.need("id"), text(call.user(), "uid")));
        api.on("setCommonCard", call -> {
            String uid = text(call.user(), "uid");
            JsonObject card = call.param("id") == null || call.param("id").isEmpty() ? null
                    : need(call.state, "common_cards", call.param("id"), uid);
            if (card == null) {
                card = new JsonObject();
                card.addProperty("id", call.state.newId());
                card.addProperty("uid", uid);
                call.state.table("common_cards").add(card);
            }
            for (Map.Entry<String, String> param : call.request.params.entrySet()) {
                if (!Api.SIGNING.contains(param.getKey()) && !"id".equals(param.getKey()) && !"uid".equals(param.getKey())) {
                    card.addProperty(param.getKey(), param.getValue());
                }
            }
            return id(card);
        });
        api.on("parseQr", CardActions::parseQr);
        api.on("getQrHistory", call -> {
            JsonObject data = new JsonObject();
            data.add("list", array(rows(call.state, "qr_history", "uid", text(call.user(), "uid"))));
            return data;
        });
        api.on("delQrHistory", call -> {
            String uid = text(call.user(), "uid");
            String id = call.param("id");
            if (!call.state.table("qr_history").removeIf(row -> text(row, "uid").equals(uid)
                    && (id == null || id.isEmpty() || text(row, "id").equals(id))) && id != null && !id.isEmpty()) {
                throw new Refused("记录不存在");
            }
            return null;
        });
        api.on("wapLogin", call -> {
            String uid = text(call.user(), "uid");
            JsonObject session = call.state.find("wap_logins", "client_id", call.need("client_id"));
            if (session == null) {
                session = new JsonObject();
                session.addProperty("id", call.state.newId());
                session.addProperty("client_id", call.need("client_id"));
                call.state.table("wap_logins").add(session);
            }
            session.addProperty("uid", uid);
            return id(session);
        });
    }

    /**
     * Records the scan in the history of the user, if one scanned it, titled by what it names, and answers the text resolved: the jump
     * link in its lower-case form, an 18-digit payment code (with the page's query after it) as its pay page.
     */
    private static JsonElement parseQr(Api.Call call) {
        String uid = call.param("uid") == null ? "" : call.param("uid");
        String scanned = call.need("qr_data");
        String resolved = scanned.replace("/Index/jump/", "/index/jump/");
        if (scanned.matches("\\d{18}.*")) {
            resolved = "http://www.scanapp.example/index/pay/code/" + scanned.substring(0, 18) + ".html" + scanned.substring(18);
        }
        String title = scanned;
        JsonObject card = null;
        java.util.regex.Matcher link = java.util.regex.Pattern
                .compile("/(?:card/view/id/(\\d+)|index/jump/id/(\\d+)/type/(\\d+))").matcher(resolved);
        if (link.find()) {
            if (link.group(1) != null || "0".equals(link.group(3))) {
                card = call.state.find("cards", "id", link.group(1) != null ? link.group(1) : link.group(2));
            } else if ("7".equals(link.group(3)) || "8".equals(link.group(3))) {
                JsonObject article = call.state.find("articles", "id", link.group(2));
                title = article == null ? title : text(article, "title");
            }
        }
        if (card != null) {
            title = text(card, "card_name").isEmpty() ? text(card, "realname") : text(card, "card_name");
        }
        JsonObject data = new JsonObject();
        data.addProperty("qr_data", resolved);
        if (call.state.find("users", "uid", uid) == null) {
            return data;
        }
        call.state.table("qr_history").removeIf(row -> text(row, "uid").equals(uid) && text(row, "qr_data").equals(scanned));
        JsonObject row = new JsonObject();
        row.addProperty("id", call.state.newId());
        row.addProperty("uid", uid);
        row.addProperty("qr_data", scanned);
        row.addProperty("title", title);
        row.addProperty("create_time", System.currentTimeMillis() / 1000);
        call.state.table("qr_history").add(row);
        return data;
    }

    /** The ids of the user's personal cards. */
    static List<String> cardIds(State state, String uid) {
        List<String> ids = new ArrayList<>();
        for (JsonObject card : rows(state, "cards", "uid", uid)) {
            ids.add(text(card, "id"));
        }
        return ids;
    }

    /** Page `p` of `r` rows. */
    private static JsonArray page(Api.Call call, List<JsonObject> rows) {
        long size = call.param("r") == null ? rows.size() : Long.parseLong(call.param("r"));
        long from = call.param("p") == null ? 0 : Long.parseLong(call.param("p")) * size;
        return array(rows.subList((int) Math.min(from, rows.size()), (int) Math.min(from + size, rows.size())));
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    /**
     * The card's web page (`/card/view/id/{id}.html`), as the card screen reads it: the card and its owner in the
     * meta tags it looks up, and shown in the body; null for an id that holds no card. The page is fetched without
     * the viewer's uid, so it cannot tell whether the viewer is the owner's friend (is_friend 0).
     */
    static byte[] view(State state, Request request) {
        String id = request.path.substring("/card/view/id/".length(), request.path.length() - ".html".length());
        JsonObject card = state.find("cards", "id", id);
        if (card == null) {
            return null;
        }
        JsonObject owner = state.find("users", "uid", text(card, "uid"));
        String picture = text(card, "head_img").isEmpty() && owner != null ? text(owner, "head_img") : text(card, "head_img");
        String[][] metas = {{"uid", text(card, "uid")}, {"id", id}, {"share-title", text(card, "realname") + "的名片"},
                {"share-desc", (text(card, "company") + " " + text(card, "position")).trim()},
                {"share-link", "http://" + request.host + request.path}, {"share-imgUrl", picture}, {"is_friend", "0"},
                {"realname", text(card, "realname")}, {"position", text(card, "position")},
                {"company", text(card, "company")}, {"tpl", text(card, "tpl")}, {"bg_img", text(card, "bg_img")},
                {"font_color", text(card, "font_color")}};
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(text(card, "realname"))).append("</title>");
        for (String[] meta : metas) {
            html.append("<meta name=\"").append(meta[0]).append("\" content=\"").append(escape(meta[1])).append("\">");
        }
        html.append("</head><body><h1>").append(escape(text(card, "realname"))).append("</h1>");
        for (String field : new String[]{"position", "company", "mobile", "email"}) {
            html.append("<p>").append(escape(text(card, field))).append("</p>");
        }
        return html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
