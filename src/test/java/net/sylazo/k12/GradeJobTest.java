/*
 * Logs in through the API directly and stores only the token, then opens the grade screen and taps
 * the 初二 row. It checks the pick in SpUtils and again in the user info the server returns.
 */
package net.sylazo.k12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;
import net.sylazo.k12.model.bean.LoginBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.mine.set.SelectGradeTwoActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Choosing the grade: SelectGradeTwoActivity lists the server's grades; a pick is sent and stored. */
public class GradeJobTest extends AppTestCase {

    @Test
    public void pickingAGradeStoresItAndCloses() {
        String phone = "13800006666";
        RetrofitUtils.INSTANCE.getApiService().sendCode(phone, "login", null).blockingFirst();
        LoginBean login = RetrofitUtils.INSTANCE.getApiService()
                .login("code", phone, smsCode(phone), null).blockingFirst().data;
        // Saving the token is the only session setup here; no login screen runs.
        SpUtils.setToken(login.getToken());

        SelectGradeTwoActivity screen = Robolectric.buildActivity(SelectGradeTwoActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lvGrade);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // row stays -1 when 初二 is missing, and the later row > 0 check also rules out 初二 being the
        // first row.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built from the adapter rather than taken from the list, and its
            // grade text is clicked directly.
            TextView grade = list.getAdapter().getView(i, null, list).findViewById(R.id.tvGrade);
            if ("初二".contentEquals(grade.getText())) {
                row = i;
                grade.performClick();
            }
        }
        assertTrue(row > 0);
        idleUntil(screen::isFinishing);
        // 初二 is stored as id 22, the same id that HomeJobTest presets for this grade.
        assertEquals("22", SpUtils.getGradeId());
        assertEquals("初二", SpUtils.getGradeName());
        assertEquals("初二", RetrofitUtils.INSTANCE.getApiService().getUserInfo(login.getToken()).blockingFirst().data.getGrade());
    }
}
