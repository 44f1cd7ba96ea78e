/*
 * Scan listener that, when a scan finishes and the activity has not been stopped, clears the
 * running flag, marks the activity for reload, passes the activity's ignored items to the file
 * browser through AppSettings and opens that browser. It then schedules a UI reset after one
 * second.
 */
package app.clean.marking;

import com.elderex.cleaner.R;
import android.content.Intent;

import app.clean.scan.FileScanner;
import app.cleaner.core.data.AppSettings;

import com.elderex.cleaner.browse.fileBrowseActivity;
import com.elderex.cleaner.clean.superClean.superCleanActivity;
import com.tencent.mmkv.MMKV;

public class OpenBrowserCallback implements FileScanner.ScanListener {
    public final superCleanActivity activity;

    public OpenBrowserCallback(superCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanPath(String path) {

    }

    @Override
    public void onStep(int step, String title) {

    }

    @Override
    public void onItemAdded(int id, String layer, String path) {

    }

    @Override
    public void onFinished() {
        // A stopped activity gets no state change, navigation or reset.
        if (activity.isStopped) return;
        activity.isRunning = false;
        activity.needsReload = true;
        // The list is passed through this static field instead of through the intent.
        AppSettings.browseFiles = activity.ignoredItems;
        Intent intent = new Intent(activity, fileBrowseActivity.class);
        intent.putExtra("title", "根目录的垃圾文件");
        activity.startActivity(intent);
        // The opening animation is played unless activity_animal has been stored as false; it
        // defaults to true.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            activity.overridePendingTransition(R.anim.activity_open_enter, 0);
        }
        // ResetUiRunnable runs through the activity's handler one second after the browser is
        // started.
        activity.handler.postDelayed(new ResetUiRunnable(this), 1000L);
    }
}
