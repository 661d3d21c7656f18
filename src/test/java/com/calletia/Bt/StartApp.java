/*
 * Launches the app under Robolectric against the local backend replacement, follows the splash
 * screen's hand-over to the next activity, then runs the main looper so the server's answers reach
 * that screen. The order matters: the backend must be up before the launcher activity starts, and
 * the splash's started-activity intent only exists after its delay has run on the looper clock.
 * Afterwards the visible texts of the view tree are printed and the decor view is rendered into a
 * PNG.
 */
package com.calletia.Bt;

import android.app.Activity;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, doing the host's part only: the backend replacement, the
 * launcher intent, the hand-over from the splash screen to the next activity. It prints the
 * texts on screen and saves a screenshot to target/start-screen.png. Run it with the README's
 * command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = Robolectric.buildActivity(TestApp.activityClass(launch), launch).setup().get();
        // Advances the looper's own clock by one second, so the splash's delayed hand-over runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Null if the splash started nothing within that second; building the next activity from
        // it then fails.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(TestApp.activityClass(next), next).setup().get();
        // 60 rounds of 50 ms real sleep give about 3 s of wall time; each idle runs whatever the
        // server threads posted meanwhile.
        for (int i = 0; i < 60; i++) { // the server's answers arrive within three seconds
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = home.getWindow().getDecorView();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        printTexts(root);
        // Sized from the laid-out decor view; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden group is skipped whole, so its children's texts are not printed even when the
        // children themselves are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
