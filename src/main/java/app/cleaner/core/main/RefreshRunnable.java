package app.cleaner.core.main;

import com.elderex.cleaner.fragment_main.MainFragment_fast;

import app.cleaner.core.model.TaskItem;
import common.data.storage.DocumentUtils;

/**
 * The fast home page's deferred refresh: the tasks' switches are read again (another screen or
 * the clean service may have changed them) and the memory and storage bars are redrawn.
 */
public class RefreshRunnable implements Runnable {

    public final MainFragment_fast fragment;

    public RefreshRunnable(MainFragment_fast fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment may be detached by the time this runs, and then there is nothing to read or
        // redraw.
        if (fragment.getContext() == null) {
            return;
        }
        for (TaskItem task : fragment.taskList) {
            // The current state is the fallback, so a task with no saved value keeps it.
            task.enabled = DocumentUtils.getBoolean(fragment.getContext(), task.key, task.enabled);
        }
        fragment.adapter.notifyDataSetChanged();
        if (fragment.memoryBar != null) {
            // The bars are redrawn through the handler, and only once they exist.
            fragment.handler.sendEmptyMessage(0);
        }
    }
}
