/*
 * Launches the app from its launcher entry and inspects each screen it reaches. launch drives the
 * run and passes every screen to start and to show. start turns an intent's component class name
 * into an Activity subclass and builds it with setup. show prints the window's decor tree through
 * the recursive dump, then the dialog's tree if that dialog is showing. The only state carried
 * between steps is the dialog reference: it is set to null once the agreement is accepted, so the
 * second screen is printed and drawn without it. The screenshot is taken last, from the last
 * activity started.
 */
package net.sylazo.k12;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a user would, with the stub server running: the manifest's MAIN/LAUNCHER
 * activity through its launch intent. Prints the screen's view tree (and a shown dialog's) and
 * writes a PNG. With -Dlaunchapp.agree=true it accepts the privacy agreement and shows the next
 * screen the same way. Not part of the normal test run; run: mvn -B test -Dtest=LaunchApp
 * (PNG: -Dlaunchapp.png=..., default target/launch-screenshot.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class LaunchApp extends AppTestCase {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Prints the Application class that Robolectric created, along with the base URL of the
        // stub server field inherited from AppTestCase.
        System.out.println("Application: " + context.getClass().getName() + ", stub server: " + server.url());
        // getLaunchIntentForPackage returns null when no activity declares MAIN with LAUNCHER. The
        // assertion turns that case into a readable failure instead of a NullPointerException
        // inside start.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        System.out.println("Launch intent: " + launch);
        Activity activity = start(launch);
        // getLatestDialog gives the most recently created dialog, or null if there is none. That
        // dialog may already have been dismissed, so every later use also checks isShowing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        show(activity, dialog);

        // Boolean.getBoolean reads a system property, so only -Dlaunchapp.agree=true enables this
        // branch. Without a showing dialog, the first screen is kept.
        if (Boolean.getBoolean("launchapp.agree") && dialog != null && dialog.isShowing()) {
            System.out.println("Accepting the privacy agreement");
            dialog.findViewById(R.id.tvAgreementYes).performClick();
            idle();
            // The agreement click only records an intent on the first activity's shadow, and
            // getNextStartedActivity consumes it. Nothing launches that intent automatically, so
            // start builds the screen from it.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull("nothing started after the agreement", next);
            activity = start(next);
            // Clearing the reference keeps the agreement dialog out of the second printout and out
            // of the screenshot.
            dialog = null;
            show(activity, null);
        }

        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this step relies on the decor having
        // been laid out during setup.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            // the dialog over the dimmed screen, centred as its window is
            View dialogDecor = dialog.getWindow().getDecorView();
            // 0x99000000 is black at alpha 0x99, which is 153 of 255. It dims the screen beneath
            // the dialog.
            canvas.drawColor(0x99000000);
            // The offset is half the size difference, so the dialog is centred. For example, a
            // 720-pixel decor and a 600-pixel dialog shift the canvas by 60 pixels. The difference
            // is divided as a float so a half pixel is kept.
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f,
                    (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        // The default path is relative to the working directory, which for the Maven run is the
        // project root.
        File png = new File(System.getProperty("launchapp.png", "target/launch-screenshot.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + ": " + png.getAbsolutePath());
    }

    /**
     * The intent must name an explicit component, or getComponent returns null and this line
     * throws. A class that is not an Activity makes asSubclass throw ClassCastException. setup
     * runs the activity through create, start, resume and visible, with the given intent attached.
     */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        System.out.println("Resumed activity: " + type.getName() + " title=\"" + activity.getTitle() + "\"");
        return activity;
    }

    /** Prints the screen's view tree, and a showing dialog's. */
    private static void show(Activity activity, Dialog dialog) {
        System.out.println("View tree:");
        dump(activity.getWindow().getDecorView(), activity.getResources(), 1);
        if (dialog == null || !dialog.isShowing()) return;
        System.out.println("Dialog " + dialog.getClass().getName() + ":");
        dump(dialog.getWindow().getDecorView(), activity.getResources(), 1);
    }

    /**
     * Prints one line per view, indented two spaces per depth level, then recurses into a
     * ViewGroup's children in child order. Each line holds the class, the id entry name, a
     * TextView's text, GONE or INVISIBLE when not visible, and the left and top position with
     * width x height relative to the parent. For example, a 720x1280 root at the origin prints
     * [0,0 720x1280].
     */
    private static void dump(View v, Resources res, int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" id=").append(res.getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                // An id without a resource entry makes getResourceEntryName throw
                // NotFoundException. Printing the hex value keeps the line intact and the view
                // identifiable.
                sb.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " [GONE]" : " [INVISIBLE]");
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), res, depth + 1);
        }
    }
}
