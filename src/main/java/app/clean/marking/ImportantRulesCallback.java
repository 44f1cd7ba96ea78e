/*
 * Handles the HTTP response for the important-file rules. The body is decoded on a new thread and
 * split into rules, and each rule is saved to or updated in the LitePal rule table by path with
 * type 0, while MMKV receives its description and a type label keyed by the path. Success, error
 * and failure runnables are posted through the given handler. The shared activity.count lets the
 * done runnable fire once both this callback and JunkRulesCallback have recorded a batch.
 */
package app.clean.marking;

import android.os.Handler;

import app.launch.HttpClient;
import app.launch.PayloadParser;
import app.tools.file.NameFilter;

import com.elderex.cleaner.clean.superClean.superCleanActivity;
import com.elderex.cleaner.database.rule;
import com.tencent.mmkv.MMKV;

import okhttp3.Call;
import okhttp3.Response;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Objects;

import org.litepal.LitePal;

public class ImportantRulesCallback implements HttpClient.HttpCallback {
    public final superCleanActivity activity;
    public final Handler handler;

    public ImportantRulesCallback(superCleanActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // A network failure posts RuleSyncFailRunnable; nothing is parsed or stored.
        handler.post(new RuleSyncFailRunnable(this));
        e.printStackTrace();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Reading and parsing the body and the database writes run on this thread instead of the
        // HTTP callback thread.
        new SyncThread() {
            @Override
            public void run() {
                super.run();
                String html;
                try {
                    // A null body, a read error or a decode error all become the "error" marker,
                    // which takes the failure branch below.
                    html = PayloadParser.decode(Objects.requireNonNull(response.body()).string());
                } catch (Exception e) {
                    html = "error";
                }
                if (!html.startsWith("error")) {
                    // The two rule callbacks take turns: both read and write activity.rules and count.
                    synchronized (activity) {
                    // Rules are separated by a vertical bar; only pieces containing "name" are
                    // treated as rules and counted, so stray leading or trailing pieces are
                    // skipped.
                    String[] rules = html.split("\\|");
                    int count = 0;
                    for (String rule : rules) {
                        if (rule.contains("name")) {
                            count++;
                            String appPackage = NameFilter.between(rule, "<packetName>", "<packetName>");
                            String path = NameFilter.between(rule, "<path>", "<path>");
                            String description = NameFilter.between(rule, "<description>", "<description>");
                            String creator = NameFilter.between(rule, "<author>", "<author>");
                            // Looks up existing rows with this path so that a repeated download
                            // updates the first match instead of adding a duplicate row.
                            activity.rules = LitePal.where("path=?", path).find(rule.class);
                            rule rule2 = activity.rules.isEmpty() ? new rule() : activity.rules.get(0);
                            rule2.setAuthor(creator);
                            rule2.setTitle(description);
                            rule2.setPath(path);
                            // The description is stored under the path plus a suffix, next to the
                            // type label stored a few lines below under another suffix.
                            MMKV.defaultMMKV().encode(path + "标记", description);
                            rule2.setApplication(appPackage);
                            rule2.setType(0);
                            MMKV.defaultMMKV().encode(path + "类型", "重要文件");
                            // New rows are saved; an existing row is updated by its own id.
                            if (activity.rules.isEmpty()) {
                                rule2.save();
                            } else {
                                rule2.update(rule2.getId());
                            }

                        }
                    }
                    // Only a batch of more than six rules counts: seven parsed rules raise
                    // activity.count, while six leave it unchanged and post SyncErrorRunnable, so
                    // the done runnable cannot come from that batch. Rows already written stay in
                    // the database either way.
                    if (count > 6) {
                        activity.count++;
                        if (activity.count == 2) {
                            handler.post(new SyncDoneRunnable(this));
                        }
                    } else {
                        handler.post(new SyncErrorRunnable(this));
                    }
                    }

                } else {
                    // The error marker posts SyncFailRunnable and leaves count unchanged.
                    handler.post(new SyncFailRunnable(this));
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
        public final ImportantRulesCallback callback = ImportantRulesCallback.this;
    }
}
