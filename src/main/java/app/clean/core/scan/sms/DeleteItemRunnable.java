package app.clean.core.scan.sms;

import com.elderex.cleaner.clean.messageClean.messageCleanActivity;

/** After each deleted message: the progress moves on and the list drops the message. */
public class DeleteItemRunnable implements Runnable {
    public final messageCleanActivity activity;

    public DeleteItemRunnable(messageCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getProgressDialog().updateProgress(activity.getDeletedCount());
        activity.getAdapter().notifyDataSetChanged();
    }
}
