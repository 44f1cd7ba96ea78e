package common.cleaner.app.splash;

import android.app.Activity;
import android.content.Intent;

/** Leaves the splash screen for the main screen. */
public class DelayedStartTask implements Runnable {

    private final Activity activity;

    public DelayedStartTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.elderex.cleaner.MainActivity");
        activity.startActivity(intent);
        activity.finish();
    }
}
