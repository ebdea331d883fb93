/*
 * Exercises MainActivity's home tab and related screens against the test server: course lists by
 * grade, category and region, banners, the daily coupon popup, load-more, recreation, commission
 * sharing, the my-course tabs and rating the app. home() presets grade 22 (初二) in SpUtils before
 * building the activity, so course lists are filtered for that grade. Views are read as text
 * through CourseJobsTest.texts, with a | after each text, and are found by their text through
 * CourseJobsTest.find. The share-sheet helpers are public so other tests can reuse them.
 */
package net.sylazo.k12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import net.sylazo.k12.course.CourseJobsTest;
import net.sylazo.k12.network.ApiService;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.rxbus.RxBus;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.course.CourseDetailActivity;
import net.sylazo.k12.ui.course.CoursePayActivity;
import net.sylazo.k12.ui.login.CheckoutCodeLoginActivity;
import net.sylazo.k12.ui.login.LoginCodeActivity;
import net.sylazo.k12.sdk.utils.AppUtils;
import net.sylazo.k12.ui.main.LocationActivity;
import net.sylazo.k12.ui.main.MainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home tab (banner, category tabs, region, daily coupon, course list), my-course tabs and rating the app. */
public class HomeJobTest extends AppTestCase {

    private static MainActivity home() {
        // Grade id, name and flag are set before setup, so the activity starts with 初二 already
        // chosen.
        SpUtils.setGradeId("22");
        SpUtils.setGradeName("初二");
        SpUtils.setIsGrade(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lays a view out on a tall screen and gives its shown texts. */
    static String shown(View v) {
        return CourseJobsTest.texts(CourseJobsTest.laidOut(v));
    }

    /** The view of a page of a fragment pager, once the pager has its pages. */
    private static View page(ViewPager pager, int position) {
        // Waits for the pager's adapter, then returns the view of the fragment that getItem gives
        // for that position.
        idleUntil(() -> pager.getAdapter() != null);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The share sheet once shown; WeChat counts as installed. */
    public static Dialog shareSheet() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm makes the share sheet offer its WeChat option.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // Waits for a dialog that has tv_wechat, because a different dialog may be the latest one
        // at first.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks WeChat in the share sheet; gives the text handed to WeChat. */
    public static String sendToWechat(Activity a, Dialog sheet) {
        sheet.findViewById(R.id.tv_wechat).performClick();
        // peek waits without removing the intent; the get below then takes it.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mm", send.getPackage());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void homeListsTheCoursesOfTheStoredGrade() {
        View all = page(home().findViewById(R.id.vpViewPager), 0);
        idleUntil(() -> shown(all).contains("初二数学双师直播：函数"));
        assertTrue(shown(all).contains("初二物理满分特训"));
        // 小学英语自然拼读 belongs to a different grade and must be filtered out.
        assertFalse(shown(all).contains("小学英语自然拼读"));
    }

    @Test
    public void theGradePickerOffersJuniorAndSeniorGradesAndStoresThePick() {
        MainActivity main = home();
        main.findViewById(R.id.tvGrade).performClick();
        // Tapping the grade label opens a dialog with separate junior and senior lists.
        Dialog picker = ShadowDialog.getLatestDialog();
        View high = picker.findViewById(R.id.rvHighSchool);
        idleUntil(() -> shown(high).contains("高二"));
        // The texts are joined with | in order, so this exact string fixes both which grades
        // appear and their order.
        assertEquals("初一|初二|初三|", shown(picker.findViewById(R.id.rvJuniorMiddleSchool)));
        assertEquals("高一|高二|高三|", shown(high));
        View row = CourseJobsTest.find(high, "高二");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        idle();
        // 高二 is stored as id 32, and the label switches to the new grade.
        assertEquals("32", SpUtils.getGradeId());
        assertEquals("高二", ((TextView) main.findViewById(R.id.tvGrade)).getText().toString());
    }

    /** Opens the region picker from the home tab, taps the names in turn in the given lists and hands the result back. */
    private static void pickRegion(MainActivity main, Object... listsAndNames) {
        // Waits until the app holds a region list before opening the picker.
        idleUntil(() -> !AppUtils.getApp().getRegionList().isEmpty());
        main.findViewById(R.id.tvLocation).performClick();
        // The intent the home tab starts is reused both to build the picker and to return
        // RESULT_OK to main afterwards.
        Intent request = shadowOf(main).getNextStartedActivity();
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, request).setup().get();
        // Arguments alternate list id and name; for rvProvince, 广东省, rvCity, 不限 it taps 广东省 in the
        // province list and then 不限 in the city list.
        for (int i = 0; i < listsAndNames.length; i += 2) {
            View list = picker.findViewById((Integer) listsAndNames[i]);
            String name = (String) listsAndNames[i + 1];
            // Matching the name followed by | stops a longer name that begins with it from
            // counting as a match.
            idleUntil(() -> shown(list).contains(name + "|"));
            CourseJobsTest.find(list, name).performClick();
            idle();
        }
        // The last tap must close the picker; the result is then handed to main by hand, since the
        // picker was built as a separate activity.
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void theRegionPickerTakesAWholeProvinceOrTheWholeCountry() {
        MainActivity main = home();
        TextView label = main.findViewById(R.id.tvLocation);
        // Choosing 不限 for the city selects the whole province: province id 440000 with city id 0.
        pickRegion(main, R.id.rvProvince, "广东省", R.id.rvCity, "不限");
        assertEquals("广东省", label.getText().toString());
        assertEquals("440000", SpUtils.getLocalRegion().provinceId);
        assertEquals("0", SpUtils.getLocalRegion().cityId);
        View all = page(main.findViewById(R.id.vpViewPager), 0);
        idleUntil(() -> shown(all).contains("初二物理满分特训"));
        // Choosing 不限 at the province level selects the whole country, shown as 全国.
        pickRegion(main, R.id.rvProvince, "不限");
        assertEquals("全国", label.getText().toString());
    }

    @Test
    public void aUserAtTheDefaultLocationFindsACourseToBuy() {
        CourseJobsTest.logIn("13700006607");
        // Unlike theRegionLabelShowsTheLocatedDistrict, no amap.* properties are set here, so the
        // app uses the default located position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = home();
        View all = page(main.findViewById(R.id.vpViewPager), 0);
        idleUntil(() -> shown(all).contains("物理中考冲刺"));
        View row = CourseJobsTest.find(all, "物理中考冲刺");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        // The tapped row carries courseId 6.
        assertEquals(6, detail.getIntExtra("courseId", 0));
        CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class, detail).setup().get();
        // Waits until the signup button reads 立即报名; tapping it must lead to the pay screen.
        idleUntil(() -> "立即报名".contentEquals(((TextView) a.findViewById(R.id.tvSignup)).getText()));
        a.findViewById(R.id.tvSignup).performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(CoursePayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCourseBannerOpensItsDetail() {
        MainActivity main = home();
        ViewGroup banner = main.findViewById(R.id.mLooplayout);
        // Waits until the banner's page container holds a page; clicking the first page must open
        // course 2.
        idleUntil(() -> banner.getChildCount() > 0 && ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("courseId", 0));
    }

    /** Opens the home screen's 物理 tab; gives its page once its courses show. */
    private static View physicsTab() {
        MainActivity main = home();
        View tabs = main.findViewById(R.id.cstlTabLayout);
        // The category tabs load from the server, so the 物理 tab is awaited before it is clicked.
        idleUntil(() -> CourseJobsTest.find(tabs, "物理") != null);
        CourseJobsTest.find(tabs, "物理").performClick();
        ViewPager pager = main.findViewById(R.id.vpViewPager);
        // After the tab click, the physics page is the pager's current item.
        View physics = page(pager, pager.getCurrentItem());
        // Waiting for both physics courses makes sure the page has loaded before callers compare
        // its texts.
        idleUntil(() -> shown(physics).contains("初二物理满分特训") && shown(physics).contains("物理中考冲刺"));
        return physics;
    }

    @Test
    public void aCategoryTabListsOnlyItsCourses() {
        // The math course that the all-courses page shows must not appear under 物理.
        assertFalse(shown(physicsTab()).contains("初二数学双师直播：函数"));
    }

    @Test
    public void theRegionLabelShowsTheLocatedDistrict() {
        // The amap.* system properties supply the located province, city and district; they are
        // cleared in finally so later tests start without them.
        String[][] fix = {{"amap.province", "上海市"}, {"amap.city", "上海市"}, {"amap.district", "徐汇区"}};
        for (String[] p : fix) System.setProperty(p[0], p[1]);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            TextView label = home().findViewById(R.id.tvLocation);
            idleUntil(() -> "徐汇区".contentEquals(label.getText()));
            // The label shows the district name, and the stored region carries the district's area
            // id 310104.
            idleUntil(() -> "310104".equals(SpUtils.getLocalRegion().areaId));
        } finally {
            for (String[] p : fix) System.clearProperty(p[0]);
        }
    }

    @Test
    public void theDailyCouponIsClaimedAfterLogin() {
        MainActivity main = home();
        // The daily coupon is the application's latest PopupWindow; tapping its coupon while
        // logged out opens the login screen.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.iv_coupon).performClick();
        assertEquals(LoginCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        String phone = "13700002201";
        // The login happens on the code screen alone; after it succeeds the coupon is claimed and
        // the popup closes.
        RetrofitUtils.INSTANCE.getApiService().sendCode(phone, "login", null).blockingFirst();
        CheckoutCodeLoginActivity code = Robolectric.buildActivity(CheckoutCodeLoginActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        ((TextView) code.findViewById(R.id.etCode)).setText(smsCode(phone));
        idleUntil(() -> ShadowToast.showedToast("优惠券领取成功"));
        assertFalse(pop.isShowing());
    }

    /** Lays a list out and pulls it up past its end, as the user does to load more. */
    public static void pullUp(View v) {
        // The list is laid out first so the touch coordinates land on it.
        shown(v);
        // A drag at x=100 from y=2000 up to y=500: down, two moves, then up, each stamped with the
        // current uptime.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 2000}, {MotionEvent.ACTION_MOVE, 1000},
                {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), e[0], 100, e[1], 0));
        }
    }

    @Test
    public void loadingMoreAtTheEndOfTheListKeepsEachCourseOnce() {
        View all = page(home().findViewById(R.id.vpViewPager), 0);
        idleUntil(() -> shown(all).contains("初二物理满分特训"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pullUp(all);
        // 加载完成 marks the end of loading more; each course must then appear once, so its first and
        // last index are equal.
        idleUntil(() -> shown(all).contains("加载完成"));
        String texts = shown(all);
        assertEquals(texts.indexOf("初二物理满分特训"), texts.lastIndexOf("初二物理满分特训"));
    }

    @Test
    public void reloadingATabWithoutTrialCoursesKeepsEachCourseOnce() {
        View physics = physicsTab();
        // Posting RefreshHome on RxBus reloads the tabs, and waiting until no dialog is still
        // showing lets the reload finish before the texts are counted.
        RxBus.get().send(new Event.RefreshHome());
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        String texts = shown(physics);
        assertEquals(texts.indexOf("物理中考冲刺"), texts.lastIndexOf("物理中考冲刺"));
    }

    @Test
    public void aRecreatedMainScreenShowsOneTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // After recreation, exactly four fragments with the tab tags must remain, and only one of
        // them may be visible.
        main.recreate();
        idle();
        List<String> names = Arrays.asList("CourseFragment", "MyCourseFragment", "MethodFragment", "MineFragment");
        List<Fragment> tabs = main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> names.contains(f.getTag())).collect(Collectors.toList());
        assertEquals(4, tabs.size());
        assertEquals(1, tabs.stream().filter(f -> !f.isHidden()).count());
    }

    @Test
    public void sharingACourseForCommissionSendsTheInviteLinkToWechat() {
        String phone = "13700002202";
        CourseJobsTest.logIn(phone);
        ApiService api = RetrofitUtils.INSTANCE.getApiService();
        // Files an identity, creates a union, has the server approve it for this phone and sets
        // the FrRzlm flag to 1; together these make the redMoney button visible on course rows.
        api.postIdentity(SpUtils.getToken(), "11010519491231002X", "张三", "", "").blockingFirst();
        api.createUnion(SpUtils.getToken()).blockingFirst();
        server.reviewUnion(phone, true);
        SpUtils.setFrRzlm("1");
        MainActivity main = home();
        RecyclerView list = page(main.findViewById(R.id.vpViewPager), 0).findViewById(R.id.rvCourse);
        idleUntil(() -> shown(list).contains("初二数学双师直播：函数"));
        // Only the row holding the math course is clicked, and its redMoney button must be
        // visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (CourseJobsTest.find(list.getChildAt(i), "初二数学双师直播：函数") != null) {
                View redMoney = list.getChildAt(i).findViewById(R.id.redMoney);
                assertEquals(View.VISIBLE, redMoney.getVisibility());
                redMoney.performClick();
            }
        }
        Dialog sheet = shareSheet();
        assertEquals("¥19.90", ((TextView) sheet.findViewById(R.id.tvMoney)).getText().toString());
        // The sheet shows a commission of ¥19.90 for course 2, and the text sent to WeChat carries
        // the invite for course 2.
        assertTrue(sendToWechat(main, sheet).contains("course/2?invite="));
    }

