package com.elderex.cleaner.UI.DuplicateFile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseActivity;
import app.utils.StatusBarUtils;
import cleaner.StringDecoder;
import cleaner.state.ScanState;
import cleaner.files.list.FileClickListener;
import cleaner.files.list.FileListAdapter;
import cleaner.files.list.FileItem;
import cleaner.utils.FileUtils;
import cleaner.utils.CleanDialog;
import cleaner.utils.PrefsUtils;
import widget.recycler.FileRecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;
import com.elderex.cleaner.UI.File_Browse.Folder_Browse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DuplicateFile extends BaseActivity {
    public static int scanCount;
    public static TextView titleView;
    public static ArrayList<FileItem> fileList = new ArrayList<>();
    public FloatingActionButton floatingActionButton;
    public FileRecyclerView recyclerView;
    public FileListAdapter adapter;
    public CleanDialog dialog;
    public ConstraintLayout waitLayout;
    public String INITIAL_PATH;
    public String rootPath;
    public CheckBox selectAllBox;
    public boolean needScan = true;
    public boolean hasResult = false;
    public ArrayList<Long> fileSize = new ArrayList<>();
    private final ArrayList<String> sizePaths = new ArrayList<>();
    public int deletePosition = 0;
    public int scanPosition = 0;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    scanPosition++;
                    dialog.setProgress(scanPosition);
                    break;
                case 2:
                    titleView.setText(StringDecoder.decode("") + scanCount + StringDecoder.decode(""));
                    floatingActionButton.setImageResource(R.drawable.chat_clean_saoba);
                    needScan = false;
                    hasResult = true;
                    dialog.dismiss();
                    adapter.items = fileList;
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    deletePosition++;
                    dialog.setProgress(deletePosition);
                    break;
                case 4:
                    selectAllBox.setChecked(false);
                    titleView.setText(StringDecoder.decode("") + scanCount + StringDecoder.decode(""));
                    Snackbar.make(floatingActionButton, StringDecoder.decode(""), -1).show();
                    hasResult = true;
                    dialog.dismiss();
                    adapter.items = fileList;
                    adapter.notifyDataSetChanged();
                    break;
                case 5:
                    dialog.dismiss();
                    Snackbar.make(floatingActionButton, StringDecoder.decode(""), -1).show();
                    break;
            }
        }
    };
    public boolean util_skip = true;


    public void Menu(View v) {
        PopupMenu popupMenu = new PopupMenu(DuplicateFile.this, v);
        popupMenu.getMenuInflater().inflate(R.menu.duplicate_file_main, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Thread thread = null;
                switch (item.getItemId()) {

                    case R.id.reload:
                        scanCount = 0;
                        waitLayout.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        dialog = null;
                        dialog = new CleanDialog(1);
                        dialog.show(DuplicateFile.this, 0, StringDecoder.decode(""));
                        recyclerView.scrollToPosition(0);
                        fileSize.clear();
                        thread = new ScanThread();
                        scanPosition = 0;
                        fileList = new ArrayList<>();
                        break;

                    case R.id.change:
                        openFolderBrowse(DuplicateFile.this);
                        break;

                    case R.id.ai:
                        if (!hasResult) {
                            break;
                        } else {
                            scanCount = 0;
                            dialog.show(DuplicateFile.this, 0, StringDecoder.decode(""));
                            thread = new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    int size = fileList.size();
                                    for (int i = 0; i < size; i++) {
                                        FileItem fileItem = fileList.get(i);
                                        if (!fileItem.path.contains(StringDecoder.decode("")) && !fileItem.name.endsWith(StringDecoder.decode(""))
                                                && !fileItem.name.endsWith(StringDecoder.decode("")) && !fileItem.name.endsWith(StringDecoder.decode(""))
                                                && fileItem.size != 15) {
                                            fileItem.selected = true;
                                            scanCount++;
                                        } else {
                                            fileItem.selected = false;
                                        }
                                        fileList.set(i, fileItem);
                                    }
                                    Message msg = Message.obtain();
                                    msg.what = 4;
                                    mHandler.sendMessage(msg);
                                }
                            };
                        }
                        break;
                    default:
                        break;
                }
                if (thread != null) {
                    thread.start();
                }

                return false;
            }
        });
        popupMenu.show();
    }

    public void Select(View v) {
        boolean select = ((CheckBox) v).isChecked();
        for (int i = 0; i < adapter.items.size(); i++) {
            FileItem fileItem = adapter.items.get(i);
            fileItem.selected = select;
        }

        adapter.notifyDataSetChanged();
    }

    public final void scanDirectory(String path) {
        String[] sub = new File(path).list();
        if (sub != null) {
            for (String filename : sub) {
                Message msg = Message.obtain();
                msg.what = 1;
                mHandler.sendMessage(msg);

                String pathFile = path + filename;
                if (!pathFile.contains(StringDecoder.decode("")) || pathFile.contains(StringDecoder.decode(""))) {
                    File file = new File(pathFile);
                    if (file.isFile()) {
                        final long size = file.length();
                        if (util_skip) {
                            if (size <= 1024 * 30) {
                                continue;
                            }
                        }
                        if (fileSize.contains(size) && hasSameContent(size, pathFile)) {
                            //如果存在，说明存在重复文件
                            FileItem fileItem = new FileItem();
                            fileItem.type = FileUtils.getFileType(pathFile);

                            if (fileItem.type == 11) {
                                fileItem.apkInfo = StatusBarUtils.getApkInfo(DuplicateFile.this, pathFile);
                            }
                            fileItem.name = file.getName();
                            fileItem.path = pathFile;
                            if (pathFile.contains(StringDecoder.decode(""))) {
                                //不选中，不添加到count列表的
                            } else if (fileItem.name.endsWith(StringDecoder.decode("")) || fileItem.name.endsWith(StringDecoder.decode("")) || fileItem.name.endsWith(StringDecoder.decode("")) || fileItem.size == 15) {
                                //不选中，不添加到count列表的
                            } else {
                                scanCount++;
                                fileItem.selected = true;
                            }
                            fileItem.size = size;
                            fileItem.group = 0;
                            fileList.add(fileItem);
                        } else {
                            fileSize.add(size);
                            sizePaths.add(pathFile);
                        }
                    } else {
                        //递归扫描子目录
                        scanDirectory(pathFile + StringDecoder.decode(""));
                    }
                }
            }
        }
    }

    private boolean hasSameContent(long size, String pathFile) {
        for (int i = 0; i < fileSize.size(); i++) {
            if (fileSize.get(i) == size && sameBytes(sizePaths.get(i), pathFile)) {
                return true;
            }
        }
        return false;
    }

    private static boolean sameBytes(String a, String b) {
        try (InputStream inA = new BufferedInputStream(new FileInputStream(a));
             InputStream inB = new BufferedInputStream(new FileInputStream(b))) {
            int x;
            do {
                x = inA.read();
                if (x != inB.read()) {
                    return false;
                }
            } while (x != -1);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 开始扫描，或删除选中的重复文件
     *
     * @param v 当前点击的view
     */
    public void Start(View v) {
        if (needScan) {
            Thread thread = null;
            //开始扫描
            scanCount = 0;
            waitLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            dialog = null;
            dialog = new CleanDialog(1);
            dialog.show(DuplicateFile.this, 0, StringDecoder.decode(""));
            fileSize.clear();
            thread = new ScanThread();
            thread.start();

        } else {
            //开始删除重复文件
            if (!hasResult) {
                return;
            }
            scanCount = 0;
            dialog = null;
            dialog = new CleanDialog(1);
            dialog.show(DuplicateFile.this, 0, StringDecoder.decode(""));
            Thread thread = new DeleteThread();
            thread.start();

        }
    }

    public void backToMain(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_file);
        StatusBarUtils.setStatusBarTransparent(this);
        StatusBarUtils.setLightStatusBar(this);
        selectAllBox = (CheckBox) findViewById(R.id.checkBox);
        waitLayout = (ConstraintLayout) findViewById(R.id.wait);
        titleView = (TextView) findViewById(R.id.title_clean);
        dialog = new CleanDialog(1);
        boolean topSwitch = getSharedPreferences(PrefsUtils.prefsName, MODE_PRIVATE).getBoolean(StringDecoder.decode(""), false);
        if (!topSwitch) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }
        recyclerView = (FileRecyclerView) findViewById(R.id.recyclerView);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.button_ali);
        adapter = new FileListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);


        if (fileList.size() != 0) {
            waitLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecoder.decode("") + scanCount + StringDecoder.decode(""));
            hasResult = true;
            needScan = false;
            floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_clean_saoba));
            adapter.items = fileList;
            adapter.notifyDataSetChanged();
        }
        rootPath = Environment.getExternalStorageDirectory() + StringDecoder.decode("");
        INITIAL_PATH = Environment.getExternalStorageDirectory() + StringDecoder.decode("");

        adapter.clickListener = new FileClickListener(this);
    }

    public static void openFolderBrowse(DuplicateFile activity) {
        Intent intent = new Intent(activity, Folder_Browse.class);
        intent.putExtra(StringDecoder.decode(""), activity.rootPath);
        ScanState.pendingPath = "";
        ScanState.pendingTitle = StringDecoder.decode("");
        ScanState.pendingOpen = true;
        activity.startActivity(intent);
    }

    public class ScanThread extends Thread {
        @Override
        public void run() {
            super.run();
            scanPosition = 0;
            fileList = new ArrayList<>();
            sizePaths.clear();
            util_skip = rootPath.equals(INITIAL_PATH);
            scanDirectory(rootPath);
            int size = fileList.size();
            int n = size - 1;
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n - i; j++) {
                    FileItem a = fileList.get(j);
                    FileItem b = fileList.get(j + 1);
                    if (a.size < b.size) {
                        fileList.set(j, b);
                        fileList.set(j + 1, a);
                    }
                }
            }

            for (int i = 0; i < size - 1; i++) {
                FileItem a = fileList.get(i);
                FileItem b = fileList.get(i + 1);
                if (a.size == b.size) {
                    a.group = 1;
                } else {
                    a.group = 2;
                }
            }

            Message msg = Message.obtain();
            msg.what = 2;
            mHandler.sendMessage(msg);

        }
    }

    public class DeleteThread extends Thread {
        @Override
        public void run() {
            hasResult = false;
            super.run();
            ArrayList<FileItem> deleteList = new ArrayList<>();
            for (FileItem fileItem : fileList) {
                if (fileItem.selected) {
                    deleteList.add(fileItem);
                }
            }

            if (deleteList.size() == 0) {
                Message message = Message.obtain();
                message.what = 5;
                mHandler.sendMessage(message);
            } else {
                Message message = Message.obtain();
                message.what = 3;
                mHandler.sendMessage(message);
                long delete = 0;
                for (FileItem fileItem : deleteList) {

                    fileList.remove(fileItem);
                    long size = fileItem.size;
                    delete += size;
                    String path = fileItem.path;
                    File file = new File(path);
                    file.delete();
                }
                String freeString = PrefsUtils.getString(DuplicateFile.this, StringDecoder.decode(""), StringDecoder.decode(""));
                long free = Long.valueOf(freeString);
                free = free + delete;
                PrefsUtils.putString(DuplicateFile.this, StringDecoder.decode(""), String.valueOf(free));
                deleteList.clear();
                message = Message.obtain();
                message.what = 4;
                mHandler.sendMessage(message);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ScanState.pendingOpen) {
            if (!ScanState.pendingPath.equals("")) {
                rootPath = ScanState.pendingPath + StringDecoder.decode("");
                needScan = true;
                hasResult = false;
                floatingActionButton.setImageResource(R.drawable.icon_search_img);
                scanCount = 0;
                recyclerView.setVisibility(View.INVISIBLE);
                waitLayout.setVisibility(View.VISIBLE);
            }
            ScanState.pendingPath = "";
            ScanState.pendingOpen = false;
        }
    }
}
