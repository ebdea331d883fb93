/*
 * Tests the mine area's lists: coupons, orders, the order detail, messages and the download cache.
 * Each test logs in first. Screens are read by laying the window out at 1080 by 1920 and searching
 * its views for a text. tap waits for a text, walks up to a clickable parent and clicks it;
 * started takes the next started intent and checks its class. Data comes from the stub server
 * through the app's API, or from the server's order map changed by reflection. It can also come
 * from rows written into the local database and download records, which the cache screens read.
 */
package net.sylazo.k12.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import net.sylazo.k12.AppTestCase;
import net.sylazo.k12.DaoUtil;
import net.sylazo.k12.R;
import net.sylazo.k12.course.CourseJobsTest;
import net.sylazo.k12.model.bean.DownloadEntity;
import net.sylazo.k12.model.bean.FileEntity;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.course.CourseDetailActivity;
import net.sylazo.k12.ui.course.CoursePayActivity;
import net.sylazo.k12.ui.main.MainActivity;
import net.sylazo.k12.ui.mine.CacheDetailActivity;
import net.sylazo.k12.ui.mine.MyCacheActivity;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.ui.mine.MyCouponActivity;
import net.sylazo.k12.ui.mine.message.MessageListActivity;
import net.sylazo.k12.ui.mine.order.MyOrder1Activity;
import net.sylazo.k12.ui.mine.order.OrderMessageActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Mine area: the coupon, order and message lists show what the stub server holds for the user. */
public class ListJobsTest extends AppTestCase {

    @Before
    public void loggedIn() {
        // Uses ProfileJobsTest's login, so the API calls below run as that user.
        ProfileJobsTest.logIn();
    }

    /** Lays the screen out and tells whether a TextView shows the text. */
    static boolean shows(Activity a, String text) {
        // Layout is forced on the decor view because views, RecyclerView rows included, get their
        // size and children only after measure and layout.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // find searches depth first and returns true on the first TextView with the exact text; it
        // does not look at visibility.
        return find(root, text);
    }

    /** Lays the screen out and gives the shown view with the text, or null. */
    static View shown(Activity a, String text) {
        // Called only for the layout it forces; the view itself comes from CourseJobsTest.find on
        // the same tree.
        shows(a, text);
        return CourseJobsTest.find(a.getWindow().getDecorView(), text);
    }

    /** Waits for the text to show and taps it (the touch goes to its first clickable parent). */
    static void tap(Activity a, String text) {
        // The view is looked up again after the wait, since the wait only tells that it exists.
        idleUntil(() -> shown(a, text) != null);
        View v = shown(a, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Lets what the click posted run before the caller checks.
        idle();
    }

    /** The activity the screen started, checked to be of the expected class. */
    static Intent started(Activity a, Class<?> expected) {
        // Consumes the intent, so two calls in a row check two different starts.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static boolean find(View v, String text) {
        // contentEquals compares characters, so styled CharSequence texts match as well as plain
        // strings.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (find(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void receivedCouponShowsUnderUnused() {
        // The coupon offered to the user is fetched first, then claimed by its id, so it lands in
        // the unused list.
        String id = RetrofitUtils.INSTANCE.getApiService().getCoupon().blockingFirst().data.getId();
        RetrofitUtils.INSTANCE.getApiService().getCoupon(id).blockingFirst();
        MyCouponActivity a = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        idleUntil(() -> shows(a, "有效期为：2030-12-31"));
        assertTrue(shows(a, "减额优惠劵"));
        assertTrue(shows(a, "适用范围：全部课程"));
    }

    @Test
    public void signedUpCourseShowsAsUnpaidOrderToPay() {
        // Signing up for course 3 makes an unpaid order, and its number sn is what the pay screen
        // must receive.
        String sn = RetrofitUtils.INSTANCE.getApiService().courseSignUp(3).blockingFirst().data.getSn();
        MyOrder1Activity a = Robolectric.buildActivity(MyOrder1Activity.class).setup().get();
        idleUntil(() -> shows(a, "初二物理满分特训"));
        assertTrue(shows(a, "待支付"));
        tap(a, "立即付款");
        assertEquals(sn, started(a, CoursePayActivity.class).getStringExtra("sn"));
    }

    @Test
    public void paidOrderGoesToMyCourses() {
        markPaid(RetrofitUtils.INSTANCE.getApiService().courseSignUp(3).blockingFirst().data.getSn());
        // The main screen is built first, so it exists when the order screen finishes; it must
        // stay open with MyCourseFragment shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyOrder1Activity a = Robolectric.buildActivity(MyOrder1Activity.class).setup().get();
        tap(a, "去学习");
        assertTrue(a.isFinishing());
        assertFalse(main.isFinishing());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("MyCourseFragment").isHidden());
    }

