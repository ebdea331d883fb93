package net.sylazo.k12.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import net.sylazo.k12.AppTestCase;
import net.sylazo.k12.R;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.course.CourseDetailActivity;
import net.sylazo.k12.ui.course.CoursePayActivity;
import net.sylazo.k12.ui.course.PayResultActivity;
import net.sylazo.k12.ui.course.QrcodePayActivity;
import net.sylazo.k12.ui.login.LoginCodeActivity;
import net.sylazo.k12.ui.main.MainActivity;
import net.sylazo.k12.ui.mycourse.LookCourseTableActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Course detail, sign-up, order and payment, and the my-course list, against the stub server. */
public class CourseJobsTest extends AppTestCase {

    /** Registers and logs in a user through the app's API and stores the token as the app does. */
    static void logIn(String phone) {
        RetrofitUtils.INSTANCE.getApiService().sendCode(phone, "1", null).blockingFirst();
        SpUtils.setToken(RetrofitUtils.INSTANCE.getApiService()
                .login("1", phone, smsCode(phone), null).blockingFirst().data.getToken());
    }

    /** Every shown text under a view, joined by "|". */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static CourseDetailActivity detail(int courseId) {
        Intent intent = new Intent().putExtra("courseId", courseId);
        CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        idleUntil(() -> text(a, R.id.tvCourseTitle).length() > 0);
        return a;
    }

    private static String nextStarted(Activity a, Class<?> expected) {
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next.getStringExtra("sn");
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
        nextStarted(a, LoginCodeActivity.class);
    }

    @Test
    public void signingUpForAFreeCourseEnrolsWithoutPayment() {
        logIn("13900002001");
        CourseDetailActivity a = detail(1);
        a.findViewById(R.id.tvSignup).performClick();
        String sn = nextStarted(a, CoursePayActivity.class);

        CoursePayActivity pay = Robolectric.buildActivity(CoursePayActivity.class,
                new Intent().putExtra("sn", sn)).setup().get();
        idleUntil(() -> text(pay, R.id.tvCourseTitle).length() > 0);
        pay.findViewById(R.id.tvPay).performClick();
        nextStarted(pay, PayResultActivity.class);

        assertEquals("开始学习", text(detail(1), R.id.tvSignup));
    }

    @Test
    public void aPaidCourseStaysUnpaidUntilThePaymentArrives() {
        logIn("13900002002");
        CourseDetailActivity a = detail(3);
        a.findViewById(R.id.tvSignup).performClick();
        String sn = nextStarted(a, CoursePayActivity.class);

        CoursePayActivity pay = Robolectric.buildActivity(CoursePayActivity.class,
                new Intent().putExtra("sn", sn)).setup().get();
        idleUntil(() -> text(pay, R.id.tvNeedPay).startsWith("¥"));
        pay.findViewById(R.id.ivPayOther).performClick();
        pay.findViewById(R.id.tvPay).performClick();
        idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent qr = shadowOf(pay).getNextStartedActivity();
        assertEquals(QrcodePayActivity.class.getName(), qr.getComponent().getClassName());

        QrcodePayActivity parent = Robolectric.buildActivity(QrcodePayActivity.class, qr).setup().get();
        parent.findViewById(R.id.tvCommit).performClick();
        idleUntil(() -> "还未收到款项哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("立即报名", text(detail(3), R.id.tvSignup));

        markPaid(sn);
        parent.findViewById(R.id.tvCommit).performClick();
        nextStarted(parent, PayResultActivity.class);
        assertEquals("开始学习", text(detail(3), R.id.tvSignup));
    }

    @Test
    public void myCourseListShowsAReceivedCourse() {
        logIn("13900002003");
        RetrofitUtils.INSTANCE.getApiService().freeReceive("4").blockingFirst();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llNavMyCourse).performClick();
        idle();
        View mine = main.getSupportFragmentManager().findFragmentByTag("MyCourseFragment").getView();
        idleUntil(() -> texts(mine).contains("小学英语自然拼读"));

        // its "开始学习" opens the course on the syllabus tab
        find(mine, "开始学习").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("courseId", 0));
        CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class, next).setup().get();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void theTimetableOfAPaidOfflineCourseShowsItsChapters() {
        logIn("13900002004");
        markPaid(RetrofitUtils.INSTANCE.getApiService().courseSignUp(2).blockingFirst().data.getSn());
        LookCourseTableActivity a = Robolectric.buildActivity(LookCourseTableActivity.class,
                new Intent().putExtra("courseId", 2)).setup().get();
        View root = a.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("第一章 一次函数"));
    }

    /** The shown view whose text is the given one, or null. */
    public static View find(View v, String text) {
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
