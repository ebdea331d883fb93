/*
 * Exercises the course screens against the stub server. Tests that need an account create one with
 * logIn, which stores the token in SpUtils. Screens are built with Robolectric and polled with
 * idleUntil. Text checks go through the recursive helpers texts and find, which skip views that
 * are not VISIBLE, and laidOut forces a tall layout so list rows are bound before they are read.
 * Several tests change server state directly, through markPaid, server.reviewPoorStudent or
 * reflection on the server's orders map, then pause and resume or rebuild a screen to observe the
 * change.
 */
package net.sylazo.k12.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import net.sylazo.k12.AppTestCase;
import net.sylazo.k12.HomeJobTest;
import net.sylazo.k12.R;
import net.sylazo.k12.network.ApiService;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.course.CourseDetailActivity;
import net.sylazo.k12.ui.course.CourseExperienceListActivity;
import net.sylazo.k12.ui.course.CoursePayActivity;
import net.sylazo.k12.ui.course.PayResultActivity;
import net.sylazo.k12.ui.course.QrcodePayActivity;
import net.sylazo.k12.ui.course.TeacherActivity;
import net.sylazo.k12.ui.login.LoginCodeActivity;
import net.sylazo.k12.ui.main.MainActivity;
import net.sylazo.k12.ui.mine.load.PdfLookActivity;
import net.sylazo.k12.ui.mycourse.LookCourseTableActivity;
import net.sylazo.k12.ui.mycourse.StudyActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Course detail with its tabs, teachers and sharing; sign-up, order and payment; the trial list and my
 * courses; against the stub server.
 */
public class CourseJobsTest extends AppTestCase {

    /** Registers and logs in a user through the app's API and stores the token as the app does. */
    public static void logIn(String phone) {
        // The "1" scene matches the first argument of the login call. The code that smsCode gives
        // is sent with it, and the token from the response's data goes to SpUtils. A failed call
        // surfaces as an exception from blockingFirst.
        RetrofitUtils.INSTANCE.getApiService().sendCode(phone, "1", null).blockingFirst();
        SpUtils.setToken(RetrofitUtils.INSTANCE.getApiService()
                .login("1", phone, smsCode(phone), null).blockingFirst().data.getToken());
    }

