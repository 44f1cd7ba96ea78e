/*
 * Result handler that runs when the file browser, opened from a finished category, returns. It
 * resets the category's foundCount to the current size of its item list and rebinds that row. It
 * then sums foundCount over all categories to rebuild junkCount, and shows the total followed by
 * "个垃圾" in the count text.
 */
package app.clean.fastclean.ui;

import android.content.Intent;
import android.widget.TextView;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity.CleanCategory;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity.CleanItemAdapter;

import java.util.Iterator;
import java.util.Objects;

import app.ui.util.UiUtils;
import common.result.ResultCallback;

/**
 * ScanResultCallback
 * 主要作用：处理从文件浏览器返回的结果，更新本地的 CleanItem 数据及 UI 展示（数量、总数）。
 */
public final class ScanResultCallback implements ResultCallback {
    public final CleanItemAdapter holder;
    public final CleanCategory item;
    public final int position;

    public ScanResultCallback(CleanItemAdapter cleanItemAdapter, CleanCategory cleanItem, int position) {
        this.holder = cleanItemAdapter;
        this.item = cleanItem;
        this.position = position;
    }

    @Override
    public final void onResult(Object resultCode, Object data) {
        CleanCategory cleanItem = this.item;
        int pos = this.position;
        Integer code = (Integer) resultCode;
        Intent intent = (Intent) data;
        Objects.requireNonNull(holder);
        // The count comes from the same list that ItemClickListener passed through
        // AppSettings.browseFiles, so it follows whatever that list now holds.
        cleanItem.foundCount = cleanItem.items.size();
        holder.notifyItemRangeChanged(pos, 1, null);
        // Reset to zero before summing, so the total is rebuilt rather than added to the old
        // value. An empty category list leaves it at 0.
        holder.activity.junkCount = 0;
        Iterator<CleanCategory> it = holder.activity.categories.iterator();
        while (it.hasNext()) {
            holder.activity.junkCount += it.next().foundCount;
        }
        TextView textView = holder.activity.countText;
        StringBuilder sb = new StringBuilder();
        UiUtils.appendIntAndSetText(sb, holder.activity.junkCount, "个垃圾", textView);
    }
}
