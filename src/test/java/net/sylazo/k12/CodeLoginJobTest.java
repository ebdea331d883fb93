/*
 * Drives the code-login flow through Robolectric-built activities. The phone screen checks the
 * number, then the agreement box, before it starts the slider. The code screen is built only after
 * a real sendCode call on the shared Retrofit API service, so the code that smsCode returns
 * matches what the server issued. Typing into the code field is enough to submit it; no button is
 * pressed. Results are read from started intents, toasts and the session values kept in SpUtils.
 */
package net.sylazo.k12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.login.CheckoutCodeLoginActivity;
import net.sylazo.k12.ui.login.LoginCodeActivity;
import net.sylazo.k12.ui.login.SlideValidateActivity;
import net.sylazo.k12.ui.main.MainActivity;
import net.sylazo.k12.ui.register.RegisterActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Code login: LoginCodeActivity (phone, agreement, guest entry) and CheckoutCodeLoginActivity (6-digit code). */
public class CodeLoginJobTest extends AppTestCase {

    /**
     * Shared phone for the passing paths: an 11-digit number the screen accepts, unlike
     * 12345678901 in the first test.
     */
    private static final String PHONE = "13800002222";

    /**
     * Builds a fully set-up LoginCodeActivity with the phone field and agreement box preset;
     * nothing is clicked, so each test chooses which control to press.
     */
    private LoginCodeActivity entry(String phone, boolean agreed) {
        LoginCodeActivity login = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(agreed);
        return login;
    }

    @Test
    public void getCodeChecksPhoneAndAgreementThenOpensTheSlider() {
        // Eleven digits, but rejected as a phone number, so the phone check fires even though the
        // agreement box is ticked.
        LoginCodeActivity login = entry("12345678901", true);
        login.findViewById(R.id.btnGetCode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also removes the intent it returns, so later checks in this test
        // see only starts made after this point.
        assertNull(shadowOf(login).getNextStartedActivity());

        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(false);
        ((EditText) login.findViewById(R.id.etPhone)).setText(PHONE);
        login.findViewById(R.id.btnGetCode).performClick();
        // A valid number with the box unticked must stop at the agreement toast.
        assertEquals("请您先阅读并同意用户协议及隐私政策的相关内容", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.btnGetCode).performClick();
        // The slider gets the phone and scene_type login, the same scene string later passed to
        // sendCode.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SlideValidateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        assertEquals("login", next.getStringExtra("scene_type"));
    }

    @Test
    public void guestEntryOpensTheMainScreen() {
        // Guest entry needs neither a phone nor agreement.
        LoginCodeActivity login = entry("", false);
        login.findViewById(R.id.come_main).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // After guest entry the grade flag in SpUtils must read true.
        assertTrue(SpUtils.getIsGrade());
    }

    @Test
    public void registerLinkCarriesThePhone() {
        // The box is left unticked: the register link ignores the agreement and only forwards the
        // phone.
        LoginCodeActivity login = entry(PHONE, false);
        login.findViewById(R.id.tvRight).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
    }

    /**
     * Returns a set-up code screen for phone and checks that the reminder line quotes the number;
     * blockingFirst makes the send complete before the activity is created.
     */
    private CheckoutCodeLoginActivity codeScreen(String phone) {
        // the slider's success sends the code (server side) and opens this screen with the phone
        RetrofitUtils.INSTANCE.getApiService().sendCode(phone, "login", null).blockingFirst();
        Intent intent = new Intent().putExtra("phone", phone);
        CheckoutCodeLoginActivity screen =
                Robolectric.buildActivity(CheckoutCodeLoginActivity.class, intent).setup().get();
        assertEquals("短信验证码已发送至" + phone, ((TextView) screen.findViewById(R.id.tvReminder)).getText().toString());
        return screen;
    }

    @Test
    public void rightCodeLogsInAndStoresTheSession() {
        CheckoutCodeLoginActivity screen = codeScreen(PHONE);
        ((EditText) screen.findViewById(R.id.etCode)).setText(smsCode(PHONE));
        // peek waits for the start without removing it, so the get below can still read it.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("登录成功"));
        // A non-empty token and the phone stored in SpUtils make up the saved session.
        assertTrue(!TextUtils.isEmpty(SpUtils.getToken()));
        assertEquals(PHONE, SpUtils.getPhone());
        // The code screen closes itself after a successful login.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterTheCountdownTheCodeCanBeSentAgain() {
        // The resend button starts disabled because the countdown is already running when the
        // screen opens.
        CheckoutCodeLoginActivity screen = codeScreen("13700001106");
        TextView again = screen.findViewById(R.id.btnAgainGetCode);
        assertFalse(again.isEnabled());
        // Advancing the main looper by 61 seconds runs past the countdown, after which the button
        // reads 重新获取 and accepts clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", again.getText().toString());
        again.performClick();
        idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Being disabled again after the 发送成功 toast shows that the countdown restarted.
        assertFalse(again.isEnabled());
    }

    @Test
    public void wrongCodeShowsTheErrorAndClearsTheField() {
        CheckoutCodeLoginActivity screen = codeScreen(PHONE);
        // Picks a six-digit code that is sure to differ from the real one: 000000, or 111111 when
        // the real code is 000000.
        String wrong = smsCode(PHONE).equals("000000") ? "111111" : "000000";
        EditText code = screen.findViewById(R.id.etCode);
        code.setText(wrong);
        idleUntil(() -> screen.findViewById(R.id.tvErro).getVisibility() == View.VISIBLE);
        // A rejected code empties the field and leaves no token and no next screen.
        assertEquals("", code.getText().toString());
        assertTrue(TextUtils.isEmpty(SpUtils.getToken()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theSameCodeTypedAgainAfterAFailedLoginIsSentAgain() {
        CheckoutCodeLoginActivity screen = codeScreen(PHONE);
        String wrong = smsCode(PHONE).equals("000000") ? "111111" : "000000";
        EditText code = screen.findViewById(R.id.etCode);
        View error = screen.findViewById(R.id.tvErro);
        code.setText(wrong);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        // Typing the same wrong code again must hide the error at once and submit again, ending
        // with the error shown and the field cleared; identical text is not skipped as a repeat.
        code.setText(wrong);
        assertEquals(View.GONE, error.getVisibility());
        idleUntil(() -> error.getVisibility() == View.VISIBLE && code.length() == 0);
    }
}
