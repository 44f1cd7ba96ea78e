package com.elderex.cleaner.rules.rankData;

import app.launch.HttpClient;
import app.launch.PayloadParser;
import app.tools.file.NameFilter;

import com.elderex.cleaner.database.rule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Downloads the cloud's rule sets (the junk-file and the important-file rules, the same lists the
 * super clean downloads) into activity.rules, not yet saved, and shows on the third page how many
 * there are; when a download fails, the third page says so.
 */
public final class RulesLoadThread extends Thread {
    public static final String JUNK_RULES_URL = "https://www.rules-server.example/rule/rule.php?ruletype=getrules";
    public static final String IMPORTANT_RULES_URL = "https://www.rules-server.example/important/rule.php?ruletype=getrules";

    public final rulesActivity activity;

    public RulesLoadThread(rulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        activity.handler.post(() -> activity.thirdPageText.setText("正在读取云端规则…"));
        ArrayList<rule> junk = new ArrayList<>();
        ArrayList<rule> important = new ArrayList<>();
        boolean loaded = fetch(JUNK_RULES_URL, 1, junk) & fetch(IMPORTANT_RULES_URL, 0, important);
        if (!loaded) {
            activity.handler.post(() -> activity.thirdPageText.setText("读取云端规则失败，请检查网络"));
            return;
        }
        ArrayList<rule> all = new ArrayList<>(junk);
        all.addAll(important);
        String text = "云端共有" + all.size() + "条规则\n垃圾文件" + junk.size() + "条，重要文件" + important.size() + "条";
        activity.handler.post(() -> {
            activity.rules.clear();
            activity.rules.addAll(all);
            activity.thirdPageText.setText(text);
        });
    }

    /**
     * Reads one rule list into out, each rule with the given type; false when the request fails
     * or its answer can't be read. The list is PayloadParser-encoded, its rules joined by "|",
     * each with "<packetName>", "<path>", "<description>" and "<author>" tags.
     */
    public static boolean fetch(String url, int type, ArrayList<rule> out) {
        String[] body = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        HttpClient.getInstance().get(url, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                body[0] = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                done.countDown();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                done.countDown();
            }
        });
        try {
            if (!done.await(30, TimeUnit.SECONDS) || body[0] == null) {
                return false;
            }
        } catch (InterruptedException e) {
            return false;
        }
        String text;
        try {
            text = PayloadParser.decode(body[0]);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (text.startsWith("error")) {
            return false;
        }
        for (String entry : text.split("\\|")) {
            if (!entry.contains("name")) {
                continue;
            }
            rule r = new rule();
            r.setApplication(NameFilter.between(entry, "<packetName>", "<packetName>"));
            r.setPath(NameFilter.between(entry, "<path>", "<path>"));
            r.setTitle(NameFilter.between(entry, "<description>", "<description>"));
            r.setAuthor(NameFilter.between(entry, "<author>", "<author>"));
            r.setType(type);
            out.add(r);
        }
        return true;
    }
}
