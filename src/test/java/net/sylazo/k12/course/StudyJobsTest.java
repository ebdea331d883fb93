/*
 * Drives the course study screens through Robolectric against the test server. Each test logs in
 * with its own phone number and gets access to a course through the API, either by free receive or
 * by sign-up followed by markPaid. It then builds a screen from an Intent extra and waits with
 * idleUntil for the texts or visibility the server data should produce. The post and open helpers
 * build and set up screens, and play unfolds timetable chapters and clicks a lesson's play icon.
 * loadMore replays a pull-up gesture, and sizesAfter records the note list's sizes at each adapter
 * change.
 */
package net.sylazo.k12.course;

import static net.sylazo.k12.course.CourseJobsTest.find;
import static net.sylazo.k12.course.CourseJobsTest.logIn;
import static net.sylazo.k12.course.CourseJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.baijiayun.live.ui.activity.LiveRoomActivity;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import net.sylazo.k12.AppTestCase;
import net.sylazo.k12.R;
import net.sylazo.k12.adapter.course.CourseTableAdapter;
import net.sylazo.k12.model.bean.CourseTableBean;
import net.sylazo.k12.network.ApiService;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.ui.mine.load.PdfLookActivity;
import net.sylazo.k12.ui.mycourse.FileListActivity;
import net.sylazo.k12.ui.mycourse.LookCourseTableActivity;
import net.sylazo.k12.ui.mycourse.NoteActivity;
import net.sylazo.k12.ui.mycourse.NoteDetailActivity;
import net.sylazo.k12.ui.mycourse.QuestionActivity;
import net.sylazo.k12.ui.mycourse.QuestionDetailActivity;
import net.sylazo.k12.ui.mycourse.StudyActivity;
import net.sylazo.k12.ui.mycourse.TeacherListActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The study screens (BaijiaYun player stand-in, questions, notes, evaluation, materials, timetable), against the stub server. */
public class StudyJobsTest extends AppTestCase {

    /**
     * Opens the study screen for one lesson, passed as the "taskid" extra.
     */
    private static StudyActivity study(int taskId) {
        return open(StudyActivity.class, "taskid", taskId);
    }

    @Test
    public void aFreeLessonPlaysItsVideo() {
        logIn("13900003001");
        StudyActivity a = study(1001);
        View player = a.findViewById(R.id.bjPlayer);
        // Waits for the playing state first, since the player's other texts appear only once the
        // lesson has loaded.
        idleUntil(() -> texts(player).contains("播放中"));
        assertTrue(texts(player).contains("5001001"));
        // A playable lesson keeps the not-playable panel hidden.
        assertEquals(View.GONE, a.findViewById(R.id.relNotPlay).getVisibility());
    }

    @Test
    public void aLessonNotBoughtShowsTheNotPlayablePanel() {
        logIn("13900003002");
        StudyActivity a = study(1002);
        // For a lesson this account has not bought, the panel turns visible and the player stays
        // hidden, the reverse of the free case.
        idleUntil(() -> a.findViewById(R.id.relNotPlay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.bjPlayer).getVisibility());
    }

    /**
     * Fills the content field of a question or note screen, submits with the title bar's right
     * button and waits for the success toast, after which the screen must finish itself. Resetting
     * the toasts afterwards keeps the next wait from matching this one.
     */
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
        // Receiving course 4 for free gives the account access to lesson 4001, which both posts
        // below use.
        RetrofitUtils.INSTANCE.getApiService().freeReceive("4").blockingFirst();
        post(QuestionActivity.class, new Intent().putExtra("taskid", 4001), "元音字母怎么读？");
        // The note also carries "durcation", a video position in seconds, as the 3725 to 01:02:05
        // test below shows.
        post(NoteActivity.class, new Intent().putExtra("taskid", 4001).putExtra("durcation", 30), "五个元音字母");

