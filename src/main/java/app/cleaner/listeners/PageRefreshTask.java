package app.cleaner.listeners;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.browse.fileBrowseActivity;

import java.util.ArrayList;

/**
 * Reads the junk/important type and the remark of every row of a fileBrowseActivity page again
 * (they may have been changed on another screen): Worker does it off the main thread and then
 * has ActivityRefreshRunnable redraw the rows.
 */
public final class PageRefreshTask implements Runnable {
    public final fileBrowseActivity page;

    public PageRefreshTask(fileBrowseActivity page) {
        this.page = page;
    }

    @Override
    public void run() {
        new Worker(this).start();
    }

    public static final class Worker extends Thread {
        public final PageRefreshTask parent;

        public Worker(PageRefreshTask parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            // The loop works on a copy, so the main thread can change page.files while the rows
            // are read.
            for (FileItem item : new ArrayList<>(parent.page.files)) {
                item.description = FileOperator.getTypeName(item.path);
                item.mark = FileOperator.getMark(item.path);
            }
            // A page whose adapter is not built yet has nothing to redraw, so no post is made.
            if (parent.page.adapter != null) {
                parent.page.handler.post(new ActivityRefreshRunnable(this));
            }
        }
    }
}
