/*
 * Runs end-to-end jobs from MainActivity and CourseDetailActivity, each checked through the intent
 * the app starts: a web page from a banner, a customer-service chat, the WeChat launcher, a
 * package install, and the live and replay rooms. logIn goes through the real code screen, so
 * SpUtils holds the session the way the app stores it. started waits for an activity of a given
 * class and drops any other starts it sees along the way. The WebViewActivity checks build that
 * activity from a captured or hand-made intent, then inspect its title, its loaded URL and how it
 * answers a location prompt.
 */
package net.sylazo.k12;

import static net.sylazo.k12.course.CourseJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.baijiayun.live.ui.activity.LiveRoomActivity;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.Information;
import net.sylazo.k12.adapter.course.SyllabusAdapter;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.utils.ApkUtils;
import net.sylazo.k12.ui.course.CourseDetailActivity;
import net.sylazo.k12.ui.login.CheckoutCodeLoginActivity;
import net.sylazo.k12.ui.main.MainActivity;
import net.sylazo.k12.ui.webview.WebViewActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** Core jobs reached from the app's screens: banner page, customer service, WeChat account, update, live and replay. */
public class CoreJobsTest extends AppTestCase {

    /** Logs in on the code screen, which stores the session as the app does. */
    private static void logIn(String phone) {
        // The login code is issued first, as the slider does, so the code typed below matches what
        // the server sent.
        RetrofitUtils.INSTANCE.getApiService().sendCode(phone, "login", null).blockingFirst();
        CheckoutCodeLoginActivity a = Robolectric.buildActivity(CheckoutCodeLoginActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        ((EditText) a.findViewById(R.id.etCode)).setText(smsCode(phone));
        // The screen finishes only after the login succeeds, so isFinishing marks the point where
        // the session is stored.
        idleUntil(a::isFinishing);
    }

    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selects the mine tab and idles so that its views, such as rlService and ivWechat, can be
        // found on main.
        main.findViewById(R.id.llNavMine).performClick();
        idle();
        return main;
    }

