/*
 * Tests the alliance page opened for creation, and the mine tab's alliance rows. page builds the
 * page with TYPE_CREATE. create optionally ticks the agreement, then taps confirm. assertNext
 * waits for the next started activity, consumes it and checks its class. Which screen follows
 * depends on the login set up first: identity checked, plain login, or none. Other tests cover the
 * pending page, the mine tab after a login event, https loading and the reload path for a short
 * page.
 */
package net.sylazo.k12.distribution;

import static net.sylazo.k12.course.CourseJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;

import net.sylazo.k12.R;
import net.sylazo.k12.event.LoginSuccessEvent;
import net.sylazo.k12.sdk.rxbus.RxBus;
import net.sylazo.k12.ui.distribution.MyQrcodeCreatedUnionActivity;
import net.sylazo.k12.ui.distribution.ally.MyAllyActivity;
import net.sylazo.k12.ui.distribution.authentication.CreateUnionPendingActivity;
import net.sylazo.k12.ui.distribution.authentication.IdentityAuthenticationActivity;
import net.sylazo.k12.ui.distribution.authentication.UnionConvertionActivity;
import net.sylazo.k12.ui.distribution.commission.CommissionAuditActivity;
import net.sylazo.k12.ui.distribution.commission.CommissionWithdrawalActivity;
import net.sylazo.k12.ui.main.MainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Creating an alliance from the alliance page (intentType 1, as the mine tab opens it). */
public class UnionJobTest extends DistributionTestCase {

    private static Activity page() {
        // TYPE_CREATE is the intentType the mine tab passes.
        Intent intent = new Intent().putExtra("intentType", UnionConvertionActivity.TYPE_CREATE);
        return Robolectric.buildActivity(UnionConvertionActivity.class, intent).setup().get();
    }

    private Activity create(boolean agree) {
        Activity page = page();
        if (agree) {
            page.findViewById(R.id.union_convertion_check_layout).performClick();
            // Idled so the agreement toggle has taken effect before confirm is tapped.
            idle();
        }
        page.findViewById(R.id.union_convertion_confirm).performClick();
        return page;
    }

    private static void assertNext(Activity page, Class<?> next) {
        // The peek leaves the intent queued during the wait; get then removes it, so the next call
        // sees the next start.
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(next.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withACheckedIdentityTheApplicationWaitsForReview() {
        logInWithIdentity();
        // With a checked identity, confirm leads to the pending page.
        assertNext(create(true), CreateUnionPendingActivity.class);
    }

    @Test
    public void thePendingPageTellsOfTheReviewAndCloses() {
        Activity page = Robolectric.buildActivity(CreateUnionPendingActivity.class).setup().get();
        // The shown texts must include the title, the close label and the submitted notice, in
        // that order.
        assertTrue(texts(page.getWindow().getDecorView()).contains("我的联盟|关闭|联盟创建申请已提交，请等待审核|"));
        // The right-hand close label must finish the page.
        page.findViewById(R.id.tvRight).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutIdentityTheUserIsSentToTheIdentityCheck() {
        logIn();
        // With only a plain login, confirm leads to the identity check instead.
        assertNext(create(true), IdentityAuthenticationActivity.class);
    }

    @Test
    public void withoutAgreeingNothingIsSent() {
        logInWithIdentity();
        Activity page = create(false);
        // Without the agreement a toast appears and no activity starts.
        assertEquals("创建联盟需同意《启航联盟服务协议》", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anApprovedMemberWhoLogsInFromTheGuestMineTabSeesAndOpensTheAllianceRows() {
        // Opened as a guest, so the mine tab's alliance block starts hidden.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llNavMine).performClick();
        idle();
        View ally = main.findViewById(R.id.linAlly);
        assertEquals(View.GONE, ally.getVisibility());
        logInWithAlliance();
        // Logging in through the API does not touch the screen; the login event on RxBus makes the
        // mine tab refresh, and the block must then show for an approved member.
        RxBus.get().send(new LoginSuccessEvent());
        idleUntil(() -> ally.getVisibility() == View.VISIBLE);
        // rows and screens are parallel arrays: the row at index i must open the screen at index
        // i.
        int[] rows = {R.id.linMyAlly, R.id.linPayableCommission, R.id.linPendingCommission, R.id.linQrCode};
        Class<?>[] screens = {MyAllyActivity.class, CommissionWithdrawalActivity.class, CommissionAuditActivity.class,
                MyQrcodeCreatedUnionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(View.VISIBLE, main.findViewById(rows[i]).getVisibility());
            main.findViewById(rows[i]).performClick();
            assertNext(main, screens[i]);
        }
    }

    @Test
    public void theAlliancePagesAreFetchedOverHttps() {
        Activity page = page();
        // Both the embedded page and the page opened from tvConvertion must load over https.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.union_convertion_webview)).getLastLoadedUrl().startsWith("https://"));
        page.findViewById(R.id.tvConvertion).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getBundleExtra("init_param").getString("url").startsWith("https://"));
    }

    /** A page that stays short (nothing renders here) is loaded again three times at most, then shown with its controls. */
    @Test
    public void aShortPageIsShownWithTheConfirmControlsAfterThreeReloads() {
        Activity page = page();
        WebView web = page.findViewById(R.id.union_convertion_webview);
        // One successful load is simulated, then onPageFinished is called for the last URL.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Moving the main looper clock on by one second runs the delayed reloads, after which the
        // button layout must show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.button_layout).getVisibility());
    }
}
