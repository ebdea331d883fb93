/*
 * Checks phone-and-password login end to end. A @Before step registers the fixed phone through
 * ApiService. Each test then fills LoginActivity's form, ticks the checkbox, clicks login and
 * checks what follows. The right password must start MainActivity and leave a token and the phone
 * in SpUtils. A wrong one must show the server's toast, store no token and start nothing.
 */
package net.sylazo.k12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.text.TextUtils;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.login.LoginActivity;
import net.sylazo.k12.ui.main.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Login with phone and password against the stub server: LoginActivity, LoginPresenter, LoginModel, ApiService. */
public class LoginJobTest extends AppTestCase {

    private static final String PHONE = "13800001111";
    private static final String PASSWORD = "abc12345";

    /**
     * Runs before each test: sendCode, then setPassword with the code that smsCode gives for the
     * phone. blockingFirst makes both calls complete before any activity is built.
     */
    @Before
    public void registered() {
        // registration through the app's own API; a second one answers "already registered"
        RetrofitUtils.INSTANCE.getApiService().sendCode(PHONE, "1", null).blockingFirst();
        RetrofitUtils.INSTANCE.getApiService().setPassword(PHONE, smsCode(PHONE), PASSWORD).blockingFirst();
    }

    /**
     * Builds a fresh LoginActivity on each call and ticks the checkbox every time, so the password
     * is the only thing that differs between the two tests.
     */
    private LoginActivity logIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        idle();
        return login;
    }

    @Test
    public void rightPasswordOpensTheMainScreenWithTheTokenStored() {
        LoginActivity login = logIn(PASSWORD);
        // peekNextStartedActivity waits without consuming the intent, so the
        // getNextStartedActivity call below still finds it.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!TextUtils.isEmpty(SpUtils.getToken()));
        assertEquals(PHONE, SpUtils.getPhone());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNoToken() {
        LoginActivity login = logIn("wrong1234");
        // The toast must equal the server's message exactly. The wait fails if a different or
        // client-side text is shown.
        idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TextUtils.isEmpty(SpUtils.getToken()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
