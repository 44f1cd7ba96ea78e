package com.app.core.rules;

import android.view.View;

import app.cleaner.listeners.FileOperator;
import app.launch.ConfirmDialog;
import common.cleaner.app.util.FileUtils;

import com.elderex.cleaner.database.rule;
import com.elderex.cleaner.rules.myRuleBrowseActivity;

import java.io.File;

/**
 * Click on a marked file: shows its path and marks, and offers to open the folder it is in (a
 * folder itself is opened) in the system file manager.
 */
public final class MarkedRuleClickListener implements View.OnClickListener {
    public final myRuleBrowseActivity.MarkedRuleAdapter adapter;
    public final rule rule;
    public final myRuleBrowseActivity.MarkedRuleAdapter.MarkedRuleViewHolder holder;

    public MarkedRuleClickListener(myRuleBrowseActivity.MarkedRuleAdapter adapter, rule rule, myRuleBrowseActivity.MarkedRuleAdapter.MarkedRuleViewHolder holder) {
        this.adapter = adapter;
        this.rule = rule;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        File file = new File(rule.getPath());
        // The marks are looked up by the same path the rule holds.
        String message = "路径：" + rule.getPath() + "\n标记：" + FileOperator.getMarkDescription(rule.getPath());
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.showChoice(holder.itemView.getContext(), file.getName(), message, "打开所在文件夹", "关闭", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The dialog is closed before the file manager is opened.
                dialog.dialog.dismiss();
                // "/sdcard/Download/a.apk" opens "/sdcard/Download"; a folder opens itself; a path
                // without a parent, such as "a.apk", opens as given. A missing path is not a
                // directory, so its parent is opened.
                String folder = file.isDirectory() || file.getParent() == null ? file.getPath() : file.getParent();
                FileUtils.openFolder(holder.itemView.getContext(), folder);
            }

            @Override
            public void cancel() {
                dialog.dialog.dismiss();
            }
        });
    }
}
