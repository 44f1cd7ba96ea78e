/*
 * Success step of the junk-rule sync, run as a Runnable. It writes false to the persisted
 * "download" flag, closes the activity's progress dialog and shows a completion toast.
 */
package app.clean.marking;

import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.util.Objects;

public final class DownloadDoneRunnable implements Runnable {
    public final JunkRulesCallback.SyncThread task;

    @Override
    public final void run() {
        Objects.requireNonNull(task);
        // The failure runnables write true to this same key.
        MMKV.defaultMMKV().encode("download", false);
        task.callback.activity.progressDialog.dismiss();
        Toast.makeText(task.callback.activity, "同步完成🎉🎉🎉", Toast.LENGTH_SHORT).show();
    }

    public DownloadDoneRunnable(JunkRulesCallback.SyncThread syncThread) {
        this.task = syncThread;
    }
}
