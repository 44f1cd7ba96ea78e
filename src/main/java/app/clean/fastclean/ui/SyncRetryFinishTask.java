/*
 * Failure task posted with the sync callback itself rather than its thread. It sets the MMKV
 * "download" flag to true, dismisses the progress dialog, asks the user to retry and finishes the
 * activity.
 */
package app.clean.fastclean.ui;

import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.util.Objects;

public final class SyncRetryFinishTask implements Runnable {
    public final SyncCallback source;

    public SyncRetryFinishTask(SyncCallback callback) {
        this.source = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Objects.requireNonNull(source);
        MMKV.defaultMMKV().encode("download", true);
        source.activity.progressDialog.dismiss();
        Toast.makeText(source.activity, "同步失败，请重试!", Toast.LENGTH_SHORT).show();
        source.activity.finish();
    }
}
