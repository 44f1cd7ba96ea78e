package common.magic.cleaner.user;

import android.view.View;

import com.elderex.cleaner.user.userActivity;

/**
 * Ends the star burst shown when a membership starts, a few seconds after it began.
 */
public final class UserTimerTask implements Runnable {
    public final userActivity activity;

    public UserTimerTask(userActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.binding.starAnimView.setRunning(false);
        // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift.
        activity.binding.starAnimView.setVisibility(View.INVISIBLE);
    }
}
