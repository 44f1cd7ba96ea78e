package c.n.a.i;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.dialog.appFilesBottomDialog;

/**
 * Main-thread step of appFilesBottomDialog, posted once the recorded folders have been parsed and
 * checked: shows the list, or the empty view when none of the folders exists.
 */
public class a implements Runnable {
    public final appFilesBottomDialog dialog;
    public final RecyclerView recyclerView;

    public a(appFilesBottomDialog dialog, RecyclerView recyclerView) {
        this.dialog = dialog;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        boolean empty = dialog.items.isEmpty();
        dialog.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        dialog.adapter.notifyDataSetChanged();
    }
}
