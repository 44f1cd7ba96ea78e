package com.elderex.cleaner.setting.dataShow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.database.clean_history;
import com.elderex.cleaner.setting.ScreenSupport;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.launch.SizeFormatter;

@RunWith(RobolectricTestRunner.class)
public class DataShowActivityTest {

    static void record(long time, long size, int isAuto) {
        clean_history h = new clean_history();
        h.setTime(time);
        h.setSize(size);
        h.setIsAuto(isAuto);
        h.save();
    }

    @Test
    public void cleaningRecordsAreListedNewestFirst() throws Exception {
        long now = System.currentTimeMillis();
        // 86400000 ms is one day, and << 20 makes MiB, e.g. 3L << 20 = 3145728 bytes.
        record(now - 86400000L * 2, 3L << 20, 1);
        record(now - 60000L, 5L << 20, 2);
        record(now - 86400000L, 7L << 20, 1);
        // A record at time 0 is not listed, so only 3 of the 4 rows appear.
        record(0, 9L << 20, 1);
        // Totals come from MMKV, not from the records: 15 MiB here against 3+5+7+9 = 24.
        MMKV.defaultMMKV().encode("clean_size_all", 15L << 20);
        MMKV.defaultMMKV().encode("load_times", 4L);
        // A first launch three days back shows as "3天".
        MMKV.defaultMMKV().encode("frist_load", now - 86400000L * 3);
        dataShowActivity activity = Robolectric.buildActivity(dataShowActivity.class).setup().get();
        ScreenSupport.waitFor(() -> activity.binding.historyList.getAdapter() != null);
        assertEquals("3天", activity.binding.timeText.getText().toString());
        assertEquals(SizeFormatter.format(15L << 20), activity.binding.collectTextSize.getText().toString());
        assertEquals("4次", activity.binding.collectTextTime.getText().toString());
        RecyclerView.Adapter<?> adapter = activity.binding.historyList.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals(View.GONE, activity.binding.emptyText.getVisibility());
        // Expected newest first: one minute, one day, then two days ago.
        long[] sizes = {5L << 20, 7L << 20, 3L << 20};
        for (int i = 0; i < 3; i++) {
            dataShowActivity.HistoryAdapter.HistoryViewHolder holder = activity.new HistoryAdapter().onCreateViewHolder(activity.binding.historyList, 0);
            activity.new HistoryAdapter().onBindViewHolder(holder, i);
            // Only the isAuto 2 record, the newest, gets the "自动清理" label.
            assertEquals((i == 0 ? "自动清理" : "清理") + SizeFormatter.format(sizes[i]) + "垃圾", holder.sizeText.getText().toString());
        }
    }

    @Test
    public void withoutRecordsANoteShows() throws Exception {
        dataShowActivity activity = Robolectric.buildActivity(dataShowActivity.class).setup().get();
        ScreenSupport.waitFor(() -> activity.binding.historyList.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.binding.emptyText.getVisibility());
        // With no first-launch time stored, the screen shows one day.
        assertEquals("1天", activity.binding.timeText.getText().toString());
        assertTrue(activity.historyList.isEmpty());
    }
}
