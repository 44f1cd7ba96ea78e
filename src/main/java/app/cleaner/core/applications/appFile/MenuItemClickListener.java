package app.cleaner.core.applications.appFile;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import app.cleaner.core.model.FileItem;
import app.launch.ConfirmDialog;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.appFile.appFileBrowseActivity;

/**
 * The folder list's toolbar menu: check every folder, or take the checked folders off the app's
 * record (the folders themselves stay on the disk).
 */
public class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final appFileBrowseActivity activity;

    public MenuItemClickListener(appFileBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.select_all) {
            // If every folder is already checked, all get unchecked; otherwise all get checked. An
            // empty list counts as all checked, and nothing changes.
            boolean all = true;
            for (FileItem file : activity.files) {
                all &= file.selected;
            }
            for (FileItem file : activity.files) {
                file.selected = !all;
            }
            activity.adapter.notifyDataSetChanged();
            return true;
        }
        if (id == R.id.remove_selected) {
            int count = 0;
            for (FileItem file : activity.files) {
                if (file.selected) {
                    count++;
                }
            }
            // Nothing checked gives a notice and no dialog.
            if (count == 0) {
                Snackbar.make(activity.fab, "请先勾选要移除的目录", Snackbar.LENGTH_SHORT).show();
                return true;
            }
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.showConfirm(activity, "移除目录", "是否从记录中移除选中的" + count + "个目录？", "移除", "取消", new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    confirmDialog.dialog.dismiss();
                    // The record is rebuilt from the unchecked rows with their shown names and
                    // paths; the removed folders stay on disk.
                    StringBuilder folder = new StringBuilder();
                    for (FileItem file : activity.files) {
                        if (!file.selected) {
                            folder.append(FileScanThread.entry(file.name, file.path));
                        }
                    }
                    // Saved before the reload starts, so the scan thread reads the shortened
                    // record.
                    activity.currentFile.setFolder(folder.toString());
                    activity.currentFile.save();
                    new FileScanThread(activity).start();
                }

                @Override
                public void cancel() {
                    confirmDialog.dialog.dismiss();
                }
            });
            return true;
        }
        return false;
    }
}
