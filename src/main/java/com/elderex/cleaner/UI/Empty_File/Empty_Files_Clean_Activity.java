package com.elderex.cleaner.UI.Empty_File;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cleaner.app.StringDecoder;
import com.cleaner.app.bean.EmptyFileItem;
import com.cleaner.app.data.AppData;
import com.cleaner.app.feature.empty.EmptyFileItemListener;
import com.cleaner.app.feature.empty.EmptyFilesAdapter;
import com.cleaner.app.util.Feedback;
import com.cleaner.app.util.FileUtils;
import com.cleaner.app.util.Preferences;
import com.cleaner.app.util.Quota;
import com.general.app.base.helper.UiHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;
import com.quick.app.view.ScrollRecyclerView;
import com.text.app.util.TextBuilders;

import java.io.File;

import ext.app.android.base.ui.BaseActivity;
import pl.droidsonroids.gif.GifImageView;

public class Empty_Files_Clean_Activity extends BaseActivity {

    public static int foundCount;
    public ConstraintLayout cleanWell;
    public GifImageView loadingGif;
    public ScrollRecyclerView recyclerView;
    public TextView titleText;
    public ImageView waitImage;
    public TextView waitText2;
    public TextView waitText;
    public ProgressBar progressBar;
    public FloatingActionButton actionButton;
    public EmptyFilesAdapter adapter;
    public int emptyCount;
    public int scannedCount = 0;
    public boolean scanStarted = false;
    public boolean readyToClean = false;
    public int lastProgress = 0;
    public int totalToDelete = 0;

