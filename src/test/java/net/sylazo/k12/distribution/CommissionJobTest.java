/*
 * Checks the commission screens of an approved alliance member against the stub server's seeded
 * records. Before each test every IO scheduler is swapped for the trampoline, and after it the
 * handler is reset. toMonth moves a month screen by clicking the previous-month arrow until the
 * label reads the wanted month. Results are awaited with idleUntil on the shown texts.
 */
package net.sylazo.k12.distribution;

import static net.sylazo.k12.course.CourseJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import net.sylazo.k12.R;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.distribution.commission.CommissionAuditActivity;
import net.sylazo.k12.ui.distribution.commission.CommissionDetialActivity;
import net.sylazo.k12.ui.distribution.commission.CommissionRecordActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Commission records by month, a record's detail, and the commissions under review (the seed's are of 2026-10 and 2026-12). */
public class CommissionJobTest extends DistributionTestCase {

    /** Requests run in turn, so a month's answer cannot overtake that of the month asked after it. */
    @Before
    public void requestsInTurn() {
        // The trampoline runs each task at once on the calling thread instead of a pool.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void requestsInParallel() {
        // A null handler restores the default IO scheduler, so later test classes are not left
        // single-threaded.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Steps a month screen back to the given month. */
    private static void toMonth(Activity a, String month) {
        // At most 120 taps back; if the label never matches, the loop just stops, and the
        // following wait on the list is what fails.
        for (int i = 0; i < 120 && !month.equals(text(a, R.id.tvMonth)); i++) a.findViewById(R.id.tvPrevMonth).performClick();
    }

    @Test
    public void commissionDetailShowsTheOrderAndWhatItEarned() {
        logInWithAlliance();
        Intent intent = new Intent().putExtra("id", "20261001000101");
        Activity detail = Robolectric.buildActivity(CommissionDetialActivity.class, intent).setup().get();
        // The order number appears only once the detail reply is applied, so the other fields are
        // read after it.
        idleUntil(() -> "20261001000101".equals(text(detail, R.id.tvDetailOrderNum)));
        assertEquals("陈同学家长", text(detail, R.id.tvDetailUserName));
        assertEquals("￥199.00", text(detail, R.id.tvDetailActualPrice));
        assertEquals("￥119.40", text(detail, R.id.tvDetailCashCount));
    }

    @Test
    public void recordsShowAMonthsWithdrawalsAndIncomeInTheirTabs() {
        logInWithAlliance();
        bindCard();
        // A withdrawal of 100 to the bound card is made before the screen opens, so the withdrawal
        // tab has a record.
        api().confirmCash(SpUtils.getToken(), "100", "2", CARD, BANK).blockingFirst();
        Activity records = Robolectric.buildActivity(CommissionRecordActivity.class).setup().get();
        View root = records.getWindow().getDecorView();
        ((TabLayout) records.findViewById(R.id.tabCommission)).getTabAt(1).select();
        // Tab 1 lists withdrawals; the wait lasts until the one made above appears.
        idleUntil(() -> texts(root).contains("工资收入提现|"));
        ((TabLayout) records.findViewById(R.id.tabCommission)).getTabAt(0).select();
        // Back on tab 0, the month is stepped back to the seed's income month, where the income
        // row and 139.30 show but the withdrawal does not.
        toMonth(records, "2026年10月");
        idleUntil(() -> texts(root).contains("初二数学双师直播：函数|"));
        assertTrue(texts(root).contains("139.30|"));
        assertFalse(texts(root).contains("工资收入提现|"));
    }

    @Test
    public void commissionsUnderReviewAreListedForTheirMonth() {
        logInWithAlliance();
        Activity audit = Robolectric.buildActivity(CommissionAuditActivity.class).setup().get();
        toMonth(audit, "2026年12月");
        RecyclerView list = audit.findViewById(R.id.rvAudit);
        // rowText gives null until a holder exists at row 0, so the wait keeps laying the list out
        // until the seeded order is bound there.
        idleUntil(() -> "20261201000103".equals(rowText(list, 0, R.id.order_numb)));
        assertEquals("审核中", rowText(list, 0, R.id.status));
        assertEquals("19.90", rowText(list, 0, R.id.commission));
    }
}
