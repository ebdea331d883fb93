/*
 * Covers what happens from the launcher onward. launch checks that the launch intent names
 * SplashActivity and builds that activity. The tests then follow the agreement dialog, the guide
 * and the route to code login or the main screen, through Robolectric's dialog and started-intent
 * shadows. SpUtils flags set before launch decide which route is taken. The last test clicks each
 * of MainActivity's four nav views and checks that the fragment under the matching tag exists and
 * is not hidden.
 */
package net.sylazo.k12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.guide.GuideActivity;
import net.sylazo.k12.ui.login.LoginCodeActivity;
import net.sylazo.k12.ui.main.MainActivity;
import net.sylazo.k12.ui.splash.SplashActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The start jobs: the privacy agreement on first launch, the guide, and the way to login or the main screen. */
public class StartJobsTest extends AppTestCase {

    private SplashActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Asserting the component ties these tests to the manifest's launcher entry, not to an
        // intent built by hand.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle();
        return splash;
    }

    @Test
    public void firstLaunchAsksForTheAgreementAndDecliningEndsTheApp() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvAgreementNo).performClick();
        // ShadowProcess records the pid passed to Process.killProcess instead of ending the test
        // JVM. Declining must kill the app's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void agreeingShowsTheGuideWhoseStartLeadsToCodeLogin() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgreementYes).performClick();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish once the guide has been started.
        assertTrue(splash.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        View start = guide.findViewById(R.id.blankStart);
        // blankStart stays GONE until the pager reaches its last page. That page's index is the
        // count minus one, for example 2 for three pages.
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(LoginCodeActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The click on start must set the guide flag.
        assertTrue(SpUtils.getGuideVersion());
    }

    @Test
    public void laterLaunchWithAGradeGoesToTheMainScreenAndItsFourTabs() {
        // Both flags are set before the splash is built. The assertion below then requires that no
        // dialog is showing.
        SpUtils.setGuideVersion(true);
        SpUtils.setIsGrade(true);
        SplashActivity splash = launch();
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        // tabs and pages are parallel arrays: index i pairs a nav view with the fragment tag it
        // must show, so their order and lengths must match.
        int[] tabs = {R.id.llNavCourse, R.id.llNavMyCourse, R.id.llNavMethon, R.id.llNavMine};
        String[] pages = {"CourseFragment", "MyCourseFragment", "MethodFragment", "MineFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(pages[i]);
            assertNotNull(pages[i], shown);
            // isHidden also fails the case where a fragment was added earlier and then hidden by a
            // later tab.
            assertFalse(pages[i], shown.isHidden());
        }
    }
}
