package net.sylazo.k12.distribution;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadLocalRandom;

import butterknife.internal.DebouncingOnClickListener;

import net.sylazo.k12.AppTestCase;
import net.sylazo.k12.network.ApiService;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.utils.SpUtils;
import org.junit.Before;

/** A fresh user logged in through the app's API, optionally with a checked identity and an approved alliance. */
public abstract class DistributionTestCase extends AppTestCase {

    /** Registry entry of the stub server's seed. */
    static final String ID_NUMBER = "11010519491231002X";
    /**
     * Must be the name the seed holds for ID_NUMBER; IdentityJobTest shows another name is
     * refused.
     */
    static final String REAL_NAME = "张三";

    /**
     * Set by logIn, so it is a new number in each test.
     */
    protected String phone;

    /**
     * ButterKnife lets one click through per frame and re-enables clicks by a runnable posted to the
     * main looper; a test that ends before the looper runs leaves clicks off for the next tests.
     */
    @Before
    public void clicksEnabled() throws ReflectiveOperationException {
        // The field is static, so it is set with a null target and stays set across tests until
        // reset here.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    protected static ApiService api() {
        return RetrofitUtils.INSTANCE.getApiService();
    }

    protected void logIn() {
        // A random suffix gives each test a new user. %08d keeps leading zeros, so the number is
        // always 137 followed by eight digits.
        phone = String.format("137%08d", ThreadLocalRandom.current().nextInt(100_000_000));
        // The code must be sent before login so that smsCode(phone) has it.
        api().sendCode(phone, "1", null).blockingFirst();
        // The token in SpUtils is what the app's screens send as this user.
        SpUtils.setToken(api().login("code", phone, smsCode(phone), null).blockingFirst().data.getToken());
        SpUtils.setphone(phone);
    }

    protected void logInWithIdentity() {
        logIn();
        api().postIdentity(SpUtils.getToken(), ID_NUMBER, REAL_NAME, "", "").blockingFirst();
        // "2" and the name are what the identity screen stores after a passed check, so later
        // screens treat the identity as checked.
        SpUtils.setFrRzInfo("2");
        SpUtils.setFrRealName(REAL_NAME);
    }

    protected void logInWithAlliance() {
        logInWithIdentity();
        api().createUnion(SpUtils.getToken()).blockingFirst();
        // The stub server approves the alliance directly; no review screen is involved.
        server.reviewUnion(phone, true);
    }

    static final String CARD = "6222020200112233445";
    static final String BANK = "中国工商银行";

    /** Binds a card through the app's API: the SMS check, then the card. */
    protected void bindCard() {
        api().sendCode(phone, "3", null).blockingFirst();
        api().verifyBankRecognizeCode(SpUtils.getToken(), phone, smsCode(phone), "3").blockingFirst();
        api().addBankCard(SpUtils.getToken(), CARD, BANK, "北京分行", REAL_NAME).blockingFirst();
    }

    /** The text of a view in a list row, after laying the list out. */
    protected static String rowText(RecyclerView list, int position, int id) {
        // RecyclerView creates view holders only on layout, so the list is measured and laid out
        // at a fixed 1080×1920 size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // null while the position has no holder: not loaded yet, or outside the 1920-pixel height.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
