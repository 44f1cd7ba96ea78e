package com.elderex.cleaner.clean.rootClean;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.listeners.FileOperator;
import app.launch.AppLauncher;
import app.launch.DateUtils;
import app.launch.SizeFormatter;
import app.tools.file.NameFilter;
import common.cleaner.app.util.FileUtils;

import com.elderex.cleaner.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Root clean: lists the entries directly under the storage root that look like junk, by the
 * rules of fast clean's "根目录清理": what is marked junk always, otherwise entries of at most
 * 5 MiB that are neither marked important, nor system folders, nor the standard public folders.
 * Entries start ticked; the clean button deletes the ticked ones.
 */
public class rootCleanActivity extends AppCompatActivity {
    /** Larger entries are left out unless they are marked junk. */
    public static final long MAX_SIZE = 5 * 1024 * 1024;

    /**
     * Read and replaced only on the main thread. The adapter shows this list directly.
     */
    public final ArrayList<FileItem> items = new ArrayList<>();
    /**
     * Worker threads post their results here, so views and items are touched only on the main
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public RecyclerView listView;
    public TextView summaryText;
    public ProgressBar progressBar;
    public Button cleanButton;
    /**
     * True from the start of a scan or clean until the scan that follows it ends. While it is set,
     * clean and row taps do nothing.
     */
    public boolean busy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        setContentView(R.layout.activity_root_clean);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        listView = findViewById(R.id.list_view);
        summaryText = findViewById(R.id.summary_text);
        progressBar = findViewById(R.id.progress_bar);
        cleanButton = findViewById(R.id.clean_button);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(new RootAdapter());
        cleanButton.setOnClickListener(v -> clean());
        scan();
    }

    /** Lists the storage root on a worker thread and shows what it found. */
    public void scan() {
        // Set before the worker starts, so a clean tap during the scan is ignored and the button
        // stays disabled.
        busy = true;
        progressBar.setVisibility(View.VISIBLE);
        cleanButton.setEnabled(false);
        summaryText.setText("正在扫描根目录");
        new Thread(() -> {
            ArrayList<FileItem> found = new ArrayList<>();
            // listFiles returns null when the root cannot be listed. The list then ends up empty
            // and the summary reports a clean root.
            File[] files = new File(AppSettings.storageRoot).listFiles();
            if (files != null) {
                for (File file : files) {
                    String path = file.getPath();
                    // An entry marked junk by type name or by mark skips both the exclusion checks
                    // and the size cap below.
                    boolean junk = FileOperator.getTypeName(path).equals("垃圾文件") || FileOperator.getMark(path).equals("垃圾文件");
                    if (!junk && (FileOperator.isImportant(path) || FileOperator.isSystemFolder(file.getName())
                            || NameFilter.matches(file.getName()))) {
                        continue;
                    }
                    // Size is measured only for entries that passed the name checks, so excluded
                    // folders are never walked.
                    long size = file.isDirectory() ? FileUtils.getFolderSize(file) : file.length();
                    // MAX_SIZE is 5 × 1024 × 1024 = 5,242,880 bytes, so an entry of exactly that
                    // size stays in the list.
                    if (!junk && size > MAX_SIZE) {
                        continue;
                    }
                    FileItem item = new FileItem();
                    item.path = path;
                    item.name = file.getName();
                    item.size = size;
                    item.lastModified = file.lastModified();
                    item.time = DateUtils.formatDate(new Date(item.lastModified), "yyyy-MM-dd HH:mm:ss");
                    item.type = file.isDirectory() ? 10 : FileUtils.getFileType(path);
                    // Empty rather than null, so onBindViewHolder can test isEmpty.
                    item.description = junk ? "垃圾文件" : "";
                    item.selected = true;
                    found.add(item);
                }
            }
            // The new list is swapped in on the main thread in one step, so the adapter never sees
            // it half built.
            handler.post(() -> {
                items.clear();
                items.addAll(found);
                listView.getAdapter().notifyDataSetChanged();
                progressBar.setVisibility(View.INVISIBLE);
                // Cleared before updateSummary, which enables the button only when nothing is
                // running.
                busy = false;
                updateSummary();
            });
        }).start();
    }

    @SuppressLint("SetTextI18n")
    public void updateSummary() {
        long size = 0;
        int count = 0;
        for (FileItem item : items) {
            if (item.selected) {
                count++;
                size += item.size;
            }
        }
        if (items.isEmpty()) {
            summaryText.setText("根目录很干净");
        } else {
            // The first count covers all entries, the rest only ticked ones: 4 found with 3 ticked
            // of 1, 2 and 3 MiB shows 已选3项 and 6 MiB.
            summaryText.setText("发现" + items.size() + "项，已选" + count + "项，共" + SizeFormatter.format(size));
        }
        cleanButton.setEnabled(!busy && count > 0);
    }

    /** Deletes the ticked entries on a worker thread, then scans again. */
    public void clean() {
        if (busy) {
            return;
        }
        // Copied on the main thread, so the worker never iterates items while a later scan
        // replaces them.
        ArrayList<FileItem> chosen = new ArrayList<>();
        for (FileItem item : items) {
            if (item.selected) {
                chosen.add(item);
            }
        }
        // With nothing ticked no work starts and busy stays false.
        if (chosen.isEmpty()) {
            return;
        }
        busy = true;
        cleanButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        summaryText.setText("正在清理");
        new Thread(() -> {
            long cleaned = 0;
            for (FileItem item : chosen) {
                FileUtils.delete(item.path);
                // Only entries that are gone after the delete add to the total. A folder removed
                // only in part adds nothing.
                if (!new File(item.path).exists()) {
                    cleaned += item.size;
                }
            }
            // A final copy of the running sum, since the posted lambda cannot capture a local that
            // changes.
            long total = cleaned;
            handler.post(() -> {
                Snackbar.make(listView, "已清理" + SizeFormatter.format(total), Snackbar.LENGTH_SHORT).show();
                // busy stays true here. scan sets it again and clears it only once the new list is
                // shown.
                scan();
            });
        }).start();
    }

    public class RootAdapter extends RecyclerView.Adapter<RootAdapter.RootHolder> {
        @Override
        public RootHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RootHolder(LayoutInflater.from(rootCleanActivity.this).inflate(R.layout.item_root_clean, parent, false));
        }

        @Override
        public void onBindViewHolder(RootHolder holder, int position) {
            FileItem item = items.get(position);
            holder.nameView.setText(item.name);
            String detail = SizeFormatter.format(item.size) + "  " + item.time;
            holder.detailView.setText(item.description.isEmpty() ? detail : item.description + "  " + detail);
            holder.checkBox.setChecked(item.selected);
            // Set again on every bind because holders are reused. The lambda holds the item of
            // this position.
            holder.itemView.setOnClickListener(v -> {
                if (busy) {
                    return;
                }
                item.selected = !item.selected;
                holder.checkBox.setChecked(item.selected);
                updateSummary();
            });
            holder.checkBox.setOnClickListener(v -> {
                // The check box has already toggled itself. It is set back to the item's state and
                // the row click does the single toggle, so both paths respect busy.
                holder.checkBox.setChecked(item.selected);
                holder.itemView.performClick();
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class RootHolder extends RecyclerView.ViewHolder {
            public final TextView nameView;
            public final TextView detailView;
            public final CheckBox checkBox;

            public RootHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.title);
                detailView = itemView.findViewById(R.id.summary);
                checkBox = itemView.findViewById(R.id.check_box);
            }
        }
    }
}
