package com.elderex.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elderex.cleaner.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * README's start: runs the launcher activity as the host starts it (the application, then
 * SplashActivity), prints the texts it shows, saves target/start.png and follows its hand-on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so the splash is laid out with a real size before
        // it is drawn.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View root = splash.getWindow().getDecorView();
        System.out.println("Shown by " + splash.getClass().getName() + ":");
        printTexts(root);
        // Uses the laid-out size; createBitmap throws if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start.png");
        // Advances the paused main looper by 100 ms so the splash can hand on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Hands on to: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        if (next == null) {
            return;
        }
        // MainActivity builds its screen, then runs its signature check, which fails here (the app
        // isn't signed with its maker's key) and ends the process with System.exit: that call is
        // caught so that the run can say so.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next);
        String exit = MainActivityTest.createUpToTheSignatureCheck(main);
        System.out.println(exit == null ? "MainActivity went on past its signature check"
                : "MainActivity's signature check failed and the app quit: " + exit);
        // MainActivity got no further than create, so its screen is shown as it was when it quit.
        View mainRoot = main.get().getWindow().getDecorView();
        System.out.println("Shown by " + MainActivity.class.getName() + " before it quit:");
        printTexts(mainRoot);
        save(mainRoot, "target/start-main.png");
    }

    private static void save(View root, String path) throws Exception {
        // A created screen was never laid out, so it is measured and laid out at 1080 × 1920
        // before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + path);
    }

    private static void printTexts(View view) {
        // isShown skips text in hidden views and in views whose parents are hidden.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth first, in child order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
