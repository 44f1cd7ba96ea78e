package com.elderex.cleaner.pictures.similarPicture;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.color.MaterialColors;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.core.model.group.FileGroup;
import app.launch.AppLauncher;

import com.elderex.cleaner.R;
import com.elderex.cleaner.pictures.PictureScanner;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The similar-pictures scan: finds the pictures on the storage, groups the ones that look alike
 * (difference hashes at most MAX_DISTANCE bits apart), hands the groups to
 * similarPictureBrowseActivity through AppSettings.scannedGroups and opens it.
 */
public class similarPictureActivity extends AppCompatActivity {
    /** Hashes this many bits apart or fewer count as the same picture. */
    public static final int MAX_DISTANCE = 5;

    public Toolbar toolbar;
    public TextView statusText;
    public ProgressBar progressBar;
    public Handler handler = new Handler();
    public boolean cancelled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        }
        setContentView(R.layout.activity_similar_picture);
        toolbar = findViewById(R.id.toolbar);
        statusText = findViewById(R.id.scan_status);
        progressBar = findViewById(R.id.progressbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Clears groups from an earlier scan so the browse screen only ever gets this scan's
        // result.
        AppSettings.scannedGroups = null;
        new ScanThread().start();
    }

    @Override
    public void finish() {
        // Every way out goes through here: the toolbar, back, and the scan's own hand-off to the
        // browse screen.
        super.finish();
        // A scan still running stops at its next check.
        cancelled = true;
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void showStatus(String text, int progress, int max) {
        handler.post(() -> {
            statusText.setText(text);
            // A max of 0 or below means the total isn't known yet (still walking), so the bar
            // spins instead.
            progressBar.setIndeterminate(max <= 0);
            if (max > 0) {
                progressBar.setMax(max);
                progressBar.setProgress(progress);
            }
        });
    }

    public class ScanThread extends Thread {
        @Override
        public void run() {
            super.run();
            List<FileItem> pictures = PictureScanner.findPictures(new File(AppSettings.storageRoot), new PictureScanner.Progress() {
                @Override
                public void onFound(int count) {
                    showStatus("正在查找图片，已找到 " + count + " 张", 0, 0);
                }

                @Override
                public boolean isCancelled() {
                    return cancelled;
                }
            });
            List<FileItem> hashed = new ArrayList<>();
            List<Long> hashes = new ArrayList<>();
            // Pictures that fail to decode are dropped from both lists together, keeping hashed
            // and hashes index-aligned for group.
            for (int i = 0; i < pictures.size() && !cancelled; i++) {
                showStatus("正在比较图片 " + (i + 1) + "/" + pictures.size(), i + 1, pictures.size());
                Long hash = PictureScanner.differenceHash(pictures.get(i).path);
                if (hash != null) {
                    hashed.add(pictures.get(i));
                    hashes.add(hash);
                }
            }
            // A cancelled scan produces no groups and opens nothing.
            if (cancelled) {
                return;
            }
            List<FileGroup> groups = group(hashed, hashes);
            handler.post(() -> {
                // Checked again because the screen may have been closed between the post and the
                // run.
                if (cancelled) {
                    return;
                }
                AppSettings.scannedGroups = groups;
                Intent intent = new Intent(similarPictureActivity.this, similarPictureBrowseActivity.class);
                intent.putExtra("title", "相似图片");
                startActivity(intent);
                // Finishing after starting the browse screen means back from there skips this scan
                // screen.
                finish();
            });
        }
    }

    /**
     * Puts each picture into the group of the first earlier picture it looks alike to; groups of
     * two or more are kept. In a group the largest file comes first, the one that deleting keeps.
     */
    public static List<FileGroup> group(List<FileItem> pictures, List<Long> hashes) {
        List<FileGroup> groups = new ArrayList<>();
        // Marks pictures already claimed, so each picture ends up in at most one group.
        boolean[] grouped = new boolean[pictures.size()];
        for (int i = 0; i < pictures.size(); i++) {
            // A claimed picture never starts a group of its own, so the result depends on the walk
            // order.
            if (grouped[i]) {
                continue;
            }
            FileGroup group = new FileGroup();
            group.items.add(pictures.get(i));
            for (int j = i + 1; j < pictures.size(); j++) {
                // Members are compared only with the group's first picture. Two members 5 bits
                // from it can be up to 10 bits from each other.
                if (!grouped[j] && PictureScanner.distance(hashes.get(i), hashes.get(j)) <= MAX_DISTANCE) {
                    grouped[j] = true;
                    group.items.add(pictures.get(j));
                }
            }
            // A picture with no look-alike forms no group.
            if (group.items.size() < 2) {
                continue;
            }
            // Largest first; Collections.sort is stable, so equal sizes keep walk order.
            Collections.sort(group.items, (a, b) -> Long.compare(b.size, a.size));
            FileItem cover = group.items.get(0);
            group.title = cover.name;
            group.coverPath = cover.path;
            group.count = group.items.size();
            for (FileItem item : group.items) {
                // The total includes the first file, the one that deleting keeps.
                group.size += item.size;
            }
            groups.add(group);
        }
        return groups;
    }
}