    @Test
    public void orderPastItsTimeIsBoughtAgain() throws Exception {
        String sn = RetrofitUtils.INSTANCE.getApiService().courseSignUp(3).blockingFirst().data.getSn();
        Field orders = server.getClass().getDeclaredField("orders");  // 30 minutes pass
        orders.setAccessible(true);
        // The server's own order object under sn is changed in place.
        Object o = ((Map<?, ?>) orders.get(server)).get(sn);
        // addProperty is called by reflection because the map's values are only known as Object
        // here; created_time 0 puts the order's creation at the epoch.
        o.getClass().getMethod("addProperty", String.class, Number.class).invoke(o, "created_time", 0L);
        MyOrder1Activity a = Robolectric.buildActivity(MyOrder1Activity.class).setup().get();
        idleUntil(() -> shows(a, "再次购买"));  // 全部订单 shows it as cancelled too
        assertFalse(shows(a, "立即付款"));
        // The cancelled tab is opened before buy-again is tapped, and the course detail must
        // receive course id 3.
        tap(a, "已取消");
        tap(a, "再次购买");
        assertEquals(3, started(a, CourseDetailActivity.class).getIntExtra("courseId", 0));
    }

    @Test
    public void scopedCouponShowsItsCourseAndUsesIt() {
        RetrofitUtils.INSTANCE.getApiService().getCoupon("2").blockingFirst();
        MyCouponActivity a = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        idleUntil(() -> {  // a reload of the list may fold the row again
            if (shown(a, "指定课程：初二物理满分特训") != null) return true;
            // Taps the scope row to unfold it; the next round checks for the course line.
            tap(a, "适用范围：指定课程");
            return false;
        });
        tap(a, "立即使用");
        assertEquals(3, started(a, CourseDetailActivity.class).getIntExtra("courseId", 0));
    }

    @Test
    public void messageListShowsTheNoticeAndTheMessages() {
        MessageListActivity a = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        idleUntil(() -> shows(a, "通知"));
        assertTrue(shows(a, "欢迎使用"));
        assertTrue(shows(a, "欢迎加入，祝学习进步！"));
    }

    @Test
    public void orderDetailShowsTheUnpaidOrder() {
        String sn = RetrofitUtils.INSTANCE.getApiService().courseSignUp(3).blockingFirst().data.getSn();
        OrderMessageActivity a = Robolectric.buildActivity(OrderMessageActivity.class,
                new Intent().putExtra("sn", sn)).setup().get();
        // The order number line appears only after the detail reply, so the other checks follow
        // it.
        idleUntil(() -> shows(a, "订单编号：" + sn));
        assertTrue(shows(a, "待支付"));
        assertTrue(shows(a, "初二物理满分特训"));
    }

    @Test
    public void openedMessageShowsItsContent() {
        MessageListActivity a = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        idleUntil(() -> shows(a, "欢迎使用"));
        RecyclerView rv = a.findViewById(R.id.rvMessage);
        // The second child row is clicked on its message area, and the dialog it opens must show
        // that message's content.
        rv.getChildAt(1).findViewById(R.id.rlMessage).performClick();
        // Waits for a dialog that is also showing, not just one that has been created.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        // trim drops any whitespace around the dialog text before comparing.
        assertEquals("欢迎加入，祝学习进步！", content.getText().toString().trim());
    }

