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

import common.layout.base.util.LayoutUtils;
import common.graphics.base.support.statusbar.StatusBarUtils;
import common.app.core.StringDecoder;
import common.app.core.data.ScanState;
import common.app.core.ui.browse.CleanBrowseAdapter;
import common.app.core.ui.browse.CleanBrowseAdapter.CleanThread;
import common.app.core.ui.browse.ScanThread;
import common.app.core.util.AppUtils;
import common.app.core.util.FileUtils;
import common.app.core.util.PrefsUtils;
import common.recycler.base.widget.FileRecyclerView;
import extension.app.base.activity.ui.BaseActivity;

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
                    Snackbar.make(floatingButton, StringDecoder.decode(""), Snackbar.LENGTH_LONG).l();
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

        StatusBarUtils.applyStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);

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

        SharedPreferences sharedPreferences = getSharedPreferences(PrefsUtils.PREFS_NAME, Activity.MODE_PRIVATE);
        final String prefKey = StringDecoder.decode("");
        sharedPreferences.getBoolean(prefKey, true);

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(BUNDLE);

        if (bundle != null) {
            titleView.setText(bundle.getString(TITLE));
            ScanState.currentTitle = bundle.getString(TITLE);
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
                    currentList = ScanState.firstGroupPaths;
                    break;
                case 1:
                    currentList = ScanState.secondGroupPaths;
                    break;
                case 2:
                    currentList = ScanState.thirdGroupPaths;
                    break;
                case 3:
                    currentList = ScanState.fourthGroupPaths;
                    break;
                case 4:
                    currentList = ScanState.fifthGroupPaths;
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
            Snackbar.make(floatingButton, StringDecoder.decode(""), -1).l();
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

            adapter.a_5.b();
        }

    }

    public void OutPut(View v) {
        if (PrefsUtils.getUserLevel(Clean_Browse.this) < AppUtils.getRequiredLevel()) {
            StatusBarUtils.showUpgradeDialog(Clean_Browse.this);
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
            snackbar.k(getResources().getColor(R.color.primary));
            snackbar.setAction(StringDecoder.decode(""), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentList.size() > 2000) {
                        Snackbar.make(floatingButton, StringDecoder.decode(""), -1).l();
                    } else {
                        adapter.selectCount = currentList.size();
                        if (currentList != null && !currentList.isEmpty()) {
                            Iterator<String> iterator = currentList.iterator();
                            while (iterator.hasNext()) {
                                String path = iterator.next();
                                ScanState.selectedPaths.add(path);

                            }
                        }
                        adapter.a_5.b();

                    }
                }
            });
            snackbar.l();
        } else {
            final Snackbar bar = Snackbar.make(floatingButton, StringDecoder.decode(""), Snackbar.LENGTH_INDEFINITE);
            bar.e = 1000;
            StatusBarUtils.setCustomLayout(bar, R.layout.diy_snackbar_button);
            View.OnClickListener cleanListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CleanThread clean_files = adapter.new CleanThread();
                    clean_files.start();
                    bar.a(3);
                }
            };
            View barView = bar.c_4;
            if (barView != null) {
                ((Button) barView.findViewById(R.id.no)).setOnClickListener(cleanListener);
            }
            View.OnClickListener saveListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File file = new File(LayoutUtils.concat(new StringBuilder(), ScanState.outputRoot, "FteWjty1iN6ovdSvtdaChBbXoozVsLUW"));
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File file1 = new File(LayoutUtils.concat(new StringBuilder(), ScanState.outputRoot, "FteWjty1iN6ovdSvtdaChBbanrTbm6MW"));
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
                            String filename = ScanState.outputRoot + StringDecoder.decode("") + new Random().nextInt(1000) + StringDecoder.decode("");
                            saveBitmap(Clean_Browse.this, filename, bitmap);
                        } else {
                            String filename = ScanState.outputRoot + StringDecoder.decode("") + new Random().nextInt(1000) + StringDecoder.decode("");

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
            View saveBarView = bar.c_4;
            if (saveBarView != null) {
                ((Button) saveBarView.findViewById(R.id.affirmNo)).setOnClickListener(saveListener);
            }
            bar.l();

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

    public void Clean_files(View view) {
        CleanThread clean_files = adapter.new CleanThread();
        clean_files.start();

    }
}
