package common.app.core.ui.browse;

import com.elderex.cleaner.UI.Browse.Clean_Browse;

import app.cleaner.core.data.ScanState;

/**
 * Counts which files of Clean_Browse's list are already selected (ScanState.selectedPaths lasts
 * while the app runs), sets the adapter's selectCount to that number and asks the screen's
 * handler (message 1) to check the select-all box when all of them are.
 */
public class ScanThread extends Thread {
    public Clean_Browse activity;

    public ScanThread(Clean_Browse activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int count = 0;
        // The list's size is counted while walking it, so all selected means count == total.
        int total = 0;
        for (String path : Clean_Browse.currentList) {
            total++;
            if (ScanState.selectedPaths.contains(path)) {
                count++;
            }
        }
        activity.adapter.selectCount = count;
        // An empty list sends nothing. The count > 0 test keeps 0 == 0 from checking the box.
        if (count > 0 && count == total) {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
