package com.app.core.rules;

import android.view.View;

import app.launch.ConfirmDialog;

import com.elderex.cleaner.database.rule;
import com.elderex.cleaner.rules.ruleBrowseActivity;

/**
 * Click on a rule of the rule list: shows what the rule says (description, path, kind, author
 * and app).
 */
public final class RuleClickListener implements View.OnClickListener {
    public final ruleBrowseActivity.RuleAdapter adapter;
    public final rule rule;
    public final ruleBrowseActivity.RuleAdapter.RuleViewHolder holder;

    public RuleClickListener(ruleBrowseActivity.RuleAdapter adapter, rule rule, ruleBrowseActivity.RuleAdapter.RuleViewHolder holder) {
        this.adapter = adapter;
        this.rule = rule;
        this.holder = holder;
    }

    /** The rule's details, one per line. */
    public static String describe(rule rule) {
        // Type 0 is important, 1 is junk; any other value shows as unclassified.
        String kind = rule.getType() == 0 ? "重要文件" : rule.getType() == 1 ? "垃圾文件" : "未分类";
        // The description comes from getTitle, shown only when hasDes is true; getAuthor must not
        // be null, as an empty author shows as unknown.
        return "描述：" + (rule.hasDes() ? rule.getTitle() : "无")
                + "\n路径：" + rule.getPath()
                + "\n类型：" + kind
                + "\n作者：" + (rule.getAuthor().isEmpty() ? "未知" : rule.getAuthor())
                + "\n所属应用：" + (rule.hasPackageName() ? rule.getApplication() : "无");
    }

    @Override
    public void onClick(View view) {
        ConfirmDialog dialog = new ConfirmDialog();
        // Confirm and cancel both only close the dialog.
        dialog.showNotice(holder.itemView.getContext(), "规则详情", describe(rule), "确定", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dialog.dismiss();
            }

            @Override
            public void cancel() {
                dialog.dialog.dismiss();
            }
        });
    }
}
