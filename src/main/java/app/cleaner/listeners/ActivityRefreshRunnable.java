/*
 * Runnable that makes the owning worker's parent page redraw every row of its list through its
 * adapter.
 */
package app.cleaner.listeners;

/**
 * 刷新所属页面的列表内容
 */
public final class ActivityRefreshRunnable implements Runnable {

    private final PageRefreshTask.Worker owner;

    public ActivityRefreshRunnable(PageRefreshTask.Worker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.parent.page.adapter.notifyDataSetChanged();
    }
}
