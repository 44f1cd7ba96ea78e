/*
 * Failure task posted from a SyncThread. It sets the MMKV "download" flag to true, closes the
 * progress dialog, shows a retry toast and finishes the activity, the same steps
 * SyncRetryFinishTask takes from the callback.
 */
package app.clean.fastclean.ui;

import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.util.Objects;

public final class SyncRetryTask implements Runnable {
    public final SyncCallback.SyncThread source;

    public SyncRetryTask(SyncCallback.SyncThread thread) {
        this.source = thread;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Objects.requireNonNull(source);
        MMKV.defaultMMKV().encode("download", true);
        source.callback.activity.progressDialog.dismiss();
        Toast.makeText(source.callback.activity, "同步失败，请重试!", Toast.LENGTH_SHORT).show();
        source.callback.activity.finish();
    }
}
