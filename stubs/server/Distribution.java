// Stand-in backend's endpoints (part of StubServer): alliance (distribution), identity, bank cards, commission,
// withdrawal; and the third-party card OCR and ID check services.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static server.StubServer.*;

final class Distribution {
    private Distribution() {
    }

    static void register(StubServer s) {
        s.routes.put("api/v1/fenxiao/6005", r -> createUnion(s, r));
        s.routes.put("api/v1/fenxiao/6009", r -> identity(s, r));
        s.routes.put("api/v1/fenxiao/6002", r -> myAlly(s, r));
        s.routes.put("api/v1/fenxiao/6003", r -> allies(s, r));
        s.routes.put("api/v1/fenxiao/6004", r -> allyDetails(s, r));
        s.routes.put("api/v1/fenxiao/6006", r -> s.arr("banks"));
        s.routes.put("api/v1/fenxiao/6007", r -> cards(s, r, "id", "buname", "bank_name", "bank_num", "is_true"));
        s.routes.put("api/v1/fenxiao/6015", r -> cards(s, r, "id", "buname", "bank_name", "bank_num", "is_true", "u_id", "bank_uname"));
        s.routes.put("api/v1/fenxiao/6008", r -> {
            JsonObject u = s.user(r);
            JsonObject card = need(find(arr(u, "cards"), "id", r.need("bankid")), "银行卡");
            for (JsonElement c : arr(u, "cards")) c.getAsJsonObject().addProperty("is_true", c == card ? "2" : "1");
            return null;
        });
        s.routes.put("api/v1/fenxiao/6019", r -> verifyPhone(s, r));
        s.routes.put("api/v1/fenxiao/6010", r -> addCard(s, r));
        s.routes.put("api/v1/fenxiao/6011", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : page(month(s, r, "pending"), r.num("page", 1))) out.add(pick(c, "ordernum", "actualprice", "ratio", "cashcount", "request_time"));
            return out;
        });
        s.routes.put("api/v1/fenxiao/6012", r -> income(s, r));
        s.routes.put("api/v1/fenxiao/6018", r -> withdrawals(s, r));
        s.routes.put("api/v1/fenxiao/6013", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("amount", money(balance(fx(s.user(r)))));
            return out;
        });
        s.routes.put("api/v1/fenxiao/6014", r -> {
            JsonObject c = need(find(arr(fx(s.user(r)), "income"), "orderid", r.need("orderid")), "佣金记录");
            JsonObject out = pick(c, "username", "actualprice", "ratio", "cashcount", "request_time", "productname");
            out.add("ordernum", c.get("orderid"));
            return out;
        });
        s.routes.put("api/v1/fenxiao/6016", r -> tax(s, s.user(r), r.need("money")));
        s.routes.put("api/v1/fenxiao/6017", r -> cash(s, r));
        s.routes.put("api/v1/fenxiao/6020", r -> shareMoney(s, r));
        s.routes.put("api/v1/user/1009", r -> qrcode(s, r));
        s.routes.put("api/recog.do", r -> {
            // no recognition engine here: every image answers "not recognised", so the app offers manual entry
            JsonObject out = new JsonObject();
            JsonObject m = new JsonObject();
            m.addProperty("status", -1);
            m.addProperty("value", "未能识别证件");
            out.add("message", m);
            out.add("cardsinfo", new JsonArray());
            return new Raw(out);
        });
        s.routes.put("idcard/query", r -> idCheck(s, r));
    }

    // ---- the user's alliance state ----

    /** frinfo of the user info: rzlm "1" alliance active, "2" under review; rzinfo "2" identity checked, "1" not. */
    static JsonObject frinfo(StubServer s, JsonObject u) {
        JsonObject f = new JsonObject();
        String union = str(u, "union");
        f.addProperty("rzlm", "active".equals(union) ? "1" : "pending".equals(union) ? "2" : "0");
        JsonObject id = u.has("identity") ? u.getAsJsonObject("identity") : null;
        f.addProperty("rzinfo", id == null ? "1" : "2");
        f.addProperty("relName", str(id, "relName"));
        f.addProperty("IDnumber", str(id, "IDnumber"));
        JsonObject card = defaultCard(u);
        f.addProperty("banknum", str(card, "bank_num"));
        f.addProperty("banks", str(card, "bank_name"));
        if ("active".equals(union)) {
            JsonObject fx = fx(u), my = new JsonObject();
            my.addProperty("ally_account", String.valueOf(arr(fx, "allies").size()));
            my.addProperty("commissions", money(balance(fx)));
            double pending = 0;
            for (JsonElement e : arr(fx, "pending")) pending += Double.parseDouble(str(e.getAsJsonObject(), "cashcount"));
            my.addProperty("trial", money(pending));
            f.add("myinfo", my);
        }
        return f;
    }

    /** The active alliance's data; allies and commission records start from the seed's distribution data. */
    static JsonObject fx(JsonObject u) {
        if (!"active".equals(str(u, "union"))) throw new Fail(BAD_REQUEST, "您还未创建联盟");
        return u.getAsJsonObject("fx");
    }

    /** Review of an alliance application (done by staff; tests call StubServer.reviewUnion). */
    static void review(StubServer s, JsonObject u, boolean approved) {
        if (!"pending".equals(str(u, "union"))) throw new IllegalStateException("no alliance application");
        u.addProperty("union", approved ? "active" : "rejected");
        if (approved) {
            JsonObject fx = s.seed.getAsJsonObject("distribution").deepCopy();
            fx.add("withdrawals", new JsonArray());
            u.add("fx", fx);
        }
    }

    static JsonObject defaultCard(JsonObject u) {
        JsonObject card = find(arr(u, "cards"), "is_true", "2");
        return card != null || arr(u, "cards").size() == 0 ? card : arr(u, "cards").get(0).getAsJsonObject();
    }

    static double balance(JsonObject fx) {
        double sum = 0;
        for (JsonElement e : arr(fx, "income")) sum += Double.parseDouble(str(e.getAsJsonObject(), "cashcount"));
        for (JsonElement e : arr(fx, "withdrawals")) sum -= Double.parseDouble(str(e.getAsJsonObject(), "cashcount"));
        return sum;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** status "1": application sent for review; "3": identity check needed first. */
    private static Object createUnion(StubServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject out = new JsonObject();
        if (!u.has("identity")) {
            out.addProperty("status", "3");
            out.addProperty("msg", "请先完成实名认证");
        } else if ("active".equals(str(u, "union")) || "pending".equals(str(u, "union"))) {
            throw new Fail(BAD_REQUEST, "您已提交过联盟申请");
        } else {
            u.addProperty("union", "pending");
            out.addProperty("status", "1");
            out.addProperty("msg", "申请已提交，等待审核");
            log("alliance application from " + str(u, "mobile") + " awaits review");
        }
        return out;
    }

    private static Object identity(StubServer s, Req r) {
        JsonObject u = s.user(r);
        String id = r.need("IDnumber"), name = r.need("relName");
        if (!idValid(id)) throw new Fail(BAD_REQUEST, "身份证号码格式错误");
        if (!name.equals(str(find(s.arr("identities"), "idcard", id), "realname"))) throw new Fail(BAD_REQUEST, "姓名与身份证号不一致");
        JsonObject i = new JsonObject();
        i.addProperty("IDnumber", id);
        i.addProperty("relName", name);
        i.addProperty("birthDay", r.p("birthDay"));
        i.addProperty("residence", r.p("residence"));
        u.add("identity", i);
        JsonObject info = new JsonObject();
        info.addProperty("info", "实名认证成功");
        JsonObject out = StubServer.envelope(false, OK, "实名认证成功", info);
        out.addProperty("code", 6009);  // the app counts only code 6009 as a passed check
        return new Raw(out);
    }

    /** GB 11643 check digit of an 18-figure ID number. */
    static boolean idValid(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** The ID check service: res 1 when the name matches the registry entry of the number, 2 otherwise. */
    private static Object idCheck(StubServer s, Req r) {
        JsonObject out = new JsonObject();
        String id = r.p("idcard"), name = r.p("realname");
        if (r.p("key") == null) {
            out.addProperty("reason", "错误的请求KEY");
            out.addProperty("error_code", 10001);
        } else if (!idValid(id) || name == null) {
            out.addProperty("reason", "身份证号码格式错误");
            out.addProperty("error_code", 210304);
        } else {
            boolean match = name.equals(str(find(s.arr("identities"), "idcard", id), "realname"));
            out.addProperty("reason", match ? "成功" : "身份证号与姓名不一致");
            out.addProperty("error_code", 0);
            JsonObject res = new JsonObject();
            res.addProperty("realname", name);
            res.addProperty("idcard", id);
            res.addProperty("res", match ? 1 : 2);
            out.add("result", res);
        }
        return new Raw(out);
    }

    // ---- allies ----

    private static Object myAlly(StubServer s, Req r) {
        JsonObject u = s.user(r), fx = fx(u);
        int[] n = new int[4];
        for (JsonElement e : arr(fx, "allies")) n[Math.max(1, Math.min(3, integer(e.getAsJsonObject(), "level")))]++;
        JsonObject out = new JsonObject();
        out.addProperty("AllyAccount", String.valueOf(n[1] + n[2] + n[3]));
        out.addProperty("DiamondsAccount", String.valueOf(n[1]));
        out.addProperty("goldAccount", String.valueOf(n[2]));
        out.addProperty("silverAccount", String.valueOf(n[3]));
        out.add("share", inviteShare(s, u));
        return out;
    }

    private static JsonObject inviteShare(StubServer s, JsonObject u) {
        JsonObject sh = s.seed.getAsJsonObject("share");
        JsonObject out = new JsonObject();
        out.addProperty("url", str(sh, "url") + "invite/" + inviteCode(u));
        out.addProperty("title", str(sh, "invite_title"));
        out.addProperty("content", str(sh, "summary"));
        out.addProperty("img", str(sh, "img"));
        return out;
    }

    static String inviteCode(JsonObject u) {
        return Integer.toString(Integer.parseInt(str(u, "id")) * 7 + 100000, 36).toUpperCase();
    }

    /** Allies of a level: 1 diamond, 2 gold, 3 silver. */
    private static Object allies(StubServer s, Req r) {
        String type = r.need("type");
        List<JsonObject> found = filter(arr(fx(s.user(r)), "allies"), a -> type.equals(str(a, "level")));
        JsonArray out = new JsonArray();
        for (JsonObject a : page(found, r.num("page", 1))) {
            JsonObject o = pick(a, "username", "rid", "open_time", "smallAvatar");
            o.addProperty("allyAccount", String.valueOf(arr(a, "children").size()));
            out.add(o);
        }
        return out;
    }

    private static Object allyDetails(StubServer s, Req r) {
        JsonObject a = need(find(arr(fx(s.user(r)), "allies"), "rid", r.need("rid")), "盟友");
        JsonObject out = new JsonObject();
        out.add("allyDetails", pick(a, "rid", "username", "smallAvatar", "contributionAmount", "countAmount"));
        List<JsonObject> children = filter(arr(a, "children"), c -> true);
        JsonArray d = new JsonArray();
        for (JsonObject c : page(children, r.num("page", 1))) d.add(pick(c, "rid", "username", "smallAvatar"));
        out.add("Diamonds", d);
        return out;
    }

    // ---- cards ----

    private static Object cards(StubServer s, Req r, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement c : arr(s.user(r), "cards")) out.add(pick(c.getAsJsonObject(), keys));
        return out;
    }

    /** Checks the SMS code sent to the user's phone before a card is bound. */
    private static Object verifyPhone(StubServer s, Req r) {
        JsonObject u = s.user(r);
        String phone = r.need("phone");
        if (!phone.equals(str(u, "mobile"))) throw new Fail(BAD_REQUEST, "请使用账号绑定的手机号");
        try {
            Routes.checkCode(s, phone, r.p("code"));
        } catch (Fail f) {
            throw new Fail(f.status, f.getMessage());
        }
        u.addProperty("card_verified", true);
        return null;
    }

    private static Object addCard(StubServer s, Req r) {
        JsonObject u = s.user(r);
        if (!u.has("identity")) throw new Fail(BAD_REQUEST, "请先完成实名认证");
        if (!u.has("card_verified")) throw new Fail(BAD_REQUEST, "请先验证手机号");
        String num = r.need("IDnumber").replace(" ", "");
        if (!num.matches("\\d{16,19}")) throw new Fail(BAD_REQUEST, "银行卡号格式错误");
        if (!r.need("buname").equals(str(u.getAsJsonObject("identity"), "relName"))) throw new Fail(BAD_REQUEST, "持卡人须与实名认证姓名一致");
        if (find(s.arr("banks"), "bank_name", r.need("bank_name")) == null) throw new Fail(BAD_REQUEST, "不支持该银行");
        if (find(arr(u, "cards"), "bank_num", num) != null) throw new Fail(BAD_REQUEST, "该银行卡已绑定");
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(s.nextId()));
        c.addProperty("buname", r.need("buname"));
        c.addProperty("bank_name", r.need("bank_name"));
        c.addProperty("bank_uname", r.need("bank_uname"));
        c.addProperty("bank_num", num);
        c.addProperty("u_id", str(u, "id"));
        c.addProperty("is_true", arr(u, "cards").size() == 0 ? "2" : "1");
        arr(u, "cards").add(c);
        u.remove("card_verified");
        return null;
    }

    // ---- commission and withdrawal ----

    /** Records of a list in the month asked (year, month; empty = all), newest first. */
    private static List<JsonObject> month(StubServer s, Req r, String list) {
        String prefix = r.p("year") == null ? "" : r.p("year") + (r.p("month") == null ? "" : String.format("-%02d", Integer.parseInt(r.p("month"))));
        List<JsonObject> found = filter(arr(fx(s.user(r)), list), c -> String.valueOf(str(c, "request_time")).startsWith(prefix));
        found.sort((a, b) -> str(b, "request_time").compareTo(str(a, "request_time")));
        return found;
    }

    private static Object income(StubServer s, Req r) {
        List<JsonObject> found = month(s, r, "income");
        double sum = 0;
        for (JsonObject c : found) sum += Double.parseDouble(str(c, "cashcount"));
        JsonArray items = new JsonArray();
        for (JsonObject c : page(found, r.num("page", 1))) items.add(pick(c, "orderid", "project", "cashcount", "request_time"));
        JsonObject out = new JsonObject();
        out.addProperty("commissionSum", money(sum));
        out.add("commissionInfo", items);
        return out;
    }

    private static Object withdrawals(StubServer s, Req r) {
        List<JsonObject> found = month(s, r, "withdrawals");
        double sum = 0;
        for (JsonObject c : found) sum += Double.parseDouble(str(c, "cashcount"));
        JsonArray items = new JsonArray();
        for (JsonObject c : page(found, r.num("page", 1))) items.add(pick(c, "request_time", "present_type", "lastAmount", "shenhestatus"));
        JsonObject out = new JsonObject();
        out.addProperty("commissionSum", money(sum));
        out.add("commissionInfo", items);
        return out;
    }

    /** Tax on the part above the tax-free amount, a fixed fee, and what is left. */
    private static JsonObject tax(StubServer s, JsonObject u, String money) {
        double amount;
        try {
            amount = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            throw new Fail(BAD_REQUEST, "金额格式错误");
        }
        JsonObject rule = s.seed.getAsJsonObject("withdrawal");
        if (amount < rule.get("min").getAsDouble()) throw new Fail(BAD_REQUEST, "提现金额需大于" + str(rule, "min") + "元");
        if (amount > balance(fx(u)) + 1e-9) throw new Fail(BAD_REQUEST, "提现金额超过可提现余额");
        double tax = Math.max(0, amount - rule.get("tax_free").getAsDouble()) * rule.get("tax_rate").getAsDouble();
        double fee = rule.get("poundage").getAsDouble();
        JsonObject out = new JsonObject();
        out.addProperty("tax", money(tax));
        out.addProperty("poundage", money(fee));
        out.addProperty("lastAmount", money(amount - tax - fee));
        out.addProperty("cashcount", money(amount));
        return out;
    }

    /** A withdrawal: type 1 to WeChat (bound openid), 2 to one of the user's cards; it waits for review. */
    private static Object cash(StubServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject t = tax(s, u, r.need("money"));
        String type = r.need("type");
        if ("2".equals(type) && find(arr(u, "cards"), "bank_num", r.p("bankNumber")) == null) throw new Fail(BAD_REQUEST, "请选择已绑定的银行卡");
        if ("1".equals(type) && !u.has("openid")) throw new Fail(BAD_REQUEST, "请先绑定微信");
        JsonObject w = pick(t, "cashcount", "lastAmount", "tax", "poundage");
        w.addProperty("request_time", now());
        w.addProperty("present_type", "1".equals(type) ? "1" : "0");
        w.addProperty("shenhestatus", "0");
        w.addProperty("bankNumber", r.p("bankNumber"));
        arr(fx(u), "withdrawals").add(w);
        return null;
    }

    /** Share card of a course with the commission the user earns on it. */
    private static Object shareMoney(StubServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject c = Courses.course(s, r.need("id"));
        JsonObject sh = s.seed.getAsJsonObject("share");
        JsonObject out = new JsonObject();
        out.add("title", c.get("title"));
        out.add("cover", c.get("cover"));
        out.addProperty("summary", str(sh, "summary"));
        out.addProperty("message", str(sh, "message"));
        out.addProperty("url", str(sh, "url") + "course/" + str(c, "id") + "?invite=" + inviteCode(u));
        double ratio = s.seed.getAsJsonObject("distribution").get("ratio").getAsDouble();
        boolean earns = "active".equals(str(u, "union")) && "1".equals(str(c, "is_fenxiao")) && !Orders.free(c);
        out.addProperty("commison", earns ? money(Double.parseDouble(str(c, "price")) * ratio) : "0");
        out.addProperty("coupon_id", str(sh, "coupon_id"));
        return out;
    }

    private static Object qrcode(StubServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject sh = inviteShare(s, u);
        JsonObject out = new JsonObject();
        out.add("profile", u.get("avatar"));
        out.add("name", u.get("nickname"));
        long days = (System.currentTimeMillis() - Courses.time(str(u, "created").substring(0, 16))) / 86_400_000L + 1;
        out.addProperty("learn_time", String.valueOf(days));
        out.addProperty("code", inviteCode(u));
        out.add("url", sh.get("url"));
        out.add("title", sh.get("title"));
        out.add("img", sh.get("img"));
        out.add("content", sh.get("content"));
        return out;
    }
}
