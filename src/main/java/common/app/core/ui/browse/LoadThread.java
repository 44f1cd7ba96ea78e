package common.app.core.ui.browse;

import com.elderex.cleaner.UI.Browse.Clean_Browse_My_File;

import app.cleaner.core.data.ScanState;

/**
 * Counts which of the listed files (ScanState.myFilePaths) are already selected
 * (ScanState.selectedPaths lasts while the app runs), sets the adapter's selectedCount to that
 * number and asks the screen's handler (message 0) to check the select-all box when all of them
 * are.
 */
public class LoadThread extends Thread {
    public Clean_Browse_My_File activity;

    public LoadThread(Clean_Browse_My_File activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int count = 0;
        for (String path : ScanState.myFilePaths) {
            if (ScanState.selectedPaths.contains(path)) {
                count++;
            }
        }
        // Written from this thread. The select-all box itself is changed only through the handler.
        Clean_Browse_My_File.adapter.selectedCount = count;
        if (count > 0) {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
