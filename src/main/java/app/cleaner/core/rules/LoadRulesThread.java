package app.cleaner.core.rules;

import app.clean.scan.FileScanner;

import com.elderex.cleaner.R;
import com.elderex.cleaner.database.rule;
import com.elderex.cleaner.rules.rulesManagerActivity;

import org.litepal.LitePal;

import java.text.Collator;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads every kept rule and groups them by the app they belong to, then shows the groups. An
 * installed app's group (type 0) shows the app's name and its saved icon; rules of an app that is
 * not installed are grouped under its package name, and rules of no app under "通用规则" (both
 * type 1, with a drawable).
 */
public final class LoadRulesThread extends Thread {
    /** Where FileScanner.loadInstalledApps saves each app's icon as "<package>.png". */
    public static final String ICON_FOLDER = "/storage/emulated/0/Android/data/com.elderex.cleaner/files/icon/";

    public final rulesManagerActivity activity;

    public LoadRulesThread(rulesManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // App names come from the installed-app scan started in onCreate; after about five
        // seconds without it, package names are shown instead.
        for (int waited = 0; !FileScanner.appsLoaded && waited < 50; waited++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // If interrupted while waiting, the thread ends without showing any groups.
                return;
            }
        }
        // Labels are used only once the scan has finished, so a half-filled map is never read.
        Map<String, String> labels = FileScanner.appsLoaded ? FileScanner.labelsByPackage : null;

        Map<String, rulesManagerActivity.RuleGroup> byPackage = new LinkedHashMap<>();
        for (rule r : LitePal.findAll(rule.class)) {
            // Rules of no app share the empty key and form the single common group.
            String pkg = r.hasPackageName() ? r.getApplication() : "";
            rulesManagerActivity.RuleGroup group = byPackage.get(pkg);
            if (group == null) {
                group = activity.new RuleGroup();
                if (pkg.isEmpty()) {
                    group.name = "通用规则";
                    group.type = 1;
                    group.iconRes = R.drawable.rule_group_common;
                } else if (labels != null && labels.containsKey(pkg)) {
                    group.name = labels.get(pkg);
                    group.type = 0;
                    group.iconUrl = ICON_FOLDER + pkg + ".png";
                } else {
                    group.name = pkg;
                    group.type = 1;
                    group.iconRes = R.drawable.app_icon_placeholder;
                }
                byPackage.put(pkg, group);
            }
            group.rules.add(r);
        }
        List<rulesManagerActivity.RuleGroup> groups = new ArrayList<>(byPackage.values());
        // Names sort by the Chinese locale's collation rather than by character code.
        Collator collator = Collator.getInstance(Locale.CHINA);
        groups.sort((a, b) -> collator.compare(a.name, b.name));

        // The lists are swapped on the main thread. The adapter points back at allGroups, so any
        // search result shown is dropped.
        activity.handler.post(() -> {
            activity.allGroups.clear();
            activity.allGroups.addAll(groups);
            activity.adapter.groups = activity.allGroups;
            activity.adapter.notifyDataSetChanged();
        });
    }
}
