package com.app.core.search.deep;

import android.content.Intent;

import com.elderex.cleaner.assist.deepSearch.deepSearchActivity;

/**
 * The folder picked in pathPickActivity for deepSearchActivity: it becomes the folder searched.
 * An empty "path" means the picker was left without a choice.
 */
public final class PathPickCallback implements common.result.ResultCallback {
    private final deepSearchActivity activity;

    public PathPickCallback(deepSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object resultCode, Object data) {
        // resultCode is not read; only the path decides.
        Intent intent = (Intent) data;
        // A missing intent counts as no choice, the same as an empty path.
        String path = intent == null ? null : intent.getStringExtra("path");
        if (path == null || path.isEmpty()) {
            return;
        }
        // A slash is added when missing: "/sdcard/DCIM" becomes "/sdcard/DCIM/"; "/sdcard/DCIM/"
        // is kept.
        activity.pathInput.setText(path.endsWith("/") ? path : path + "/");
    }
}
