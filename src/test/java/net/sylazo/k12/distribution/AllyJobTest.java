/*
 * Checks the distribution screens for the invite QR code and an account's allies. Each test logs
 * in, builds the screen with Robolectric and waits until the server's data reaches the views. text
 * and rowText read TextViews, and assertQrCode checks that an image holds a two-shade bitmap. The
 * failure tests change the stored token through SpUtils before the first request and restore it
 * before a pull-up load-more, so the screen must recover from a failed page.
 */
package net.sylazo.k12.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import net.sylazo.k12.HomeJobTest;
import net.sylazo.k12.R;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.distribution.MyQrcodeActivity;
import net.sylazo.k12.ui.distribution.ally.AllyDetailsActivity;
import net.sylazo.k12.ui.distribution.ally.MyAllyActivity;
import net.sylazo.k12.ui.distribution.ally.MyAllyListActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Invite QR code and the alliance's allies (the seed's alliance data: one diamond, one gold, one silver ally). */
public class AllyJobTest extends DistributionTestCase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A QR code: a black-and-white bitmap, both shades on its middle row. */
    private static void assertQrCode(ImageView view) {
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int black = 0, white = 0;
        for (int x = 0; x < qr.getWidth(); x++) {
            // Only the middle row is scanned: every pixel must be exactly black or white and both
            // must occur, so a blank or blended image fails.
            int c = qr.getPixel(x, qr.getHeight() / 2);
            if (c == Color.BLACK) black++;
            else if (c == Color.WHITE) white++;
        }
        assertTrue(black > 0 && white > 0 && black + white == qr.getWidth());
    }

    @Test
    public void myQrCodeShowsNameInviteCodeAndQrBitmap() {
        logIn();
        Activity qr = Robolectric.buildActivity(MyQrcodeActivity.class).setup().get();
        idleUntil(() -> text(qr, R.id.tvInViteCode).startsWith("邀请码："));
        // The default name is a fixed prefix plus the phone number from index 7 on, which is the
        // last four digits of an 11-digit number.
        assertEquals("我是用户" + phone.substring(7), text(qr, R.id.tvName));
        // The code itself is not fixed; the check is only that something follows the label.
        assertTrue(text(qr, R.id.tvInViteCode).length() > "邀请码：".length());
        assertEquals("1", text(qr, R.id.tvDay));
        assertQrCode(qr.findViewById(R.id.ivQrcode));
    }

    @Test
    public void myAlliesShowsTheCountsPerLevelAndTheInviteQrCode() {
        logInWithAlliance();
        Activity allies = Robolectric.buildActivity(MyAllyActivity.class).setup().get();
        // The seed has one ally per level, so each count reads one person.
        idleUntil(() -> "1人".equals(text(allies, R.id.tvDiamond)));
        assertEquals("1人", text(allies, R.id.tvGold));
        assertEquals("1人", text(allies, R.id.tvSilver));
        // With allies present, the go-to-invite view must stay hidden.
        assertEquals(View.GONE, allies.findViewById(R.id.tvGoToInvite).getVisibility());
        assertQrCode(allies.findViewById(R.id.ivCode));
    }

    @Test
    public void diamondAllyListShowsTheAlly() {
        logInWithAlliance();
        // Type 1 selects the diamond level, as the title asserted below shows.
        Activity list = Robolectric.buildActivity(MyAllyListActivity.class, new Intent().putExtra("type", 1)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvAlly);
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("钻石盟友", text(list, R.id.tvTitle));
        assertEquals("盟友：陈同学家长", rowText(rows, 0, R.id.tvName));
        assertEquals("ID：8001", rowText(rows, 0, R.id.tvId));
        assertEquals(View.GONE, list.findViewById(R.id.llNoData).getVisibility());
    }

    @Test
    public void allyDetailsShowBonusesAndSubAllies() {
        logInWithAlliance();
        Intent intent = new Intent().putExtra("id", "8001").putExtra("type", 1);
        Activity details = Robolectric.buildActivity(AllyDetailsActivity.class, intent).setup().get();
        RecyclerView rows = details.findViewById(R.id.rvAllyList);
        idleUntil(() -> "陈同学家长".equals(text(details, R.id.tvName)));
        assertEquals("ID：8001", text(details, R.id.tvId));
        // Both bonuses are shown with two decimals.
        assertEquals("39.80", text(details, R.id.tvPersonalBonus));
        assertEquals("59.70", text(details, R.id.tvUnionBonus));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("盟友：刘同学家长", rowText(rows, 0, R.id.tvName));
    }

    @Test
    public void anExpiredLoginEndsTheAllyListWithTheNoDataView() {
        logInWithAlliance();
        // A token the server rejects must still end loading, with the no-data view shown.
        SpUtils.setToken("expired");
        Activity list = Robolectric.buildActivity(MyAllyListActivity.class, new Intent().putExtra("type", 1)).setup().get();
        idleUntil(() -> list.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
    }

    /** The first page fails (sent without the login token); loading more asks for it again. */
    @Test
    public void afterAFailedFirstPageLoadingMoreShowsTheAlly() {
        logInWithAlliance();
        String token = SpUtils.getToken();
        // An empty token makes the first page fail; the real token is put back only after the
        // no-data view shows, so the pull-up is the first request sent with it.
        SpUtils.setToken("");
        Activity list = Robolectric.buildActivity(MyAllyListActivity.class, new Intent().putExtra("type", 1)).setup().get();
        idleUntil(() -> list.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        SpUtils.setToken(token);
        // The pull-up must request the page that failed, so the single ally row appears.
        HomeJobTest.pullUp(list.findViewById(R.id.smartRefreshLayout));
        RecyclerView rows = list.findViewById(R.id.rvAlly);
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("盟友：陈同学家长", rowText(rows, 0, R.id.tvName));
    }

    /** The first page and a load-more fail (sent without the login token); loading more again asks for that page. */
    @Test
    public void afterFailedLoadsOfDetailsLoadingMoreShowsTheSubAlly() {
        logInWithAlliance();
        String token = SpUtils.getToken();
        SpUtils.setToken("");
        Intent intent = new Intent().putExtra("id", "8001").putExtra("type", 1);
        Activity details = Robolectric.buildActivity(AllyDetailsActivity.class, intent).setup().get();
        View layout = details.findViewById(R.id.smartRefreshLayout);
        // The first page fails with the login prompt toast, and the toast count then shows when
        // the failed load-more has been reported as well.
        idleUntil(() -> ShadowToast.showedToast("请先登录"));
        int shown = ShadowToast.shownToastCount();
        HomeJobTest.pullUp(layout);
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        // A second of looper time lets the failed load-more finish before the token is restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SpUtils.setToken(token);
        // The third load must request the sub-ally page that failed, so exactly one row appears.
        HomeJobTest.pullUp(layout);
        RecyclerView rows = details.findViewById(R.id.rvAllyList);
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("盟友：刘同学家长", rowText(rows, 0, R.id.tvName));
    }
}
