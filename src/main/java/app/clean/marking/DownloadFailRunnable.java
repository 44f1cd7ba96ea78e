package app.clean.marking;

import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.util.Objects;

/**
 * Junk rule sync failure: shows an error and closes the screen.
 */
public final class DownloadFailRunnable implements Runnable {
    public final JunkRulesCallback.SyncThread task;

    @Override
    public final void run() {
        JunkRulesCallback.SyncThread syncThread = this.task;
        Objects.requireNonNull(syncThread);
        // Setting "download" to true keeps the sync pending, so it is attempted again next time.
        MMKV.defaultMMKV().encode("download", true);
        syncThread.callback.activity.progressDialog.dismiss();
        Toast.makeText(syncThread.callback.activity, "同步失败，请重试!", Toast.LENGTH_SHORT).show();
        syncThread.callback.activity.finish();
    }

    public DownloadFailRunnable(JunkRulesCallback.SyncThread syncThread) {
        this.task = syncThread;
    }
}
