// Stand-in backend's endpoints (part of StubServer): courses, teachers, evaluations, study, notes, questions, files.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static server.StubServer.*;

final class Courses {
    private Courses() {
    }

    static void register(StubServer s) {
        s.routes.put("api/v1/course/2000", r -> list(s, r));
        // the course asked, then the other courses of its seed group (its variants)
        s.routes.put("api/v1/course/2030", r -> {
            JsonObject c = course(s, r.need("id")), user = s.optUser(r);
            String group = str(c, "group");
            JsonArray out = new JsonArray();
            out.add(detail(s, c, user));
            for (JsonElement e : s.arr("courses")) {
                if (e != c && group != null && group.equals(str(e.getAsJsonObject(), "group"))) out.add(detail(s, e.getAsJsonObject(), user));
            }
            return out;
        });
        s.routes.put("api/v1/course/2013", r -> table(s, course(s, r.need("course_id")), s.optUser(r)));
        s.routes.put("api/v1/teacher/2006", r -> teachersOfCourse(s, course(s, r.need("course_id")), s.optUser(r)));
        s.routes.put("api/v1/teacher/2002", r -> pick(need(find(s.arr("teachers"), "id", r.need("teacher_id")), "老师"),
                "id", "avatar", "truename", "school", "education", "experience", "feedback_rate", "total", "region", "grand_subject", "resume", "honor", "about"));
        s.routes.put("api/v1/teacher/2003", r -> evaluations(s, r));
        s.routes.put("api/v1/teacher/2007", r -> evaluate(s, r));
        s.routes.put("api/v1/course/2004", r -> share(s, r));
        s.routes.put("api/v1/course/2031", r -> myCourses(s, r));
        s.routes.put("api/v1/course/2032", r -> study(s, r));
        s.routes.put("api/v1/course/2012", r -> progress(s, r));
        s.routes.put("api/v1/course/2009", r -> files(s, r));
        s.routes.put("api/v1/note/2017", r -> notes(s, r));
        s.routes.put("api/v1/note/2018", r -> noteDetail(s, r));
        s.routes.put("api/v1/note/2019", r -> postNote(s, r));
        s.routes.put("api/v1/note/2020", r -> like(s, r));
        s.routes.put("api/v1/thread/2014", r -> questions(s, r));
        s.routes.put("api/v1/thread/2015", r -> question(s, need(find(arr(s.seed, "questions"), "id", r.need("id")), "问题"), true));
        s.routes.put("api/v1/thread/2016", r -> postQuestion(s, r));
    }

    static JsonObject course(StubServer s, String id) {
        return need(find(s.arr("courses"), "id", id), "课程");
    }

    /** The user's enrolment in a course (made when an order is paid or a free course received), or null. */
    static JsonObject enrolment(JsonObject user, String courseId) {
        return user == null ? null : find(arr(user, "courses"), "course_id", courseId);
    }

    /** Enrolled, or an approved poor student on a poor-student course. */
    static boolean access(JsonObject user, JsonObject c) {
        return enrolment(user, str(c, "id")) != null || integer(c, "is_poor_free") == 1 && user != null && "approved".equals(Mine.approval(user));
    }

