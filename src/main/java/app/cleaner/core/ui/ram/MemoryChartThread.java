package app.cleaner.core.ui.ram;

import app.common.android.support.utils.StatusBarUtils;
import app.cleaner.core.data.ScanState;

import com.elderex.cleaner.clean.ramClean.ramCleanActivity;

/**
 * Samples the memory in use once a second while the memory-clean screen is open and asks the
 * screen (message 0) to redraw its usage text and chart.
 */
public class MemoryChartThread extends Thread {
    public final ramCleanActivity activity;

    public MemoryChartThread(ramCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // The loop stops once the screen finishes or is destroyed; an interrupt ends it sooner.
        while (!activity.isFinishing() && !activity.isDestroyed()) {
            long total = StatusBarUtils.getTotalMemory(activity);
            // Used memory is total minus available; for example, 8 GB total with 3 GB available
            // gives 5 GB.
            ScanState.usedRamBytes = total - StatusBarUtils.getAvailableMemory(activity);
            activity.uiHandler.sendEmptyMessage(0);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
