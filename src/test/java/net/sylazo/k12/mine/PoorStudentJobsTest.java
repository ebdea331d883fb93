/*
 * Exercises the two-step poor-student application screens inside Robolectric. One test fills the
 * form screen and checks the intent it fires. The other two start the photo screen straight from a
 * bundle shaped like the form's. The photo tests share two helpers: choose taps an image slot and
 * then a dialog choice, and returns the intent launched for a result; shoot plays the camera's
 * part by writing bytes where the output Uri points and replying RESULT_OK. Each test starts
 * logged in through ProfileJobsTest.logIn and waits on background work with the inherited idle and
 * idleUntil.
 */
package net.sylazo.k12.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import net.sylazo.k12.AppTestCase;
import net.sylazo.k12.R;
import net.sylazo.k12.ui.mine.PoorApplyCommitActivity;
import net.sylazo.k12.ui.mine.PoorStudentApplyActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Poor-student application: step 1 (the form) hands its fields to step 2, which uploads two photos and submits. */
public class PoorStudentJobsTest extends AppTestCase {

    @Before
    public void loggedIn() {
        // logIn registers a new phone on every call, so no two tests share an account or its
        // server data.
        ProfileJobsTest.logIn();
    }

    @Test
    public void filledFormOpensThePhotoStepWithItsFields() {
        PoorStudentApplyActivity a = Robolectric.buildActivity(PoorStudentApplyActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.etName)).setText("李小华");
        // Gender is picked by tapping a view, and it later travels in the bundle as the string
        // "female".
        a.findViewById(R.id.tvWoman).performClick();
        ((EditText) a.findViewById(R.id.etAge)).setText("12");
        ((EditText) a.findViewById(R.id.etIdcard)).setText("110105200801010014");
        ((EditText) a.findViewById(R.id.etPhone)).setText("13912345678");
        a.findViewById(R.id.tvCity).performClick();
        // The picker's default choice is confirmed, so the prefix check expects the first province
        // and city and leaves the district open.
        ProfileJobsTest.confirmRegionPicker();
        TextView city = a.findViewById(R.id.tvCity);
        assertTrue(city.getText().toString().startsWith("北京  北京市  "));
        a.findViewById(R.id.tvNext).performClick();
        // getNextStartedActivity only reads the intent the tap started; the second screen is never
        // created here.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PoorApplyCommitActivity.class.getName(), next.getComponent().getClassName());
        // Step one passes all its fields as one Bundle under the "bundle" extra, which is why
        // photoStep builds the same shape.
        Bundle b = next.getBundleExtra("bundle");
        assertEquals("李小华", b.getString("name"));
        assertEquals("female", b.getString("gender"));
        assertEquals(city.getText().toString(), b.getString("city"));
    }

    /** The photo step, with the form's fields. */
    private static ActivityController<PoorApplyCommitActivity> photoStep() {
        Bundle b = new Bundle();
        // These are the keys the form step puts in its bundle; the values match what the first
        // test types in.
        for (String[] kv : new String[][]{{"name", "李小华"}, {"age", "12"}, {"idCard", "110105200801010014"},
                {"phone", "13912345678"}, {"gender", "female"}, {"city", "北京  北京市  东城区"}}) b.putString(kv[0], kv[1]);
        return Robolectric.buildActivity(PoorApplyCommitActivity.class, new Intent().putExtra("bundle", b)).setup();
    }

    /** Taps the slot and the dialog's choice, and gives the intent started for its result. */
    private static Intent choose(Activity a, int slot, int choice) {
        a.findViewById(slot).performClick();
        // The chooser is taken as the most recent dialog, so the slot tap must have opened it just
        // before.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // Lets posted work from the choice run, so the intent started for a result has been
        // recorded before it is read.
        idle();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** The camera writes the photo through the app's file provider, into its cache, and answers RESULT_OK. */
    private static File shoot(Activity a, int slot, byte[] photo) throws Exception {
        Intent camera = choose(a, slot, R.id.tvShoot);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());  // not a file that other apps can read
        // The file provider Uri's last segment is used as a file name in the cache directory, so
        // the bytes land where the activity will read the photo.
        File file = new File(a.getCacheDir(), out.getLastPathSegment());
        Files.write(file.toPath(), photo);
        // The camera reply carries no data intent; the photo exists only in the file.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        return file;
    }

    @Test
    public void uploadedPhotosAreSubmitted() throws Exception {
        // The camera permission is granted first, so tapping tvShoot launches the camera instead
        // of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<PoorApplyCommitActivity> c = photoStep();
        PoorApplyCommitActivity a = c.get();
        File face = shoot(a, R.id.ivFaceImg, new byte[]{1, 2, 3});
        String second = "请上传您的贫困证明照片";
        idleUntil(() -> {  // the ID-card photo is uploaded once commit asks for the second one
            a.findViewById(R.id.tvCommit).performClick();
            return second.equals(ShadowToast.getTextOfLatestToast());
        });
        File back = shoot(a, R.id.ivBackImg, new byte[]{4, 5, 6});
        idleUntil(() -> {  // commit again only while it still asks for the second photo
            if (second.equals(ShadowToast.getTextOfLatestToast())) {
                // Clearing the toast lets a repeat of the same prompt be seen as new on the next
                // pass.
                ShadowToast.reset();
                a.findViewById(R.id.tvCommit).performClick();
            }
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tvContent) != null
                    && ((TextView) d.findViewById(R.id.tvContent)).getText().toString().contains("提交成功");
        });
        // Confirming the success dialog finishes the screen; destroying it afterwards should
        // remove both cache files.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRight).performClick();
        assertTrue(a.isFinishing());
        c.destroy();
        assertFalse(face.exists() || back.exists());  // the photos are not kept
    }

    @Test
    public void pickedImageWithNoFilePathIsNotUploaded() {
        // Picking from the gallery goes through the storage permission instead of the camera one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PoorApplyCommitActivity a = photoStep().get();
        Intent pick = choose(a, R.id.ivFaceImg, R.id.tvPicture);
        // A media-store content Uri with no file path behind it; the screen must refuse it with a
        // toast and show no delete button on the slot.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("读取图片失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.ivFaceDel).getVisibility());
    }
}
