/*
 * Checks registration. RegisterActivity validates the phone before sending the user to
 * SlideValidateActivity, and SetPasswordActivity takes the SMS code and a password. passwordScreen
 * first requests a code through ApiService so that smsCode can return it, then opens the screen
 * with a phone extra; submit fills both fields and clicks. A new phone must reach LoginActivity
 * with the phone handed on and a token stored. A phone registered beforehand must instead get a
 * dialog whose confirm button leads to LoginCodeActivity with no token stored.
 */
package net.sylazo.k12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.login.LoginActivity;
import net.sylazo.k12.ui.login.LoginCodeActivity;
import net.sylazo.k12.ui.login.SlideValidateActivity;
import net.sylazo.k12.ui.register.RegisterActivity;
import net.sylazo.k12.ui.register.SetPasswordActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration: RegisterActivity (phone, agreement) and SetPasswordActivity (SMS code + password). */
public class RegisterJobTest extends AppTestCase {

    @Test
    public void badPhoneShowsTheErrorAndAGoodOneOpensTheSlider() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText phone = reg.findViewById(R.id.etPhone);
        phone.setText("1234");
        reg.findViewById(R.id.btnGetCode).performClick();
        // getNextStartedActivity returns the oldest unread start. The check below therefore also
        // fails if this bad phone had already started the slider.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.tvErro).getVisibility());

        phone.setText("13800003333");
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        reg.findViewById(R.id.btnGetCode).performClick();
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(SlideValidateActivity.class.getName(), next.getComponent().getClassName());
        // The scene_type extra must be the literal "regist".
        assertEquals("regist", next.getStringExtra("scene_type"));
    }

    private SetPasswordActivity passwordScreen(String phone) {
        // Sends the code with the "register" scene. LoginJobTest and registeredPhoneIsSentToLogin
        // use "1" when they register through the API.
        RetrofitUtils.INSTANCE.getApiService().sendCode(phone, "register", null).blockingFirst();
        Intent intent = new Intent().putExtra("phone", phone);
        return Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
    }

    private void submit(SetPasswordActivity screen, String code, String password) {
        ((EditText) screen.findViewById(R.id.etCode)).setText(code);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        screen.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void codeAndPasswordRegisterAndLeadToPasswordLogin() {
        String phone = "13800004444";
        SetPasswordActivity screen = passwordScreen(phone);
        // "short" has five characters, below the range given in the toast. The toast is read right
        // after the click, with no wait, so this check must fail before any server call.
        submit(screen, smsCode(phone), "short");
        assertEquals("密码8-20位", ShadowToast.getTextOfLatestToast());

        // A fresh code is read for the retry. abc12345 has eight characters, the lowest length
        // allowed.
        submit(screen, smsCode(phone), "abc12345");
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("phone"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, SpUtils.getPhone());
        assertTrue(!TextUtils.isEmpty(SpUtils.getToken()));
    }

    @Test
    public void registeredPhoneIsSentToLogin() {
        String phone = "13800005555";
        // Registers the phone through the API first, so the screen's own submit meets an existing
        // account.
        RetrofitUtils.INSTANCE.getApiService().sendCode(phone, "1", null).blockingFirst();
        RetrofitUtils.INSTANCE.getApiService().setPassword(phone, smsCode(phone), "abc12345").blockingFirst();

        SetPasswordActivity screen = passwordScreen(phone);
        submit(screen, smsCode(phone), "xyz12345");
        // Both checks are needed: getLatestDialog is null until some dialog exists, and a dialog
        // that exists may not be showing yet.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机号已注册上清北，请直接登录？",
                ((TextView) dialog.findViewById(R.id.tvReminder)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals(LoginCodeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // When the phone was already registered, no token may be stored.
        assertTrue(TextUtils.isEmpty(SpUtils.getToken()));
    }
}
