/*
 * Drives the "mine" area screens end to end against the server the API client points at. Each test
 * logs a fresh account in, builds a screen with Robolectric, taps its views, and waits with
 * idleUntil for replies. It then checks the outcome in SpUtils and by querying the server through
 * RetrofitUtils. Some tests seed data through the API before opening a screen, so the screen shows
 * server state and not typed input. logIn and confirmRegionPicker are package-visible and reused
 * by PoorStudentJobsTest, while shows and started come from ListJobsTest.
 */
package net.sylazo.k12.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import net.sylazo.k12.AppTestCase;
import net.sylazo.k12.R;
import net.sylazo.k12.model.bean.GetGoodAddrListBean;
import net.sylazo.k12.model.bean.LoginBean;
import net.sylazo.k12.model.bean.UserInfoBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.mine.AboutMineActivity;
import net.sylazo.k12.ui.mine.ChangePasswordActivity;
import net.sylazo.k12.ui.mine.SysSetActivity;
import net.sylazo.k12.ui.mine.address.AddExitAddrActivity;
import net.sylazo.k12.ui.mine.address.AddrMangerActivity;
import net.sylazo.k12.ui.mine.set.ChangeHeadActivity;
import net.sylazo.k12.ui.mine.set.ChangeUserNameActivity;
import net.sylazo.k12.ui.mine.set.SelectGradeTwoActivity;
import net.sylazo.k12.ui.mine.set.SetActivity;
import net.sylazo.k12.ui.register.AgreementActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mine area: profile (nickname, grade), addresses and logout, against the stub server. */
public class ProfileJobsTest extends AppTestCase {

    /**
     * Seeded from the clock so phone numbers differ between runs; being static, it keeps rising
     * across the tests of one JVM.
     */
    private static int next = (int) (System.nanoTime() % 10_000_000);

    /** Registers a fresh phone through the app's API and stores its token, as the login screens do. */
    static String logIn() {
        // Worked: next = 1234567 gives "13701234567"; the modulo caps the suffix at eight digits,
        // so the number stays eleven characters long.
        String phone = String.format("137%08d", next++ % 100_000_000);
        // blockingFirst waits for the code request to finish, so the inherited smsCode can then
        // supply that phone's code.
        RetrofitUtils.INSTANCE.getApiService().sendCode(phone, "1", null).blockingFirst();
        String token = RetrofitUtils.INSTANCE.getApiService()
                .setPassword(phone, smsCode(phone), "abc12345").blockingFirst().data.getToken();
        SpUtils.setToken(token);
        SpUtils.setphone(phone);
        return phone;
    }

    @Before
    public void loggedIn() {
        logIn();
    }

    /**
     * Reads the profile back from the server with the stored token, so tests check what a screen
     * saved remotely and not only its local state.
     */
    private static UserInfoBean serverUser() {
        return RetrofitUtils.INSTANCE.getApiService().getUserInfo(SpUtils.getToken()).blockingFirst().data;
    }

    @Test
    public void changedNicknameIsSavedAndStored() {
        ChangeUserNameActivity a = Robolectric.buildActivity(ChangeUserNameActivity.class,
                new Intent().putExtra("name", "old")).setup().get();
        // The screen pre-fills the field from the "name" extra, and this is checked before the
        // field is edited.
        assertEquals("old", ((EditText) a.findViewById(R.id.etName)).getText().toString());
        ((EditText) a.findViewById(R.id.etName)).setText("小明同学");
        a.findViewById(R.id.tvRight).performClick();
        // Saving is asynchronous; the screen finishing is the sign that the reply was handled.
        idleUntil(a::isFinishing);
        assertEquals("小明同学", SpUtils.getUserName());
        assertEquals("小明同学", serverUser().getNickname());
    }

    @Test
    public void chosenGradeIsSavedAndStored() {
        SelectGradeTwoActivity a = Robolectric.buildActivity(SelectGradeTwoActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lvGrade);
        // Waits for the grade list to load; at least two rows are needed because row 1 is tapped.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // row 0 is a level, row 1 its first class
        View row = list.getAdapter().getView(1, null, list);
        String name = ((TextView) row.findViewById(R.id.tvGrade)).getText().toString();
        row.findViewById(R.id.tvGrade).performClick();
        idleUntil(a::isFinishing);
        // The chosen name must be stored locally, flagged as set, and saved on the server.
        assertEquals(name, SpUtils.getGradeName());
        assertTrue(SpUtils.getIsGrade());
        assertEquals(name, serverUser().getGrade());
    }

    @Test
    public void logoutClearsTheLogin() {
        SysSetActivity a = Robolectric.buildActivity(SysSetActivity.class).setup().get();
        // Lets the screen's start-up work finish before the tap.
        idle();
        a.findViewById(R.id.btnExitLogin).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", ((TextView) d.findViewById(R.id.tvReminder)).getText().toString());
        // Confirming finishes the screen and empties the token within the tap, so no wait is
        // needed.
        d.findViewById(R.id.btn_sure).performClick();
        assertTrue(a.isFinishing());
        assertTrue(TextUtils.isEmpty(SpUtils.getToken()));
    }