    static long time(String when) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(when).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    static List<JsonObject> lessons(JsonObject course) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement ch : arr(course, "chapters")) for (JsonElement l : arr(ch.getAsJsonObject(), "lessons")) out.add(l.getAsJsonObject());
        return out;
    }

    /** Finds a lesson (task) and its course. */
    static JsonObject[] task(StubServer s, String taskId) {
        for (JsonElement c : s.arr("courses")) {
            for (JsonObject l : lessons(c.getAsJsonObject())) if (taskId.equals(str(l, "id"))) return new JsonObject[]{c.getAsJsonObject(), l};
        }
        throw new Fail(NOT_FOUND, "课时不存在");
    }

    /** "1" not started, "2" live, "4" replay for live lessons by the clock; "5" for recorded ones. */
    static String liveStatus(JsonObject lesson) {
        if (!"live".equals(str(lesson, "type"))) return "5";
        long start = time(str(lesson, "start")), now = System.currentTimeMillis();
        if (now < start) return "1";
        return now < start + integer(lesson, "minutes") * 60_000L ? "2" : "4";
    }

    /** 0 open, 1 full, 2 enrolment closed, 3 course over. */
    static int buyStatus(JsonObject c) {
        long now = System.currentTimeMillis();
        if (str(c, "end") != null && now > time(str(c, "end"))) return 3;
        if (str(c, "deadline") != null && now > time(str(c, "deadline"))) return 2;
        return integer(c, "limit_num") > 0 && integer(c, "sold_num") >= integer(c, "limit_num") ? 1 : 0;
    }

    static JsonArray teachers(StubServer s, JsonObject c, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement id : arr(c, "teacher_ids")) {
            JsonObject t = find(s.arr("teachers"), "id", id.getAsString());
            if (t != null) out.add(pick(t, keys));
        }
        return out;
    }

    private static boolean matches(String want, JsonObject c, String key) {
        if (want == null || want.equals("0")) return true;
        String have = str(c, key);
        return have == null || have.equals("0") || have.equals(want);
    }

    /** The course is for the grade, or (a school level asked) for one of its grades. */
    private static boolean inGrade(StubServer s, JsonObject c, String grade) {
        JsonObject g = Routes.grade(s, grade);
        JsonArray ids = new JsonArray();
        ids.add(grade);
        if (g != null && g.has("children") && g.get("children").isJsonArray()) for (JsonElement ch : g.getAsJsonArray("children")) ids.add(ch.getAsJsonObject().get("grade_id"));
        for (JsonElement id : ids) if (arr(c, "grade_ids").contains(id)) return true;
        return false;
    }

    static JsonObject listItem(StubServer s, JsonObject c, JsonObject user) {
        JsonObject o = pick(c, "id", "title", "type", "cover", "is_coupon", "is_fenxiao", "lesson_num", "price", "sold_num",
                "limit_num", "deadline", "is_send", "is_poor_free", "type_name", "is_group_lesson", "subject", "duration");
        o.addProperty("course_set_id", str(c, "id"));
        o.addProperty("status", "published");
        o.addProperty("buy_status", buyStatus(c));
        o.addProperty("remain_num", Math.max(0, integer(c, "limit_num") - integer(c, "sold_num")));
        o.addProperty("is_receive", enrolment(user, str(c, "id")) != null ? "1" : "0");
        JsonArray t = teachers(s, c, "id", "school", "truename", "avatar");
        o.add("teachers", t);
        o.addProperty("teacher_img", t.size() > 0 ? str(t.get(0).getAsJsonObject(), "avatar") : "");
        return o;
    }

    /** Published courses by region, grade, type, category, teacher; price "experience" gives the trial courses, else the others. */
    private static Object list(StubServer s, Req r) {
        JsonObject user = s.optUser(r);
        String grade = r.p("grade_id"), type = r.p("type"), category = r.p("category_id"), teacher = r.p("teacher_id");
        boolean experience = "experience".equals(r.p("price"));
        List<JsonObject> found = filter(s.arr("courses"), c ->
                matches(r.p("province_id"), c, "province_id") && matches(r.p("city_id"), c, "city_id") && matches(r.p("area_id"), c, "area_id")
                        && (grade == null || grade.equals("0") || arr(c, "grade_ids").size() == 0 || inGrade(s, c, grade))
                        && (type == null || type.equals("all") || type.equals(str(c, "type")))
                        && (category == null || category.equals("0") || category.equals(str(c, "category_id")))
                        && (teacher == null || arr(c, "teacher_ids").contains(new JsonPrimitive(Integer.parseInt(teacher))))
                        && (teacher != null || experience == (c.has("experience") && c.get("experience").getAsBoolean())));
        JsonArray out = new JsonArray();
        for (JsonObject c : page(found, r.num("page", 1))) out.add(listItem(s, c, user));
        return out;
    }

    static JsonObject detail(StubServer s, JsonObject c, JsonObject user) {
        JsonObject o = pick(c, "id", "title", "summary", "is_fenxiao", "sold_num", "type", "duration", "lesson_num", "price",
                "is_poor_free", "is_group_lesson", "type_name");
        o.addProperty("lesson_title", c.has("lesson_title") ? str(c, "lesson_title") : arr(c, "subject").size() == 0 ? str(c, "type_name") : String.join(" ", strings(arr(c, "subject"))));
        o.addProperty("approval_status", user == null ? "unapprove" : Mine.approval(user));
        JsonObject e = enrolment(user, str(c, "id"));
        o.addProperty("is_purchased", e != null);
        o.addProperty("buy_status", buyStatus(c));
        // the lesson to go on with: the first not finished, else the first
        List<JsonObject> lessons = lessons(c);
        JsonObject next = lessons.isEmpty() ? new JsonObject() : lessons.get(0);
        for (JsonObject l : lessons) {
            if (!"live".equals(str(l, "type")) || !"4".equals(liveStatus(l))) {
                next = l;
                break;
            }
        }
        lessonFields(o, next, user);
        o.addProperty("task_id", integer(next, "id"));
        o.add("teachers", teachers(s, c, "id", "truename", "school", "avatar"));
        return o;
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    /** The live-room and replay fields of a lesson. */
    private static void lessonFields(JsonObject o, JsonObject l, JsonObject user) {
        o.addProperty("live_status", l.has("id") ? liveStatus(l) : "1");
        o.addProperty("room_id", str(l, "room_id") == null ? "0" : str(l, "room_id"));
        o.addProperty("sign", "room-" + str(l, "room_id"));
        o.addProperty("live_start_time", time(str(l, "start")) / 1000);
        o.addProperty("group_id", 0);
        o.addProperty("token", "replay-" + str(l, "room_id"));
        o.addProperty("session_id", str(l, "room_id") == null ? "" : str(l, "room_id") + "01");
        o.addProperty("watch_time", watched(user, str(l, "id")));
    }

    static int watched(JsonObject user, String taskId) {
        return user == null || taskId == null || !user.has("watched") || !user.getAsJsonObject("watched").has(taskId) ? 0
                : user.getAsJsonObject("watched").get(taskId).getAsInt();
    }

    private static Object table(StubServer s, JsonObject c, JsonObject user) {
        JsonArray out = new JsonArray();
        JsonArray t = teachers(s, c, "truename");
        for (JsonElement che : arr(c, "chapters")) {
            JsonObject ch = che.getAsJsonObject();
            JsonObject o = pick(ch, "id", "title");
            o.addProperty("type", "chapter");
            o.addProperty("truename", t.size() > 0 ? str(t.get(0).getAsJsonObject(), "truename") : "");
            JsonArray lessons = new JsonArray();
            int seq = 0;
            for (JsonElement le : arr(ch, "lessons")) {
                JsonObject l = le.getAsJsonObject();
                JsonObject lo = pick(l, "id", "title", "type", "is_free_task");
                lo.addProperty("seq", ++seq);
                lo.addProperty("chapter", str(ch, "title"));
                lo.addProperty("course_time", str(l, "start") == null ? integer(l, "minutes") + "分钟" : str(l, "start"));
                lessonFields(lo, l, user);
                lo.addProperty("watch_time", String.valueOf(watched(user, str(l, "id"))));
                // "0" not watched, "1" partly, "2" (nine tenths or more) watched
                int seen = watched(user, str(l, "id"));
                lo.addProperty("learn_process", seen == 0 ? "0" : seen * 10 >= integer(l, "minutes") * 60 * 9 ? "2" : "1");
                lessons.add(lo);
            }
            o.add("lesson", lessons);
            out.add(o);
        }
        return out;
    }

    private static Object teachersOfCourse(StubServer s, JsonObject c, JsonObject user) {
        JsonArray out = teachers(s, c, "id", "truename", "school", "avatar");
        for (JsonElement t : out) {
            JsonObject o = t.getAsJsonObject();
            o.addProperty("course_title", str(c, "title"));
            boolean done = false;
            for (JsonElement e : arr(s.seed, "evaluations")) {
                JsonObject ev = e.getAsJsonObject();
                done |= user != null && str(user, "id").equals(str(ev, "user_id")) && str(o, "id").equals(str(ev, "teacher_id"))
                        && str(c, "id").equals(str(ev, "course_id"));
            }
            o.addProperty("is_eval", done ? 1 : 0);
        }
        return out;
    }

    /** Evaluations of a teacher (id) or of a course (course_id), newest first; type "comment" keeps the good ones. */
    private static Object evaluations(StubServer s, Req r) {
        String teacher = r.p("id"), course = r.p("course_id");
        boolean good = "comment".equals(r.p("type"));
        List<JsonObject> found = filter(arr(s.seed, "evaluations"), e ->
                (teacher == null || teacher.equals(str(e, "teacher_id"))) && (course == null || course.equals(str(e, "course_id")))
                        && (!good || "好评".equals(str(e, "score"))));
        java.util.Collections.reverse(found);
        JsonArray out = new JsonArray();
        for (JsonObject e : page(found, r.num("page", 1))) {
            out.add(pick(e, "avatar", "nickname", "user_grade", "content", "course_title", "create_time", "score"));
        }
        return out;
    }

    private static Object evaluate(StubServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject c = course(s, r.need("course_id"));
        if (!access(u, c)) throw new Fail(BAD_REQUEST, "报名后才能评价");
        int sum = 0;
        for (String k : new String[]{"teach_content", "language_ability", "interaction", "knowledge_base"}) sum += Math.max(1, Math.min(5, r.num(k, 5)));
        JsonObject e = new JsonObject();
        e.addProperty("user_id", str(u, "id"));
        e.addProperty("teacher_id", r.need("teacher_id"));
        e.addProperty("course_id", str(c, "id"));
        e.add("avatar", u.get("avatar"));
        e.add("nickname", u.get("nickname"));
        JsonObject g = Routes.grade(s, str(u, "grade_id"));
        e.addProperty("user_grade", g == null ? "" : str(g, "grade_name"));
        e.addProperty("content", r.need("content"));
        e.addProperty("course_title", str(c, "title"));
        e.addProperty("create_time", now());
        e.addProperty("score", sum >= 16 ? "好评" : sum >= 12 ? "中评" : "差评");
        arr(s.seed, "evaluations").add(e);
        return new JsonObject();
    }

    /** Share card of a course or (type "article") an article. */
    private static Object share(StubServer s, Req r) {
        String id = r.need("id");
        JsonObject o = new JsonObject();
        JsonObject item = "article".equals(r.p("type")) ? need(find(s.arr("articles"), "id", id), "文章") : course(s, id);
        o.add("title", item.get("title"));
        o.addProperty("cover", str(item, item.has("cover") ? "cover" : "thumb_url"));
        o.addProperty("summary", str(s.seed.getAsJsonObject("share"), "summary"));
        o.addProperty("message", str(s.seed.getAsJsonObject("share"), "message"));
        o.addProperty("url", str(s.seed.getAsJsonObject("share"), "url") + ("article".equals(r.p("type")) ? "article/" : "course/") + id);
        o.addProperty("commison", "0");
        o.addProperty("coupon_id", str(s.seed.getAsJsonObject("share"), "coupon_id"));
        return o;
    }

    /** The user's courses: "learning" started and not over, "unstart" not started yet, "expired" over. */
    private static Object myCourses(StubServer s, Req r) {
        JsonObject u = s.user(r);
        String type = r.p("type");
        List<JsonObject> found = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : arr(u, "courses")) {
            JsonObject c = course(s, str(e.getAsJsonObject(), "course_id"));
            String state = buyStatus(c) == 3 ? "expired" : str(c, "start") != null && now < time(str(c, "start")) ? "unstart" : "learning";
            if (type == null || type.equals(state)) found.add(c);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : page(found, r.num("page", 1))) {
            JsonObject o = pick(c, "type", "title", "type_name");
            o.add("course_id", c.get("id"));
            o.addProperty("down_time", str(c, "end") == null ? "" : str(c, "end"));
            List<JsonObject> lessons = lessons(c);
            int done = 0;
            for (JsonObject l : lessons) if (watched(u, str(l, "id")) >= integer(l, "minutes") * 60 * 9 / 10) done++;
            o.addProperty("learn_process", done + "/" + lessons.size());
            o.addProperty("learn_rate", lessons.isEmpty() ? 0 : done * 100 / lessons.size());
            JsonArray t = teachers(s, c, "truename", "school", "avatar");
            o.addProperty("teacher_img", t.size() > 0 ? str(t.get(0).getAsJsonObject(), "avatar") : "");
            o.add("teachers", t);
            boolean eval = false;
            for (JsonElement ev : arr(s.seed, "evaluations")) {
                eval |= str(u, "id").equals(str(ev.getAsJsonObject(), "user_id")) && str(c, "id").equals(str(ev.getAsJsonObject(), "course_id"));
            }
            o.addProperty("is_eval", eval ? 1 : 0);
            o.addProperty("subject", String.join(" ", strings(arr(c, "subject"))));
            out.add(o);
        }
        return out;
    }

    /** A recorded lesson to watch; free lessons are open to all, the others to enrolled users. */
    private static Object study(StubServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject[] ct = task(s, r.need("task_id"));
        JsonObject c = ct[0], l = ct[1];
        boolean bought = access(u, c);
        boolean open = bought || integer(l, "is_free_task") == 1;
        JsonObject o = new JsonObject();
        o.addProperty("is_purchased", bought);
        o.add("title", l.get("title"));
        o.addProperty("is_download", bought ? 1 : 0);
        o.addProperty("type", "live".equals(str(l, "type")) ? "live" : "video");
        o.addProperty("code", open ? 0 : 1);
        o.addProperty("status", open ? "可观看" : "未购买");
        o.addProperty("bjvid", open ? str(l, "bjvid") : "0");
        o.addProperty("token", open ? "vod-" + str(l, "bjvid") : "");
        o.addProperty("url", open ? str(l, "url") : "");
        o.addProperty("room_id", str(l, "room_id"));
        int length = Math.max(1, integer(l, "minutes") * 60);
        o.addProperty("learning_progress", Math.min(100, watched(u, str(l, "id")) * 100 / length));
        o.addProperty("watch_time", watched(u, str(l, "id")));
        List<JsonObject> lessons = lessons(c);
        int i = lessons.indexOf(l);
        o.addProperty("next_task_id", i + 1 < lessons.size() ? integer(lessons.get(i + 1), "id") : 0);
        return o;
    }

    private static Object progress(StubServer s, Req r) {
        JsonObject u = s.user(r);
        String taskId = str(task(s, r.need("task_id"))[1], "id");
        if (!u.has("watched")) u.add("watched", new JsonObject());
        u.getAsJsonObject("watched").addProperty(taskId, Math.max(watched(u, taskId), r.num("watch_time", 0)));
        JsonObject o = new JsonObject();
        o.addProperty("log_id", s.nextId());
        o.addProperty("msg", "学习进度已保存");
        return o;
    }

    /** Course files; the app itself lets only enrolled users download them. */
    private static Object files(StubServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject c = course(s, r.need("id"));
        JsonObject o = new JsonObject();
        JsonArray m = new JsonArray();
        for (JsonElement e : arr(c, "materials")) {
            JsonObject f = pick(e.getAsJsonObject(), "id", "title", "fileUri", "type", "fileSize");
            f.addProperty("status", 0);
            f.addProperty("bigger_ten", e.getAsJsonObject().has("bigger_ten") && e.getAsJsonObject().get("bigger_ten").getAsBoolean());
            m.add(f);
        }
        o.add("materials", m);
        o.add("course_id", c.get("id"));
        o.add("course_title", c.get("title"));
        o.add("course_type", c.get("type"));
        o.add("course_cover", c.get("cover"));
        return o;
    }

    // ---- notes and questions (kept in the seed object, next to the seeded ones) ----

    private static JsonObject noteOut(JsonObject n, JsonObject user) {
        JsonObject o = pick(n, "id", "content", "user_phone", "user_profile", "zhudianTime", "attachments");
        JsonArray likes = arr(n, "likes");
        o.addProperty("likeNum", String.valueOf(likes.size()));
        o.addProperty("is_like", user != null && likes.contains(new JsonPrimitive(str(user, "id"))) ? 1 : 0);
        return o;
    }

    /** status 1: the open notes of the lesson and the user's own; 0: only the user's own. */
    private static Object notes(StubServer s, Req r) {
        JsonObject u = s.user(r);
        String task = str(task(s, r.need("task_id"))[1], "id");
        boolean all = r.num("status", 1) == 1;
        List<JsonObject> found = filter(arr(s.seed, "notes"), n -> task.equals(str(n, "task_id"))
                && (str(u, "id").equals(str(n, "user_id")) || all && integer(n, "status") == 1));
        java.util.Collections.reverse(found);
        JsonArray out = new JsonArray();
        for (JsonObject n : page(found, r.num("page", 1))) out.add(noteOut(n, u));
        return out;
    }

    private static Object noteDetail(StubServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject n = need(find(arr(s.seed, "notes"), "id", r.need("id")), "笔记");
        JsonObject o = noteOut(n, u);
        o.remove("id");
        o.addProperty("zhudianTime", String.valueOf(integer(n, "zhudianTime")));
        return o;
    }

    static JsonArray attachments(StubServer s, String ids) {
        JsonArray out = new JsonArray();
        if (ids == null) return out;
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            if (!s.uploads.containsKey(Integer.parseInt(id.trim()))) throw new Fail(BAD_REQUEST, "附件不存在");
            JsonObject a = new JsonObject();
            a.addProperty("id", id.trim());
            a.addProperty("uri", s.fileUrl(Integer.parseInt(id.trim())));
            out.add(a);
        }
        return out;
    }

    private static Object postNote(StubServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject n = new JsonObject();
        n.addProperty("id", s.nextId());
        n.addProperty("task_id", str(task(s, r.need("task_id"))[1], "id"));
        n.addProperty("user_id", str(u, "id"));
        n.addProperty("content", r.need("content"));
        n.add("user_phone", u.get("mobile"));
        n.add("user_profile", u.get("avatar"));
        n.addProperty("status", r.num("status", 1));
        n.addProperty("zhudianTime", r.num("zhudian_time", 0));
        n.add("attachments", attachments(s, r.p("attachment_ids")));
        arr(s.seed, "notes").add(n);
        return pick(n, "id");
    }

    /** Likes or (again) unlikes a note. */
    private static Object like(StubServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject n = need(find(arr(s.seed, "notes"), "id", r.need("id")), "笔记");
        JsonArray likes = arr(n, "likes");
        JsonPrimitive me = new JsonPrimitive(str(u, "id"));
        if (!likes.remove(me)) likes.add(me);
        JsonObject o = new JsonObject();
        o.addProperty("like_num", likes.size());
        o.addProperty("is_like", likes.contains(me) ? 1 : 0);
        return o;
    }

    private static JsonObject question(StubServer s, JsonObject q, boolean withPosts) {
        JsonObject o = pick(q, "id", "title", "user_phone", "user_profile", "taskId", "userId", "attachmentIds", "createdTime", "attachments");
        o.addProperty("task_name", str(task(s, str(q, "taskId"))[1], "title"));
        o.addProperty("postNum", arr(q, "posts").size());
        o.add("posts", withPosts ? arr(q, "posts").deepCopy() : new JsonArray());
        return o;
    }

    private static Object questions(StubServer s, Req r) {
        s.user(r);
        String task = str(task(s, r.need("task_id"))[1], "id");
        List<JsonObject> found = filter(arr(s.seed, "questions"), q -> task.equals(str(q, "taskId")));
        java.util.Collections.reverse(found);
        JsonArray out = new JsonArray();
        for (JsonObject q : page(found, r.num("page", 1))) out.add(question(s, q, false));
        return out;
    }

    private static Object postQuestion(StubServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject q = new JsonObject();
        q.addProperty("id", s.nextId());
        q.addProperty("taskId", integer(task(s, r.need("task_id"))[1], "id"));
        q.addProperty("userId", integer(u, "id"));
        q.addProperty("title", r.need("title"));
        q.add("user_phone", u.get("mobile"));
        q.add("user_profile", u.get("avatar"));
        q.add("attachments", attachments(s, r.p("attachment_ids")));
        JsonArray ids = new JsonArray();
        for (JsonElement a : arr(q, "attachments")) ids.add(Integer.parseInt(str(a.getAsJsonObject(), "id")));
        q.add("attachmentIds", ids);
        q.addProperty("createdTime", now());
        q.add("posts", new JsonArray());
        arr(s.seed, "questions").add(q);
        return pick(q, "id");
    }
}
