/*
 * Drives the article tab and the article screen against the stub server. methodTab switches
 * MainActivity to the tab and waits until ten rows are loaded. The list tests then force a layout
 * so row views exist, tap the first row, load one more page through HomeJobTest.pullUp, or switch
 * tabs away and back. The detail tests build MethodDetailActivity with an id extra and check its
 * title, time, hit count, WebView data and share text, reusing HomeJobTest's share helpers.
 */
package net.sylazo.k12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;
import net.sylazo.k12.ui.main.MainActivity;
import net.sylazo.k12.ui.method.MethodDetailActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Method (articles): the tab lists the server's articles, a tap opens one, MethodDetailActivity shows and shares it. */
public class MethodJobTest extends AppTestCase {

    /** Opens the method tab; gives its list once the first page (ten articles) is in. */
    private static RecyclerView methodTab(MainActivity main) {
        main.findViewById(R.id.llNavMethon).performClick();
        RecyclerView list = main.findViewById(R.id.rvMethodList);
        // getAdapter is called inside the condition, so the list must already have an adapter when
        // the tab opens, or the wait throws a NullPointerException.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        return list;
    }

    @Test
    public void methodTabListsArticlesAndATapOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = methodTab(main);
        // Without a measure and layout pass, no row is bound and findViewHolderForAdapterPosition
        // returns null. measure(0, 0) passes UNSPECIFIED specs, and the layout gives the list a
        // tall frame.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("初中数学如何预习", ((TextView) first.itemView.findViewById(R.id.tvTitle)).getText().toString());
        first.itemView.performClick();
        // The row click starts the activity synchronously, so the intent is read without waiting.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MethodDetailActivity.class.getName(), next.getComponent().getClassName());
        // 0 is the fallback when the extra is absent, so the assertion also fails if no id was
        // passed.
        assertEquals(1, next.getIntExtra("id", 0));
    }

    @Test
    public void returningToTheMethodTabAfterLoadingMoreListsEachArticleOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = methodTab(main);
        // One more page is loaded, which brings the count from 10 to 11 rows.
        HomeJobTest.pullUp(main.findViewById(R.id.smartRefreshLayout));
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        main.findViewById(R.id.llNavCourse).performClick();
        main.findViewById(R.id.llNavMethon).performClick();
        // Waits for the count to leave 11, then requires exactly 10. Reopening the tab must
        // replace the rows with page one, so appending page one to the rows already held (21 rows)
        // fails.
        idleUntil(() -> list.getAdapter().getItemCount() != 11);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void articleShowsTitleTimeAndHits() {
        Intent intent = new Intent().putExtra("id", 1);
        MethodDetailActivity detail = Robolectric.buildActivity(MethodDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tvArticleTitle);
        idleUntil(() -> "初中数学如何预习".contentEquals(title.getText()));
        assertEquals("2026-11-01", ((TextView) detail.findViewById(R.id.tvTime)).getText().toString());
        // each read counts one more hit on the server
        assertTrue(Integer.parseInt(((TextView) detail.findViewById(R.id.tvWatch)).getText().toString()) > 320);
    }

    @Test
    public void anArticleBodyReachesThePageWhole() {
        MethodDetailActivity detail = Robolectric.buildActivity(MethodDetailActivity.class,
                new Intent().putExtra("id", 3)).setup().get();
        TextView title = detail.findViewById(R.id.tvArticleTitle);
        idleUntil(() -> "错题本的用法".contentEquals(title.getText()));
        WebView page = detail.findViewById(R.id.webView);
        // getLastLoadDataWithBaseURL records the HTML handed to the WebView. Comparing the whole
        // string catches a body whose % or # was cut off or re-encoded on the way.
        assertEquals("<p>正确率从60%提到90%，见#练习</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void sharingAnArticleSendsItsLinkToWechat() {
        MethodDetailActivity detail = Robolectric.buildActivity(MethodDetailActivity.class,
                new Intent().putExtra("id", 2)).setup().get();
        // ivRight is the title-bar button that opens sharing. sendToWechat returns the shared text
        // as a String, which must contain the title and the article path.
        detail.findViewById(R.id.ivRight).performClick();
        String text = HomeJobTest.sendToWechat(detail, HomeJobTest.shareSheet());
        assertTrue(text, text.contains("英语单词记忆法") && text.contains("article/2"));
    }
}
