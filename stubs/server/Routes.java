// Stand-in backend's endpoints (part of StubServer): users, SMS codes, tokens and the home catalogue.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.StubServer.*;

final class Routes {
    private Routes() {
    }

    static void register(StubServer s) {
        // users, codes, tokens
        s.routes.put("api/v1/auth/1001", r -> sendCode(s, r));
        s.routes.put("api/v1/auth/1003", r -> login(s, r));
        s.routes.put("api/v1/auth/1004", r -> setPassword(s, r));
        s.routes.put("api/v1/auth/1002", r -> logout(s, r));
        s.routes.put("api/v1/auth/1008", r -> changePassword(s, r));
        s.routes.put("api/v1/user/1000", r -> userInfo(s, s.user(r)));
        s.routes.put("api/v1/user/1006", r -> setPersonal(s, r));
        s.routes.put("api/v1/user/1005", r -> {
            JsonObject u = s.user(r);
            u.addProperty("avatar", upload(s, r));
            JsonObject out = new JsonObject();
            out.add("avatar", u.get("avatar"));
            return out;
        });
        s.routes.put("api/v1/file/5002", r -> {
            String url = upload(s, r);
            JsonObject out = new JsonObject();
            out.addProperty("id", s.nextId);
            out.addProperty("file_url", url);
            out.addProperty("file_img", url);
            return out;
        });
        // catalogue
        s.routes.put("api/v1/grade/5007", r -> s.arr("grades"));
        s.routes.put("api/v1/region/5006", r -> regions(s, r.num("type", 0)));
        s.routes.put("api/v1/region/5008", r -> regionId(s, r));
        s.routes.put("api/v1/misc/5005", r -> checkUpdate(s, r));
        s.routes.put("api/v1/banner/5001", r -> s.arr("banners"));
        s.routes.put("api/v1/course/2010", r -> s.arr("categories"));
        s.routes.put("mapi_v2/School/getDomainName", r -> s.seed.get("domain"));
        Courses.register(s);
        Orders.register(s);
        Mine.register(s);
        Distribution.register(s);
    }

    // ---- users ----

    private static Object sendCode(StubServer s, Req r) {
        String mobile = mobile(r);
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.codes.put(mobile, code);
        log("SMS code for " + mobile + " (" + r.p("type") + "): " + code);
        return null;
    }

    private static String mobile(Req r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail(BAD_REQUEST, "请输入正确的手机号");
        return mobile;
    }

    /** Checks and uses up the phone's last SMS code; a wrong code answers status 100003 to onNext. */
    static void checkCode(StubServer s, String mobile, String code) {
        if (code == null || !code.equals(s.codes.get(mobile))) throw new Fail(WRONG_CODE, "验证码错误", false);
        s.codes.remove(mobile);
    }