    @Test
    public void downloadedCourseShowsInTheCacheAndOpensItsFiles() {
        // what the course's download screen stores for the logged-in user
        SpUtils.setUserId("u-cache");
        // Written for user u-cache, set as the current user just before: one download row for
        // course 3 and one file row under it.
        DaoUtil.getDaoSession().getDownloadEntityDao().insertOrReplace(
                new DownloadEntity(3L, "初二物理满分特训", "录播课", "", "u-cache", 3));
        DaoUtil.getDaoSession().getFileEntityDao().insertOrReplace(
                new FileEntity(3L, 31L, "讲义.pdf", "1024", "pdf", "http://files/31", 5));
        MyCacheActivity a = Robolectric.buildActivity(MyCacheActivity.class).setup().get();
        idleUntil(() -> shows(a, "初二物理满分特训"));
        // One stored file against the download row's last field of 3 must read 1/3个.
        assertTrue(shows(a, "1/3个"));
        RecyclerView rv = a.findViewById(R.id.cacheList);
        // Clicking the first row must open the cache detail with course id 3 as a long extra.
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CacheDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3L, next.getLongExtra("courseId", 0));
    }

    @Test
    public void deletedCachedFileLeavesTheList() {
        SpUtils.setUserId("u-del");
        DaoUtil.getDaoSession().getFileEntityDao().insertOrReplace(
                new FileEntity(7L, 71L, "习题.pdf", "1024", "pdf", "http://files/71", 5));
        DaoUtil.getDaoSession().getFileEntityDao().insertOrReplace(
                new FileEntity(7L, 72L, "答案.pdf", "10.0%", "pdf", "http://files/72", 3));
        // A download record for file 71 is saved under its URL plus the user id, the same tag form
        // the later cache tests look up.
        OkDownload.request("http://files/71/u-del", OkGo.<java.io.File>get("http://files/71")).save();
        CacheDetailActivity a = Robolectric.buildActivity(CacheDetailActivity.class,
                new Intent().putExtra("courseId", 7L)).setup().get();
        assertTrue(shows(a, "习题.pdf"));
        // tap clicks the first delete label found in the tree, and the test expects that to remove
        // 习题.pdf and its database row.
        tap(a, "删除");
        idleUntil(() -> shown(a, "习题.pdf") == null);
        assertNull(DaoUtil.getDaoSession().getFileEntityDao().load(71L));
        // the paused file left takes the finished row's view, and shows its status icon again
        View icon = ((RecyclerView) a.findViewById(R.id.cacheDetailList)).getChildAt(0).findViewById(R.id.ivStatus);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    /** The cache screen of course 9 with one paused file of the user. */
    private static ActivityController<CacheDetailActivity> pausedFile(String user) {
        // The user id is set before the row is inserted and the screen built, since the download
        // tags end with it.
        SpUtils.setUserId(user);
        DaoUtil.getDaoSession().getFileEntityDao().insertOrReplace(
                new FileEntity(9L, 91L, "试卷.pdf", "10.0%", "pdf", "http://files/91", 3));
        ActivityController<CacheDetailActivity> c = Robolectric.buildActivity(
                CacheDetailActivity.class, new Intent().putExtra("courseId", 9L)).setup();
        // The paused file must be listed before any test acts on it.
        assertTrue(shows(c.get(), "试卷.pdf"));
        return c;
    }

    /**
     * Clicks the status icon of the first row, which the tests use to start that file's download.
     */
    private static void startFirstRow(CacheDetailActivity a) {
        ((RecyclerView) a.findViewById(R.id.cacheDetailList)).getChildAt(0).findViewById(R.id.ivStatus).performClick();
    }

    @Test
    public void fileStartedHereIsDeletedWithItsTask() {
        CacheDetailActivity a = pausedFile("u-start").get();
        startFirstRow(a);
        tap(a, "删除");
        idleUntil(() -> shown(a, "试卷.pdf") == null);
        assertNull(DaoUtil.getDaoSession().getFileEntityDao().load(91L));
        // After deletion both the database row and the download manager's record for the tag must
        // be gone.
        assertNull(DownloadManager.getInstance().get("http://files/91/u-start"));
    }

    @Test
    public void pausingAllStartsNoDownload() {
        CacheDetailActivity a = pausedFile("u-pause").get();
        a.findViewById(R.id.ivLoadState).performClick();  // 全部暂停
        // No download task may exist for the paused file's tag.
        assertNull(OkDownload.getInstance().getTask("http://files/91/u-pause"));
    }

    @Test
    public void leftCacheScreenIsNoLongerCalledByItsDownloads() throws Exception {
        ActivityController<CacheDetailActivity> c = pausedFile("u-leave");
        startFirstRow(c.get());
        // The screen goes through pause, stop and destroy before the task's listeners are read.
        c.pause().stop().destroy();
        // The listener list is private, so it is read by reflection; it must be empty once the
        // screen is destroyed.
        Field listeners = DownloadTask.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertTrue(((List<?>) listeners.get(OkDownload.getInstance().getTask("http://files/91/u-leave"))).isEmpty());
    }
}
