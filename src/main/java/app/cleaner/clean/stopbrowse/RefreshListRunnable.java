package app.cleaner.clean.stopbrowse;

import com.elderex.cleaner.clean.stopFile.stopFileCleanActivity;

import app.cleaner.core.data.AppSettings;

/** Shows how many stopped files the stop-file screen has found so far. */
public class RefreshListRunnable implements Runnable {
    public final stopFileCleanActivity activity;

    public RefreshListRunnable(stopFileCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The size is read when this runs, so each run shows the latest count.
        activity.binding.firstText.setText("已阻止" + AppSettings.stopItems.size() + "个文件");
    }
}
