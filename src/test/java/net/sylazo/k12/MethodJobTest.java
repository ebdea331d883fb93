package net.sylazo.k12;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import net.sylazo.k12.ui.method.MethodDetailActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Method (articles): MethodDetailActivity shows the article the server holds. */
public class MethodJobTest extends AppTestCase {

    @Test
    public void articleShowsTitleTimeAndHits() {
        Intent intent = new Intent().putExtra("id", 1);
        MethodDetailActivity detail = Robolectric.buildActivity(MethodDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tvArticleTitle);
        idleUntil(() -> "初中数学如何预习".contentEquals(title.getText()));
        assertEquals("2026-11-01", ((TextView) detail.findViewById(R.id.tvTime)).getText().toString());
        assertEquals("321", ((TextView) detail.findViewById(R.id.tvWatch)).getText().toString());
    }
}
