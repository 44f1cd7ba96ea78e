/*
 * Handles the HTTP response for the junk-file rules. The decoded body is saved to a local file
 * named Rules and then split into rules, which are saved to or updated in the LitePal rule table
 * by path with type 1, along with a type label in MMKV; paths whose MMKV flag is true are skipped.
 * Each decoded batch raises the activity.count shared with ImportantRulesCallback, and the done
 * runnable is posted when it reaches 2. Failures post their own runnables through the given
 * handler.
 */
package app.clean.marking;

import android.os.Handler;

import app.launch.HttpClient;
import app.launch.PayloadParser;
import app.tools.file.NameFilter;
import common.cleaner.app.util.FileUtils;

import com.elderex.cleaner.clean.superClean.superCleanActivity;
import com.elderex.cleaner.database.rule;
import com.tencent.mmkv.MMKV;

import okhttp3.Call;
import okhttp3.Response;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Objects;

import org.litepal.LitePal;

/**
 * 扫描垃圾文件规则回调
 */
public class JunkRulesCallback implements HttpClient.HttpCallback {
    public final superCleanActivity activity;
    public final Handler handler;

    /**
     * 初始化
     *
     * @param activity 超级清理活动
     * @param handler  处理程序
     */
    public JunkRulesCallback(superCleanActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // A network failure posts RuleDownloadFailRunnable without touching the rules file or the
        // database.
        handler.post(new RuleDownloadFailRunnable(this));
        e.printStackTrace();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Reading, parsing and the database writes run on this separate thread.
        new SyncThread() {
            @Override
            public void run() {
                super.run();
                String html;
                try {
                    // Any read or decode exception, including one from a null body, becomes the
                    // error marker.
                    html = PayloadParser.decode(Objects.requireNonNull(response.body()).string());
                } catch (Exception e) {
                    html = "error";
                }
                // A payload that starts with "error", including a failed decode, is treated as a
                // failure.
                if (!html.startsWith("error")) {
                    // The whole decoded payload is written to the Rules file before parsing, so it
                    // is kept even if no piece turns out to be a rule.
                    FileUtils.write(activity, "Rules", html);
                    super.run();
                    // The two rule callbacks take turns: both read and write activity.rules and count.
                    synchronized (activity) {
                    // Pieces between vertical bars that lack "name" are ignored.
                    String[] rules = html.split("\\|");
                    for (String rule : rules) {
                        if (rule.contains("name")) {
                            String appPackage = NameFilter.between(rule, "<packetName>", "<packetName>");
                            String path = NameFilter.between(rule, "<path>", "<path>");
                            // A path whose boolean flag under its own name is true in MMKV is
                            // neither saved, updated nor relabelled here, so its current row stays
                            // as it is.
                            if (MMKV.defaultMMKV().decodeBool(path, false)) {
                                continue;
                            }
                            String description = NameFilter.between(rule, "<description>", "<description>");
                            String creator = NameFilter.between(rule, "<author>", "<author>");
                            // The first row with this path is reused so that repeated downloads
                            // update it rather than duplicate it.
                            activity.rules = LitePal.where("path=?", path).find(rule.class);
                            rule rule2 = activity.rules.isEmpty() ? new rule() : activity.rules.get(0);
                            rule2.setAuthor(creator);
                            rule2.setTitle(description);
                            rule2.setApplication(appPackage);
                            rule2.setPath(path);
                            // Type 1 here, against type 0 from ImportantRulesCallback; since both
                            // run under the activity lock, a path present in both downloads ends
                            // with the type of whichever ran last. Unlike that callback, no
                            // description is stored in MMKV.
                            rule2.setType(1);
                            MMKV.defaultMMKV().encode(path + "类型", "垃圾文件");
                            // New rows are saved; an existing row is updated by its own id.
                            if (activity.rules.isEmpty()) {
                                rule2.save();
                            } else {
                                rule2.update(rule2.getId());
                            }
                        }
                    }

                    // count is shared with ImportantRulesCallback; whichever callback reaches 2
                    // posts the done runnable.
                    activity.count++;
                    // Unlike ImportantRulesCallback there is no minimum rule count: the increment
                    // runs for every decoded batch, even one with no rules.
                    if (activity.count == 2) {
                        handler.post(new DownloadDoneRunnable(this));
                    }
                    }
                } else {
                    // The error marker posts DownloadFailRunnable and leaves count unchanged.
                    handler.post(new DownloadFailRunnable(this));
                }
            }
        }.start();


    }

    /**
     * The thread that stores the downloaded rules; the result runnables reach this callback
     * through it.
     */
    public class SyncThread extends Thread {
        /**
         * Lets runnables posted from SyncThread reach this callback and, through it, the activity
         * and handler.
         */
        public final JunkRulesCallback callback = JunkRulesCallback.this;
    }
}
