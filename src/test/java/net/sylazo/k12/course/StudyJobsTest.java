package net.sylazo.k12.course;

import static net.sylazo.k12.course.CourseJobsTest.logIn;
import static net.sylazo.k12.course.CourseJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import net.sylazo.k12.AppTestCase;
import net.sylazo.k12.R;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.ui.mycourse.NoteActivity;
import net.sylazo.k12.ui.mycourse.QuestionActivity;
import net.sylazo.k12.ui.mycourse.StudyActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;

/** The study screen (BaijiaYun player stand-in) with its questions and notes, against the stub server. */
public class StudyJobsTest extends AppTestCase {

    private static StudyActivity study(int taskId) {
        return Robolectric.buildActivity(StudyActivity.class, new Intent().putExtra("taskid", taskId)).setup().get();
    }

    @Test
    public void aFreeLessonPlaysItsVideo() {
        logIn("13900003001");
        StudyActivity a = study(1001);
        View player = a.findViewById(R.id.bjPlayer);
        idleUntil(() -> texts(player).contains("播放中"));
        assertTrue(texts(player).contains("5001001"));
        assertEquals(View.GONE, a.findViewById(R.id.relNotPlay).getVisibility());
    }

    @Test
    public void aLessonNotBoughtShowsTheNotPlayablePanel() {
        logIn("13900003002");
        StudyActivity a = study(1002);
        idleUntil(() -> a.findViewById(R.id.relNotPlay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.bjPlayer).getVisibility());
    }

    private static void post(Class<? extends Activity> screen, Intent intent, String content) {
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        ((EditText) a.findViewById(R.id.etContent)).setText(content);
        a.findViewById(R.id.tvRight).performClick();
        idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        ShadowToast.reset();
    }

    @Test
    public void aQuestionAndANotePostedAreReadBackOnTheStudyScreen() {
        logIn("13900003003");
        RetrofitUtils.INSTANCE.getApiService().freeReceive("4").blockingFirst();
        post(QuestionActivity.class, new Intent().putExtra("taskid", 4001), "元音字母怎么读？");
        post(NoteActivity.class, new Intent().putExtra("taskid", 4001).putExtra("durcation", 30), "五个元音字母");

        StudyActivity a = study(4001);
        ViewPager pages = a.findViewById(R.id.vpStudy);
        idleUntil(() -> texts(pages).contains("元音字母怎么读？"));
        pages.setCurrentItem(1);
        idleUntil(() -> texts(pages).contains("五个元音字母"));
    }

    @Test
    public void afterTheNextLessonStartsByItselfTheTabsListThatLesson() {
        logIn("13700006601");
        markPaid(RetrofitUtils.INSTANCE.getApiService().courseSignUp(1).blockingFirst().data.getSn());
        post(QuestionActivity.class, new Intent().putExtra("taskid", 1001), "正数是什么？");
        post(QuestionActivity.class, new Intent().putExtra("taskid", 1002), "数轴怎么画？");
        post(NoteActivity.class, new Intent().putExtra("taskid", 1001).putExtra("durcation", 5), "正数大于零");
        post(NoteActivity.class, new Intent().putExtra("taskid", 1002).putExtra("durcation", 5), "数轴三要素");

        StudyActivity a = study(1001);
        ViewPager pages = a.findViewById(R.id.vpStudy);
        idleUntil(() -> texts(pages).contains("正数是什么？"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        idleUntil(() -> texts(a.findViewById(R.id.bjPlayer)).contains("5001002"));
        pages.setCurrentItem(1);
        idleUntil(() -> texts(pages).contains("数轴三要素"));
        assertFalse(texts(pages).contains("正数大于零"));
        pages.setCurrentItem(0);
        idleUntil(() -> texts(pages).contains("数轴怎么画？"));
        assertFalse(texts(pages).contains("正数是什么？"));
    }
}
