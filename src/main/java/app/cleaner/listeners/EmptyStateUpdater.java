/*
 * Redraws the page's list, then sets the empty view's visibility from whether its files list has
 * entries.
 */
package app.cleaner.listeners;

import android.view.View;

/**
 * 刷新列表，并更新 emptyView 可见性（文件为空时显示）
 */
public final class EmptyStateUpdater implements Runnable {

    private final FileListTask state;

    public EmptyStateUpdater(FileListTask state) {
        this.state = state;
    }

    @Override
    public final void run() {
        state.page.adapter.notifyDataSetChanged();
        boolean isEmpty = state.page.files.isEmpty();
        // INVISIBLE rather than GONE, so the empty view keeps its layout space when hidden.
        state.page.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
    }
}