    /** Taps 确定 on the region picker just shown, once it has its regions (before that it closes with no choice). */
    static void confirmRegionPicker() {
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView provinces = pop.getContentView().findViewById(R.id.lvProvince);
        // A province adapter with at least one entry is taken as the sign that regions have
        // loaded.
        idleUntil(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() > 0);
        pop.getContentView().findViewById(R.id.tvSure).performClick();
    }

    @Test
    public void addedAddressShowsInTheAddressList() {
        AddExitAddrActivity add = Robolectric.buildActivity(AddExitAddrActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.tvName)).setText("张三");
        ((EditText) add.findViewById(R.id.tvPhone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.etAddress)).setText("长安街一号院三栋");
        add.findViewById(R.id.tvRegion).performClick();
        confirmRegionPicker();
        String region = ((TextView) add.findViewById(R.id.tvRegion)).getText().toString();
        // Passing region as the message makes a failure show the actual text.
        assertTrue(region, region.startsWith("北京"));
        add.findViewById(R.id.tvRight).performClick();
        idleUntil(add::isFinishing);

        AddrMangerActivity list = Robolectric.buildActivity(AddrMangerActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rlvContent);
        // A fresh account has no addresses, so exactly one row means the new address has arrived.
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        // RecyclerView creates child views only on layout, so measuring and laying it out by hand
        // makes row 0 exist.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        View row = rv.getChildAt(0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // The list row shows the region and the detail joined with nothing in between.
        assertEquals(region + "长安街一号院三栋", ((TextView) row.findViewById(R.id.tvAddr)).getText().toString());
    }

    @Test
    public void profilePageShowsTheNicknameAndHandsItToItsEditor() {
        // The nickname is set through the API before the screen opens, so the page must show the
        // server's value.
        RetrofitUtils.INSTANCE.getApiService().setPersonMessage(SpUtils.getToken(), "阿明", null, null, null).blockingFirst();
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        TextView name = a.findViewById(R.id.tvName);
        // contentEquals compares against the CharSequence directly, without converting it to a
        // String first.
        idleUntil(() -> "阿明".contentEquals(name.getText()));
        a.findViewById(R.id.rlName).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ChangeUserNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("阿明", next.getStringExtra("name"));
    }

    @Test
    public void clearedCacheShowsZero() {
        SysSetActivity a = Robolectric.buildActivity(SysSetActivity.class).setup().get();
        a.findViewById(R.id.rlClear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // The label updates during the confirm tap, so it is checked without waiting.
        assertEquals("0M", ((TextView) a.findViewById(R.id.tvClear)).getText().toString());
    }

    /**
     * Adds each name as an address through the API, in order, then opens the list with the
     * itemClick extra. It waits until exactly that many rows show; the tests expect row i to hold
     * the i-th name.
     */
    private static AddrMangerActivity addressList(boolean itemClick, String... names) {
        for (String n : names) RetrofitUtils.INSTANCE.getApiService().addEditAddr(SpUtils.getToken(), n, "13912345678",
                "北京", "北京市", "东城区", "长安街一号院三栋", "0", "").blockingFirst();
        AddrMangerActivity a = Robolectric.buildActivity(AddrMangerActivity.class,
                new Intent().putExtra("itemClick", itemClick)).setup().get();
        idleUntil(() -> ((RecyclerView) a.findViewById(R.id.rlvContent)).getAdapter().getItemCount() == names.length);
        return a;
    }

    private static View row(AddrMangerActivity a, int i) {
        assertTrue(ListJobsTest.shows(a, "地址管理"));  // lays the list out
        return ((RecyclerView) a.findViewById(R.id.rlvContent)).getChildAt(i);
    }

    @Test
    public void newDefaultLetsTheOldAddressBeDeleted() {
        AddrMangerActivity a = addressList(false, "甲先生", "乙女士");
        // Makes the second address the default.
        row(a, 1).findViewById(R.id.ibSelect).performClick();
        // Waits for the server's reply to mark the button as selected.
        idleUntil(() -> row(a, 1).findViewById(R.id.ibSelect).isSelected());
        assertFalse(row(a, 1).findViewById(R.id.ibSelect).performClick());  // it kept no set-default from before
        // The first address is no longer the default and can now be deleted.
        row(a, 0).findViewById(R.id.tvDelete).performClick();
        RecyclerView rv = a.findViewById(R.id.rlvContent);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        // Only the new default remains, and it moves up to row 0.
        assertEquals("乙女士", ((TextView) row(a, 0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void editedAddressKeepsItsWholeDetail() {
        // A long detail, to check that saving through the editor does not cut it short.
        String detail = "长安街一号院三栋二单元十五层一五零三室，东侧电梯出来左手第一户，门口放着绿色脚垫";
        RetrofitUtils.INSTANCE.getApiService().addEditAddr(SpUtils.getToken(), "张三", "13912345678",
                "北京", "北京市", "东城区", detail, "0", "").blockingFirst();
        GetGoodAddrListBean address = RetrofitUtils.INSTANCE.getApiService().getGetGoodAddrList(SpUtils.getToken()).blockingFirst().data.get(0);
        // The editor opens with the server's own address as a Serializable extra and is saved
        // unchanged.
        AddExitAddrActivity a = Robolectric.buildActivity(AddExitAddrActivity.class,
                new Intent().putExtra("address", address)).setup().get();
        a.findViewById(R.id.tvRight).performClick();
        idleUntil(a::isFinishing);
        assertEquals(detail, RetrofitUtils.INSTANCE.getApiService().getGetGoodAddrList(SpUtils.getToken()).blockingFirst().data.get(0).getDetail_address());
    }

    @Test
    public void pickedAddressGoesBackToTheOrder() {
        AddrMangerActivity a = addressList(true, "甲先生", "乙女士");
        // With itemClick true, tapping a row's address area finishes the list and hands that
        // address back as the result.
        row(a, 1).findViewById(R.id.frAddr).performClick();
        assertTrue(a.isFinishing());
        Intent data = Shadows.shadowOf(a).getResultIntent();
        assertEquals("乙女士", ((GetGoodAddrListBean) data.getSerializableExtra("address")).getReceive_name());
    }

    @Test
    public void changedPasswordLogsIn() {
        String phone = SpUtils.getPhone();
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        a.findViewById(R.id.btnGetCode).performClick();
        // Waits for the code request's success toast before typing the code.
        idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.etCode)).setText(smsCode(phone));
        ((EditText) a.findViewById(R.id.etPassword)).setText("new12345");
        a.findViewById(R.id.btnCommit).performClick();
        idleUntil(a::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password must now return a token.
        LoginBean bean = RetrofitUtils.INSTANCE.getApiService().login("password", phone, null, "new12345").blockingFirst().data;
        assertTrue(!TextUtils.isEmpty(bean.getToken()));
    }

    @Test
    public void shotPhotoBecomesTheAvatar() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ChangeHeadActivity a = Robolectric.buildActivity(ChangeHeadActivity.class).setup().get();
        a.findViewById(R.id.tvRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvShoot).performClick();
        idle();
        Intent camera = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        // The camera output is written to head.jpg in external storage, where the screen reads it
        // back after RESULT_OK; a real 8x8 JPEG is used so it can be decoded.
        File shot = new File(Environment.getExternalStorageDirectory(), "head.jpg");
        // The external storage folder may not exist yet in the test environment.
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Shadows.shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        idleUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!TextUtils.isEmpty(serverUser().getAvatar()));
    }

    @Test
    public void cancelledAccountCannotLogIn() {
        String phone = SpUtils.getPhone();
        SysSetActivity a = Robolectric.buildActivity(SysSetActivity.class).setup().get();
        idle();
        a.findViewById(R.id.unsubscribeLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        idleUntil(a::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TextUtils.isEmpty(SpUtils.getToken()));
        // After cancellation, a login with the old password must give no data.
        assertNull(RetrofitUtils.INSTANCE.getApiService().login("password", phone, null, "abc12345").blockingFirst().data);
    }

    /** Taps a settings row and opens the screen it starts. */
    private static Activity fromSettings(int row, Class<? extends Activity> expected) {
        SysSetActivity a = Robolectric.buildActivity(SysSetActivity.class).setup().get();
        a.findViewById(row).performClick();
        // started gives the intent the tap launched, and that intent is used to build the expected
        // screen.
        return Robolectric.buildActivity(expected, ListJobsTest.started(a, expected)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutPageShowsTheVersion() {
        Activity a = fromSettings(R.id.rlAboutMine, AboutMineActivity.class);
        assertEquals("关于我们", text(a, R.id.tvTitle));
        assertEquals("版本 1.0", text(a, R.id.tvVersion));
    }

    @Test
    public void agreementAndPrivacyOpenTheirPages() {
        // Both rows open the same AgreementActivity; only the title and the last loaded URL tell
        // them apart.
        for (int row : new int[]{R.id.agreementLayout, R.id.privacyLayout}) {
            Activity a = fromSettings(row, AgreementActivity.class);
            String url = Shadows.shadowOf((WebView) a.findViewById(R.id.wv)).getLastLoadedUrl();
            assertEquals(row == R.id.privacyLayout ? "隐私政策" : "用户协议", text(a, R.id.tvTitle));
            assertTrue(url, url.endsWith(row == R.id.privacyLayout ? "/privacy" : "/agreement"));
        }
    }
}
