package com.elderex.cleaner.UI.File_Browse;

import c.a.a.DialogAction;
import c.a.a.MaterialDialog;
import c.l.a.StringDecoder;
import c.l.a.g.PrefsUtils;

public class DeleteCancelListener implements MaterialDialog.SingleButtonCallback {
    public final DeleteClickListener clickListener;

    public DeleteCancelListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        PrefsUtils.putBoolean(clickListener.folderBrowse, StringDecoder.decode(""), false);
    }
}
