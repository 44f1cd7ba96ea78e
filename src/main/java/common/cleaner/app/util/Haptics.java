package common.cleaner.app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.elderex.cleaner.application;

/**
 * The short vibrations the older screens give when a job is done: kind 0 one short buzz (a clean
 * has finished), kind 2 two short buzzes (files saved or taken off a list). A phone without a
 * vibrator stays still.
 */
public class Haptics {

    /**
     * Returns quietly before the application context exists, so nothing vibrates at that point.
     */
    public static void vibrate(int kind) {
        Context context = application.appContext;
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // Timings in ms, starting with the pause before the first buzz. Kind 2 is 40 on, 80 off,
        // 40 on, and every other kind is one 60 ms buzz.
        long[] pattern = kind == 2 ? new long[]{0, 40, 80, 40} : new long[]{0, 60};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A repeat index of -1 plays the pattern once.
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        } else {
            vibrator.vibrate(pattern, -1);
        }
    }
}
