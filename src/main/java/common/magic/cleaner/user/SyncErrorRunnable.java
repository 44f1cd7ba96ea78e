package common.magic.cleaner.user;

import com.elderex.cleaner.user.userActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * Tells the user that the membership could not be sent to the server.
 */
public final class SyncErrorRunnable implements Runnable {
    public final userActivity activity;

    public SyncErrorRunnable(userActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Must run on the main thread, since it shows a snackbar on the user screen's root.
        Snackbar.make(activity.binding.anchorView, "会员数据同步失败，正在重试", Snackbar.LENGTH_SHORT).show();
    }
}
