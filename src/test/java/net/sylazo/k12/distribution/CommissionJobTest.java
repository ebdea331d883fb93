package net.sylazo.k12.distribution;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import net.sylazo.k12.R;
import net.sylazo.k12.ui.distribution.commission.CommissionDetialActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A commission record's detail, opened with the order id as the income list does. */
public class CommissionJobTest extends DistributionTestCase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void commissionDetailShowsTheOrderAndWhatItEarned() {
        logInWithAlliance();
        Intent intent = new Intent().putExtra("id", "20261001000101");
        Activity detail = Robolectric.buildActivity(CommissionDetialActivity.class, intent).setup().get();
        idleUntil(() -> "20261001000101".equals(text(detail, R.id.tvDetailOrderNum)));
        assertEquals("陈同学家长", text(detail, R.id.tvDetailUserName));
        assertEquals("￥199.00", text(detail, R.id.tvDetailActualPrice));
        assertEquals("￥119.40", text(detail, R.id.tvDetailCashCount));
    }
}
