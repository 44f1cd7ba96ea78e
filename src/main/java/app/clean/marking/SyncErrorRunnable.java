/*
 * Lighter failure step for the important-rules sync. It only dismisses the progress dialog and
 * shows a short failure toast; the "download" flag and the activity are left as they are.
 */
package app.clean.marking;

import android.widget.Toast;

public final class SyncErrorRunnable implements Runnable {
    public final ImportantRulesCallback.SyncThread task;

    @Override
    public final void run() {
        task.callback.activity.progressDialog.dismiss();
        Toast.makeText(task.callback.activity, "同步失败", Toast.LENGTH_SHORT).show();
    }

    public SyncErrorRunnable(ImportantRulesCallback.SyncThread syncThread) {
        this.task = syncThread;
    }
}
