package com.elderex.cleaner.UI.File_Browse;

import c.l.a.f.j.FileAdapter;

public class FileItemListener implements FileAdapter.OnItemListener {
    public final Folder_Browse folderBrowse;

    public FileItemListener(Folder_Browse Folder_Browse) {
        this.folderBrowse = Folder_Browse;
    }
}
