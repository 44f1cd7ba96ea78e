package com.elderex.cleaner.UI.Browse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.util.UiUtils;
import app.common.android.support.utils.StatusBarUtils;
import app.tools.file.NameFilter;
import c.l.a.StringDecoder;
import app.cleaner.core.data.ScanState;
import app.cleaner.core.data.AppSettings;
import common.app.core.ui.browse.BrowseFileAdapter;
import common.app.core.ui.browse.LoadThread;
import app.cleaner.core.util.AppUtils;
import common.cleaner.app.util.Haptics;
import common.data.storage.DocumentUtils;
import c.q.a.c.FileRecyclerView;
import core.compat.activity.BaseActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class Clean_Browse_My_File extends BaseActivity {
    public static BrowseFileAdapter adapter;
    public static CheckBox selectAllBox;
    public int mode = 0;
    public FileRecyclerView recyclerView;
    public TextView summaryView;
    public TextView titleView;
    public Button playButton;
    public ConstraintLayout emptyLayout;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    if (adapter.selectedCount == ScanState.myFilePaths.size()) {
                        selectAllBox.setChecked(true);
                    }
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_browse_file);
        StatusBarUtils.applyStatusBarIcons(this);
        NameFilter.setStatusBarColor(this, Color.WHITE);

        final FloatingActionButton floatingButton = findViewById(R.id.floatingActionButton);
        playButton = findViewById(R.id.play);
        emptyLayout = findViewById(R.id.empty_layout);
        selectAllBox = findViewById(R.id.checkBox);
        summaryView = findViewById(R.id.self);
        titleView = findViewById(R.id.title_clean);
        recyclerView = findViewById(R.id.RecyclerView);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Clean_Browse_My_File.this.finish();
            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(StringDecoder.decode(""));

        if (bundle != null) {
            titleView.setText(bundle.getString(StringDecoder.decode("")));
            mode = bundle.getInt(StringDecoder.decode(""));
            summaryView.setText(bundle.getString(StringDecoder.decode("")));

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

            adapter = new BrowseFileAdapter(this, ScanState.myFilePaths, mode);
            recyclerView.setLayoutManager(linearLayoutManager);

            recyclerView.setAdapter(adapter);

            if (ScanState.myFilePaths.size() == 0) {
                recyclerView.setVisibility(View.INVISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);

            }

            LoadThread loadThread = new LoadThread(Clean_Browse_My_File.this);
            loadThread.start();

        }
    }

    public void Select(View view) {


        if (selectAllBox.isChecked()) {
            if (ScanState.myFilePaths != null && !ScanState.myFilePaths.isEmpty()) {
                Iterator<String> iterator = ScanState.myFilePaths.iterator();
                while (iterator.hasNext()) {
                    String path = iterator.next();
                    ScanState.selectedPaths.add(path);

                }
            }
        } else {

            if (ScanState.myFilePaths != null && !ScanState.myFilePaths.isEmpty()) {
                Iterator<String> iterator = ScanState.myFilePaths.iterator();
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

    public void OutPut(View v) {
        if (DocumentUtils.getVipExpireTime(Clean_Browse_My_File.this) < AppUtils.currentTime()) {
            StatusBarUtils.showVipDialog(Clean_Browse_My_File.this);
            return;
        }
        //执行转储，遍历全部已操作数据，并与选中Set遍历对比，获得最终结果
        final ArrayList<String> saveList = new ArrayList<>();
        Iterator<String> iterator1 = ScanState.myFilePaths.iterator();
        while (iterator1.hasNext()) {
            String path = iterator1.next();
            if (ScanState.selectedPaths.contains(path)) saveList.add(path);
        }


        if (saveList.size() == 0) {
            final Snackbar snackbar = Snackbar.make(v, StringDecoder.decode(""), Snackbar.LENGTH_SHORT);
            snackbar.setActionTextColor(getResources().getColor(R.color.primary));
            snackbar.setAction(StringDecoder.decode(""), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //selectAll
                    Iterator<String> iterator = ScanState.myFilePaths.iterator();
                    while (iterator.hasNext()) {
                        String path = iterator.next();
                        ScanState.selectedPaths.add(path);
                    }

                    adapter.notifyDataSetChanged();
                }
            });
            snackbar.show();

        } else {
            final Snackbar bar = Snackbar.make(v, StringDecoder.decode(""), Snackbar.LENGTH_INDEFINITE);
            bar.setDuration(1000);
            StatusBarUtils.setCustomLayout(bar, R.layout.diy_snackbar_button);
            View.OnClickListener deleteListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final ArrayList<String> saveList = new ArrayList<>();
                    Iterator<String> iterator1 = ScanState.myFilePaths.iterator();
                    while (iterator1.hasNext()) {
                        String path = iterator1.next();
                        if (ScanState.selectedPaths.contains(path)) saveList.add(path);
                    }
                    Iterator<String> iterator = saveList.iterator();

                    while (iterator.hasNext()) {
                        String path = iterator.next();

                        //彻底清除这些文件
                        File file = new File(path);
                        ScanState.myFilePaths.remove(path);
                        file.delete();
                    }

                    if (ScanState.myFilePaths.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                    }

                    bar.dismiss();
                    adapter.notifyDataSetChanged();
                    if (ScanState.vibrateEnabled) {
                        Haptics.vibrate(0);
                    }

                }
            };
            View barView = bar.getView();
            if (barView != null) {
                ((Button) barView.findViewById(R.id.no)).setOnClickListener(deleteListener);
            }
            View.OnClickListener saveListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final ArrayList<String> saveList = new ArrayList<>();
                    Iterator<String> iterator1 = ScanState.myFilePaths.iterator();
                    while (iterator1.hasNext()) {
                        String path = iterator1.next();
                        if (ScanState.selectedPaths.contains(path)) saveList.add(path);
                    }

                    if (saveList.size() == 0) {
                        final Snackbar snackbar = Snackbar.make(v, StringDecoder.decode(""), Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    } else {
                        File file = new File(UiUtils.appendTwoToString(new StringBuilder(), AppSettings.storageRoot, "FteWjty1iN6ovdSvtdaChBY="));
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        //遍历已选择的文件列表
                        Iterator<String> iterator = saveList.iterator();
                        while (iterator.hasNext()) {
                            String path = iterator.next();
                            //获得文件名
                            File file2 = new File(path);
                            String fileName = file2.getName();

                            FileInputStream fp = null;
                            try {
                                String filename = AppSettings.storageRoot + StringDecoder.decode("") + fileName;
                                if (new File(filename).getCanonicalPath().equals(file2.getCanonicalPath())) {
                                    continue; // already there: copying onto itself would empty it
                                }
                                fp = new FileInputStream(path);
                                FileOutputStream fo = new FileOutputStream(filename);
                                byte[] bytes = new byte[8192];
                                int len;
                                while ((len = fp.read(bytes)) != -1) {
                                    fo.write(bytes, 0, len);
                                }
                                fo.close();
                                fp.close();

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                        Snackbar.make(v, StringDecoder.decode(""), Snackbar.LENGTH_LONG).show();
                        if (ScanState.vibrateEnabled) {
                            Haptics.vibrate(2);
                        }

                    }
                }
            };
            View saveBarView = bar.getView();
            if (saveBarView != null) {
                ((Button) saveBarView.findViewById(R.id.affirmNo)).setOnClickListener(saveListener);
            }
            bar.show();

        }

    }

}
