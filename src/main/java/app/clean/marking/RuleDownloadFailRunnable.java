/*
 * Failure step that takes the junk-rule callback itself rather than its sync thread. It writes
 * true to "download", dismisses the progress dialog, shows a retry toast and finishes the
 * activity.
 */
package app.clean.marking;

import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.util.Objects;

public final class RuleDownloadFailRunnable implements Runnable {
    public final JunkRulesCallback task;

    @Override
    public final void run() {
        Objects.requireNonNull(task);
        MMKV.defaultMMKV().encode("download", true);
        task.activity.progressDialog.dismiss();
        Toast.makeText(task.activity, "同步失败，请重试!", Toast.LENGTH_SHORT).show();
        task.activity.finish();
    }

    public RuleDownloadFailRunnable(JunkRulesCallback junkRulesCallback) {
        this.task = junkRulesCallback;
    }
}
