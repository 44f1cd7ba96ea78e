package common.cleaner.app.splash;

import android.app.Activity;
import android.content.Intent;

import com.elderex.cleaner.MainActivity;

/** Leaves the splash screen for the main screen. */
public class DelayedStartTask implements Runnable {

    private final Activity activity;

    public DelayedStartTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing drops the splash from the back stack, so Back on the main screen doesn't
        // return to it.
        activity.finish();
    }
}
