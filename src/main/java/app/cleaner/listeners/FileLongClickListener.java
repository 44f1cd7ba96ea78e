package app.cleaner.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.launch.ConfirmDialog;

import com.elderex.cleaner.applications.appFile.appFileManagerActivity;
import com.elderex.cleaner.database.appFile;

/**
 * A long press on a recorded app asks whether to remove its record; the record leaves the appFile
 * table and the list. The app's files themselves stay.
 */
public class FileLongClickListener implements View.OnLongClickListener {
    public final appFileManagerActivity activity;
    public final appFile file;
    public final int position;

    public FileLongClickListener(appFileManagerActivity activity, appFile file, int position) {
        this.activity = activity;
        this.file = file;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.showConfirm(activity, "移除记录", "是否移除“" + file.getName() + "”的文件记录？文件本身不会被删除", "移除", "取消", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                confirmDialog.dialog.dismiss();
                // This deletes only the record's database row. The folders on disk are left alone.
                file.delete();
                // The list is looked up again, so a position that went stale after an earlier
                // removal does not take away another row.
                int index = activity.files.indexOf(file);
                if (index >= 0) {
                    activity.files.remove(index);
                    activity.adapter.notifyItemRemoved(index);
                }
                Snackbar.make(activity.fab, "已移除", Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void cancel() {
                confirmDialog.dialog.dismiss();
            }
        });
        // Returning true consumes the long press, so the tap listener does not also open the
        // folder sheet.
        return true;
    }
}
