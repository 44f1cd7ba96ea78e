package app.cleaner.clean.stopbrowse;

import com.google.android.material.snackbar.Snackbar;

/** Shows the filtered list from its top and says how many entries are of the chosen kind. */
public class ShowFilteredRunnable implements Runnable {
    public final FilterThread thread;

    public ShowFilteredRunnable(FilterThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.fileItems.clear();
        thread.activity.fileItems.addAll(thread.filtered);
        thread.activity.fileAdapter.notifyDataSetChanged();
        thread.activity.fileRecycler.scrollToPosition(0);
        Snackbar.make(thread.activity.fileRecycler, "共" + thread.activity.fileItems.size() + "个文件", Snackbar.LENGTH_SHORT).show();
    }
}
