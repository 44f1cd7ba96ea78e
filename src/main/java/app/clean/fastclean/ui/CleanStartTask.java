/*
 * Runnable that passes the clean thread's activity to the static
 * fastCleanActivity.onCleanFinished, so that step runs on whatever thread the task is posted to.
 */
package app.clean.fastclean.ui;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

public final class CleanStartTask implements Runnable {
    public final fastCleanActivity.CleanThread source;

    public CleanStartTask(fastCleanActivity.CleanThread worker) {
        this.source = worker;
    }

    @Override // java.lang.Runnable
    public final void run() {
        fastCleanActivity.onCleanFinished(this.source.activity);
    }
}
