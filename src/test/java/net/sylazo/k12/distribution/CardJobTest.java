/*
 * Drives the card-binding screens under Robolectric against the stub server, each test starting
 * from a fresh user whose identity is already checked. The verify helper fills the SMS screen with
 * either the right code or one that cannot match, then submits. Two tests check where each leads.
 * The form and list tests skip that screen: they make the send-code and verify calls through the
 * API first, in the same order bindCard uses. Asynchronous replies are awaited with idleUntil
 * rather than fixed waits.
 */
package net.sylazo.k12.distribution;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.sylazo.k12.R;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.distribution.card.BindCardActivity;
import net.sylazo.k12.ui.distribution.card.BindCardSuccessActivity;
import net.sylazo.k12.ui.distribution.card.BindCardVerifyActivity;
import net.sylazo.k12.ui.distribution.card.MyCardActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding a debit card: the SMS check of the phone, the card form, the card list. */
public class CardJobTest extends DistributionTestCase {

    @Before
    public void identityChecked() {
        logInWithIdentity();
    }

    private Activity verify(boolean rightCode) {
        Activity verify = Robolectric.buildActivity(BindCardVerifyActivity.class).setup().get();
        // The number is masked to its first three and last four digits: a phone made by logIn such
        // as 13712345678 must show as 137****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((TextView) verify.findViewById(R.id.tvMobile)).getText().toString());
        // Tapping the countdown label asks for a code, and the wait after it holds until a code
        // exists for this phone.
        verify.findViewById(R.id.tvTime).performClick();
        idleUntil(() -> smsCode(phone) != null);
        ((EditText) verify.findViewById(R.id.etCode)).setText(rightCode ? smsCode(phone) : "000000".equals(smsCode(phone)) ? "111111" : "000000");
        // The code typed above is the real one, or for a wrong code 000000, switched to 111111
        // when the real code is 000000, so a wrong entry can never match by chance.
        verify.findViewById(R.id.tvSubmit).performClick();
        return verify;
    }

    @Test
    public void theSmsCodeOpensTheCardForm() {
        Activity verify = verify(true);
        // The next screen is started for a result, so the wait peeks without consuming that entry
        // and the assertion then takes it.
        idleUntil(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        assertEquals(BindCardActivity.class.getName(), shadowOf(verify).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        Activity verify = verify(false);
        // A refused code shows this toast, and nothing is started for a result.
        idleUntil(() -> ShadowToast.showedToast("验证码输入有误，请重新验证"));
        assertEquals(null, shadowOf(verify).getNextStartedActivityForResult());
    }

    @Test
    public void theFilledFormBindsTheCardAndShowsTheSuccessPage() {
        // Purpose 3 is the SMS check used for binding a card; passing it through the API lets the
        // form open as if the verify screen had succeeded.
        api().sendCode(phone, "3", null).blockingFirst();
        api().verifyBankRecognizeCode(SpUtils.getToken(), phone, smsCode(phone), "3").blockingFirst();
        Activity form = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        // The holder field is prefilled from the real name that logInWithIdentity stored.
        assertEquals(REAL_NAME, ((EditText) form.findViewById(R.id.etHolder)).getText().toString());
        ((EditText) form.findViewById(R.id.etCardNum)).setText(CARD);
        ((EditText) form.findViewById(R.id.etBranch)).setText("北京分行");
        // The tap is repeated on every wait round until a bank dialog exists; its first item must
        // then be BANK.
        idleUntil(() -> {
            form.findViewById(R.id.llSelectBank).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog banks = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(banks).clickOnItem(0);
        assertEquals(BANK, ((TextView) form.findViewById(R.id.tvBankName)).getText().toString());
        form.findViewById(R.id.tvBindSubmit).performClick();
        // Binding starts the success page with the card number, sets RESULT_OK on the form and
        // stores the card and bank locally.
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent success = shadowOf(form).getNextStartedActivity();
        assertEquals(BindCardSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(CARD, success.getStringExtra("bank_num"));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(CARD, SpUtils.getFrBankNum());
        assertEquals(BANK, SpUtils.getFrBanks());
    }

    @Test
    public void myCardsListsTheBoundCard() {
        bindCard();
        Activity cards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        RecyclerView rows = cards.findViewById(R.id.rvCard);
        // The list fills asynchronously; exactly one row is expected for the single bound card,
        // with the empty layout hidden.
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(BANK, rowText(rows, 0, R.id.tvName));
        assertEquals(View.GONE, cards.findViewById(R.id.llNullLayout).getVisibility());
    }

    /** A second card, bound from the list: its success page reloads the list, and a tap makes it the default. */
    @Test
    public void aCardBoundLaterShowsInTheListAndBecomesTheDefault() {
        bindCard();
        Activity cards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        RecyclerView rows = cards.findViewById(R.id.rvCard);
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Differs from CARD only in its last digit.
        String second = "6222020200112233446";
        api().sendCode(phone, "3", null).blockingFirst();
        api().verifyBankRecognizeCode(SpUtils.getToken(), phone, smsCode(phone), "3").blockingFirst();
        // The second card goes through the same send, verify and add order as bindCard.
        api().addBankCard(SpUtils.getToken(), second, BANK, "北京分行", REAL_NAME).blockingFirst();
        Robolectric.buildActivity(BindCardSuccessActivity.class, new Intent().putExtra("bank_name", BANK).putExtra("bank_num", second)).setup();
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        // Called only for the layout it forces, so a view holder exists at position 1 for the tap
        // below.
        rowText(rows, 1, R.id.tvNumber);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llStatus).performClick();
        // Tapping row 1's status area must store the second card as the local default, and the
        // server must then report is_true as 2 for that row.
        idleUntil(() -> second.equals(SpUtils.getFrBankNum()));
        assertEquals("2", api().getMyBankCardList(SpUtils.getToken()).blockingFirst().data.get(1).is_true());
    }
}
