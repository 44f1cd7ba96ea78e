package app.clean.marking;

import android.widget.TextView;

import app.ui.util.UiUtils;

import com.elderex.cleaner.clean.superClean.superCleanActivity;

/**
 * Same as UpdateElapsedRunnable: writes the elapsed seconds into the elapsed view.
 */
public final class UpdateElapsedRunnable2 implements Runnable {

    public final superCleanActivity.ScanThread task;

    @Override
    public final void run() {
        superCleanActivity.ScanThread scanThread = this.task;
        TextView textView = scanThread.activity.binding.elapsedView;
        // The output is identical to UpdateElapsedRunnable, so changes to the text must be made in
        // both.
        UiUtils.appendIntAndSetText(UiUtils.builderOf("耗时"), scanThread.activity.seconds, "秒", textView);
    }

    public UpdateElapsedRunnable2(superCleanActivity.ScanThread scanThread) {
        this.task = scanThread;
    }
}
