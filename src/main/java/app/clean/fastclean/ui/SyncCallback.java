package app.clean.fastclean.ui;

import android.app.ProgressDialog;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;
import com.elderex.cleaner.database.rule;
import com.tencent.mmkv.MMKV;

import org.litepal.LitePal;

import java.io.IOException;
import java.util.Objects;

import app.launch.HttpClient;
import app.launch.PayloadParser;
import app.tools.file.NameFilter;
import common.cleaner.app.util.FileUtils;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Downloads the cloud junk rules for fast clean (the "垃圾规则库" category reads them) and stores
 * each as a type-1 rule, as super clean's JunkRulesCallback does. A request that fails closes the
 * screen and keeps "download" on, so the sync is tried again next time.
 */
public class SyncCallback implements HttpClient.HttpCallback {
    public static final String RULES_URL = "https://www.rules-server.example/rule/rule.php?ruletype=getrules";
    public final fastCleanActivity activity;
    public final Handler handler;

    public SyncCallback(fastCleanActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Shows a blocking progress dialog and requests the rules. Must be called on the main thread;
     * the callbacks post their results back to it.
     */
    public static void sync(fastCleanActivity activity) {
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle("正在同步规则");
        activity.progressDialog.setMessage("首次使用需要同步云端规则");
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
        HttpClient.getInstance().get(RULES_URL, new SyncCallback(activity, new Handler()));
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        e.printStackTrace();
        handler.post(new SyncRetryFinishTask(this));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        new SyncThread(this, response).start();
    }

    /**
     * Decodes and stores the rules off the main thread. A payload that cannot be decoded or that
     * reports an error counts as a failed sync; six or fewer rules count as a bad list, which
     * is reported but keeps the screen open.
     */
    public static class SyncThread extends Thread {
        public final SyncCallback callback;
        public final Response response;

        public SyncThread(SyncCallback callback, Response response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void run() {
            super.run();
            String html;
            try {
                html = PayloadParser.decode(Objects.requireNonNull(response.body()).string());
            } catch (Exception e) {
                html = "error";
            }
            if (html.startsWith("error")) {
                callback.handler.post(new SyncRetryTask(this));
                return;
            }
            // The raw list is kept in the "Rules" file, as the other rule downloads do.
            FileUtils.write(callback.activity, "Rules", html);
            int count = 0;
            for (String item : html.split("\\|")) {
                if (!item.contains("name")) {
                    continue;
                }
                String path = NameFilter.between(item, "<path>", "<path>");
                // A path the user has flagged in MMKV is left as it is.
                if (MMKV.defaultMMKV().decodeBool(path, false)) {
                    continue;
                }
                count++;
                callback.activity.rules = LitePal.where("path=?", path).find(rule.class);
                rule junkRule = callback.activity.rules.isEmpty() ? new rule() : callback.activity.rules.get(0);
                junkRule.setAuthor(NameFilter.between(item, "<author>", "<author>"));
                junkRule.setTitle(NameFilter.between(item, "<description>", "<description>"));
                junkRule.setApplication(NameFilter.between(item, "<packetName>", "<packetName>"));
                junkRule.setPath(path);
                junkRule.setType(1);
                MMKV.defaultMMKV().encode(path + "类型", "垃圾文件");
                if (callback.activity.rules.isEmpty()) {
                    junkRule.save();
                } else {
                    junkRule.update(junkRule.getId());
                }
            }
            if (count > 6) {
                callback.handler.post(new SyncDoneToastTask(this));
            } else {
                callback.handler.post(new SyncFailedToastTask(this));
            }
        }
    }
}
