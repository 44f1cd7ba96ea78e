package com.app.core.rules;

import android.view.View;

import app.launch.ConfirmDialog;

import com.elderex.cleaner.database.rule;
import com.elderex.cleaner.rules.myRuleBrowseActivity;
import com.tencent.mmkv.MMKV;

/**
 * Long click on a marked file: after a confirmation its rule and its marks (the note and the kind
 * label kept in MMKV) are deleted, and it leaves the list.
 */
public final class MarkedRuleLongClickListener implements View.OnLongClickListener {
    public final myRuleBrowseActivity.MarkedRuleAdapter adapter;
    public final myRuleBrowseActivity.MarkedRuleAdapter.MarkedRuleViewHolder holder;
    public final rule rule;
    public final int position;

    public MarkedRuleLongClickListener(myRuleBrowseActivity.MarkedRuleAdapter adapter, myRuleBrowseActivity.MarkedRuleAdapter.MarkedRuleViewHolder holder, rule rule, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.rule = rule;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        // The row's context is taken to be the activity; any other context makes this cast throw.
        myRuleBrowseActivity activity = (myRuleBrowseActivity) holder.itemView.getContext();
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.showConfirm(activity, "删除标记", "删除这个文件的标记和备注：\n" + rule.getPath(), "删除", "取消", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dialog.dismiss();
                rule.delete();
                // The note and the kind label are overwritten with "" under the path plus a
                // suffix, not removed.
                MMKV.defaultMMKV().encode(rule.getPath() + "标记", "");
                MMKV.defaultMMKV().encode(rule.getPath() + "类型", "");
                // The rule leaves every list the screen keeps, as any of them may be the one shown
                // or the one returned to.
                activity.allRules.remove(rule);
                activity.displayedRules.remove(rule);
                activity.filteredRules.remove(rule);
                // If items is one of the lists above, this second remove does nothing.
                adapter.items.remove(rule);
                adapter.notifyDataSetChanged();
                // The empty view appears once the last rule is gone.
                LoadRulesThread.showListOrEmpty(activity, adapter.items);
            }

            @Override
            public void cancel() {
                dialog.dialog.dismiss();
            }
        });
        // true consumes the long press, so no click follows it.
        return true;
    }
}
