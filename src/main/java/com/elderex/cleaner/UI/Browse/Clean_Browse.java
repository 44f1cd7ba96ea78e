package com.elderex.cleaner.UI.Browse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.util.UiUtils;
import app.common.android.support.utils.StatusBarUtils;
import app.tools.file.NameFilter;
import c.l.a.StringDecoder;
import app.cleaner.core.data.ScanState;
import app.cleaner.core.data.AppSettings;
import common.app.core.ui.browse.CleanBrowseAdapter;
import common.app.core.ui.browse.CleanBrowseAdapter.CleanThread;
import common.app.core.ui.browse.ScanThread;
import app.cleaner.core.util.AppUtils;
import common.cleaner.app.util.FileUtils;
import common.data.storage.DocumentUtils;
import c.q.a.c.FileRecyclerView;
import core.compat.activity.BaseActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class Clean_Browse extends BaseActivity {
    public int mode = 0;
    public CleanBrowseAdapter adapter;
    public static FloatingActionButton floatingButton;
    public Button playButton;
    public static ConstraintLayout emptyLayout;
    public TextView summaryView;
    public TextView titleView;
    public ArrayList<String> pathList = new ArrayList<>();
    public static ArrayList<String> currentList;
    public static CheckBox selectAllBox;
    public static FileRecyclerView recyclerView;

    private final static String TITLE = StringDecoder.decode("");
    private final static String MODE = StringDecoder.decode("");
    private final static String SUMMARY = StringDecoder.decode("");
    private final static String BUNDLE = StringDecoder.decode("");

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Snackbar.make(floatingButton, StringDecoder.decode(""), Snackbar.LENGTH_LONG).show();
                    break;
                case 1:
                    if (adapter.selectCount == currentList.size()) {
                        selectAllBox.setChecked(true);
                    }

            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clean_browse);

        StatusBarUtils.applyStatusBarIcons(this);
        NameFilter.setStatusBarColor(this, Color.WHITE);

        playButton = findViewById(R.id.play);
        emptyLayout = findViewById(R.id.empty_layout);
        selectAllBox = findViewById(R.id.checkBox);
        floatingButton = findViewById(R.id.floatingActionButton);
        recyclerView = findViewById(R.id.RecyclerView);
        summaryView = findViewById(R.id.self);
        titleView = findViewById(R.id.title_clean);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Clean_Browse.this.finish();
            }
        });

        SharedPreferences sharedPreferences = getSharedPreferences(DocumentUtils.PREFS_NAME, Activity.MODE_PRIVATE);
        final String prefKey = StringDecoder.decode("");
        sharedPreferences.getBoolean(prefKey, true);

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(BUNDLE);

        if (bundle != null) {
            titleView.setText(bundle.getString(TITLE));
            ScanState.browseTitle = bundle.getString(TITLE);
            mode = bundle.getInt(MODE);
            summaryView.setText(bundle.getString(SUMMARY));

            //按标题选择要浏览的列表
            String title = bundle.getString(TITLE);
            int index = -1;
            switch (title.hashCode()) {
                case 777779420:
                    if (title.equals(StringDecoder.decode(""))) {
                        index = 0;
                    }
                    break;
                case 777897260:
                    if (title.equals(StringDecoder.decode(""))) {
                        index = 2;
                    }
                    break;
                case 778192222:
                    if (title.equals(StringDecoder.decode(""))) {
                        index = 1;
                    }
                    break;
                case 992322670:
                    if (title.equals(StringDecoder.decode(""))) {
                        index = 3;
                    }
                    break;
                case 992710338:
                    if (title.equals(StringDecoder.decode(""))) {
                        index = 4;
                    }
                    break;
                default:
                    break;
            }

            switch (index) {
                case 0:
                    currentList = ScanState.myPictures;
                    break;
                case 1:
                    currentList = ScanState.myVideos;
                    break;
                case 2:
                    currentList = ScanState.myFavorites;
                    break;
                case 3:
                    currentList = ScanState.cachePictures;
                    break;
                case 4:
                    currentList = ScanState.cacheEmojis;
                    break;
                default:
                    break;
            }

            pathList.clear();
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            adapter = new CleanBrowseAdapter(this, currentList, mode);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);

            if (currentList.size() == 0) {
                recyclerView.setVisibility(View.INVISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);

            }

            ScanThread scanThread = new ScanThread(Clean_Browse.this);
            scanThread.start();

        }


    }


    public void Select(View view) {
        if (currentList.size() > 2000) {
            Snackbar.make(floatingButton, StringDecoder.decode(""), -1).show();
        } else {
            if (selectAllBox.isChecked()) {
                adapter.selectCount = currentList.size();
                if (currentList != null && !currentList.isEmpty()) {
                    Iterator<String> iterator = currentList.iterator();
                    while (iterator.hasNext()) {
                        String path = iterator.next();
                        ScanState.selectedPaths.add(path);

                    }
                }
            } else {
                adapter.selectCount = 0;
                if (currentList != null && !currentList.isEmpty()) {
                    Iterator<String> iterator = currentList.iterator();
                    while (iterator.hasNext()) {
                        String path = iterator.next();
                        while (ScanState.selectedPaths.contains(path)) {
                            ScanState.selectedPaths.remove(path);
                        }
                    }
                }

            }

            adapter.notifyDataSetChanged();
        }

    }

    public void OutPut(View v) {
        if (DocumentUtils.getVipExpireTime(Clean_Browse.this) < AppUtils.currentTime()) {
            StatusBarUtils.showVipDialog(Clean_Browse.this);
            return;
        }
        //执行转储，遍历全部已操作数据，并与选中Set遍历对比，获得最终结果
        final ArrayList<String> saveList = new ArrayList<>();
        Iterator<String> iterator1 = currentList.iterator();
        while (iterator1.hasNext()) {
            String path = iterator1.next();
            if (ScanState.selectedPaths.contains(path)) {
                saveList.add(path);
            }
        }
        if (saveList.size() == 0) {
            final Snackbar snackbar = Snackbar.make(floatingButton, StringDecoder.decode(""), Snackbar.LENGTH_SHORT);
            snackbar.setActionTextColor(getResources().getColor(R.color.primary));
            snackbar.setAction(StringDecoder.decode(""), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentList.size() > 2000) {
                        Snackbar.make(floatingButton, StringDecoder.decode(""), -1).show();
                    } else {
                        adapter.selectCount = currentList.size();
                        if (currentList != null && !currentList.isEmpty()) {
                            Iterator<String> iterator = currentList.iterator();
                            while (iterator.hasNext()) {
                                String path = iterator.next();
                                ScanState.selectedPaths.add(path);

                            }
                        }
                        adapter.notifyDataSetChanged();

                    }
                }
            });
            snackbar.show();
        } else {
            final Snackbar bar = Snackbar.make(floatingButton, StringDecoder.decode(""), Snackbar.LENGTH_INDEFINITE);
            bar.setDuration(1000);
            StatusBarUtils.setCustomLayout(bar, R.layout.diy_snackbar_button);
            View.OnClickListener cleanListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CleanThread clean_files = adapter.new CleanThread();
                    clean_files.start();
                    bar.dismiss();
                }
            };
            View barView = bar.getView();
            if (barView != null) {
                ((Button) barView.findViewById(R.id.no)).setOnClickListener(cleanListener);
            }
            View.OnClickListener saveListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File file = new File(UiUtils.appendTwoToString(new StringBuilder(), AppSettings.storageRoot, "FteWjty1iN6ovdSvtdaChBbXoozVsLUW"));
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File file1 = new File(UiUtils.appendTwoToString(new StringBuilder(), AppSettings.storageRoot, "FteWjty1iN6ovdSvtdaChBbanrTbm6MW"));
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    //遍历已选择的文件列表，根据文件类型决定如何储存
                    Iterator<String> iterator = saveList.iterator();
                    while (iterator.hasNext()) {
                        String path = iterator.next();
                        if (path.contains(StringDecoder.decode("")) || (path.contains(StringDecoder.decode(""))) || !path.contains(StringDecoder.decode(""))) {
                            FileInputStream stream = null;
                            try {
                                stream = new FileInputStream(path);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            Bitmap bitmap = BitmapFactory.decodeStream(stream);
                            String filename = freeFileName(AppSettings.storageRoot + StringDecoder.decode(""), StringDecoder.decode(""));
                            saveBitmap(Clean_Browse.this, filename, bitmap);
                        } else {
                            String filename = freeFileName(AppSettings.storageRoot + StringDecoder.decode(""), StringDecoder.decode(""));

                            int type = FileUtils.getFileType(path);
                            if (type == 3) {
                                try {
                                    FileInputStream fp = new FileInputStream(path);
                                    byte[] bytes = new byte[fp.available()];
                                    FileOutputStream fo = new FileOutputStream(filename);
                                    fp.read(bytes);
                                    fo.write(bytes);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                String message = StringDecoder.decode("");
                                Toast.makeText(Clean_Browse.this, message, Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                    Message message = Message.obtain();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            };
            View saveBarView = bar.getView();
            if (saveBarView != null) {
                ((Button) saveBarView.findViewById(R.id.affirmNo)).setOnClickListener(saveListener);
            }
            bar.show();

        }

    }

    public static void saveBitmap(Clean_Browse context, String filename, Bitmap bitmap) {
        try {
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(filename));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String freeFileName(String prefix, String suffix) {
        Random random = new Random();
        String name = prefix + random.nextInt(1000) + suffix;
        int n = 1;
        while (new File(name).exists()) {
            name = prefix + random.nextInt(1000) + "_" + n++ + suffix;
        }
        return name;
    }

    public void Clean_files(View view) {
        CleanThread clean_files = adapter.new CleanThread();
        clean_files.start();

    }
}
