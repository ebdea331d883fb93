// Stand-in backend's endpoints (part of StubServer): sign-up, orders, payment (answers unpaid) and coupons.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.StubServer.*;

final class Orders {
    static final long ORDER_SECONDS = 1800;

    private Orders() {
    }

    static void register(StubServer s) {
        s.routes.put("api/v1/order/3000", r -> signUp(s, r));
        s.routes.put("api/v1/order/3007", r -> freeReceive(s, r));
        s.routes.put("api/v1/order/3003", r -> list(s, r));
        s.routes.put("api/v1/order/3004", r -> detail(s, order(s, r)));
        s.routes.put("api/v1/order/3001", r -> payParams(s, r));
        s.routes.put("api/v1/order/3002", r -> result(s, order(s, r)));
        s.routes.put("api/v1/order/3005", r -> payWithoutChannel(s, r));
        s.routes.put("api/v1/coupon/7001", r -> coupons(s, r));
        s.routes.put("api/v1/coupon/7002", r -> claim(s, r));
        s.routes.put("api/v1/coupon/7003", r -> price(s, r));
        s.routes.put("api/v1/coupon/7007", r -> daily(s, r));
    }

    /** The caller's order by sn; an unpaid order past its time is cancelled. */
    static JsonObject order(StubServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject o = s.orders.get(r.need("sn"));
        if (o == null || !str(u, "id").equals(str(o, "user_id"))) throw new Fail(NOT_FOUND, "订单不存在");
        return expire(o);
    }

    static JsonObject expire(JsonObject o) {
        if ("created".equals(str(o, "status")) && System.currentTimeMillis() / 1000 - o.get("created_time").getAsLong() > ORDER_SECONDS) {
            o.addProperty("status", "cancelled");
        }
        return o;
    }

    static boolean free(JsonObject course) {
        return str(course, "price").contains("免费") || integer(course, "price") == 0;
    }

    /** An order for a course: "none" payment for free courses and approved poor students, else a channel later. */
    private static Object signUp(StubServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject c = Courses.course(s, r.need("id"));
        if (Courses.enrolment(u, str(c, "id")) != null) throw new Fail(BAD_REQUEST, "您已报名该课程");
        if (Courses.buyStatus(c) != 0) throw new Fail(BAD_REQUEST, "该课程已不能报名");
        JsonObject o = null;
        for (JsonObject x : s.orders.values()) {
            if (str(u, "id").equals(str(x, "user_id")) && str(c, "id").equals(str(x, "course_id")) && "created".equals(str(expire(x), "status"))) o = x;
        }
        if (o == null) o = newOrder(s, u, c);
        JsonObject out = pick(o, "sn", "status", "type");
        out.addProperty("course_id", integer(c, "id"));
        return out;
    }

    private static JsonObject newOrder(StubServer s, JsonObject u, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("sn", String.format("%tY%<tm%<td%06d", new java.util.Date(), s.nextId()));
        o.addProperty("user_id", str(u, "id"));
        o.addProperty("course_id", str(c, "id"));
        o.addProperty("type", str(c, "type"));
        o.addProperty("status", "created");
        o.addProperty("created_time", System.currentTimeMillis() / 1000);
        o.addProperty("price", free(c) ? "0" : str(c, "price"));
        boolean poor = integer(c, "is_poor_free") == 1 && "approved".equals(Mine.approval(u));
        o.addProperty("payment", free(c) || poor ? "none" : "");
        o.addProperty("amount", poor ? "0" : str(o, "price"));
        s.orders.put(str(o, "sn"), o);
        return o;
    }

    /** Marks an order paid and enrols its user (payment channel notice, free course, poor-student channel). */
    static void pay(StubServer s, JsonObject o, String payment) {
        if ("paid".equals(str(o, "status"))) return;
        o.addProperty("status", "paid");
        o.addProperty("payment", payment);
        o.addProperty("paid_time", now());
        JsonObject u = null;
        for (JsonObject x : s.users.values()) if (str(x, "id").equals(str(o, "user_id"))) u = x;
        JsonObject c = Courses.course(s, str(o, "course_id"));
        if (u != null && Courses.enrolment(u, str(c, "id")) == null) {
            JsonObject e = new JsonObject();
            e.add("course_id", c.get("id"));
            e.add("sn", o.get("sn"));
            e.addProperty("time", now());
            arr(u, "courses").add(e);
            c.addProperty("sold_num", integer(c, "sold_num") + 1);
        }
        String coupon = str(o, "coupon_id");
        if (u != null && coupon != null) {
            JsonObject cp = find(arr(u, "coupons"), "id", coupon);
            if (cp != null) cp.addProperty("status", "used");
        }
        log("order " + str(o, "sn") + " paid (" + payment + ")");
    }

