package app.cleaner.core.listeners;

import android.view.View;

import com.ferfalk.simplesearchview.SimpleSearchView;

import com.elderex.cleaner.browse.fileBrowseActivity;
import com.elderex.cleaner.browse.folderBrowseActivity;

/**
 * Opening and closing the search bar of folderBrowseActivity or fileBrowseActivity. When it
 * opens, the rows on screen are kept aside (folderBrowseActivity.sourceFiles,
 * fileBrowseActivity.recentFiles) for the query listener to filter; when it closes, they come
 * back. A selection is ended before searching.
 */
public final class SearchViewListener implements SimpleSearchView.SearchViewListener {
    /**
     * Exactly one of the two is non-null, set by the constructor used. Every callback branches on
     * folderActivity.
     */
    private final folderBrowseActivity folderActivity;
    private final fileBrowseActivity browseActivity;

    public SearchViewListener(folderBrowseActivity activity) {
        this.folderActivity = activity;
        this.browseActivity = null;
    }

    public SearchViewListener(fileBrowseActivity activity) {
        this.folderActivity = null;
        this.browseActivity = activity;
    }

    @Override
    public void onSearchViewShown() {
        if (folderActivity != null) {
            // Selection is ended first, so the rows kept aside come from a list that is no longer
            // selecting.
            if (folderActivity.selectMode) {
                folderActivity.unselectAll();
            }
            // The same FileItem objects are kept, not copies, so flags changed during the search
            // show after closing.
            folderActivity.sourceFiles.clear();
            folderActivity.sourceFiles.addAll(folderActivity.files);
        } else {
            if (browseActivity.selectionMode) {
                browseActivity.deselectAll();
            }
            browseActivity.recentFiles.clear();
            browseActivity.recentFiles.addAll(browseActivity.files);
        }
    }

    @Override
    public void onSearchViewClosed() {
        if (folderActivity != null) {
            // An empty store means nothing was kept aside. Since the store is cleared below, a
            // second close call does nothing.
            if (folderActivity.sourceFiles.isEmpty()) {
                return;
            }
            folderActivity.files.clear();
            folderActivity.files.addAll(folderActivity.sourceFiles);
            // Cleared so that a later close without a new open cannot bring back old rows.
            folderActivity.sourceFiles.clear();
            folderActivity.fileAdapter.notifyDataSetChanged();
        } else {
            // With no adapter the list was never loaded, so there is nothing to restore or redraw.
            if (browseActivity.adapter == null || browseActivity.recentFiles.isEmpty()) {
                return;
            }
            browseActivity.files.clear();
            browseActivity.files.addAll(browseActivity.recentFiles);
            browseActivity.recentFiles.clear();
            browseActivity.adapter.notifyDataSetChanged();
            browseActivity.emptyView.setVisibility(browseActivity.files.isEmpty() ? View.VISIBLE : View.INVISIBLE);
            browseActivity.recyclerView.setVisibility(browseActivity.files.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onSearchViewShownAnimation() {
        // The bar appears without an animation of its own; onSearchViewShown did the work.
    }

    @Override
    public void onSearchViewClosedAnimation() {
        // The bar disappears without an animation of its own; onSearchViewClosed did the work.
    }
}
