/*
 * UI-thread task for a successful sync. It stores false under the MMKV "download" key, dismisses
 * the sync activity's progress dialog and shows a short completion toast.
 */
package app.clean.fastclean.ui;

import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.util.Objects;

public final class SyncDoneToastTask implements Runnable {
    public final SyncCallback.SyncThread source;

    public SyncDoneToastTask(SyncCallback.SyncThread thread) {
        this.source = thread;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Objects.requireNonNull(source);
        MMKV.defaultMMKV().encode("download", false);
        source.callback.activity.progressDialog.dismiss();
        Toast.makeText(source.callback.activity, "同步完成🎉🎉🎉", Toast.LENGTH_SHORT).show();
    }
}
