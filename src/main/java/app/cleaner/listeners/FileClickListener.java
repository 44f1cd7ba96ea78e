package app.cleaner.listeners;

import android.view.View;

import com.lxj.xpopup.XPopup;

import com.elderex.cleaner.applications.appFile.appFileManagerActivity;
import com.elderex.cleaner.database.appFile;
import com.elderex.cleaner.dialog.appFilesBottomDialog;

/**
 * A tap on a recorded app: shows the bottom sheet with that app's recorded folders that still
 * exist.
 */
public class FileClickListener implements View.OnClickListener {
    public final appFileManagerActivity activity;
    public final appFile file;

    public FileClickListener(appFileManagerActivity activity, appFile file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // A new sheet is built from the record on every tap, rather than a shown one being reused.
        new XPopup.Builder(activity).asCustom(new appFilesBottomDialog(activity, file)).show();
    }
}
