/*
 * Tests withdrawing commission to a bound card. Before each test the user has an approved alliance
 * and a bound card, and the card and bank are also stored locally. One test checks that the
 * balance screen hands its balance to the cash screen. cash builds that screen directly with the
 * same extras, types an amount and taps next. The tests then check either the fee dialog and
 * success page, or the refusal of a small amount.
 */
package net.sylazo.k12.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.sylazo.k12.R;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.distribution.cash.CashActivity;
import net.sylazo.k12.ui.distribution.cash.CashSuccessActivity;
import net.sylazo.k12.ui.distribution.commission.CommissionWithdrawalActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Withdrawing commission to a bound card (the seed's alliance has 139.30 earned). */
public class WithdrawalJobTest extends DistributionTestCase {

    @Before
    public void allianceWithCard() {
        logInWithAlliance();
        bindCard();
        // Stored locally too, because bindCard uses the API rather than the card form, which is
        // what stores them.
        SpUtils.setFrBanks(BANK);
        SpUtils.setFrBankNum(CARD);
    }

    @Test
    public void theBalanceScreenOpensTheCashScreenWithTheBalance() {
        Activity balance = Robolectric.buildActivity(CommissionWithdrawalActivity.class).setup().get();
        // The confirm button is enabled only after the balance loads, so the wait holds until
        // then.
        idleUntil(() -> balance.findViewById(R.id.withdrawal_confirm).isEnabled());
        balance.findViewById(R.id.withdrawal_confirm).performClick();
        Intent cash = shadowOf(balance).getNextStartedActivity();
        assertEquals(CashActivity.class.getName(), cash.getComponent().getClassName());
        // The balance is passed on as the string 139.30, together with the card style.
        assertEquals("139.30", cash.getStringExtra("total_amount"));
        assertEquals(CashActivity.Companion.getCASH_STYLE_CARD(), cash.getIntExtra("style", 0));
    }

    private Activity cash(String amount) {
        Intent intent = new Intent().putExtra("total_amount", "139.30").putExtra("style", CashActivity.Companion.getCASH_STYLE_CARD());
        Activity cash = Robolectric.buildActivity(CashActivity.class, intent).setup().get();
        assertEquals("￥139.30", ((TextView) cash.findViewById(R.id.tvTotal)).getText().toString());
        ((EditText) cash.findViewById(R.id.etCash)).setText(amount);
        cash.findViewById(R.id.tvNext).performClick();
        return cash;
    }

    @Test
    public void theTaxDialogConfirmsAndTheSuccessPageShowsWhatArrives() {
        // Asking 100 must show a fee of 1.00 and 99.00 arriving, and the server balance must fall
        // from 139.30 to 39.30.
        Activity cash = cash("100");
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("手续费：￥1.00", ((TextView) dialog.findViewById(R.id.tvPoundage)).getText().toString());
        assertEquals("实际到账：￥99.00", ((TextView) dialog.findViewById(R.id.tvLastAmount)).getText().toString());
        dialog.findViewById(R.id.tvTaxOk).performClick();
        idleUntil(() -> shadowOf(cash).peekNextStartedActivity() != null);
        Intent success = shadowOf(cash).getNextStartedActivity();
        assertEquals(CashSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The started intent is fed to a real success activity to read the amount it shows.
        Activity page = Robolectric.buildActivity(CashSuccessActivity.class, success).setup().get();
        assertEquals("￥99.00", ((TextView) page.findViewById(R.id.tvAmount)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tvTime)).getText().toString().startsWith("预计到账时间"));
        // the balance went down by what was asked
        assertEquals("39.30", api().getTotalAmountOfCommmission(SpUtils.getToken()).blockingFirst().data.amount);
    }

    @Test
    public void lessThanTheMinimumIsRefused() {
        // 50 is under the minimum named in the toast, so no fee dialog may open.
        cash("50");
        idle();
        assertEquals("提现金额需大于91元", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
