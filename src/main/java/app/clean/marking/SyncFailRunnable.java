/*
 * Failure step for the important-rules sync thread. It sets "download" to true, dismisses the
 * progress dialog, shows a retry toast and finishes the activity, whereas SyncErrorRunnable leaves
 * the activity open.
 */
package app.clean.marking;

import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.util.Objects;

public final class SyncFailRunnable implements Runnable {

    public final ImportantRulesCallback.SyncThread task;

    @Override
    public final void run() {
        Objects.requireNonNull(task);
        MMKV.defaultMMKV().encode("download", true);
        task.callback.activity.progressDialog.dismiss();
        Toast.makeText(task.callback.activity, "同步失败，请重试!", Toast.LENGTH_SHORT).show();
        task.callback.activity.finish();

    }

    public SyncFailRunnable(ImportantRulesCallback.SyncThread syncThread) {
        this.task = syncThread;
    }
}
