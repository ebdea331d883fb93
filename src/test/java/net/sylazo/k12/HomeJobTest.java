package net.sylazo.k12;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.main.MainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Home tab: CourseNewFragment's "全部" page (CourseChildFragment) lists the courses of the stored grade. */
public class HomeJobTest extends AppTestCase {

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void homeListsTheCoursesOfTheStoredGrade() {
        SpUtils.setGradeId("22");
        SpUtils.setGradeName("初二");
        SpUtils.setIsGrade(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        idleUntil(() -> {
            RecyclerView list = main.findViewById(R.id.rvCourse);
            if (list == null) return false;
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            shown.clear();
            texts(list, shown);
            return shown.contains("初二数学双师直播：函数");
        });
        assertTrue(shown.toString(), shown.contains("初二物理满分特训"));
        assertFalse(shown.toString(), shown.contains("小学英语自然拼读"));
    }
}
