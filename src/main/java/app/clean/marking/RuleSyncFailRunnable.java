/*
 * Failure step for the important-rules callback, with the same handling as the junk-rule one. It
 * sets "download" to true, dismisses the progress dialog, shows a retry toast and finishes the
 * activity.
 */
package app.clean.marking;

import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.util.Objects;

public final class RuleSyncFailRunnable implements Runnable {
    public final ImportantRulesCallback task;

    @Override
    public final void run() {
        Objects.requireNonNull(task);
        // A failure in either rule list sets the same single flag.
        MMKV.defaultMMKV().encode("download", true);
        task.activity.progressDialog.dismiss();
        Toast.makeText(task.activity, "同步失败，请重试!", Toast.LENGTH_SHORT).show();
        task.activity.finish();

    }

    public RuleSyncFailRunnable(ImportantRulesCallback importantRulesCallback) {
        this.task = importantRulesCallback;
    }
}