    /** Every shown text under a view, joined by "|". */
    public static String texts(View v) {
        // A view that is not VISIBLE contributes nothing, and neither do its children. A TextView
        // ends the recursion with its text plus "|". The result is depth-first in child order, so
        // a title view followed by a price view gives "title|¥99|". Buttons are TextViews too, so
        // their labels are included.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is absent.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the controller rather than the activity so that tests can pause, resume or recreate
     * the screen. The screen counts as loaded once tvCourseTitle has any text.
     */
    private static ActivityController<CourseDetailActivity> detailScreen(int courseId) {
        Intent intent = new Intent().putExtra("courseId", courseId);
        ActivityController<CourseDetailActivity> c = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        idleUntil(() -> text(c.get(), R.id.tvCourseTitle).length() > 0);
        return c;
    }

    private static CourseDetailActivity detail(int courseId) {
        return detailScreen(courseId).get();
    }

    /**
     * The sn comes from courseSignUp or from the sign-up click. Nothing is awaited here, so each
     * caller polls for the field it needs.
     */
    private static CoursePayActivity payPage(String sn) {
        return Robolectric.buildActivity(CoursePayActivity.class, new Intent().putExtra("sn", sn)).setup().get();
    }

    /**
     * peek waits without consuming the intent. get then removes it, so a later call sees only
     * newer starts.
     */
    private static Intent nextStarted(Activity a, Class<?> expected) {
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void detailShowsTheCourseAndItsFourTabsAndSignUpAsksForLogin() {
        CourseDetailActivity a = detail(3);
        assertEquals("初二物理满分特训", text(a, R.id.tvCourseTitle));
        assertEquals("¥99", text(a, R.id.tvPrice));
        assertEquals("2节课", text(a, R.id.tvTime));
        assertEquals(4, ((TabLayout) a.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals("立即报名", text(a, R.id.tvSignup));
        a.findViewById(R.id.tvSignup).performClick();
        // No token is stored in this test, so sign-up must route to code login.
        nextStarted(a, LoginCodeActivity.class);
    }

    @Test
    public void signingUpForAFreeCourseEnrolsWithoutPayment() {
        logIn("13900002001");
        CourseDetailActivity a = detail(1);
        a.findViewById(R.id.tvSignup).performClick();
        // The sign-up click creates the order and hands its sn to the pay page in the intent.
        String sn = nextStarted(a, CoursePayActivity.class).getStringExtra("sn");

        CoursePayActivity pay = payPage(sn);
        idleUntil(() -> text(pay, R.id.tvCourseTitle).length() > 0);
        pay.findViewById(R.id.tvPay).performClick();
        nextStarted(pay, PayResultActivity.class);

        // A fresh detail screen is built to read the enrolled state, because the first screen is
        // not reloaded.
        assertEquals("开始学习", text(detail(1), R.id.tvSignup));
    }

    @Test
    public void aPaidCourseStaysUnpaidUntilThePaymentArrives() {
        logIn("13900002002");
        CourseDetailActivity a = detail(3);
        a.findViewById(R.id.tvSignup).performClick();
        String sn = nextStarted(a, CoursePayActivity.class).getStringExtra("sn");

        CoursePayActivity pay = payPage(sn);
        // Waits for the amount so the payment choice and the pay click act on a loaded order.
        idleUntil(() -> text(pay, R.id.tvNeedPay).startsWith("¥"));
        pay.findViewById(R.id.ivPayOther).performClick();
        pay.findViewById(R.id.tvPay).performClick();
        idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent qr = shadowOf(pay).getNextStartedActivity();
        assertEquals(QrcodePayActivity.class.getName(), qr.getComponent().getClassName());

        QrcodePayActivity qrPay = Robolectric.buildActivity(QrcodePayActivity.class, qr).setup().get();
        qrPay.findViewById(R.id.tvCommit).performClick();
        // Before markPaid, the commit only shows a toast and the course stays unsigned. The same
        // QR screen is reused after payment.
        idleUntil(() -> "还未收到款项哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("立即报名", text(detail(3), R.id.tvSignup));

        // markPaid changes the order on the server only. The app learns of it on the next commit
        // click.
        markPaid(sn);
        qrPay.findViewById(R.id.tvCommit).performClick();
        nextStarted(qrPay, PayResultActivity.class);
        assertEquals("开始学习", text(detail(3), R.id.tvSignup));
    }

    @Test
    public void myCourseListShowsAReceivedCourse() {
        logIn("13900002003");
        // freeReceive takes the course id as a string and enrols the account without creating an
        // order.
        RetrofitUtils.INSTANCE.getApiService().freeReceive("4").blockingFirst();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llNavMyCourse).performClick();
        idle();
        // Looks up the fragment by the tag MainActivity uses and searches only that fragment's
        // root view, not the whole window.
        View mine = main.getSupportFragmentManager().findFragmentByTag("MyCourseFragment").getView();
        idleUntil(() -> texts(mine).contains("小学英语自然拼读"));

        // its "开始学习" opens the course on the syllabus tab
        find(mine, "开始学习").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("courseId", 0));
        CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class, next).setup().get();
        // Index 1 of the detail pager is the tab the received course must open on.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void theTimetableOfAPaidOfflineCourseShowsItsChapters() {
        logIn("13900002004");
        // Sign-up and payment both go straight through the API; only the timetable screen is
        // built.
        markPaid(RetrofitUtils.INSTANCE.getApiService().courseSignUp(2).blockingFirst().data.getSn());
        LookCourseTableActivity a = Robolectric.buildActivity(LookCourseTableActivity.class,
                new Intent().putExtra("courseId", 2)).setup().get();
        View root = a.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("第一章 一次函数"));
    }

    /** Lays a list out on a tall screen so that all its rows are bound. */
    public static View laidOut(View list) {
        // Measures exactly 480 by 4000 pixels, so a RecyclerView binds rows down to 4000 pixels
        // rather than only the few that a short screen holds.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Returns an empty string when no dialog exists, so a contains check stays false until one
     * appears.
     */
    private static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    @Test
    public void payingByWeChatWithoutWeChatLeavesTheOrderUnpaid() {
        logIn("13700006602");
        // The order for course 6 is made through the API and its pay page is opened directly. The
        // pay click then uses whichever payment method the page preselects.
        CoursePayActivity pay = payPage(RetrofitUtils.INSTANCE.getApiService().courseSignUp(6).blockingFirst().data.getSn());
        idleUntil(() -> text(pay, R.id.tvNeedPay).startsWith("¥"));
        pay.findViewById(R.id.tvPay).performClick();
        idleUntil(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("立即报名", text(detail(6), R.id.tvSignup));
    }

    @Test
    public void theReceivedDialogOpensTheReceivedCourse() {
        logIn("13700006603");
        // Both values are set before MainActivity is built.
        SpUtils.setGradeId("21");
        SpUtils.setIsGrade(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // laidOut runs again on every poll, so rows added by later loads are also bound and can be
        // found.
        idleUntil(() -> find(laidOut(main.findViewById(R.id.rvCourse)), "免费领取") != null);
        find(main.findViewById(R.id.rvCourse), "免费领取").performClick();
        idleUntil(() -> dialogTexts().contains("查看课程详情"));
        // The code layout in the received dialog must be visible.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.llCodeLayout).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCheckCourseDetail).performClick();
        assertEquals(1, nextStarted(main, CourseDetailActivity.class).getIntExtra("courseId", 0));
    }

    @Test
    public void teacherEvaluationsShowTheirLabelAndTheGoodOnlyFilter() {
        // users, marks and words are parallel arrays. Each account pays for course 6 and rates
        // teacher 3 with the same mark in all four scores: 5 with a good comment, 2 with a bad
        // one.
        String[] users = {"13700006604", "13700006605"};
        int[] marks = {5, 2};
        String[] words = {"讲得透彻", "节奏太快"};
        for (int i = 0; i < 2; i++) {
            logIn(users[i]);
            markPaid(RetrofitUtils.INSTANCE.getApiService().courseSignUp(6).blockingFirst().data.getSn());
            RetrofitUtils.INSTANCE.getApiService().commitEvaluate(3, 6, marks[i], marks[i], marks[i], marks[i], words[i]).blockingFirst();
        }
        TeacherActivity a = Robolectric.buildActivity(TeacherActivity.class, new Intent().putExtra("teacherId", 3)).setup().get();
        ViewPager pages = a.findViewById(R.id.viewPager);
        idleUntil(() -> texts(a.getWindow().getDecorView()).contains("张老师"));
        // Page 2 of the teacher pager holds the evaluations. By default only the 5-mark one is
        // listed, with its good label. The 2-mark one must appear only after ivFilter is clicked.
        pages.setCurrentItem(2);
        idleUntil(() -> texts(laidOut(pages)).contains("讲得透彻"));
        assertTrue(texts(pages).contains("|好评|"));
        assertFalse(texts(pages).contains("节奏太快"));
        a.findViewById(R.id.ivFilter).performClick();
        idleUntil(() -> texts(laidOut(pages)).contains("节奏太快"));
        assertTrue(texts(pages).contains("差评"));
    }

    @Test
    public void materialsAreListedBeforeEnrolmentAndTheirDownloadAsksToEnrol() {
        logIn("13700006606");
        CourseDetailActivity a = detail(2);
        ViewPager pages = a.findViewById(R.id.viewPager);
        pages.setCurrentItem(2);
        // This account has not enrolled in course 2, yet the material file names must already be
        // listed.
        idleUntil(() -> texts(laidOut(pages)).contains("函数专题练习.pdf"));
        // findViewById on the pager returns the first relStatus inside it, which is the first
        // material row's.
        pages.findViewById(R.id.relStatus).performClick();
        assertTrue(dialogTexts().contains("您还未报名该课程，报名后可下载"));
    }

    @Test
    public void aGroupedCourseShowsItsVariantsAndSwitchesToThePickedOne() {
        CourseDetailActivity a = detail(6);
        ViewGroup tags = a.findViewById(R.id.awllAutoLayout);
        assertEquals(2, tags.getChildCount());
        assertEquals("物理中考冲刺", text(a, R.id.tvCourseTitle));
        // Child 1 is the second variant tag. Clicking it must switch the title and price on the
        // same screen.
        tags.getChildAt(1).performClick();
        idle();
        assertEquals("初二物理满分特训", text(a, R.id.tvCourseTitle));
        assertEquals("¥99", text(a, R.id.tvPrice));
    }

    @Test
    public void aGroupedCoursesVariantTagsAllShowOnTheirRow() {
        ViewGroup tags = detail(6).findViewById(R.id.awllAutoLayout);
        idle();
        // An equal top means both tags share one row. A right edge within the container's width
        // means the second tag is not clipped.
        assertEquals(tags.getChildAt(0).getTop(), tags.getChildAt(1).getTop());
        assertTrue(tags.getChildAt(1).getRight() <= tags.getWidth());
    }

    @Test
    public void sharingACourseHandsItsLinkToWeChat() {
        CourseDetailActivity a = detail(3);
        a.findViewById(R.id.ivRight).performClick();
        assertTrue(HomeJobTest.sendToWechat(a, HomeJobTest.shareSheet()).contains("初二物理满分特训"));
    }

    @Test
    public void aTeacherOfTheCourseOpensOnHisPageWithThreeTabs() {
        CourseDetailActivity a = detail(2);
        View teachers = a.findViewById(R.id.recyList);
        idleUntil(() -> find(teachers, "王老师") != null);
        ((View) find(teachers, "王老师").getParent()).performClick();
        Intent next = nextStarted(a, TeacherActivity.class);
        TeacherActivity t = Robolectric.buildActivity(TeacherActivity.class, next).setup().get();
        idleUntil(() -> "王老师".equals(text(t, R.id.tvName)));
        assertEquals(3, ((TabLayout) t.findViewById(R.id.tabLayout)).getTabCount());
        ViewPager pages = t.findViewById(R.id.viewPager);
        idleUntil(() -> texts(pages).contains("重点中学数学教研组长"));
        pages.setCurrentItem(1);
        idleUntil(() -> texts(pages).contains("初二数学双师直播：函数"));
        pages.setCurrentItem(2);
        // Only the heading prefix is matched, because the count in brackets depends on how many
        // evaluations exist.
        idleUntil(() -> texts(pages).contains("用户评价("));
    }

    @Test
    public void theEvaluationsTabListsWhatStudentsWrote() {
        ViewPager pages = detail(2).findViewById(R.id.viewPager);
        pages.setCurrentItem(3);
        idleUntil(() -> texts(pages).contains("讲得很清楚，孩子很喜欢"));
    }

    @Test
    public void aMaterialOfMyCourseDownloadsAndOpensInThePdfViewer() {
        logIn("13700003301");
        RetrofitUtils.INSTANCE.getApiService().freeReceive("1").blockingFirst();
        CourseDetailActivity a = detail(1);
        ViewPager pages = a.findViewById(R.id.viewPager);
        pages.setCurrentItem(2);
        String title = "资料名称：有理数讲义.pdf";
        idleUntil(() -> find(pages, title) != null);
        ((View) find(pages, title).getParent()).findViewById(R.id.relStatus).performClick();
        idleUntil(() -> !((View) find(pages, title).getParent()).findViewById(R.id.relStatus).isEnabled());
        ((View) find(pages, title).getParent()).performClick();
        assertTrue(new File(nextStarted(a, PdfLookActivity.class).getStringExtra("pdfpath")).isFile());
    }

    @Test
    public void theFreeTrialListShowsOnlyTrialCourses() {
        CourseExperienceListActivity a = Robolectric.buildActivity(CourseExperienceListActivity.class).setup().get();
        assertEquals("免费体验课", text(a, R.id.tvTitle));
        View pages = a.findViewById(R.id.vpViewPager);
        idleUntil(() -> texts(pages).contains("初一数学体验课：有理数"));
        // The first tab's label must come first in the tab row's texts.
        assertTrue(texts(a.findViewById(R.id.cstlTabLayout)).startsWith("全部|"));
        assertFalse(texts(pages).contains("初二物理满分特训"));
    }

    @Test
    public void choosingAnotherCouponRepricesTheOrder() {
        logIn("13700003302");
        ApiService api = RetrofitUtils.INSTANCE.getApiService();
        // Claims two coupons. The preselected one takes 20 off 99, giving ¥79. The other is a 20%
        // discount, so 99 × 0.8 = 79.20, shown with two decimals.
        api.getCoupon("1").blockingFirst();
        api.getCoupon("2").blockingFirst();
        CoursePayActivity pay = payPage(api.courseSignUp(3).blockingFirst().data.getSn());
        idleUntil(() -> "优惠20元".equals(text(pay, R.id.tvCoupon)));
        assertEquals("¥79", text(pay, R.id.tvNeedPay));
        pay.findViewById(R.id.tvCoupon).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        idleUntil(() -> find(picker, "使用") != null);
        // find returns the first match in depth-first order, so the first "使用" row in the picker
        // is the one chosen.
        find(picker, "使用").performClick();
        idleUntil(() -> "打8折".equals(text(pay, R.id.tvCoupon)));
        assertEquals("¥79.20", text(pay, R.id.tvNeedPay));
    }

    @Test
    public void startLearningOpensTheStudyScreenOnTheCoursesLesson() {
        logIn("13700003303");
        RetrofitUtils.INSTANCE.getApiService().freeReceive("1").blockingFirst();
        CourseDetailActivity a = detail(1);
        a.findViewById(R.id.tvSignup).performClick();
        // 1001 is the task id the study screen must receive for course 1.
        assertEquals(1001, nextStarted(a, StudyActivity.class).getIntExtra("taskid", 0));
    }

    @Test
    public void aPoorStudentApprovedMeanwhileCanStartLearningOnReturn() {
        String phone = "13700025001";
        logIn(phone);
        // The application is sent before the detail screen opens, so the sign-up view starts
        // hidden while the application is pending.
        RetrofitUtils.INSTANCE.getApiService().poorApply("李小华", "12", "female", phone, "北京  北京市  东城区",
                "110105200801010014", "face.jpg", "back.jpg").blockingFirst();
        ActivityController<CourseDetailActivity> c = detailScreen(2);
        assertEquals(View.GONE, c.get().findViewById(R.id.tvSignup).getVisibility());
        // The approval happens on the server while the screen stays open. A pause followed by a
        // resume must bring the sign-up view back as the start-learning button.
        server.reviewPoorStudent(phone, true);
        c.pause().resume();
        idleUntil(() -> "开始学习".equals(text(c.get(), R.id.tvSignup)));
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.tvSignup).getVisibility());
    }

    @Test
    public void aDistributorSharesForCommissionUntilHeLogsOut() {
        logIn("13700025002");
        // setFrRzlm("1") is set before the screen is built. clearAll later removes it together
        // with the token, and after resume tvRight must be gone and ivRight visible again.
        SpUtils.setFrRzlm("1");
        ActivityController<CourseDetailActivity> c = detailScreen(3);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.tvRight).getVisibility());
        assertEquals("分享赚", text(c.get(), R.id.tvRight));
        SpUtils.clearAll();
        c.pause().resume();
        idleUntil(() -> c.get().findViewById(R.id.ivRight).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, c.get().findViewById(R.id.tvRight).getVisibility());
    }

