/*
 * Parses the downloaded rank list into RankItem rows in rankActivity.entries, then reports back
 * through the activity's messageHandler. The body is read on the callback thread. A new thread
 * then cuts out the section between the start and end markers and splits it on '|'. Each record
 * that contains "name" becomes an item with a place, a days text and a count. ShowListRunnable
 * publishes entries once the loop ends, ShowErrorRunnable handles an empty section, and
 * ShowFailureRunnable handles network failure.
 */
package app.rank.ui;

import android.util.Log;

import app.launch.DateUtils;
import app.launch.HttpClient;
import app.tools.file.NameFilter;

import com.elderex.cleaner.rules.rank.rankActivity;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class RankResponseCallback implements HttpClient.HttpCallback {
    public final rankActivity activity;

    @Override
    public void onResponse(Call call, final Response response) {
        try {
            ResponseBody body = response.body();
            // A missing body is only logged, and no runnable is posted to the screen.
            if (body == null) {
                Log.d("rankActivity", "数据出错");
                return;
            }
            // string() reads the whole body on this thread before the parser starts, and any
            // IOException is caught below.
            final String responseText = body.string();
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    try {
                        String rankText = rankActivity.extractBetween(responseText, "排行榜头", "排行榜尾");
                        // If the marked section is null or empty, the error runnable is posted and
                        // nothing is added to entries.
                        if (rankText == null || rankText.equals("")) {
                            RankResponseCallback.this.activity.messageHandler.post(new ShowErrorRunnable(RankResponseCallback.this));
                            return;
                        }
                        // Entries are separated by '|', each field wrapped in a pair of identical tags
                        String[] records = rankText.split("\\|");
                        if (records == null) {
                            RankResponseCallback.this.activity.messageHandler.post(new ShowEmptyRunnable(RankResponseCallback.this));
                            return;
                        }
                        int length = records.length;
                        int i = 0;
                        // rank counts only records that contain "name", so fragments without it
                        // leave no gap. For the records "x", "a<name>…" and "b<name>…", the places
                        // are 1 and 2.
                        int rank = 0;
                        while (i < length) {
                            String record = records[i];
                            if (record.contains("name")) {
                                rank++;
                                String name = rankActivity.extractBetween(record, "<name>", "<name>");
                                String timeText = rankActivity.extractBetween(record, "<time>", "<time>");
                                // A missing or non-numeric time is replaced by the fixed value
                                // 10000000, so parseLong is always given digits from the filter's
                                // point of view.
                                if (timeText.equals("") || !NameFilter.isNumber(timeText)) {
                                    timeText = "10000000";
                                }
                                long parseLong = Long.parseLong(timeText);
                                SimpleDateFormat simpleDateFormat = DateUtils.dateFormat;
                                // The gap from now to the parsed time in days, with the suffix 天,
                                // for example "35天".
                                String days = DateUtils.daysBetween(System.currentTimeMillis(), parseLong) + "天";
                                String countText = rankActivity.extractBetween(record, "<gx>", "<gx>");
                                // A missing or non-numeric count shows as "0条", and a value of 12
                                // shows as "12条".
                                if (countText.equals("") || !NameFilter.isNumber(countText)) {
                                    countText = "0";
                                }
                                String count = countText + "条";
                                String position = "" + rank;
                                RankItem rankItem = new RankItem();
                                rankItem.days = days;
                                rankItem.type = 1;
                                rankItem.count = count;
                                // The icon URL is trimmed, and the scheme "httpss:" is rewritten
                                // to "https:".
                                rankItem.iconUrl = rankActivity.extractBetween(record, "<icon>", "<icon>").trim().replace("httpss:", "https:");
                                rankItem.name = name.replace("&lt;other&gt;", "");
                                rankItem.position = position;
                                // The item is added from this background thread to the list the
                                // adapter will later share. It is appended to whatever entries
                                // already holds.
                                RankResponseCallback.this.activity.entries.add(rankItem);
                            }
                            i++;
                        }
                        RankResponseCallback.this.activity.messageHandler.post(new ShowListRunnable(RankResponseCallback.this));
                    } catch (Exception e) {

                    }
                }
            }.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public RankResponseCallback(rankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // On network failure, entries is left as it is and the screen shows the load-error text.
        this.activity.messageHandler.post(new ShowFailureRunnable(this));
    }
}