        StudyActivity a = study(4001);
        ViewPager pages = a.findViewById(R.id.vpStudy);
        idleUntil(() -> texts(pages).contains("元音字母怎么读？"));
        // Page 0 of the pager lists questions and page 1 lists notes, so the note is looked for
        // only after switching.
        pages.setCurrentItem(1);
        idleUntil(() -> texts(pages).contains("五个元音字母"));
    }

    @Test
    public void aNotePastTheFirstHourShowsItsVideoTimeInAnyTimeZone() {
        // Pinning a zone ahead of UTC, and restoring the old default in finally, makes a zone
        // offset visible in the formatted time and keeps other tests unaffected.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            NoteActivity a = open(NoteActivity.class, "durcation", 3725);
            // 3725 seconds is 3600 + 120 + 5, which gives 01:02:05; the hour field is the part a
            // zone offset would change.
            assertEquals("时间驻点01:02:05", ((TextView) a.findViewById(R.id.tvTime)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void afterTheNextLessonStartsByItselfTheTabsListThatLesson() {
        logIn("13700006601");
        // Signing up for course 1 returns a serial number that markPaid settles, opening lessons
        // 1001 and 1002 to this account.
        markPaid(RetrofitUtils.INSTANCE.getApiService().courseSignUp(1).blockingFirst().data.getSn());
        // One question and one note go to each of the two lessons, so after the switch the tabs
        // can be checked both for the new lesson's entries and for the old lesson's absence.
        post(QuestionActivity.class, new Intent().putExtra("taskid", 1001), "正数是什么？");
        post(QuestionActivity.class, new Intent().putExtra("taskid", 1002), "数轴怎么画？");
        post(NoteActivity.class, new Intent().putExtra("taskid", 1001).putExtra("durcation", 5), "正数大于零");
        post(NoteActivity.class, new Intent().putExtra("taskid", 1002).putExtra("durcation", 5), "数轴三要素");

        StudyActivity a = study(1001);
        ViewPager pages = a.findViewById(R.id.vpStudy);
        idleUntil(() -> texts(pages).contains("正数是什么？"));
        // Idling the main looper over 601 seconds of simulated time lets the study screen move on
        // to lesson 1002 by itself; the next wait checks that the player then shows 5001002.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        idleUntil(() -> texts(a.findViewById(R.id.bjPlayer)).contains("5001002"));
        pages.setCurrentItem(1);
        idleUntil(() -> texts(pages).contains("数轴三要素"));
        // Each tab must list only the current lesson's entries, with those of lesson 1001 gone.
        assertFalse(texts(pages).contains("正数大于零"));
        pages.setCurrentItem(0);
        idleUntil(() -> texts(pages).contains("数轴怎么画？"));
        assertFalse(texts(pages).contains("正数是什么？"));
    }

    private static ApiService api() {
        return RetrofitUtils.INSTANCE.getApiService();
    }

    /**
     * Builds any screen with one int extra and runs it through setup, so it is created, started
     * and resumed before the test reads it.
     */
    private static <T extends Activity> T open(Class<T> screen, String key, int value) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(key, value)).setup().get();
    }

    /**
     * Reads the new record's id from a post response whose data arrives as a map; the parsed
     * number may be of any Number type, hence intValue.
     */
    private static int postedId(Object data) {
        return ((Number) ((Map<?, ?>) data).get("id")).intValue();
    }

    @Test
    public void anEvaluationTooShortIsRefusedAndALongerOneIsSent() {
        logIn("13700004401");
        api().freeReceive("4").blockingFirst();
        // The teacher list of course 4 shows an evaluate button on each row once it has loaded.
        View list = open(TeacherListActivity.class, "courseid", 4).findViewById(R.id.recyTeacherList);
        idleUntil(() -> texts(list).contains("对TA评价"));
        find(list, "对TA评价").performClick();
        // The evaluation form opens as a dialog, reached as the latest one shown.
        Dialog d = ShadowDialog.getLatestDialog();
        View commit = d.findViewById(R.id.tv_commit);
        ((EditText) d.findViewById(R.id.et_content)).setText("讲得好");
        // A three-character text leaves the commit button unclickable, while the five-character
        // text below enables it, so the minimum length is four or five.
        assertFalse(commit.isClickable());
        ((EditText) d.findViewById(R.id.et_content)).setText("讲得很清楚");
        commit.performClick();
        idleUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // After success the list reloads and the row's button turns to the evaluated label.
        idleUntil(() -> texts(list).contains("已评价"));
    }

    @Test
    public void aCachedMaterialOpensFromItsFile() {
        logIn("13700004402");
        api().freeReceive("1").blockingFirst();
        // The file list takes its course under "course_id", unlike the "courseId" key of the
        // timetable.
        FileListActivity a = open(FileListActivity.class, "course_id", 1);
        ViewGroup list = a.findViewById(R.id.recyFileList);
        idleUntil(() -> texts(list).contains("有理数讲义.pdf"));
        // Downloading the first file changes its row's action text to the view label once the file
        // is stored.
        list.findViewById(R.id.ivDownload).performClick();
        idleUntil(() -> texts(list).contains("查看"));
        // Clicking a downloaded row must start the PDF viewer with a local path that points at an
        // existing file.
        list.getChildAt(0).performClick();
        Intent pdf = shadowOf(a).getNextStartedActivity();
        assertEquals(PdfLookActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(new File(pdf.getStringExtra("pdfpath")).exists());
    }

    @Test
    public void aQuestionShowsItsLessonAndText() {
        logIn("13700004403");
        // The question is posted straight through the API with an empty picture argument; its
        // detail screen, opened by the returned id, must show the lesson title and the text.
        int id = postedId(api().postQuestion(4001, "辅音字母怎么读？", "").blockingFirst().data);
        QuestionDetailActivity a = open(QuestionDetailActivity.class, "id", id);
        View root = a.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("辅音字母怎么读？"));
        assertTrue(texts(root).contains("课时：元音字母"));
        // A fresh question has no answer, so the answer area stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.relAnswer).getVisibility());
    }

    @Test
    public void aNoteShowsItsTextAndTakesALike() {
        logIn("13700004404");
        int id = postedId(api().postNote(4001, "辅音字母", "", 1, 30).blockingFirst().data);
        // A note posted straight through the API starts with zero likes, and one tap on the like
        // icon must raise the count to 1 once the server replies.
        NoteDetailActivity a = open(NoteDetailActivity.class, "id", id);
        TextView likes = a.findViewById(R.id.tvLikeCount);
        idleUntil(() -> texts(a.findViewById(R.id.tvNoteContent)).contains("辅音字母"));
        assertEquals("0", likes.getText().toString());
        a.findViewById(R.id.ivLike).performClick();
        idleUntil(() -> "1".equals(likes.getText().toString()));
    }

    /** Opens the folded chapters (the table loads on create and again on resume) until the lesson shows, and plays it. */
    private static void play(Activity a, String lesson, Class<?> room) {
        RecyclerView chapters = a.findViewById(R.id.recyCourseTable);
        // Each pass lays the list out and clicks every row whose chapter is still folded,
        // repeating until the lesson's row is found, because the table loads again on resume and
        // earlier clicks may not last.
        idleUntil(() -> {
            CourseJobsTest.laidOut(chapters);
            for (int i = 0; i < chapters.getChildCount(); i++) {
                // getItem may give null for a row, and such rows are skipped rather than clicked.
                CourseTableBean chapter = ((CourseTableAdapter) chapters.getAdapter()).getItem(chapters.getChildAdapterPosition(chapters.getChildAt(i)));
                if (chapter != null && !chapter.is_open) chapters.getChildAt(i).performClick();
            }
            return find(CourseJobsTest.laidOut(chapters), lesson) != null;
        });
        // The play icon sits in the lesson row two parents above the title text.
        View play = ((View) find(chapters, lesson).getParent().getParent()).findViewById(R.id.ivPlay);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // Each lesson kind must open its own screen: the replay room, the live room or the study
        // screen.
        assertEquals(room.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOfflineTimetableEntersAReplayAndALiveLesson() {
        logIn("13700004405");
        markPaid(api().courseSignUp(2).blockingFirst().data.getSn());
        // The server starts live 2003 before the timetable loads, so the second lesson opens the
        // live room instead of a replay.
        server.startLive(2003);
        LookCourseTableActivity a = open(LookCourseTableActivity.class, "courseId", 2);
        play(a, "课时1：函数的概念", PBRoomActivity.class);
        play(a, "课时1：反比例函数", LiveRoomActivity.class);
    }

    @Test
    public void aRecordedLessonOfTheTimetableOpensTheStudyScreen() {
        logIn("13700004406");
        api().freeReceive("1").blockingFirst();
        play(open(LookCourseTableActivity.class, "courseId", 1), "课时1：正数和负数", StudyActivity.class);
    }

    @Test
    public void aPostThatFailsKeepsTheAddPictureSlot() {
        logIn("13700004407");
        // Both post screens are checked for the same failure: taskid 9999 has no lesson, so the
        // server's error message becomes the toast.
        for (Class<? extends Activity> screen : Arrays.asList(QuestionActivity.class, NoteActivity.class)) {
            Activity a = open(screen, "taskid", 9999);
            ((EditText) a.findViewById(R.id.etContent)).setText("没有这个课时");
            a.findViewById(R.id.tvRight).performClick();
            idleUntil(() -> "课时不存在".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure the photo adapter must still hold a null entry, the slot for
            // adding a picture.
            assertTrue(((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rvPhotos)).getAdapter()).getData().contains(null));
            ShadowToast.reset();
        }
    }

    /** Pulls a list up at its end, as a user loads the next page. */
    private static void loadMore(RecyclerView list) {
        View layout = CourseJobsTest.laidOut((View) list.getParent());
        // At x 100 the gesture goes down at y 2000 and moves up through 1000 to 500, a 1500-pixel
        // drag sent to the list's parent, which handles the pull.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 2000}, {MotionEvent.ACTION_MOVE, 1000},
                {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), e[0], 100, e[1], 0));
        }
    }

    /** The sizes a list has at each change that a step brings, a second after the first, with the spinners ended. */
    private static Set<Integer> sizesAfter(RecyclerView list, Runnable step) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        Set<Integer> sizes = new HashSet<>();
        // Records the data size at each whole-data change notice; item-range notices are not
        // counted.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                sizes.add(adapter.getData().size());
            }
        };
        adapter.registerAdapterDataObserver(observer);
        step.run();
        // Waits for the first change, then idles one more real second and one second of looper
        // time, so later changes such as a second load are caught too.
        idleUntil(() -> !sizes.isEmpty());
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        adapter.unregisterAdapterDataObserver(observer);
        return sizes;
    }

    @Test
    public void theNotesTabShowsPageOneAgainAfterAReturnALikeOrTheNextLesson() {
        logIn("13700004408");
        markPaid(api().courseSignUp(3).blockingFirst().data.getSn());
        // Eleven notes on lesson 3001 make a page of 10 and a second page of 1, per the sizes
        // asserted below; lesson 3002 gets one note for the switch at the end.
        for (int i = 1; i <= 11; i++) api().postNote(3001, "笔记" + i, "", 1, 5).blockingFirst();
        api().postNote(3002, "下一课的笔记", "", 1, 5).blockingFirst();
        StudyActivity a = study(3001);
        idleUntil(() -> texts(a.findViewById(R.id.bjPlayer)).contains("播放中"));
        ViewPager pages = a.findViewById(R.id.vpStudy);
        RecyclerView notes = pages.findViewById(R.id.rvNoteList);
        // Opening the notes tab loads page one only, so the one size seen is 10.
        assertEquals(Collections.singleton(10), sizesAfter(notes, () -> pages.setCurrentItem(1)));
        // Loading more appends the eleventh note, giving 11.
        assertEquals(Collections.singleton(11), sizesAfter(notes, () -> loadMore(notes)));
        // Leaving the tab and coming back must reload page one, back to 10 with no other size in
        // between.
        assertEquals(Collections.singleton(10), sizesAfter(notes, () -> {
            pages.setCurrentItem(0);
            pages.setCurrentItem(1);
        }));
        // Loading more again, so the next step starts from 11 notes.
        sizesAfter(notes, () -> loadMore(notes));
        // A like on the first note must also reload page one.
        assertEquals(Collections.singleton(10), sizesAfter(notes, () ->
                CourseJobsTest.laidOut(notes).findViewById(R.id.ivClick).performClick()));
        sizesAfter(notes, () -> loadMore(notes));
        // After the automatic switch to lesson 3002, the tab lists that lesson's single note.
        assertEquals(Collections.singleton(1), sizesAfter(notes, () ->
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601))));
    }
}
