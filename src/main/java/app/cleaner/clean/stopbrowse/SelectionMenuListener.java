package app.cleaner.clean.stopbrowse;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.cleaner.core.model.FileItem;
import app.launch.ConfirmDialog;
import app.launch.SizeFormatter;

import com.elderex.cleaner.R;
import com.elderex.cleaner.clean.stopFile.stopBrowseActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * The selection toolbar: select or clear all, stop the selected entries, or delete them after a
 * confirmation.
 */
public class SelectionMenuListener implements Toolbar.OnMenuItemClickListener {
    public final stopBrowseActivity activity;

    public SelectionMenuListener(stopBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.select_all) {
            // All selected means this item clears all, matching the title ItemCheckListener sets.
            if (activity.selectedCount == activity.fileItems.size()) {
                activity.cancelSelection();
            } else {
                activity.selectAll();
            }
        } else if (id == R.id.stop) {
            int stopped = 0;
            for (FileItem item : selected()) {
                // Placeholders are skipped so they aren't stopped again and noted twice; only
                // stops that succeeded are counted.
                if (item.size != ItemMenuListener.STOP_FILE_SIZE && ItemMenuListener.stopItem(activity, item)) {
                    stopped++;
                }
            }
            activity.cancelSelection();
            Snackbar.make(activity.fileRecycler, "已阻止" + stopped + "个文件", Snackbar.LENGTH_SHORT).show();
        } else if (id == R.id.delete) {
            // Collected before the dialog, so the files deleted are the ones counted in its
            // message.
            ArrayList<FileItem> chosen = selected();
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.show(activity, "删除文件", "是否删除选择的" + chosen.size() + "个文件", "删除", "取消", new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dialog.dialog.dismiss();
                    // Rows leave the list before their files are deleted.
                    activity.fileItems.removeAll(chosen);
                    activity.cancelSelection();
                    for (FileItem item : chosen) {
                        SizeFormatter.deleteFile(item);
                    }
                }

                @Override
                public void cancel() {
                    dialog.dialog.dismiss();
                }
            });
        }
        return true;
    }

    /**
     * Selected items in list order; empty when none is selected.
     */
    private ArrayList<FileItem> selected() {
        ArrayList<FileItem> chosen = new ArrayList<>();
        for (FileItem item : activity.fileItems) {
            if (item.selected) {
                chosen.add(item);
            }
        }
        return chosen;
    }
}