    /** A free course received at once. */
    private static Object freeReceive(StubServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject c = Courses.course(s, r.need("id"));
        if (!free(c)) throw new Fail(BAD_REQUEST, "该课程需要报名购买");
        if (Courses.enrolment(u, str(c, "id")) != null) throw new Fail(BAD_REQUEST, "您已领取该课程");
        JsonObject o = newOrder(s, u, c);
        pay(s, o, "none");
        JsonObject out = new JsonObject();
        out.addProperty("course_id", str(c, "id"));
        out.add("sn", o.get("sn"));
        out.add("paid_time", o.get("paid_time"));
        out.addProperty("status", "success");
        out.add("type", o.get("type"));
        out.add("payment", o.get("payment"));
        out.addProperty("course_teacher_qrcode", str(c, "teacher_qrcode"));
        return out;
    }

    private static Object list(StubServer s, Req r) {
        JsonObject u = s.user(r);
        String status = r.p("status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : s.orders.values()) {
            expire(o);
            if (str(u, "id").equals(str(o, "user_id")) && (status == null || status.equals("all") || status.equals(str(o, "status")))) found.add(o);
        }
        Collections.reverse(found);
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject o : page(found, r.num("page", 1))) {
            JsonObject c = Courses.course(s, str(o, "course_id"));
            JsonObject b = pick(o, "sn", "type", "status", "course_id");
            b.add("cover", c.get("cover"));
            b.add("title", c.get("title"));
            b.addProperty("price", str(o, "amount"));
            b.add("duration", c.get("duration"));
            b.addProperty("lesson_num", str(c, "lesson_num"));
            b.addProperty("is_poor_free", str(c, "is_poor_free"));
            b.addProperty("course_status", "published");
            b.addProperty("learn_type", Courses.buyStatus(c) == 3 ? "expired" : str(c, "start") != null && now < Courses.time(str(c, "start")) ? "unstart" : "learning");
            b.add("subject", arr(c, "subject").deepCopy());
            out.add(b);
        }
        return out;
    }

    /** Order detail (OrderMessageBean / CoursePayBean). */
    private static Object detail(StubServer s, JsonObject o) {
        JsonObject c = Courses.course(s, str(o, "course_id"));
        JsonObject b = pick(o, "sn", "created_time", "paid_time", "status", "type", "payment", "amount", "price");
        b.addProperty("course_id", integer(c, "id"));
        b.add("title", c.get("title"));
        b.add("cover", c.get("cover"));
        b.add("lesson_num", c.get("lesson_num"));
        b.add("duration", c.get("duration"));
        b.add("is_group_lesson", c.get("is_group_lesson"));
        b.add("is_poor_free", c.get("is_poor_free"));
        b.addProperty("is_send", integer(c, "is_send"));
        JsonObject coupon = couponOf(s, o);
        b.addProperty("coupon", coupon == null ? "" : str(coupon, "coupon"));
        b.addProperty("coupon_discount", str(o, "coupon_discount") == null ? "0" : str(o, "coupon_discount"));
        b.addProperty("inner_discount", "0");
        b.add("teachers", Courses.teachers(s, c, "id", "school", "truename", "avatar"));
        JsonObject a = o.has("address") ? o.getAsJsonObject("address") : null;
        if (a != null) {
            JsonObject ab = pick(a, "receive_name", "receive_mobile");
            ab.addProperty("detail_address", str(a, "province") + " " + str(a, "city") + " " + str(a, "district") + " " + str(a, "detail_address"));
            ab.add("address_id", a.get("id"));
            b.add("address", ab);
        }
        return b;
    }

    private static JsonObject couponOf(StubServer s, JsonObject o) {
        String id = str(o, "coupon_id");
        for (JsonObject u : s.users.values()) {
            if (id != null && str(u, "id").equals(str(o, "user_id"))) return find(arr(u, "coupons"), "id", id);
        }
        return null;
    }

    private static void address(StubServer s, Req r, JsonObject o) {
        String id = r.p("address_id");
        if (id == null || id.equals("0")) return;
        o.add("address", need(find(arr(s.user(r), "addresses"), "id", id), "地址").deepCopy());
    }

    private static JsonObject payable(StubServer s, Req r) {
        JsonObject o = order(s, r);
        if (!"created".equals(str(o, "status"))) throw new Fail(BAD_REQUEST, "paid".equals(str(o, "status")) ? "订单已支付" : "订单已取消");
        return o;
    }

    /** Payment parameters for the channel; the order stays unpaid until the channel's notice (markPaid). */
    private static Object payParams(StubServer s, Req r) {
        JsonObject o = payable(s, r);
        if ("none".equals(str(o, "payment"))) throw new Fail(BAD_REQUEST, "该订单无需支付");
        address(s, r, o);
        o.addProperty("channel", r.need("payment"));
        JsonObject out = new JsonObject();
        out.addProperty("sn", str(o, "sn"));
        out.addProperty("price", str(o, "amount"));
        String prepay = "wx" + str(o, "sn") + s.nextId();
        out.addProperty("pay_qrcode", "weixin://wxpay/bizpayurl?pr=" + prepay);
        JsonObject wx = new JsonObject();
        JsonObject pay = s.seed.getAsJsonObject("pay");
        wx.addProperty("appid", str(pay, "appid"));
        wx.addProperty("partnerid", str(pay, "partnerid"));
        wx.addProperty("prepayid", prepay);
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("noncestr", Integer.toHexString(s.random.nextInt()));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The prepay id and this sign are made up locally: the sign is a Java string hash of the
        // prepay id and partnerid, not the digest WeChat Pay computes over the parameters with the
        // merchant key, and no prepay order exists with WeChat. A real WeChat client would
        // therefore refuse these parameters, and only code that passes them along without checking
        // them works here.
        wx.addProperty("sign", Integer.toHexString((prepay + str(pay, "partnerid")).hashCode()));
        out.add("wx_params", r.num("is_other", 0) == 1 ? wx : null);
        return out;
    }

    /** Free and poor-student orders are completed here without a payment channel. */
    private static Object payWithoutChannel(StubServer s, Req r) {
        JsonObject o = payable(s, r);
        if (!"none".equals(str(o, "payment"))) throw new Fail(BAD_REQUEST, "该订单需要支付");
        address(s, r, o);
        pay(s, o, "none");
        return result(s, o);
    }

    private static Object result(StubServer s, JsonObject o) {
        JsonObject c = Courses.course(s, str(o, "course_id"));
        JsonObject out = pick(o, "sn", "payment", "paid_time", "type");
        out.addProperty("course_id", integer(c, "id"));
        out.addProperty("course_teacher_qrcode", str(c, "teacher_qrcode"));
        out.addProperty("status", "paid".equals(str(o, "status")) ? "success" : str(o, "status"));
        return out;
    }

    // ---- coupons ----

    static boolean couponExpired(JsonObject cp) {
        return Courses.time(str(cp, "validity_time") + " 23:59") < System.currentTimeMillis();
    }

    static boolean couponFits(JsonObject cp, String courseId) {
        JsonArray courses = arr(cp, "courses");
        return courses.size() == 0 || courseId == null || find(courses, "id", courseId) != null;
    }

    /** The user's coupons by status (unused, used, expired), those fitting a course when targetId is given. */
    private static Object coupons(StubServer s, Req r) {
        JsonObject u = s.user(r);
        String status = r.p("status"), course = r.p("targetId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : arr(u, "coupons")) {
            JsonObject cp = e.getAsJsonObject();
            if ("unused".equals(str(cp, "status")) && couponExpired(cp)) cp.addProperty("status", "expired");
            if ((status == null || status.equals(str(cp, "status"))) && couponFits(cp, course)) found.add(cp);
        }
        JsonArray out = new JsonArray();
        for (JsonObject cp : page(found, r.num("page", 1))) out.add(cp.deepCopy());
        return out;
    }

    /** Claims an offered coupon into the user's coupons; answers the claimed coupon. */
    private static Object claim(StubServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject offer = need(find(s.arr("coupons"), "id", r.need("id")), "优惠券");
        if (find(arr(u, "coupons"), "id", str(offer, "id")) != null) throw new Fail(BAD_REQUEST, "今日已领取过该优惠券");
        JsonObject cp = pick(offer, "id", "coupon", "validity_time", "rate", "type", "courses");
        cp.addProperty("status", "unused");
        arr(u, "coupons").add(cp);
        JsonArray out = new JsonArray();
        out.add(cp.deepCopy());
        return out;
    }

    /** The daily coupon on offer: its id, or "0" when the user already has it. */
    private static Object daily(StubServer s, Req r) {
        JsonObject u = s.optUser(r);
        String id = str(s.seed, "daily_coupon");
        JsonObject out = new JsonObject();
        out.addProperty("id", id == null || u != null && find(arr(u, "coupons"), "id", id) != null ? "0" : id);
        return out;
    }

    /** Applies one of the user's unused coupons to an order (coupon_id -1: none). */
    private static Object price(StubServer s, Req r) {
        JsonObject o = payable(s, r);
        JsonObject u = s.user(r);
        String id = r.p("coupon_id");
        JsonObject cp = id == null || id.equals("-1") ? null : need(find(arr(u, "coupons"), "id", id), "优惠券");
        if (cp != null && (!"unused".equals(str(cp, "status")) || couponExpired(cp) || !couponFits(cp, str(o, "course_id")))) {
            throw new Fail(BAD_REQUEST, "该优惠券不可用");
        }
        double price = Double.parseDouble(str(o, "price")), amount = price;
        if (!"none".equals(str(o, "payment")) && cp != null) {
            double rate = Double.parseDouble(str(cp, "rate"));
            amount = "discount".equals(str(cp, "type")) ? price * rate / 10 : Math.max(0, price - rate);
            o.addProperty("coupon_id", id);
            o.addProperty("coupon_discount", str(cp, "rate"));
        } else {
            o.remove("coupon_id");
            o.addProperty("coupon_discount", "0");
        }
        if (!"none".equals(str(o, "payment"))) o.addProperty("amount", amount == Math.floor(amount) ? String.valueOf((long) amount) : String.format("%.2f", amount));
        JsonObject out = pick(o, "amount", "coupon_discount", "sn");
        out.addProperty("coupon", cp == null ? "" : str(cp, "coupon"));
        out.addProperty("type", cp == null ? "" : str(cp, "type"));
        return out;
    }
}
