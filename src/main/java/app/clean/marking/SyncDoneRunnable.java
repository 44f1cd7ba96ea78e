/*
 * Success step for the important-rules sync thread. It writes false to the shared "download" flag,
 * dismisses the progress dialog and shows a completion toast, leaving the activity open.
 */
package app.clean.marking;

import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.util.Objects;

public final class SyncDoneRunnable implements Runnable {

    public final ImportantRulesCallback.SyncThread task;

    @Override
    public final void run() {
        Objects.requireNonNull(task);
        MMKV.defaultMMKV().encode("download", false);
        task.callback.activity.progressDialog.dismiss();
        Toast.makeText(task.callback.activity, "同步完成🎉🎉🎉", Toast.LENGTH_SHORT).show();
    }

    public SyncDoneRunnable(ImportantRulesCallback.SyncThread syncThread) {
        this.task = syncThread;
    }
}
