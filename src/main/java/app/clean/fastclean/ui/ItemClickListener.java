/*
 * Handles taps on one category row of the clean list, choosing an action from the activity's idle,
 * done and allDone flags. When idle, the root and obsessive-clean categories first show a tip
 * snackbar while their MMKV tip flags stay true. Other categories toggle their selection, refresh
 * the row and save the choice. When not idle, a finished category opens the file browser with its
 * items. A category that has not been scanned offers a single scan once all scans are done, and
 * otherwise the user is told that scanning is still running.
 */
package app.clean.fastclean.ui;

import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.fileBrowseActivity;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity.CleanCategory;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity.CleanItemAdapter;
import com.tencent.mmkv.MMKV;

import app.cleaner.core.data.AppSettings;

/**
 * 项点击监听器
 * 主要作用：处理清理列表项的点击事件，根据 Activity 状态执行不同的操作：切换清理选项的启用状态、显示首次使用提示、打开文件浏览或提示扫描。
 */
public final class ItemClickListener implements View.OnClickListener {
    public final CleanItemAdapter holder;
    public final CleanCategory item;
    public final int position;

    public ItemClickListener(CleanItemAdapter cleanItemAdapter, CleanCategory cleanItem, int position) {
        this.holder = cleanItemAdapter;
        this.item = cleanItem;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Snackbar snackbar;
        CleanCategory item2 = this.item;
        int pos = this.position;
        fastCleanActivity activity = holder.activity;
        if (activity.idle) {
            // 空闲状态
            if (item2.title.equals("根目录清理") && MMKV.defaultMMKV().decodeBool("show_root_tips", true)) {
                // -1 is Snackbar.LENGTH_SHORT.
                snackbar = Snackbar.make(holder.activity.revealView,
                        "该功能比较强大，首次使用请先标记文件", -1);
                snackbar.setAction("开始使用", new RootCleanTipsListener(holder));
            } else if (item2.title.equals("强迫症清理") && MMKV.defaultMMKV().decodeBool("show_super_tips", true)) {
                snackbar = Snackbar.make(holder.activity.revealView,
                        "该功能比较强大，首次使用请先标记文件", -1);
                snackbar.setAction("开始使用", new OpenCleanSettingsListener(holder));
            } else {
                // XOR with true flips the flag. The MMKV key is the category title, so categories
                // with the same title would share one stored choice.
                item2.selected ^= true;
                holder.notifyItemRangeChanged(pos, 1, null);
                MMKV.defaultMMKV().encode(item2.title, item2.selected);
                // Returns early because this path builds no snackbar for the show() at the end.
                return;
            }
        } else {
            if (item2.done) {
                // The item list is handed over through a static field rather than as an intent
                // extra.
                AppSettings.browseFiles = item2.items;
                Intent intent = new Intent(holder.activity, fileBrowseActivity.class);
                intent.putExtra("title", item2.title);
                if (item2.title.equals("应用缓存")) {
                    intent.putExtra("isAppCache", true);
                }
                // ScanResultCallback runs when the browser returns, and recounts this row and the
                // total.
                holder.activity.menuHelper.launch(intent, new ScanResultCallback(holder, item2, pos));
                // The slide-in animation plays only while the "activity_animal" setting is true,
                // which is its default.
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    holder.activity.overridePendingTransition(R.anim.in_from_right, 0);
                }
                return;
            } else if (activity.allDone) {
                Snackbar snackbar2 = Snackbar.make(activity.revealView,
                        "该项还没有并没有扫描", -1);
                snackbar2.setAction("扫描", new ScanItemListener(holder, item2, pos));
                // Shown here and returned early because this snackbar carries its own scan action;
                // the final show() handles the other two snackbars.
                snackbar2.show();
                return;
            } else {
                snackbar = Snackbar.make(activity.revealView, "该项还没有扫描完毕", -1);
            }
        }
        snackbar.show();
    }
}
