/*
 * Reacts to the end of a copy started from the folder browser. On success it shows a short
 * snackbar on the floating button, reloads the listing and clears the selection. On cancel it only
 * clears the selection, with no message and no reload.
 */
package app.cleaner.listeners;

import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.browse.folderBrowseActivity;

/**
 * 复制完成回调
 */
public class CopyCompleteCallback implements FileOperator.ProgressCallback {

    private final folderBrowseActivity activity;

    public CopyCompleteCallback(folderBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(String result) {
        Snackbar.make(activity.fab, "复制文件成功", Snackbar.LENGTH_SHORT).show();
        activity.refresh();
        activity.unselectAll();
    }

    @Override
    public void cancel() {
        folderBrowseActivity activity = this.activity;
        int state = folderBrowseActivity.INITIAL_STATE;
        activity.unselectAll();
    }
}
