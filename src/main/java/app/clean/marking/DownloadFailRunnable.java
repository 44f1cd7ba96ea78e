/*
 * Failure step of the junk-rule sync thread. It writes true to the persisted "download" flag,
 * dismisses the progress dialog, shows a retry toast and finishes the activity.
 */
package app.clean.marking;

import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.util.Objects;

public final class DownloadFailRunnable implements Runnable {
    public final JunkRulesCallback.SyncThread task;

    @Override
    public final void run() {
        Objects.requireNonNull(task);
        // True is the value that the success runnable resets to false.
        MMKV.defaultMMKV().encode("download", true);
        task.callback.activity.progressDialog.dismiss();
        Toast.makeText(task.callback.activity, "同步失败，请重试!", Toast.LENGTH_SHORT).show();
        task.callback.activity.finish();
    }

    public DownloadFailRunnable(JunkRulesCallback.SyncThread syncThread) {
        this.task = syncThread;
    }
}
