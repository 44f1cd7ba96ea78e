package app.clean.core.scan.sms;

import com.elderex.cleaner.clean.messageClean.messageCleanActivity;

/** After each deleted message: the progress moves on and the list drops the message. */
public class DeleteItemRunnable implements Runnable {
    public final messageCleanActivity activity;
    public final SmsMessage message;

    public DeleteItemRunnable(messageCleanActivity activity, SmsMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.getProgressDialog().updateProgress(activity.getDeletedCount());
        // SmsMessage has no equals of its own, so remove drops this exact object and no other
        // message with the same text.
        activity.getMessages().remove(message);
        activity.getAdapter().notifyDataSetChanged();
    }
}
