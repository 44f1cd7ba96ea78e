package com.elderex.cleaner.security;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.fileBrowseActivity;
import com.tencent.mmkv.MMKV;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.group.FileGroup;

/**
 * Tap on a media folder: shows its files in the file browser. On return, onResume rechecks that
 * folder (pendingLoad with selectedIndex).
 */
public final class ItemClickListener implements View.OnClickListener {
    public final securityActivity.FolderAdapter adapter;
    public final FileGroup folder;
    public final int position;

    public ItemClickListener(securityActivity.FolderAdapter adapter, FileGroup folder, int position) {
        this.adapter = adapter;
        this.folder = folder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's context is always the security screen here.
        securityActivity activity = (securityActivity) adapter.context;
        // These two fields are set before the browser opens, so the screen's onResume knows which
        // folder to recheck on return.
        activity.selectedIndex = position;
        activity.pendingLoad = true;
        // The browser reads its list from this static field, not from the intent.
        AppSettings.browseFiles = folder.items;
        Intent intent = new Intent(activity, fileBrowseActivity.class);
        intent.putExtra("title", folder.title);
        activity.startActivity(intent);
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            activity.overridePendingTransition(R.anim.in_from_right, 0);
        }
    }
}