    /** Waits until the screen starts the named activity, and returns its intent. */
    private static Intent started(Activity a, String className) {
        // A one-element array lets the lambda keep the matching intent. Each
        // getNextStartedActivity call removes an intent from the queue, so starts of other classes
        // are discarded while waiting.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent i = shadowOf(a).getNextStartedActivity();
            // Intents with no component, such as implicit ones, never match.
            if (i != null && i.getComponent() != null && className.equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void anHttpBannerOpensItsPageTitledDetails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pages sit inside the banner's first child; the test waits for more than one page
        // before clicking.
        ViewGroup pages = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mLooplayout)).getChildAt(0);
        idleUntil(() -> pages.getChildCount() > 1);
        // Every page is clicked, and started then keeps only the WebViewActivity intent, so the
        // order of the banners does not matter.
        for (int i = 0; i < pages.getChildCount(); i++) pages.getChildAt(i).performClick();
        Intent web = started(main, WebViewActivity.class.getName());
        // Builds the web screen from the captured intent so its title and loaded URL can be read.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("详情", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("https://m.k12.example/activity/winter",
                shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    @Test
    public void aPageAskingForTheLocationGetsOnlyTheUsersAnswer() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://m.k12.example/activity/winter");
        // WebViewActivity takes its url from a Bundle stored under init_param.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("init_param", bundle)).setup().get();
        Boolean[] allowed = new Boolean[1];
        // Calls the chrome client's geolocation prompt directly, with a callback that records the
        // allow flag.
        shadowOf((WebView) page.findViewById(R.id.mWebView)).getWebChromeClient().onGeolocationPermissionsShowPrompt(
                "https://m.k12.example", (origin, allow, retain) -> allowed[0] = allow);
        // Nothing is granted until the user answers the dialog.
        assertNull(allowed[0]);
        // Pressing the negative button must pass false to the callback.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Boolean.FALSE, allowed[0]);
    }

    @Test
    public void customerServiceChatGetsTheUsersNameAndPhone() {
        // The expected name 用户1101 ends with the last four digits of this phone, 13700001101.
        logIn("13700001101");
        MainActivity main = mineTab();
        main.findViewById(R.id.rlService).performClick();
        // The chat gets an Information extra carrying the logged-in user's name and phone.
        Information info = (Information) started(main, SobotChatActivity.class.getName())
                .getSerializableExtra(SobotChatActivity.EXTRA_INFO);
        assertEquals("用户1101", info.getUser_name());
        assertEquals("13700001101", info.getUser_tels());
    }

    @Test
    public void theOfficialAccountDialogCopiesItsNameAndOpensWechat() throws Exception {
        // Registers a launcher activity for com.tencent.mm, so a launch intent for that package
        // resolves in the test package manager.
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(wechat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(wechat, launcher);
        MainActivity main = mineTab();
        main.findViewById(R.id.ivWechat).performClick();
        // Tapping the picture in the latest dialog copies the account name and then opens the
        // registered app.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivPic).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("上清北", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Waiting for the launcher class shows that the app was opened after the name was copied.
        started(main, wechat.getClassName());
    }

    @Test
    public void aNewerVersionIsDownloadedAndOfferedForInstall() {
        Application app = RuntimeEnvironment.getApplication();
        // Lowers the installed versionName to 0.9, so the version checked at launch is newer and
        // the update dialog appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        // Makes canRequestPackageInstalls return true for the app.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(((TextView) dialog.findViewById(R.id.tvDesc)).getText().toString().isEmpty());
        dialog.findViewById(R.id.tvUpdate).performClick();
        // The progress bar shows as soon as the update is tapped.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pbUpdate).getVisibility());
        // The install request appears as a started intent whose type is the APK MIME type; the
        // downloaded ApkUtils.APK_FILE must exist afterwards.
        idleUntil(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            return i != null && "application/vnd.android.package-archive".equals(i.getType());
        });
        assertTrue(ApkUtils.APK_FILE.exists());
    }

    /** Taps a view of a lesson row in the syllabus, opening the chapters as the user does. */
    private static void tapLesson(CourseDetailActivity a, String lesson, int viewId) {
        // Each pass clicks every laid-out chapter row that is still closed, opening chapters until
        // the lesson's row shows.
        RecyclerView list = a.findViewById(R.id.recySyllabus);
        View[] target = new View[1];
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                SyllabusAdapter adapter = (SyllabusAdapter) list.getAdapter();
                // Rows with no adapter position or no item are skipped.
                if (position >= 0 && adapter.getItem(position) != null && !adapter.getItem(position).is_open) list.getChildAt(i).performClick();
            }
            View title = find(list, lesson);
            // The wanted view is looked up two levels above the title text, in the lesson row's
            // container.
            target[0] = title == null ? null : ((View) title.getParent().getParent()).findViewById(viewId);
            // The wait also needs the course title loaded and the target visible before the click.
            return ((TextView) a.findViewById(R.id.tvCourseTitle)).length() > 0 && target[0] != null && target[0].getVisibility() == View.VISIBLE;
        });
        target[0].performClick();
    }

    @Test
    public void aBoughtCoursesSyllabusOpensTheLiveRoomAndTheReplayOfItsLessons() {
        logIn("13700001104");
        // Signs up for course 2 and marks the returned order sn as paid, so the syllabus treats
        // the course as bought.
        markPaid(RetrofitUtils.INSTANCE.getApiService().courseSignUp(2).blockingFirst().data.getSn());
        // Puts lesson 2002 live on the server, so its row offers the live status view.
        server.startLive(2002);
        CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("courseId", 2).putExtra("come", "course")).setup().get();
        tapLesson(a, "课时2：一次函数的图像", R.id.tvLiveStatus);
        // The live bundle must carry roomId 20002 and sign room-20002, the values served for the
        // lesson put live above.
        Bundle live = started(a, LiveRoomActivity.class.getName()).getBundleExtra("live_play_param");
        assertEquals(20002L, live.getLong("roomId"));
        assertEquals("room-20002", live.getString("sign"));
        tapLesson(a, "课时1：函数的概念", R.id.ivPlay);
        // The replay of 课时1 uses separate keys, room_id and room_token, with values 20001 and
        // replay-20001.
        Bundle replay = started(a, PBRoomActivity.class.getName()).getBundleExtra("play_replay_param");
        assertEquals(20001L, replay.getLong("room_id"));
        assertEquals("replay-20001", replay.getString("room_token"));
    }
}
