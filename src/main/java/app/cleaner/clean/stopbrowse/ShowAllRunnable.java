package app.cleaner.clean.stopbrowse;

/** Shows the whole folder again after the filter was taken off. */
public class ShowAllRunnable implements Runnable {
    public final FilterThread thread;

    public ShowAllRunnable(FilterThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.fileItems.clear();
        thread.activity.fileItems.addAll(thread.filtered);
        thread.activity.fileAdapter.notifyDataSetChanged();
    }
}
