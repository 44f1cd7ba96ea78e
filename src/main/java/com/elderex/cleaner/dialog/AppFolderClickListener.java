package com.elderex.cleaner.dialog;

import android.content.Intent;
import android.view.View;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.browse.folderBrowseActivity;

/**
 * A tap on a folder in appFilesBottomDialog: closes the sheet and opens the folder in the folder
 * browser, where its files can be looked at and deleted.
 */
public class AppFolderClickListener implements View.OnClickListener {
    public final appFilesBottomDialog dialog;
    public final FileItem item;

    public AppFolderClickListener(appFilesBottomDialog dialog, FileItem item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed before the folder browser starts.
        dialog.dismiss();
        Intent intent = new Intent(dialog.context, folderBrowseActivity.class);
        // The folder is passed by its path, under the "path" extra.
        intent.putExtra("path", item.path);
        dialog.context.startActivity(intent);
    }
}
