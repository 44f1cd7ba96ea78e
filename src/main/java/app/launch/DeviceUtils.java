package app.launch;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import app.tools.file.NameFilter;

import com.elderex.cleaner.database.rule;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.LitePal;

/** The signed-in account's id and the device's name. */
public class DeviceUtils {

    /** The id kept while nobody is signed in; signing out writes it back (settingActivity). */
    public static final String LOGGED_OUT_ID = "ACCCC";

    /** The signed-in account's id ("userId"), or LOGGED_OUT_ID when nobody is signed in. */
    public static String getId() {
        // When no "userId" is stored, LOGGED_OUT_ID is returned.
        return MMKV.defaultMMKV().decodeString("userId", LOGGED_OUT_ID);
    }

    public static boolean isLoggedIn() {
        String id = getId();
        // A null or empty id also counts as signed out.
        return id != null && !id.isEmpty() && !id.equals(LOGGED_OUT_ID);
    }

    /** The device's maker and model, for example "Google Pixel 7". */
    public static String getDeviceName() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        // A model that already starts with the maker's name, in any case, is returned alone, so
        // the maker does not appear twice.
        if (maker.isEmpty() || model.toLowerCase().startsWith(maker.toLowerCase())) {
            return model;
        }
        return maker + " " + model;
    }

    /** The sync service's upload and download addresses; the record is kept per account id. */
    public static final String SYNC_UPLOAD_URL = "https://www.sync-server.example/sycn/upload.php";
    public static final String SYNC_DOWNLOAD_URL = "https://www.sync-server.example/sycn/download.php?id=";

    /** Told on the main thread how a sync ended: the number of rules sent or restored, or why it failed. */
    public interface SyncCallback {
        void onSynced(int count);

        void onFailed(String reason);
    }

    /**
     * Sends the sync record (buildRecord) to the sync service under the signed-in account's id;
     * withMarks adds each rule's marks to it.
     */
    public static void upload(Context context, boolean withMarks, SyncCallback callback) {
        // The result is posted through this handler because SyncCallback promises the main thread.
        Handler main = new Handler(context.getMainLooper());
        // Only rules with author "mine" are sent. applyRecord stores restored rules as "mine", so
        // they are sent again on the next upload.
        List<rule> rules = LitePal.where("author=?", "mine").find(rule.class);
        Map<String, String> form = new HashMap<>();
        form.put("id", getId());
        // The record goes in form field "key", encoded with PayloadParser; download decodes the
        // body with the same class.
        form.put("key", PayloadParser.encode(buildRecord(rules, withMarks)));
        HttpClient.getInstance().post(SYNC_UPLOAD_URL, form, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept for both outcomes.
                String body = response.body() == null ? "" : response.body().string();
                // Success needs a successful status and "同步成功" in the body. Any other body becomes
                // the failure reason.
                if (response.isSuccessful() && body.contains("同步成功")) {
                    // The count is the number of rules read before sending, not what the service
                    // reports storing.
                    main.post(() -> callback.onSynced(rules.size()));
                } else {
                    main.post(() -> callback.onFailed(body));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailed(String.valueOf(e.getMessage())));
            }
        });
    }

    /**
     * Reads the account's sync record back from the sync service and writes it into this device
     * (applyRecord); withMarks restores the marks too.
     */
    public static void download(Context context, boolean withMarks, SyncCallback callback) {
        Handler main = new Handler(context.getMainLooper());
        HttpClient.getInstance().get(SYNC_DOWNLOAD_URL + getId(), new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                int count;
                try {
                    // A failed status or a body starting with "error" is not decoded; -1 marks
                    // failure.
                    count = response.isSuccessful() && !body.startsWith("error") ? applyRecord(PayloadParser.decode(body), withMarks) : -1;
                } catch (IllegalArgumentException e) {
                    count = -1;
                }
                // The lambdas need an effectively final copy, because count is assigned in two
                // places.
                int restored = count;
                if (restored < 0) {
                    main.post(() -> callback.onFailed(body));
                } else {
                    main.post(() -> callback.onSynced(restored));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailed(String.valueOf(e.getMessage())));
            }
        });
    }

    /**
     * The sync record of the given rules: each "<path>…<path><title>…<title><type>…<type>
     * <application>…<application>", followed with withMarks by "<mark>…<mark><kind>…<kind>" (the
     * path's mark and type label), the rules joined by "|".
     */
    public static String buildRecord(List<rule> rules, boolean withMarks) {
        // Fields are appended unescaped, and a null field appends "null". A field holding "|" or a
        // tag would not read back the same in applyRecord. Path "/a", title "T", type 2,
        // application "x" gives
        // "<path>/a<path><title>T<title><type>2<type><application>x<application>|".
        StringBuilder record = new StringBuilder();
        for (rule r : rules) {
            record.append("<path>").append(r.getPath()).append("<path>")
                    .append("<title>").append(r.getTitle()).append("<title>")
                    .append("<type>").append(r.getType()).append("<type>")
                    .append("<application>").append(r.getApplication()).append("<application>");
            if (withMarks) {
                // Marks are kept in MMKV under the path followed by "标记" and "类型", and are empty
                // when none is stored.
                record.append("<mark>").append(MMKV.defaultMMKV().decodeString(r.getPath() + "标记", "")).append("<mark>")
                        .append("<kind>").append(MMKV.defaultMMKV().decodeString(r.getPath() + "类型", "")).append("<kind>");
            }
            // Every entry ends with "|", so the record does too; split in applyRecord drops the
            // empty piece after it.
            record.append('|');
        }
        return record.toString();
    }

    /**
     * Writes a sync record into this device as the user's own rules (author "mine"), updating the
     * rule kept for the same path; with withMarks the marks it carries are written too. Returns
     * the number of rules written.
     */
    public static int applyRecord(String record, boolean withMarks) {
        int count = 0;
        // Pieces without "<path>" are skipped, so an empty record writes nothing and returns 0.
        for (String entry : record.split("\\|")) {
            if (!entry.contains("<path>")) {
                continue;
            }
            String path = NameFilter.between(entry, "<path>", "<path>");
            // The lookup uses the path alone, whatever the author. The first rule found for the
            // path is overwritten and becomes "mine".
            List<rule> kept = LitePal.where("path=?", path).find(rule.class);
            rule r = kept.isEmpty() ? new rule() : kept.get(0);
            r.setPath(path);
            r.setTitle(NameFilter.between(entry, "<title>", "<title>"));
            String type = NameFilter.between(entry, "<type>", "<type>");
            // A type that is not a whole number is stored as -1.
            r.setType(type.matches("-?\\d+") ? Integer.parseInt(type) : -1);
            r.setApplication(NameFilter.between(entry, "<application>", "<application>"));
            r.setAuthor("mine");
            // Entries without marks leave the marks already kept for that path unchanged.
            if (withMarks && entry.contains("<mark>")) {
                String mark = NameFilter.between(entry, "<mark>", "<mark>");
                r.setMark_diy(mark);
                MMKV.defaultMMKV().encode(path + "标记", mark);
                MMKV.defaultMMKV().encode(path + "类型", NameFilter.between(entry, "<kind>", "<kind>"));
            }
            if (kept.isEmpty()) {
                r.save();
            } else {
                r.update(r.getId());
            }
            // Counts every entry written, updates included.
            count++;
        }
        return count;
    }
}
