/*
 * Adds each scroll step's dy to activity.counter, and hides or shows the floating button depending
 * on the step's direction.
 */
package app.cleaner.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.browse.folderBrowseActivity;

/**
 * 文件夹浏览列表的滚动监听器
 * <p>
 * 累计滚动距离；向下滚动超过阈值时隐藏按钮，向上滚动超过阈值时重新显示。
 */
public class FolderScrollListener extends RecyclerView.OnScrollListener {

    private final folderBrowseActivity activity;

    public FolderScrollListener(folderBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.counter+=dy;
        int distance = Math.abs(dy);
        if (dy > 0) {
            // The threshold applies to each step's dy, not to the running total. A 12-pixel step
            // down hides the button, but many 5-pixel steps never do, and a dy of 0 changes
            // nothing.
            if (distance > 10 && activity.fab.isShown()) {
                activity.fab.hide();
            }
        } else {
            if (distance > 10 && !activity.fab.isShown()) {
                activity.fab.show();
            }
        }
    }
}
