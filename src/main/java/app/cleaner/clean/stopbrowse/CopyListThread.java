/*
 * Thread that copies the browse activity's shown list into backupItems. The backup is cleared
 * first, so it ends up holding only the current entries, in the same order.
 */
package app.cleaner.clean.stopbrowse;

import com.elderex.cleaner.clean.stopFile.stopBrowseActivity;

public class CopyListThread extends Thread {
    public final stopBrowseActivity activity;

    public CopyListThread(stopBrowseActivity fileBrowseActivity) {
        this.activity = fileBrowseActivity;
    }

    @Override
    public void run() {
        super.run();
        activity.backupItems.clear();
        activity.backupItems.addAll(activity.fileItems);
    }


}
