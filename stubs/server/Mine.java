// Stand-in backend's endpoints (part of StubServer): addresses, messages, articles, poor-student applications, WeChat binding.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

import static server.StubServer.*;

final class Mine {
    private Mine() {
    }

    static void register(StubServer s) {
        s.routes.put("api/v1/address/4001", r -> arr(s.user(r), "addresses").deepCopy());
        s.routes.put("api/v1/address/4003", r -> saveAddress(s, r));
        s.routes.put("api/v1/address/4004", r -> setDefault(s.user(r), address(s, r)));
        s.routes.put("api/v1/address/4005", r -> {
            JsonObject u = s.user(r);
            JsonObject a = address(s, r);
            arr(u, "addresses").remove(a);
            JsonArray left = arr(u, "addresses");
            if ("1".equals(str(a, "is_default")) && left.size() > 0) left.get(0).getAsJsonObject().addProperty("is_default", "1");
            return null;
        });
        s.routes.put("api/v1/notification/5003", r -> messages(s, r));
        s.routes.put("api/v1/notification/5004", r -> message(s, r));
        s.routes.put("api/v1/article/5010", r -> {
            String category = r.p("category");
            List<JsonObject> found = filter(s.arr("articles"), a -> category == null || category.equals(str(a, "category")));
            JsonArray out = new JsonArray();
            for (JsonObject a : page(found, r.num("page", 1))) out.add(article(a));
            return out;
        });
        s.routes.put("api/v1/article/5011", r -> {
            JsonObject a = need(find(s.arr("articles"), "id", r.need("id")), "文章");
            a.addProperty("hits", integer(a, "hits") + 1);
            return article(a);
        });
        s.routes.put("api/v1/user/1007", r -> poorApply(s, r));
        s.routes.put("iswether", r -> {
            JsonObject u = s.user(r);
            JsonObject out = new JsonObject();
            out.addProperty("error", false);
            out.addProperty("status", OK);
            out.addProperty("code", 200);
            out.addProperty("msg", "success");
            out.addProperty("type", u.has("openid") ? "1" : "0");
            out.addProperty("data", str(u, "openid"));
            return new Raw(out);
        });
        s.routes.put("addopenid", r -> {
            s.user(r).addProperty("openid", r.need("openid"));
            JsonObject out = StubServer.envelope(false, OK, "success", new JsonPrimitive("success"));
            out.addProperty("code", 200);  // the app checks code 200 here
            return new Raw(out);
        });
    }

    // ---- addresses ----

    private static JsonObject address(StubServer s, Req r) {
        return need(find(arr(s.user(r), "addresses"), "id", r.need("id")), "地址");
    }

    private static Object setDefault(JsonObject u, JsonObject a) {
        for (JsonElement e : arr(u, "addresses")) e.getAsJsonObject().addProperty("is_default", e == a ? "1" : "0");
        return null;
    }

    /** Adds (no or empty address_id) or edits an address; the first one or is_default "1" becomes the default. */
    private static Object saveAddress(StubServer s, Req r) {
        JsonObject u = s.user(r);
        String id = r.p("address_id");
        JsonObject a = id == null || id.equals("0") ? null : need(find(arr(u, "addresses"), "id", id), "地址");
        if (!r.need("receive_mobile").matches("1\\d{10}")) throw new Fail(BAD_REQUEST, "请输入正确的手机号");
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", String.valueOf(s.nextId()));
            a.addProperty("is_default", "0");
            arr(u, "addresses").add(a);
        }
        for (String k : new String[]{"receive_name", "receive_mobile", "province", "city", "district", "detail_address"}) a.addProperty(k, r.need(k));
        if ("1".equals(r.p("is_default")) || arr(u, "addresses").size() == 1) setDefault(u, a);
        return null;
    }

    // ---- messages ----

    private static JsonObject messageOut(JsonObject m, JsonObject u) {
        JsonObject o = pick(m, "id", "title", "content_code", "sended_time");
        o.addProperty("sended_ymd", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(m.get("sended_time").getAsLong() * 1000)));
        o.addProperty("is_read", u != null && arr(u, "read").contains(new JsonPrimitive(str(m, "id"))) ? "1" : "0");
        return o;
    }

    /** Messages of a category, newest first. */
    private static Object messages(StubServer s, Req r) {
        JsonObject u = s.optUser(r);
        String category = r.p("category");
        List<JsonObject> found = filter(s.arr("messages"), m -> category == null || category.equals(str(m, "category")));
        found.sort((a, b) -> Long.compare(b.get("sended_time").getAsLong(), a.get("sended_time").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject m : page(found, r.num("page", 1))) out.add(messageOut(m, u));
        return out;
    }

    /** A message; reading it marks it read and moves the user's last notify time on. */
    private static Object message(StubServer s, Req r) {
        JsonObject u = s.optUser(r);
        JsonObject m = need(find(s.arr("messages"), "id", r.need("id")), "消息");
        if (u != null) {
            JsonPrimitive id = new JsonPrimitive(str(m, "id"));
            if (!arr(u, "read").contains(id)) arr(u, "read").add(id);
            long t = m.get("sended_time").getAsLong();
            if (!u.has("last_notify_time") || u.get("last_notify_time").getAsLong() < t) u.addProperty("last_notify_time", t);
        }
        return messageOut(m, u);
    }

    private static JsonObject article(JsonObject a) {
        return pick(a, "id", "title", "body", "published_time", "publishedTime", "hits", "thumb_url");
    }

    // ---- poor-student channel ----

    /** unapprove, approving, approved or approve_fail. */
    static String approval(JsonObject u) {
        return u.has("poor") ? str(u.getAsJsonObject("poor"), "status") : "unapprove";
    }

    private static Object poorApply(StubServer s, Req r) {
        JsonObject u = s.user(r);
        if ("approving".equals(approval(u)) || "approved".equals(approval(u))) throw new Fail(BAD_REQUEST, "您已提交过申请");
        if (!r.need("idcard").matches("\\d{17}[\\dXx]")) throw new Fail(BAD_REQUEST, "身份证号格式不正确");
        JsonObject p = new JsonObject();
        for (String k : new String[]{"truename", "age", "gender", "mobile", "city", "idcard", "faceImg", "backImg"}) p.addProperty(k, r.need(k));
        p.addProperty("status", "approving");
        p.addProperty("time", now());
        u.add("poor", p);
        log("poor-student application from " + str(u, "mobile") + " awaits review");
        return null;
    }
}
