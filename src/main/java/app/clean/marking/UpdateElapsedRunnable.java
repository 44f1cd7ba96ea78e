/*
 * Refreshes the clean screen's elapsed-time label from the activity's seconds counter. The text is
 * a prefix, then the number, then a seconds suffix; for example, with seconds at 12 the label
 * reads 耗时12秒.
 */
package app.clean.marking;

import android.widget.TextView;

import app.ui.util.UiUtils;

import com.elderex.cleaner.clean.superClean.superCleanActivity;

public final class UpdateElapsedRunnable implements Runnable {
    public final superCleanActivity.ScanThread task;

    @Override
    public final void run() {
        superCleanActivity.ScanThread scanThread = this.task;
        TextView textView = scanThread.activity.binding.elapsedView;
        UiUtils.appendIntAndSetText(UiUtils.builderOf("耗时"), scanThread.activity.seconds, "秒", textView);
    }

    public UpdateElapsedRunnable(superCleanActivity.ScanThread scanThread) {
        this.task = scanThread;
    }
}