    private static JsonObject newUser(StubServer s, String mobile) {
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(s.nextId()));
        u.addProperty("mobile", mobile);
        u.addProperty("nickname", "用户" + mobile.substring(7));
        u.addProperty("avatar", "");
        u.addProperty("role", "1");
        u.addProperty("created", now());
        s.users.put(mobile, u);
        return u;
    }

    private static JsonObject loginBean(StubServer s, JsonObject u) {
        JsonObject out = new JsonObject();
        out.addProperty("token", s.newToken(u));
        out.add("user_info", pick(u, "id", "mobile", "avatar", "nickname"));
        return out;
    }

    /** type "code": the SMS code logs in (a new phone gets an account); type "password": phone and password. */
    private static Object login(StubServer s, Req r) {
        String mobile = mobile(r);
        JsonObject u = s.users.get(mobile);
        if ("password".equals(r.p("type"))) {
            if (u == null || !r.field("password").equals(str(u, "password"))) {
                throw new Fail(WRONG_PASSWORD, "手机号或密码错误");
            }
        } else {
            checkCode(s, mobile, r.p("verify_code"));
            if (u == null) u = newUser(s, mobile);
        }
        return loginBean(s, u);
    }

    /** Registration: SMS code plus password; a phone that already has a password answers 100008. */
    private static Object setPassword(StubServer s, Req r) {
        String mobile = mobile(r);
        JsonObject u = s.users.get(mobile);
        if (u != null && u.has("password")) throw new Fail(REGISTERED, "该手机号已注册", false);
        String password = password(r.field("password"));
        checkCode(s, mobile, r.p("verify_code"));
        if (u == null) u = newUser(s, mobile);
        u.addProperty("password", password);
        return loginBean(s, u);
    }

    private static String password(String password) {
        if (password.length() < 8 || password.length() > 20) throw new Fail(BAD_REQUEST, "密码长度为8-20位");
        return password;
    }

    private static Object changePassword(StubServer s, Req r) {
        JsonObject u = s.user(r);
        String mobile = mobile(r);
        if (!mobile.equals(str(u, "mobile"))) throw new Fail(BAD_REQUEST, "手机号与账号不符");
        String password = password(r.field("reset_password"));
        checkCode(s, mobile, r.p("verify_code"));
        u.addProperty("password", password);
        return null;
    }

    /** Log out (drops the token); with a type it also closes the account. */
    private static Object logout(StubServer s, Req r) {
        JsonObject u = s.user(r);
        s.tokens.values().removeIf(x -> x == u);
        if (r.params.containsKey("type")) {
            s.users.remove(str(u, "mobile"));
            log("account closed: " + str(u, "mobile"));
        }
        return null;
    }

    static JsonObject userInfo(StubServer s, JsonObject u) {
        JsonObject out = pick(u, "nickname", "avatar", "role");
        JsonObject grade = grade(s, str(u, "grade_id"));
        out.addProperty("grade", grade == null ? "" : str(grade, "grade_name"));
        JsonElement notify = u.get("last_notify_time");
        out.addProperty("last_notify_time", notify == null ? 0 : notify.getAsLong());
        out.add("frinfo", Distribution.frinfo(s, u));
        return out;
    }

    private static Object setPersonal(StubServer s, Req r) {
        JsonObject u = s.user(r);
        if (r.p("grade") != null && grade(s, r.p("grade")) == null) throw new Fail(BAD_REQUEST, "年级不存在");
        for (String[] f : new String[][]{{"nickname", "nickname"}, {"gender", "gender"}, {"grade", "grade_id"}, {"region", "region"}}) {
            if (r.p(f[0]) != null) u.addProperty(f[1], r.p(f[0]));
        }
        return null;
    }

    private static String upload(StubServer s, Req r) {
        if (r.files.isEmpty()) throw new Fail(BAD_REQUEST, "没有文件");
        int id = s.nextId();
        s.uploads.put(id, r.files.values().iterator().next());
        return s.fileUrl(id);
    }

    // ---- catalogue ----

    /** A grade (level or class) by id. */
    static JsonObject grade(StubServer s, String id) {
        for (JsonElement level : s.arr("grades")) {
            JsonObject l = level.getAsJsonObject();
            if (id != null && id.equals(str(l, "grade_id"))) return l;
            JsonObject child = l.has("children") && l.get("children").isJsonArray() ? find(l.getAsJsonArray("children"), "grade_id", id) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** type 0 or 3: provinces, cities and areas; 1: provinces only; 2: provinces and cities. */
    private static Object regions(StubServer s, int type) {
        JsonArray out = s.arr("regions").deepCopy();
        if (type == 1 || type == 2) {
            for (JsonElement p : out) {
                if (type == 1) p.getAsJsonObject().add("city", new JsonArray());
                else for (JsonElement c : arr(p.getAsJsonObject(), "city")) c.getAsJsonObject().add("area", new JsonArray());
            }
        }
        return out;
    }

    /** Region id by name at level 1 (province), 2 (city) or 3 (area). */
    private static Object regionId(StubServer s, Req r) {
        String name = r.need("name");
        int level = r.num("level", 1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement p : s.arr("regions")) {
            if (level == 1) found.add(p.getAsJsonObject());
            for (JsonElement c : arr(p.getAsJsonObject(), "city")) {
                if (level == 2) found.add(c.getAsJsonObject());
                if (level == 3) for (JsonElement a : arr(c.getAsJsonObject(), "area")) found.add(a.getAsJsonObject());
            }
        }
        for (JsonObject o : found) {
            if (name.equals(str(o, "name"))) {
                JsonObject out = new JsonObject();
                out.add("id", o.get("id"));
                return out;
            }
        }
        throw new Fail(NOT_FOUND, "地区不存在");
    }

    /** is_upgrade when the seed's version is newer than the app's (header AV). */
    private static Object checkUpdate(StubServer s, Req r) {
        JsonObject v = s.seed.getAsJsonObject("version").deepCopy();
        v.addProperty("is_upgrade", compareVersions(str(v, "new_version"), r.headers.getOrDefault("av", "")) > 0);
        return v;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0,
                    i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
