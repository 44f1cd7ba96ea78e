package com.elderex.cleaner.UI.File_Browse;

import c.a.a.DialogAction;
import c.a.a.MaterialDialog;
import c.l.a.StringDecoder;
import c.l.a.g.CleanDialog;

public class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
    public final DeleteClickListener clickListener;

    public DeleteConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        clickListener.folderBrowse.loadingDialog = new CleanDialog(1);
        clickListener.folderBrowse.loadingDialog.show(clickListener.folderBrowse, 2500, StringDecoder.decode(""));
        clickListener.folderBrowse.markOnly = true;
        clickListener.folderBrowse.new FileDeleteThread(clickListener.items).start();
    }
}
