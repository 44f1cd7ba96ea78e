package app.clean.ramlist;

/**
 * One refresh of the memory-clean list on the main thread, posted by RefreshThread while a clean
 * runs, so rows show their cleaned state as it changes.
 */
public class RefreshRunnable implements Runnable {
    public final RefreshThread thread;

    public RefreshRunnable(RefreshThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        // Redraws every row, since which rows changed is not tracked.
        thread.activity.adapter.notifyDataSetChanged();
    }
}
