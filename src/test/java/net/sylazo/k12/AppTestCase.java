package net.sylazo.k12;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.WindowManagerGlobal;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.rxbus.RxBus;
import okhttp3.OkHttpClient;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.StubServer;

/**
 * Base of the Robolectric tests: starts the stub backend (stubs/server) once per JVM, points the
 * app's API base URL (k12.api.url) and the JVM's HTTP proxy (for the third-party http:// services)
 * at it, and gives tests the SMS code it sent, payment of an order and the main-looper helpers.
 */
@RunWith(AppTestCase.Runner.class)
public abstract class AppTestCase {

    /** Keeps the server's classes out of Robolectric's sandboxes, so all of them share one server. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Classes under "server." load once outside the sandboxes, so every test reuses the
            // same server instance.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("server.")
                    .build();
        }
    }

    protected static final StubServer server;

    static {
        try {
            server = StubServer.shared();
        } catch (IOException e) {
            // Any start failure turns into an unchecked error, so the class fails to load and
            // every test in it fails.
            throw new UncheckedIOException(e);
        }
        // Set in the static initializer, before any test of a subclass runs.
        System.setProperty("k12.api.url", server.url());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /**
     * The buses and the download stand-ins are JVM-wide singletons and tests never destroy their
     * screens, so a test's screens would still receive the next test's events and its downloads
     * would stand in the next test's app: each test ends them as the end of the app's process would.
     * So does FileProvider's cache of its roots, which hold this test's own data folder.
     * First the test's own replies land in it: it waits until the app's HTTP client has no call
     * running and the io threads that read and post the replies rest, and runs what they posted to
     * the main looper, so no reply reaches a screen of this test once its windows are gone.
     * Then its windows go too: a late reply would otherwise lay them out (a shown popup aligns to
     * its anchor) while the next test's app is being set up, when there is no application yet.
     */
    @After
    public void releaseSingletons() throws Exception {
        OkHttpClient client = (OkHttpClient) field(RetrofitUtils.class, "mOkHttpClient").get(null);
        // The client is null until the app builds it; then there is no call to wait for.
        idleUntil(() -> (client == null || client.dispatcher().runningCallsCount() == 0)
                && Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName()
                        .startsWith("RxCachedThreadScheduler") && thread.getState() == Thread.State.RUNNABLE)
                && shadowOf(Looper.getMainLooper()).isIdle());
        ((Map<?, ?>) field(RxBus.class, "subscribers").get(RxBus.get())).clear();
        // Subscribers are unregistered from a copy of the keys, because unregister changes the
        // map.
        Map<?, ?> typesBySubscriber = (Map<?, ?>) field(EventBus.class, "typesBySubscriber").get(EventBus.getDefault());
        for (Object subscriber : new ArrayList<>(typesBySubscriber.keySet())) EventBus.getDefault().unregister(subscriber);
        ((Map<?, ?>) field(OkDownload.class, "TASKS").get(null)).clear();
        // Cleared so the next test's first use builds a new instance.
        field(DownloadManager.class, "instance").set(null, null);
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Removed immediately (true), not on a later main-looper pass.
        for (String name : windows.getViewRootNames()) windows.removeView(windows.getRootView(name), true);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The last SMS code the server sent to a phone, or null. */
    protected static String smsCode(String mobile) {
        return server.lastCode(mobile);
    }

    /** Marks an order paid, as the payment channel's notice would. */
    protected static void markPaid(String sn) {
        server.markPaid(sn);
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds (network replies arrive there), at most 30 s:
     * the app's own read timeout, so a reply that comes late on a loaded machine still counts.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            idle();
            // The condition is checked before the deadline, so it is always tested at least once.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 30 s");
            try {
                // The sleep gives the io threads time to deliver before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
