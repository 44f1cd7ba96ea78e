package app.cleaner.core.ui.ram;

import android.os.Message;

import app.cleaner.core.data.ScanState;

import com.elderex.cleaner.clean.ramClean.ramCleanActivity;

/**
 * Loads the running apps for the memory-clean screen off the main thread, then tells the screen
 * (message 2) to show the list. Apps already loaded in this run of the app are kept, so coming
 * back to the screen shows the same list with its cleaned marks.
 */
public class LoadAppsThread extends Thread {
    public final ramCleanActivity activity;

    public LoadAppsThread(ramCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // The apps load only when the shared list is empty, so an empty result is loaded again on
        // the next visit.
        if (ScanState.runningApps.isEmpty()) {
            ramCleanActivity.loadRunningApps(activity);
        }
        // The message is sent in both cases, so the list is shown whether or not it was just
        // loaded.
        Message message = Message.obtain();
        message.what = 2;
        activity.uiHandler.sendMessage(message);
    }
}
