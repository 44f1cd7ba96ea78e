package com.elderex.cleaner.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

/** Shared steps of the cleaning screens' tests: waiting for worker threads, laying screens out. */
public final class ScreenSupport {
    private ScreenSupport() {
    }

    /** Runs the main looper until the condition holds (worker threads post their results). */
    public static void await(BooleanSupplier done) {
        // The limit is 20 seconds in nanoseconds, measured with nanoTime so clock changes cannot
        // shorten or stretch it.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            // The looper idles before the timeout check, so a result posted on the last pass still
            // counts.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever the worker posted along with the result that met the
        // condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out at phone size. */
    public static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force a 1080 by 1920 size whatever the views ask for; RecyclerViews create
        // holders only once laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
