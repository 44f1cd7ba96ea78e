package com.elderex.cleaner.security;

import android.view.View;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

/**
 * Main-thread end of the media scan: shows the marked folders in the grid and offers "完成标记".
 */
public final class ScanDoneRunnable implements Runnable {
    public final securityActivity activity;

    public ScanDoneRunnable(securityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The adapter is built only now, after folders is filled. Until then, folderAdapter stays
        // null, which LoadDoneRunnable checks for.
        activity.binding.progressBar.setVisibility(View.INVISIBLE);
        activity.binding.toolbar.setSubtitle("已标记" + activity.folders.size() + "个重要文件夹");
        activity.folderAdapter = activity.new FolderAdapter(activity);
        activity.binding.recyclerView.setAdapter(activity.folderAdapter);
        new FastScrollerBuilder(activity.binding.recyclerView).useMd2Style().build();
        // "完成标记" is offered only once the scan has shown its folders.
        activity.binding.deleteButton.setVisibility(View.VISIBLE);
    }
}
