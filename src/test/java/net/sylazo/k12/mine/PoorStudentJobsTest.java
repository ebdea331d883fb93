package net.sylazo.k12.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import net.sylazo.k12.AppTestCase;
import net.sylazo.k12.R;
import net.sylazo.k12.ui.mine.PoorApplyCommitActivity;
import net.sylazo.k12.ui.mine.PoorStudentApplyActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Poor-student application: step 1 (the form) hands its fields to step 2, which uploads two photos and submits. */
public class PoorStudentJobsTest extends AppTestCase {

    @Before
    public void loggedIn() {
        ProfileJobsTest.logIn();
    }

    @Test
    public void filledFormOpensThePhotoStepWithItsFields() {
        PoorStudentApplyActivity a = Robolectric.buildActivity(PoorStudentApplyActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.etName)).setText("李小华");
        a.findViewById(R.id.tvWoman).performClick();
        ((EditText) a.findViewById(R.id.etAge)).setText("12");
        ((EditText) a.findViewById(R.id.etIdcard)).setText("110105200801010014");
        ((EditText) a.findViewById(R.id.etPhone)).setText("13912345678");
        a.findViewById(R.id.tvCity).performClick();
        ProfileJobsTest.confirmRegionPicker();
        TextView city = a.findViewById(R.id.tvCity);
        assertTrue(city.getText().toString().startsWith("北京  北京市  "));
        a.findViewById(R.id.tvNext).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PoorApplyCommitActivity.class.getName(), next.getComponent().getClassName());
        Bundle b = next.getBundleExtra("bundle");
        assertEquals("李小华", b.getString("name"));
        assertEquals("female", b.getString("gender"));
        assertEquals(city.getText().toString(), b.getString("city"));
    }

    @Test
    public void uploadedPhotosAreSubmitted() throws Exception {
        Bundle b = new Bundle();
        for (String[] kv : new String[][]{{"name", "李小华"}, {"age", "12"}, {"idCard", "110105200801010014"},
                {"phone", "13912345678"}, {"gender", "female"}, {"city", "北京  北京市  东城区"}}) b.putString(kv[0], kv[1]);
        PoorApplyCommitActivity a = Robolectric.buildActivity(PoorApplyCommitActivity.class,
                new Intent().putExtra("bundle", b)).setup().get();
        // the camera writes these files and answers RESULT_OK
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        Files.write(new File(root, "face.jpg").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(root, "back.jpg").toPath(), new byte[]{4, 5, 6});
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(a, 1000, Activity.RESULT_OK, null);
        String second = "请上传您的贫困证明照片";
        idleUntil(() -> {  // the ID-card photo is uploaded once commit asks for the second one
            a.findViewById(R.id.tvCommit).performClick();
            return second.equals(ShadowToast.getTextOfLatestToast());
        });
        result.invoke(a, 1001, Activity.RESULT_OK, null);
        idleUntil(() -> {  // commit again only while it still asks for the second photo
            if (second.equals(ShadowToast.getTextOfLatestToast())) {
                ShadowToast.reset();
                a.findViewById(R.id.tvCommit).performClick();
            }
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tvContent) != null
                    && ((TextView) d.findViewById(R.id.tvContent)).getText().toString().contains("提交成功");
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRight).performClick();
        assertTrue(a.isFinishing());
    }
}
