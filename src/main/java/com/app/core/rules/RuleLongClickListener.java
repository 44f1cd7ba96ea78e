package com.app.core.rules;

import android.view.View;

import app.launch.ConfirmDialog;

import com.elderex.cleaner.database.rule;
import com.elderex.cleaner.rules.ruleBrowseActivity;
import com.tencent.mmkv.MMKV;

/**
 * Long click on a rule of the rule list: after a confirmation the rule is deleted. Its path is
 * flagged in MMKV (path → true), which the junk-rule download skips, so the rule does not come
 * back with the next download, and its kind label is cleared.
 */
public final class RuleLongClickListener implements View.OnLongClickListener {
    public final ruleBrowseActivity.RuleAdapter adapter;
    public final ruleBrowseActivity.RuleAdapter.RuleViewHolder holder;
    public final rule rule;
    public final int position;

    public RuleLongClickListener(ruleBrowseActivity.RuleAdapter adapter, ruleBrowseActivity.RuleAdapter.RuleViewHolder holder, rule rule, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.rule = rule;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        // The row's context is taken to be the activity; any other context makes this cast throw.
        ruleBrowseActivity activity = (ruleBrowseActivity) holder.itemView.getContext();
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.showConfirm(activity, "删除规则", "删除后清理时不再使用这条规则：\n" + rule.getPath(), "删除", "取消", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dialog.dismiss();
                rule.delete();
                // The bare path holds the true flag; the kind label lives under the path plus a
                // suffix and is set to "".
                MMKV.defaultMMKV().encode(rule.getPath(), true);
                MMKV.defaultMMKV().encode(rule.getPath() + "类型", "");
                // The shown list is allRules or filteredRules; the rule leaves both.
                if (activity.allRules != null) {
                    activity.allRules.remove(rule);
                }
                // filteredRules is taken to be non-null here, unlike allRules.
                activity.filteredRules.remove(rule);
                // items may be allRules or filteredRules itself; the remove then finds nothing
                // more to take.
                adapter.items.remove(rule);
                adapter.notifyDataSetChanged();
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
