package com.elderex.cleaner.setting;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Small helpers for the settings, account and about screens' tests. */
public final class ScreenSupport {

    /** Runs the main looper until cond holds (the app answers network replies through it), at most 10 s. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // The deadline is wall-clock time because replies arrive from real threads, not the paused
        // looper clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before the check lets a condition met by queued tasks return without any
            // sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            // Timeout is checked after the condition, so the last idle still gets a chance to
            // satisfy it.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The texts of every TextView under view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        // Depth-first order: a view's text comes before its children's.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Clicks every view under view that has a click handler (the layout's android:onClick entries). */
    public static void clickAll(View view) {
        // Each click may start a screen; callers drain the started intents afterwards.
        if (view.hasOnClickListeners()) {
            view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickAll(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
