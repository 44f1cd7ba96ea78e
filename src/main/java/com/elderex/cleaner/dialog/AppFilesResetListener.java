package com.elderex.cleaner.dialog;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.applications.appFile.appFileBrowseActivity;

/**
 * The reset button of appFilesBottomDialog: closes the sheet and opens the app's folder list,
 * where folders can be added to or taken off the record.
 */
public class AppFilesResetListener implements View.OnClickListener {
    public final appFilesBottomDialog dialog;

    public AppFilesResetListener(appFilesBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed before the next screen starts.
        dialog.dismiss();
        Intent intent = new Intent(dialog.context, appFileBrowseActivity.class);
        // The record is passed only by its id, under the "id" extra.
        intent.putExtra("id", dialog.file.getId());
        dialog.context.startActivity(intent);
    }
}