    @Test
    public void anOrderPastItsThirtyMinutesOpensCancelled() throws Exception {
        logIn("13700025003");
        String sn = RetrofitUtils.INSTANCE.getApiService().courseSignUp(3).blockingFirst().data.getSn();
        // Reflection reaches the stub server's private orders map, keyed by sn. Setting the
        // order's created_time to 0 places its creation far enough back that the thirty-minute
        // window has passed.
        Field orders = server.getClass().getDeclaredField("orders");  // 30 minutes pass
        orders.setAccessible(true);
        Object o = ((Map<?, ?>) orders.get(server)).get(sn);
        o.getClass().getMethod("addProperty", String.class, Number.class).invoke(o, "created_time", 0L);
        CoursePayActivity pay = payPage(sn);
        // Once tvDownTime has text the order has been read, and tvPay must then show the cancelled
        // state.
        idleUntil(() -> text(pay, R.id.tvDownTime).length() > 0);
        assertEquals("已取消", text(pay, R.id.tvPay));
    }

    @Test
    public void theTeacherPageKeepsItsTabsFilledWhenRecreated() {
        ActivityController<TeacherActivity> c = Robolectric.buildActivity(TeacherActivity.class,
                new Intent().putExtra("teacherId", 1)).setup();
        idleUntil(() -> "王老师".equals(text(c.get(), R.id.tvName)));
        // recreate destroys the activity and rebuilds it from its saved state. The pager's
        // fragments must be filled again, not left empty.
        c.recreate();
        idleUntil(() -> "王老师".equals(text(c.get(), R.id.tvName)));
        assertTrue(texts(c.get().findViewById(R.id.viewPager)).contains("重点中学数学教研组长"));
    }

    @Test
    public void theCourseDetailKeepsItsTabsFilledWhenRecreated() {
        ActivityController<CourseDetailActivity> c = detailScreen(2);
        c.recreate();
        idleUntil(() -> texts(c.get().findViewById(R.id.viewPager)).contains("一次函数与反比例函数"));
    }

    /** The shown view whose text is the given one, or null. */
    public static View find(View v, String text) {
        // Searches depth-first, children in order. The first VISIBLE TextView whose whole text
        // equals the given one is returned, so a partial match or a hidden copy is never returned.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
