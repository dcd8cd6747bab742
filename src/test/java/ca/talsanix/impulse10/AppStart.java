/*
 * Walks the app the way a device would, with no taps. Device boots the server and sets a fixed
 * location first. Then each launch builds the launcher activity and loops, following the intent
 * each screen starts next. At every step, show prints the visible texts and writes a PNG of the
 * window and of any showing dialog. Run 2 reuses the preferences and statics left by run 1,
 * because nothing is reset between launches.
 */
package ca.talsanix.impulse10;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on this machine (not a test): the replacement server runs, the launcher activity
 * starts, and each activity the app starts is started in turn, as a device would. Each screen's
 * visible texts are printed and its picture written to target/screens/. It taps nothing: after the
 * first run (to the tour) the app is launched again, with what the first run kept.
 * Run it with: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Counts screens across both launches and is never reset, so the file names sort in the order
     * the screens were shown, starting at 01-SplashPage.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        Device.boot();
        Device.location(true, 43.6532, -79.3832);
        new File("target/screens").mkdirs();
        // Device.boot is called once, before the loop, so the second launch starts from whatever
        // the first stored.
        for (int run = 1; run <= 2; run++) {
            System.out.println("=== Launch " + run);
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("ca.talsanix.impulse10", "ca.talsanix.impulse10.main.SplashPage");
            // The class is loaded by name from the intent's component, as a launcher resolves it.
            // setup drives the activity through create, start and resume.
            Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Earlier activities are not destroyed when the next one is built. The loop stops when
            // a screen starts nothing, or starts an intent with no component, such as a view of a
            // web or store address.
            while (activity != null) {
                Device.settle(3000);
                show(activity);
                // getNextStartedActivity removes the intent it returns, so only one started intent
                // per screen is followed and any others stay queued.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null) break;
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
    }

    private void show(Activity activity) throws Exception {
        // %02d pads the counter, so the third screen, if it is a StartActivity, is named
        // 03-StartActivity.
        String name = String.format("%02d-%s", ++screen, activity.getClass().getSimpleName());
        System.out.println("--- " + name);
        View root = activity.getWindow().getDecorView();
        // getActionBar is null for activities without a framework action bar, so the title is
        // printed only when one exists and has a title.
        if (activity.getActionBar() != null && activity.getActionBar().getTitle() != null) {
            System.out.println("[title] " + activity.getActionBar().getTitle());
        }
        print(root);
        write(root, name);
        // Only the most recently created dialog is checked, and only while it is still showing. It
        // gets its own file with a -dialog suffix.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog]");
            print(dialog.getWindow().getDecorView());
            write(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped as a whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void write(View root, String name) throws Exception {
        // A window not yet laid out has zero size, and createBitmap rejects a zero width or
        // height, so such screens get text output but no picture.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The quality of 100 has no effect for lossless PNG. try-with-resources closes the file
        // even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
