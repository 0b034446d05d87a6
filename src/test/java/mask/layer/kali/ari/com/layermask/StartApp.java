/*
 * Walks the app's chain of screens under Robolectric: start builds each activity from the intent
 * its predecessor started, show drains the main looper and then dumps and draws that screen, and
 * print walks its view tree. The chain for one launch ends when a screen starts nothing.
 */
package mask.layer.kali.ari.com.layermask;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): launches the manifest's launcher screen under Robolectric, follows
 * every screen it starts, and prints each screen's class and visible text, with a PNG of it in
 * target/screens. It launches twice, as a first and a later launch.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Both launches run in the same test, so whatever the first launch stored in the
        // application is still there for the second.
        for (int launch = 1; launch <= 2; launch++) {
            System.out.println("== launch " + launch);
            Context app = RuntimeEnvironment.getApplication();
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // An intent with no explicit component cannot be turned into a class name, so it also
            // ends the chain.
            while (next != null && next.getComponent() != null) {
                // setup drives the activity through create, start and resume. asSubclass throws if
                // the named class is not an Activity.
                Activity activity = Robolectric.buildActivity(Class.forName(
                        next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                show(activity);
                // The real sleep gives background threads time to finish. The twenty idles then
                // move the paused main looper two seconds ahead, so delayed posts within that span
                // run before the next started activity is read.
                Thread.sleep(1200);
                for (int i = 0; i < 20; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                }
                // Gives null when this screen started nothing.
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /**
     * Twenty rounds of a 50 ms sleep and a 100 ms idle: about one second of real time and two
     * seconds of looper time before the screen is read.
     */
    private static void show(Activity activity) throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("-- screen " + activity.getClass().getName());
        print(root);
        // The fixed exact 480 by 800 size matches the bitmap below, so each PNG has the same size
        // and the whole view fits in it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap png = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(png));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file is named by the simple class name, so the second launch overwrites the first
        // launch's picture of the same screen.
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth first, in child order. A hidden view skips its whole subtree. Any TextView subclass
     * with non-empty text is printed, and that includes buttons and edit fields.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
