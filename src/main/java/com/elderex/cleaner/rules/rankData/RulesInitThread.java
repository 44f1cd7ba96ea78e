package com.elderex.cleaner.rules.rankData;

import com.elderex.cleaner.database.rule;

import org.litepal.LitePal;

import java.util.List;

/**
 * Counts the rules kept on this device and shows the count on the first page: all of them, the
 * junk-file (type 1) and important-file (type 0) rules, and the user's own (author "mine").
 */
public final class RulesInitThread extends Thread {
    public final rulesActivity activity;

    public RulesInitThread(rulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        List<rule> all = LitePal.findAll(rule.class);
        int junk = 0;
        int important = 0;
        int mine = 0;
        // A rule of any other type counts in the total only. For example, 10 rules with 6 of type
        // 1 and 3 of type 0 show "10", "6" and "3".
        for (rule r : all) {
            if (r.getType() == 1) {
                junk++;
            } else if (r.getType() == 0) {
                important++;
            }
            // A rule is counted as the user's own whether it is a junk or an important rule.
            if ("mine".equals(r.getAuthor())) {
                mine++;
            }
        }
        String text = "本机共有" + all.size() + "条规则\n垃圾文件" + junk + "条，重要文件" + important + "条\n其中你自己标记的" + mine + "条";
        activity.handler.post(() -> activity.firstPageText.setText(text));
    }
}
