package com.elderex.cleaner.rules.rankData;

import android.view.View;
import android.widget.Toast;

import app.launch.AppLauncher;
import app.launch.DeviceUtils;

import com.elderex.cleaner.database.rule;
import com.tencent.mmkv.MMKV;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * The third page's button. Signed out, it asks to sign in and opens the settings, where signing
 * in is (as the cloud features do). Signed in, it saves the cloud rules the page has downloaded
 * (activity.rules) into this device: a rule for a path already kept is updated, a junk rule whose
 * path the user deleted (flagged true in MMKV) is skipped, as the super clean's download does.
 * The kind label of each path is written too (and an important rule's description as its mark,
 * as there), and the first page is counted again.
 */
public final class ThirdPageClickListener implements View.OnClickListener {
    public final rulesActivity activity;

    public ThirdPageClickListener(rulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // ID 36 is the settings feature, where signing in is. Nothing is saved while signed out.
        if (!DeviceUtils.isLoggedIn()) {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
            AppLauncher.openFeature(activity, 36);
            return;
        }
        // Nothing downloaded yet, so the download starts again and the button must be tapped once
        // more.
        if (activity.rules.isEmpty()) {
            Toast.makeText(activity, "还没有读到云端规则", Toast.LENGTH_SHORT).show();
            new RulesLoadThread(activity).start();
            return;
        }
        // A copy, so that a RulesLoadThread replacing activity.rules on the main thread cannot
        // change the list while this loop runs.
        ArrayList<rule> cloud = new ArrayList<>(activity.rules);
        new Thread() {
            @Override
            public void run() {
                super.run();
                int saved = 0;
                for (rule r : cloud) {
                    // Only junk rules honour the user's deletion flag. Important rules are always
                    // saved.
                    if (r.getType() == 1 && MMKV.defaultMMKV().decodeBool(r.getPath(), false)) {
                        continue;
                    }
                    // The path is the key. An existing rule keeps its row and id and gets the
                    // cloud's fields.
                    List<rule> kept = LitePal.where("path=?", r.getPath()).find(rule.class);
                    rule target = kept.isEmpty() ? new rule() : kept.get(0);
                    target.setPath(r.getPath());
                    target.setTitle(r.getTitle());
                    target.setAuthor(r.getAuthor());
                    target.setApplication(r.getApplication());
                    target.setType(r.getType());
                    MMKV.defaultMMKV().encode(r.getPath() + "类型", r.getType() == 0 ? "重要文件" : "垃圾文件");
                    if (r.getType() == 0) {
                        MMKV.defaultMMKV().encode(r.getPath() + "标记", r.getTitle());
                    }
                    if (kept.isEmpty()) {
                        target.save();
                    } else {
                        target.update(target.getId());
                    }
                    // Counts saved and updated rules alike. Skipped ones are not counted.
                    saved++;
                }
                int count = saved;
                activity.handler.post(() -> Toast.makeText(activity, "已更新" + count + "条规则到本机", Toast.LENGTH_SHORT).show());
                // Recounts the first page once all rules are written.
                new RulesInitThread(activity).start();
            }
        }.start();
    }
}
