/*
 * UI-thread task that rewrites the activity's count text as "正在清理", then the clean thread's
 * current cleanedCount, then "个文件". The count is read when the task runs, not when it was posted.
 */
package app.clean.fastclean.ui;

import android.widget.TextView;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

import app.ui.util.UiUtils;

public final class CleanProgressTextTask implements Runnable {
    public final fastCleanActivity.CleanThread source;

    public CleanProgressTextTask(fastCleanActivity.CleanThread thread) {
        this.source = thread;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TextView textView = this.source.activity.countText;
        StringBuilder sb = UiUtils.builderOf("正在清理");
        UiUtils.appendIntAndSetText(sb, this.source.activity.cleanedCount, "个文件", textView);
    }
}
