/*
 * Feeds a hand-built response envelope through the shared HTTP observer that BasePresenter
 * creates, and checks its effects. A minimal HostActivity is created first so there is a screen to
 * redirect from. The Presenter subclass exposes createObserver to the test. After the main looper
 * is idled, the test inspects the callback, SpUtils and the activity's next started intent.
 */
package net.sylazo.k12.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import io.reactivex.Observable;

import net.sylazo.k12.app.MyApplication;
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity;
import net.sylazo.k12.sdk.helper.HttpCallback;
import net.sylazo.k12.sdk.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An envelope with status 600001 (login expired) clears the stored login, still reaches the
 * callback's onNext, and the screen on top sends the user to the login screen (TokenExpired).
 */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiredTest {

    /**
     * Minimal BaseCompatActivity with a platform layout and no view setup, so it can be created
     * without app layouts.
     */
    public static class HostActivity extends BaseCompatActivity {
        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
        }
    }

    /**
     * A subclass that lets the test reach createObserver; its model and onStart do nothing.
     */
    static class Presenter extends BasePresenter<Object, Object> {
        @Override
        public Object getModel() {
            return new Object();
        }

        @Override
        public void onStart() {
        }

        static void request(Observable<BaseBean<?>> call, HttpCallback callback) {
            // With Observable.just, the envelope and completion are emitted during subscribe
            // unless the observer switches threads.
            call.subscribe(createObserver(callback));
        }
    }

    @Test
    public void status600001ClearsLoginAndOpensLogin() {
        // Guards that Robolectric runs with the app's MyApplication rather than a plain
        // Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Seeds a login so the test can see it cleared afterwards.
        SpUtils.setToken("token-1");
        SpUtils.setUserId("42");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        BaseBean<Object> envelope = new BaseBean<>();
        envelope.error = true;
        envelope.status = 600001;
        envelope.msg = "登录已过期";
        final BaseBean<?>[] received = new BaseBean<?>[1];
        Presenter.request(Observable.<BaseBean<?>>just(envelope), new HttpCallback() {
            @Override
            public void onNext(BaseBean<?> baseBean) {
                received[0] = baseBean;
            }

            @Override
            public void onError() {
                throw new AssertionError("600001 must not be routed to onError");
            }
        });
        // Runs whatever the observer or the redirect posted to the main looper before the results
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(envelope, received[0]);
        // Cleared values read back as empty strings, not null.
        assertEquals("", SpUtils.getToken());
        assertEquals("", SpUtils.getUserId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no login screen started", next);
        // The login screen is named by a string, so renaming that activity breaks this check at
        // run time, not at compile time.
        assertEquals("net.sylazo.k12.ui.login.LoginCodeActivity", next.getComponent().getClassName());
    }
}
