package app.cleaner.clean.stopbrowse;

import com.elderex.cleaner.clean.stopFile.stopFileCleanActivity;
import com.google.android.material.snackbar.Snackbar;

import app.cleaner.core.data.AppSettings;

/** After the restore: the count shows what is left stopped and a note says the files are back. */
public class RefreshAfterResortRunnable implements Runnable {
    public final stopFileCleanActivity activity;

    public RefreshAfterResortRunnable(stopFileCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The count is read when this runs, so it shows what is still stopped after the restore.
        activity.binding.firstText.setText("已阻止" + AppSettings.stopItems.size() + "个文件");
        Snackbar.make(activity.binding.rootLayout, "已恢复全部阻止的文件", Snackbar.LENGTH_SHORT).show();
    }
}
