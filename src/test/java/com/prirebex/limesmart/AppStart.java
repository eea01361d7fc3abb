/*
 * Follows the app from screen to screen: each activity is built from the intent the previous one
 * started, captured and printed, and the guide pager is swiped past its end. The loop stops once a
 * screen starts nothing within 5 s, which next reports as null.
 */
package com.prirebex.limesmart;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app and its launcher activity as Android makes them, the server stand-in running
 * (AppTest's), each screen that comes up saved under target/screens and its texts printed.
 * Run with: mvn -q -B test -Dtest=AppStart -Dmaven.test.redirectTestOutputToFile=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LockApplication);
        // build.dir overrides the output root; mkdirs leaves an existing folder alone.
        File dir = new File(System.getProperty("build.dir", "target"), "screens");
        dir.mkdirs();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // n numbers the files in visiting order, as n-ClassName.png.
        for (int n = 1; intent != null; n++) {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            show(screen, new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png"));
            if (screen.findViewById(R.id.viewpager_guide) != null) { // the guide: on to its last page, and past it
                for (int page = 0; page < 4; page++) {
                    swipe(screen.findViewById(R.id.viewpager_guide));
                }
            }
            intent = next(screen);
        }
    }

    /** The screen the activity starts within a few seconds (the splash waits 2 s), or null. */
    private static Intent next(Activity activity) throws InterruptedException {
        // Polls for up to 5 s of real time, idling the main looper between checks so posted work
        // can start the next activity.
        long end = System.currentTimeMillis() + 5000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return next;
    }

    private static void show(Activity screen, File png) throws Exception {
        // Runs half a second of main-looper tasks before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View decor = screen.getWindow().getDecorView();
        // The decor must already have a size from setup(); a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " -> " + png);
        texts(decor);
    }

    private static void texts(View view) {
        // INVISIBLE and GONE views are skipped with their whole subtree; texts print depth-first
        // in child order, and empty ones are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
