package app.clean.core.scan.sms;

import com.elderex.cleaner.R;
import com.elderex.cleaner.clean.messageClean.messageCleanActivity;

/**
 * Once every chosen message is deleted: nothing is chosen any more, and the count of deleted
 * messages starts again from zero for the next clean.
 */
public class DeleteFinishedRunnable implements Runnable {
    public final messageCleanActivity activity;

    public DeleteFinishedRunnable(messageCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reset before updateSelectAllTitle runs, so the title reads zero; being static, the count
        // would otherwise carry into the next clean.
        messageCleanActivity.selectedCount = 0;
        activity.setDeletedCount(0);
        activity.getCountText().setText(R.string.message_null);
        messageCleanActivity.updateSelectAllTitle(activity);
    }
}
