/*
 * Final UI step of a scan, run from the scan's result thread. It clears the activity's scanning
 * flag, refreshes the list adapter and hides the loading view. It then shows either the empty
 * footer or the result list.
 */
package app.clean.marking;

import android.view.View;
import com.elderex.cleaner.clean.superClean.superCleanActivity;

public final class ScanDoneRunnable implements Runnable {
    public final FileScanThread.ScanTask.ScanCallback.ResultThread holder;

    @Override
    public final void run() {
        superCleanActivity superCleanActivity = holder.middle.inner.scanner.activity;
        superCleanActivity.isScanning = false;
        superCleanActivity.scanPresenter.adapter.notifyDataSetChanged();
        superCleanActivity.scanPresenter.loadingView.setVisibility(View.INVISIBLE);
        boolean empty = superCleanActivity.ignoredItems.isEmpty();
        // With no items only the footer is made visible; otherwise only the list is. In each case
        // the other view keeps whatever visibility it had.
        if (empty) {
            superCleanActivity.scanPresenter.footerView.setVisibility(View.VISIBLE);
        } else {
            superCleanActivity.scanPresenter.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public ScanDoneRunnable(FileScanThread.ScanTask.ScanCallback.ResultThread h) {
        this.holder = h;
    }
}
