package common.magic.cleaner.user;

import com.elderex.cleaner.user.userActivity;

/**
 * After a failed try, sends the membership to the server again ten seconds later, as long as the
 * screen is still open.
 */
public final class SyncRetryRunnable implements Runnable {
    public static final long RETRY_DELAY_MS = 10000;

    public final userActivity activity;

    public SyncRetryRunnable(userActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timerHandler.postDelayed(() -> {
            // The screen may have closed during the ten seconds. Then no retry runs, and nothing
            // here schedules another.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.syncVipStatus();
            }
        }, RETRY_DELAY_MS);
    }
}
