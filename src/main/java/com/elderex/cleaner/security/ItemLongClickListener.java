package com.elderex.cleaner.security;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.folderBrowseActivity;
import com.tencent.mmkv.MMKV;

import java.io.File;

import app.cleaner.core.model.group.FileGroup;

/**
 * Long press on a media folder: opens the folder itself in the folder browser.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    /**
     * The folder's adapter; its context starts the browser and runs the transition.
     */
    public final securityActivity.FolderAdapter adapter;
    public final FileGroup folder;
    public final int position;

    public ItemLongClickListener(securityActivity.FolderAdapter adapter, FileGroup folder, int position) {
        this.adapter = adapter;
        this.folder = folder;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        Intent intent = new Intent(adapter.context, folderBrowseActivity.class);
        // The cover file's parent directory is taken as the folder.
        intent.putExtra("path", new File(folder.coverPath).getParent());
        adapter.context.startActivity(intent);
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            ((securityActivity) adapter.context).overridePendingTransition(R.anim.in_from_right, 0);
        }
        // Returning true consumes the press, so the item's click does not also open the file
        // browser.
        return true;
    }
}
