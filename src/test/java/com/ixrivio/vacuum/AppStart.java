/*
 * Launches the app's screens in turn under Robolectric and records each one. Each round builds the
 * activity for the current intent and idles the main looper in 100 ms steps until the app starts
 * another activity. It then prints the screen's visible texts and draws its decor view into a PNG
 * whose name is the screen number, a dash and the class's simple name. The intent found becomes
 * the next round's screen, and the loop ends after a round that starts nothing in time.
 */
package com.ixrivio.vacuum;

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
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host (not a test of a job; run by tools/start):
 * Robolectric creates the manifest's Application, this launches the launcher activity and then
 * each activity the app starts by itself, printing every screen's name and visible texts and
 * writing a PNG of it under target/start/, until the app starts no new screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File out = new File("target/start");
        out.mkdirs();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 1; intent != null; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Cleared before waiting, so the loop ends when this screen starts nothing.
            intent = null;
            // 100 rounds of 100 ms idling give the 10 s; the real 50 ms sleep leaves time for
            // background threads to post their work to the looper.
            for (int i = 0; i < 100 && intent == null; i++) { // up to 10 s of the app's own time
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                // Only the first start found is followed; later ones are left unread.
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("Screen " + screen + ": " + type.getSimpleName() + texts);
            // Width and height are at least 1 because createBitmap rejects zero, which a view that
            // was never laid out reports.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            // Native graphics mode is what makes draw produce real pixels here.
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(out, screen + "-" + type.getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Skipping a view that is not visible also skips all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