    // what: 0 = empty folder found, 1 = scan finished, 2 = file deleted, 3 = clean finished, 5 = scan progress
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    foundCount = emptyCount;
                    TextBuilders.appendNumberAndSetText(new StringBuilder().append(StringDecoder.decode("")),
                            emptyCount, "3YqT1ZCI1K+13YmPGtedixA=", titleText);
                    adapter.notifyDataSetChanged();
                    return;
                }
                case 1: {
                    progressBar.setVisibility(4);
                    loadingGif.setVisibility(4);
                    actionButton.setImageResource(R.drawable.icon_search_img);
                    if (foundCount == 0) {
                        scanStarted = true;
                        readyToClean = false;
                        cleanWell.setVisibility(0);
                        titleText.setText(StringDecoder.decode(""));
                        recyclerView.setVisibility(4);
                    } else {
                        scanStarted = true;
                        readyToClean = true;
                        actionButton.setImageResource(R.drawable.chat_clean_saoba);
                    }
                    return;
                }
                case 2: {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StringDecoder.decode(""));
                    TextBuilders.appendNumberAndText(builder, msg.arg1, "Fg==");
                    TextBuilders.appendNumberAndSetText(builder, totalToDelete, "3YqT1ZCI1K+13YmP", titleText);
                    return;
                }
                case 3: {
                    loadingGif.setVisibility(4);
                    titleText.setText(StringDecoder.decode(""));
                    waitImage.setVisibility(4);
                    waitText.setVisibility(4);
                    waitText2.setVisibility(4);
                    recyclerView.setVisibility(4);
                    cleanWell.setVisibility(0);
                    readyToClean = false;
                    scanStarted = false;
                    emptyCount = 0;
                    foundCount = 0;
                    AppData.emptyFiles.clear();
                    adapter.notifyDataSetChanged();
                    actionButton.setImageResource(R.drawable.icon_search_img);
                    if (AppData.cleanSoundEnabled && AppData.effectsEnabled) {
                        Feedback.play(0);
                    }
                    Snackbar.make(actionButton,
                            StringDecoder.decode(""),
                            -1).show();
                    AppData.cleaning = true;
                    new DeleteAgainThread().start();
                    return;
                }
                case 5: {
                    int scanned = scannedCount;
                    if (scanned - lastProgress > 1000) {
                        lastProgress = scanned;
                        progressBar.setProgress(scanned);
                    }
                    return;
                }
                default:
                    return;
            }
        }
    };

    // Walks the directory tree and collects empty folders and zero-byte files.
    public void scan(String path) {
        File dir = new File(path);
        scannedCount++;
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                scannedCount++;
                if (!name.toLowerCase().contains(StringDecoder.decode(""))) {
                    Message progress = Message.obtain();
                    progress.what = 5;
                    handler.sendMessage(progress);
                    String childPath = dir.getAbsolutePath() + StringDecoder.decode("") + name;
                    File child = new File(childPath);
                    if (childPath.contains(StringDecoder.decode("")) || childPath.contains(StringDecoder.decode(""))) {
                        continue;
                    }
                    EmptyFileItem item;
                    if (child.isDirectory()) {
                        File[] files = child.listFiles();
                        if (files == null) {
                            continue;
                        }
                        if (files.length != 0) {
                            scan(childPath);
                            continue;
                        }
                        emptyCount++;
                        item = new EmptyFileItem();
                        item.path = childPath;
                        item.type = 0;
                    } else {
                        if (child.length() != 0L || FileUtils.isExcluded(childPath) || child.length() == 15L) {
                            continue;
                        }
                        item = new EmptyFileItem();
                        item.path = childPath;
                        emptyCount++;
                        item.type = 1;
                    }
                    // The adapter shows this list, so it grows on the main thread.
                    handler.post(() -> AppData.emptyFiles.add(item));
                    // Empty folders and zero-byte files alike are counted and shown.
                    Message found = Message.obtain();
                    found.what = 0;
                    handler.sendMessage(found);
                }
            }
        }
    }

    public void clean_button(View view) {
        if (AppData.cleaning) {
            Snackbar.make(actionButton, StringDecoder.decode(""),
                    -1).show();
            return;
        }
        Thread thread;
        if (!scanStarted) {
            actionButton.setImageResource(R.drawable.icon_search_empty_file);
            scannedCount = 0;
            foundCount = 0;
            lastProgress = 0;
            progressBar.setProgress(0);
            progressBar.setVisibility(0);
            scanStarted = true;
            readyToClean = false;
            AppData.emptyFiles.clear();
            loadingGif.setVisibility(0);
            titleText.setText(StringDecoder.decode(""));
            cleanWell.setVisibility(4);
            recyclerView.setVisibility(0);
            waitImage.setVisibility(4);
            waitText.setVisibility(4);
            waitText2.setVisibility(4);
            thread = new ScanThread();
        } else {
            if (!readyToClean) {
                return;
            }
            if (Preferences.getLevel(this) < Quota.getRequiredLevel()) {
                UiHelper.showLimitDialog(this);
                return;
            }
            FileUtils.writeFile(TextBuilders.appendAndToString(new StringBuilder(),
                    "FnNXVktdW10dXVNNUx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sd36eC37+XHVVTQU1tXF9JRktmVFBeXEFtV0dUHFBcWw=="),
                    TextBuilders.startWith("").append(foundCount).toString());
            readyToClean = false;
            scanStarted = true;
            loadingGif.setVisibility(0);
            titleText.setText(StringDecoder.decode(""));
            totalToDelete = AppData.emptyFiles.size();
            thread = new CleanThread();
        }
        thread.start();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_empty_files_clean);
        UiHelper.setupStatusBar(this);
        UiHelper.setupNavigationBar(this);
        actionButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        cleanWell = (ConstraintLayout) findViewById(R.id.clean_well);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        loadingGif = (GifImageView) findViewById(R.id.load);
        waitText = (TextView) findViewById(R.id.wait_txt);
        waitText2 = (TextView) findViewById(R.id.wait_text2);
        titleText = (TextView) findViewById(R.id.title_top);
        recyclerView = (ScrollRecyclerView) findViewById(R.id.RecyclerView);
        waitImage = (ImageView) findViewById(R.id.wait_img);
        TextView currentNum = (TextView) findViewById(R.id.current_num);
        recyclerView.setVisibility(4);
        LinearLayoutManager manager = new LinearLayoutManager(this, 1, false);
        manager.setOrientation(1);
        recyclerView.setLayoutManager(manager);
        adapter = new EmptyFilesAdapter(this);
        recyclerView.setAdapter(adapter);
        // Restore results of a previous scan
        if (AppData.emptyFiles.size() != 0) {
            recyclerView.setVisibility(0);
            waitText.setVisibility(4);
            waitText2.setVisibility(4);
            waitImage.setVisibility(4);
            foundCount = AppData.emptyFiles.size();
            adapter.notifyDataSetChanged();
            actionButton.setImageResource(R.drawable.chat_clean_saoba);
            TextBuilders.appendNumberAndSetText(new StringBuilder().append(StringDecoder.decode("")), foundCount,
                    "3YqT1ZCI1K+13YmPGtedixA=", titleText);
            readyToClean = true;
            scanStarted = true;
        }
        String key = StringDecoder.decode("");
        if (!getSharedPreferences(Preferences.PREFS_NAME, 0).getBoolean(key, false)) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }
        adapter.itemListener = new EmptyFileItemListener(this);
        if (new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + StringDecoder.decode(""))
                .exists()) {
            int max = Integer.parseInt(FileUtils.readFile(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                    + StringDecoder.decode("")));
            progressBar.setMax(max);
        } else {
            progressBar.setMax(200000);
        }
    }

    // Deletes empty folders and zero-byte files below the given path.
    public void deleteEmpty(String path) {
        File dir = new File(path);
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                if (!name.toLowerCase().equals(StringDecoder.decode(""))) {
                    String childPath = dir.getAbsolutePath() + StringDecoder.decode("") + name;
                    if (!childPath.contains(StringDecoder.decode(""))) {
                        File child = new File(childPath);
                        if (childPath.contains(StringDecoder.decode("")) || childPath.contains(StringDecoder.decode(""))) {
                            continue;
                        }
                        if (child.isDirectory()) {
                            String[] childNames = child.list();
                            if (childNames != null) {
                                if (childNames.length == 0) {
                                    FileUtils.deleteFile(childPath);
                                } else {
                                    deleteEmpty(childPath);
                                }
                            }
                        } else if (child.length() == 0L && !FileUtils.isExcluded(childPath) && child.length() != 15L) {
                            child.delete();
                        }
                    }
                }
            }
        }
    }

    public void backToMain(View view) {
        finish();
    }

    public class DeleteAgainThread extends Thread {
        @Override
        public void run() {
            super.run();
            for (int i = 0; i < 4; i++) {
                Empty_Files_Clean_Activity.this.deleteEmpty(Environment.getExternalStorageDirectory().toString());
            }
            AppData.cleaning = false;
        }
    }

    public class ScanThread extends Thread {
        @Override
        public void run() {
            super.run();
            Empty_Files_Clean_Activity.this.scan(Environment.getExternalStorageDirectory().toString());
            Message message = Message.obtain();
            message.what = 1;
            Empty_Files_Clean_Activity.this.handler.sendMessage(message);
        }
    }

    public class CleanThread extends Thread {
        @Override
        public void run() {
            super.run();
            int index = 0;
            for (EmptyFileItem item : AppData.emptyFiles) {
                File file = new File(item.path);
                if (file.length() == 0L) {
                    file.delete();
                }
                Message message = Message.obtain();
                message.what = 2;
                message.arg1 = index;
                Empty_Files_Clean_Activity.this.handler.sendMessage(message);
                index++;
            }
            Message message = Message.obtain();
            message.what = 3;
            Empty_Files_Clean_Activity.this.handler.sendMessage(message);
        }
    }
}