    @Test
    public void theMyCourseTabsSplitTheCoursesByState() {
        CourseJobsTest.logIn("13700002203");
        // Claiming course 4 for free gives the account a course, which must show under 进行中.
        RetrofitUtils.INSTANCE.getApiService().freeReceive("4").blockingFirst();
        MainActivity main = home();
        main.findViewById(R.id.llNavMyCourse).performClick();
        idle();
        View mine = main.getSupportFragmentManager().findFragmentByTag("MyCourseFragment").getView();
        ViewPager pager = mine.findViewById(R.id.viewPager);
        View learning = page(pager, 0);
        idleUntil(() -> shown(learning).contains("小学英语自然拼读"));
        // The tabs read 进行中, 未开始, 已结束 in that order, so clicking 已结束 selects index 2.
        assertTrue(CourseJobsTest.texts(mine).contains("进行中|未开始|已结束|"));
        CourseJobsTest.find(mine, "已结束").performClick();
        assertEquals(2, pager.getCurrentItem());
        View expired = page(pager, 2);
        // The ended tab shows its empty-state text and not the in-progress course.
        idleUntil(() -> shown(expired).contains("暂无报名课程"));
        assertFalse(shown(expired).contains("小学英语自然拼读"));
    }

    @Test
    public void rateTheAppOpensTheMarket() {
        MainActivity main = home();
        main.findViewById(R.id.llNavMine).performClick();
        idle();
        main.findViewById(R.id.ivEvaluate).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link is built from the app's package id.
        assertEquals("market://details?id=net.sylazo.k12", market.getDataString());
    }
}
