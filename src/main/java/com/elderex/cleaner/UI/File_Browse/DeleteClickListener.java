package com.elderex.cleaner.UI.File_Browse;

import android.view.View;

import c.a.a.MaterialDialog;
import c.l.a.StringDecoder;
import c.l.a.g.CleanDialog;
import c.l.a.g.PrefsUtils;

import com.elderex.cleaner.R;

import java.util.ArrayList;

public class DeleteClickListener implements View.OnClickListener {
    public final Folder_Browse folderBrowse;
    public final ArrayList items;

    public DeleteClickListener(Folder_Browse Folder_Browse, ArrayList items) {
        this.folderBrowse = Folder_Browse;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        if (PrefsUtils.getBoolean(folderBrowse, StringDecoder.decode(""), true)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(folderBrowse);
            builder.b_4 = StringDecoder.decode("");
            builder.k = (StringDecoder.decode(
                    ""
            ));
            builder.m = (StringDecoder.decode(""));
            builder.o = (StringDecoder.decode(""));
            builder.n = (StringDecoder.decode(""));
            builder.b(folderBrowse.getResources().getColor(R.color.cancal));
            builder.f(folderBrowse.getResources().getColor(R.color.yes));
            builder.d(folderBrowse.getResources().getColor(R.color.vip_color));
            builder.L = (false);
            builder.j(folderBrowse.getResources().getColor(R.color.cancal));
            builder.z = new DeleteConfirmListener(this);
            builder.B = new DeleteCancelListener(this);
            builder.h();
        } else {
            folderBrowse.loadingDialog = new CleanDialog(1);
            folderBrowse.loadingDialog.show(folderBrowse, 2500, StringDecoder.decode(""));
            folderBrowse.markOnly = true;
            folderBrowse.new FileDeleteThread(items).start();
        }
    }
}
