package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

/**
 * The account and profile actions (API.md 2.1, 2.2, the update check and uploads): users by uid with their phone,
 * password (in the app's encoded form, stored as sent), token, device and third-party ids; the SMS codes; the
 * identity approvals; the uploaded files.
 */
class AccountActions {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Api api) {
        api.on("getNow", call -> {
            JsonObject now = new JsonObject();
            now.addProperty("now", System.currentTimeMillis() / 1000);
            return now;
        });
        api.on("login", AccountActions::login);
        api.on("deviceLogin", call -> view(deviceUser(call.state, call.param("device_id"))));
        api.on("thirdpartyLogin", AccountActions::thirdpartyLogin);
        api.on("register", AccountActions::register);
        api.on("sendCode", AccountActions::sendCode);
        api.on("checkCode", call -> {
            useCode(call, call.need("username"), false);
            return null;
        });
        api.on("forgetPwd", AccountActions::forgetPwd);
        api.on("changePwd", call -> {
            JsonObject user = byPhone(call.state, call.need("mobile"));
            if (!call.need("password").equals(text(user, "password"))) {
                throw new Refused("原密码错误");
            }
            user.addProperty("password", call.need("newpassword"));
            return null;
        });
        api.on("chMobile", AccountActions::chMobile);
        api.on("updateUserInfo", call -> {
            JsonObject user = call.user();
            for (Map.Entry<String, String> param : call.request.params.entrySet()) {
                if (!Api.SIGNING.contains(param.getKey()) && !isPrivate(param.getKey())
                        && !"uid".equals(param.getKey()) && !"id".equals(param.getKey())
                        && !"account".equals(param.getKey()) && !"mobile".equals(param.getKey())) {
                    user.addProperty(param.getKey(), param.getValue());
                }
            }
            return view(user);
        });
        api.on("getHobby", call -> {
            JsonObject hobbies = new JsonObject();
            hobbies.add("hobbyList", call.state.seed("hobbies"));
            return hobbies;
        });
        api.on("lastCertificationStatus", AccountActions::lastCertificationStatus);
        api.on("submitCertification", call -> {
            JsonObject approval = new JsonObject();
            approval.addProperty("id", call.state.newId());
            approval.addProperty("uid", text(call.user(), "uid"));
            approval.addProperty("type", call.need("type"));
            approval.addProperty("id_card", call.need("id_card"));
            approval.addProperty("realname", call.param("realname"));
            approval.addProperty("imgs", call.need("imgs"));
            // Approval is the staff's step on the real server; a submission waits.
            approval.addProperty("status", "0");
            call.state.table("certifications").add(approval);
            return approval;
        });
        api.on("protocol", call -> {
            JsonObject protocol = call.state.find("protocols", "type", call.need("type"));
            if (protocol == null) {
                throw new Refused("没有该协议");
            }
            return protocol;
        });
        api.on("faq", call -> {
            JsonObject faq = new JsonObject();
            JsonArray questions = new JsonArray();
            for (JsonObject question : call.state.table("faq")) {
                questions.add(question);
            }
            faq.add("faq", questions);
            return faq;
        });
        api.on("checkForUpdate", AccountActions::checkForUpdate);
        api.on("uploadImg", AccountActions::uploadImg);
    }

    /** With a username and password, that account; with neither, the device's own user. */
    private static JsonElement login(Api.Call call) {
        if (call.param("password") == null) {
            return view(deviceUser(call.state, call.param("device_id")));
        }
        JsonObject user = call.state.find("users", "account", call.need("username"));
        if (user == null) {
            user = call.state.find("users", "mobile", call.need("username"));
        }
        if (user == null || !call.need("password").equals(text(user, "password"))) {
            throw new Refused("用户名或密码错误");
        }
        JsonObject view = signIn(user, call.param("device_id")).getAsJsonObject();
        view.addProperty("unreadCount", MessageActions.unread(call.state, text(user, "uid")));
        return view;
    }

    private static JsonElement thirdpartyLogin(Api.Call call) {
        String key = "openid_" + call.need("type");
        JsonObject user = call.state.find("users", key, call.need("openid"));
        if (user == null) {
            user = newUser(call.state);
            user.addProperty(key, call.need("openid"));
            user.addProperty("nickname", call.param("nickname"));
            user.addProperty("head_img", call.param("head_portrait"));
            user.addProperty("sex", call.param("sex") == null ? "0" : call.param("sex"));
        }
        return signIn(user, call.param("device_id"));
    }

    private static JsonElement register(Api.Call call) {
        String phone = call.need("username");
        if (byPhoneOrNull(call.state, phone) != null) {
            throw new Refused("该手机号已注册");
        }
        useCode(call, phone, true);
        JsonObject user = newUser(call.state);
        user.addProperty("account", phone);
        user.addProperty("mobile", phone);
        user.addProperty("password", call.need("password"));
        user.addProperty("nickname", call.param("nickname"));
        return signIn(user, call.param("device_id"));
    }

    /** A random code per phone, sent as an SMS gateway would: here, into the stand-in's log. */
    private static JsonElement sendCode(Api.Call call) {
        String phone = call.need("username");
        boolean known = byPhoneOrNull(call.state, phone) != null;
        if ("1".equals(call.param("exist")) && !known) {
            throw new Refused("该手机号未注册");
        }
        if ("0".equals(call.param("exist")) && known) {
            throw new Refused("该手机号已注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject row = call.state.find("codes", "mobile", phone);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("mobile", phone);
            call.state.table("codes").add(row);
        }
        row.addProperty("code", code);
        StandInServer.log("SMS to " + phone + ": 验证码 " + code);
        return null;
    }

    /** Checks the code sent to the phone; a code that is used up can't be used again. */
    private static void useCode(Api.Call call, String phone, boolean consume) {
        JsonObject row = call.state.find("codes", "mobile", phone);
        if (row == null || !call.need("code").equals(text(row, "code"))) {
            throw new Refused("验证码错误");
        }
        if (consume) {
            call.state.table("codes").remove(row);
        }
    }

    /** Either a new password for a phone, with its code, or (bindPhone) a phone and password for `uid`. */
    private static JsonElement forgetPwd(Api.Call call) {
        String phone = call.need("mobile");
        if (call.param("uid") != null && call.param("newpassword") == null) {
            JsonObject user = call.user();
            JsonObject owner = byPhoneOrNull(call.state, phone);
            if (owner != null && owner != user) {
                throw new Refused("该手机号已注册");
            }
            user.addProperty("mobile", phone);
            if (text(user, "account").isEmpty()) {
                user.addProperty("account", phone);
            }
            user.addProperty("password", call.need("password"));
            return null;
        }
        JsonObject user = byPhone(call.state, phone);
        useCode(call, phone, true);
        user.addProperty("password", call.need("newpassword"));
        return null;
    }

    private static JsonElement chMobile(Api.Call call) {
        JsonObject user = call.user();
        if (!call.need("password").equals(text(user, "password"))) {
            throw new Refused("密码错误");
        }
        String phone = call.need("mobile");
        if (byPhoneOrNull(call.state, phone) != null) {
            throw new Refused("该手机号已注册");
        }
        useCode(call, phone, true);
        if (text(user, "account").equals(text(user, "mobile"))) {
            user.addProperty("account", phone);
        }
        user.addProperty("mobile", phone);
        return null;
    }

    /** The latest submission, or a phone's own approval for a user who has one. */
    private static JsonElement lastCertificationStatus(Api.Call call) {
        JsonObject user = call.user();
        JsonObject status = new JsonObject();
        status.addProperty("type", "0");
        status.addProperty("status", text(user, "mobile").isEmpty() ? "0" : "1");
        for (JsonObject approval : call.state.table("certifications")) {
            if (text(approval, "uid").equals(text(user, "uid"))) {
                status.addProperty("type", text(approval, "type"));
                status.addProperty("status", text(approval, "status"));
            }
        }
        return status;
    }

    /** Level 0 while the app's version is the seeded release's; else the release, 2 where it is forced. */
    private static JsonElement checkForUpdate(Api.Call call) {
        JsonObject release = call.state.seed("release").getAsJsonObject();
        JsonObject update = new JsonObject();
        if (Integer.parseInt(call.need("cur_version")) >= release.get("version_code").getAsInt()) {
            update.addProperty("level", "0");
        } else {
            update.addProperty("level", release.get("force").getAsBoolean() ? "2" : "1");
            update.add("desc", release.get("desc"));
            update.add("url", release.get("url"));
            update.add("download_url", release.get("download_url"));
        }
        JsonObject data = new JsonObject();
        data.add("update", update);
        return data;
    }

    /** Keeps each file part, in order, and answers the absolute URL that serves it back. */
    private static JsonElement uploadImg(Api.Call call) {
        JsonArray imgs = new JsonArray();
        for (Request.Part part : call.request.parts) {
            String name = call.state.newId();
            if (part.filename != null && part.filename.lastIndexOf('.') >= 0) {
                name += part.filename.substring(part.filename.lastIndexOf('.'));
            }
            call.state.files.put(name, part.content);
            JsonObject img = new JsonObject();
            img.addProperty("path", "http://www.upload.example/Uploads/" + name);
            imgs.add(img);
        }
        if (imgs.size() == 0) {
            throw new Refused("没有上传文件");
        }
        JsonObject data = new JsonObject();
        data.add("imgs", imgs);
        return data;
    }

    /** The device's own user, made at its first login; a device that gives no id gets a new one each time. */
    private static JsonObject deviceUser(State state, String deviceId) {
        for (JsonObject user : state.table("users")) {
            if (deviceId != null && deviceId.equals(text(user, "device_id")) && text(user, "account").isEmpty()) {
                return user;
            }
        }
        JsonObject user = newUser(state);
        user.addProperty("device_id", deviceId);
        return user;
    }

    private static JsonObject newUser(State state) {
        JsonObject user = new JsonObject();
        String uid = state.newId();
        user.addProperty("id", uid);
        user.addProperty("uid", uid);
        user.addProperty("level", "1");
        user.addProperty("sex", "0");
        state.table("users").add(user);
        return user;
    }

    /** A new token for the account, which the app then signs its calls with. */
    private static JsonElement signIn(JsonObject user, String deviceId) {
        byte[] token = new byte[16];
        RANDOM.nextBytes(token);
        StringBuilder hex = new StringBuilder();
        for (byte b : token) {
            hex.append(String.format("%02x", b));
        }
        user.addProperty("token", hex.toString());
        if (deviceId != null) {
            user.addProperty("last_device_id", deviceId);
        }
        return view(user);
    }

    private static JsonObject byPhone(State state, String phone) {
        JsonObject user = byPhoneOrNull(state, phone);
        if (user == null) {
            throw new Refused("该手机号未注册");
        }
        return user;
    }

    private static JsonObject byPhoneOrNull(State state, String phone) {
        return state.find("users", "mobile", phone);
    }

    private static boolean isPrivate(String key) {
        return key.equals("password") || key.equals("device_id") || key.equals("last_device_id")
                || key.startsWith("openid_");
    }

    /** The user as the app receives it: without the password and the device and third-party ids. */
    static JsonObject view(JsonObject user) {
        JsonObject view = new JsonObject();
        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
            if (!isPrivate(field.getKey())) {
                view.add(field.getKey(), field.getValue());
            }
        }
        return view;
    }

    static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
