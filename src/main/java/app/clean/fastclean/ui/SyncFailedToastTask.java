/*
 * UI-thread task for a failed sync. It dismisses the progress dialog and shows a short failure
 * toast, leaving the MMKV "download" flag and the activity unchanged.
 */
package app.clean.fastclean.ui;

import android.widget.Toast;

public final class SyncFailedToastTask implements Runnable {
    public final SyncCallback.SyncThread source;

    public SyncFailedToastTask(SyncCallback.SyncThread thread) {
        this.source = thread;
    }

    @Override // java.lang.Runnable
    public final void run() {
        source.callback.activity.progressDialog.dismiss();
        Toast.makeText(source.callback.activity, "同步失败", Toast.LENGTH_SHORT).show();
    }
}
