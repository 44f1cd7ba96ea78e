package app.clean.core.scan.sms;

import android.view.View;

import com.elderex.cleaner.clean.messageClean.messageCleanActivity;

/**
 * The action of the "deleted" note: deleting needed this app to be the default SMS app, and this
 * undoes that, handing the role back to the SMS app saved before (the deletion itself can't be
 * undone, as the progress dialog says).
 */
public class UndoSnackbarListener implements View.OnClickListener {
    public final messageCleanActivity activity;

    public UndoSnackbarListener(messageCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Runs on every tap of the action; only the SMS role changes hands, no message comes back.
        activity.restoreDefaultSms();
    }
}
