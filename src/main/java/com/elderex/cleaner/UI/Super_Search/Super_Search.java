package com.elderex.cleaner.UI.Super_Search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.dialog.material.MaterialDialogs;
import core.text.util.helper.LayoutUtils;
import core.ui.util.helper.statusbar.StatusBarUtils;
import core.app.main.StringDecoder;
import core.app.main.state.ScanState;
import core.app.main.model.FileItem;
import core.app.main.ui.search.ChangePathListener;
import core.app.main.ui.search.RootPathAdapter;
import core.app.main.util.AppUtils;
import core.app.main.util.CleanDialog;
import core.app.main.util.FileUtils;
import core.app.main.util.PrefsUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;
import com.elderex.cleaner.UI.File_Browse.Folder_Browse;

import ext.app.base.common.activity.BaseActivity;

import lib.tips.view.dialog.TipsDialog;
import lib.tips.view.dialog.options.TipsDialogImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Super_Search extends BaseActivity {

    public static EditText keywordEdit;
    public EditText filterEdit;
    public EditText nameEdit;
    public TextView minSizeText;
    public TextView maxSizeText;
    public TextView pathText;
    public TextView changeText;
    public Button resultButton;
    public CheckBox fileCheckBox;
    public CheckBox caseCheckBox;
    public CheckBox folderCheckBox;
    public FloatingActionButton searchFab;

    public double sizeValue;
    public long minSize;
    public long maxSize;
    public String[] nameParts;
    public String[] contentParts;
    public String[] excludeKeywords;
    public String contentKeyword;
    public String nameKeyword;
    public String searchPath;
    public boolean searchFolders;
    public boolean searchFiles;
    public boolean ignoreCase = false;
    public int foundCount = 0;
    public boolean hasExcludeFilter = false;
    public boolean sizeFilterEnabled = false;
    public boolean hasContentKeyword = false;
    public CleanDialog progressDialog;
    public ArrayList<FileItem> results = new ArrayList<>();
    @SuppressLint("HandlerLeak") public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //搜索完毕

                    if (results.size() == 0) {
                        if (searchFiles == searchFolders) {
                            Snackbar.make(searchFab, StringDecoder.decode(""), -1).l();
                        } else if (searchFiles) {
                            //搜索文件
                            Snackbar.make(searchFab, StringDecoder.decode(""), -1).l();

                        } else if (searchFolders) {
                            //搜索文件夹
                            Snackbar.make(searchFab, StringDecoder.decode(""), -1).l();

                        }
                    }
                    //搜索完毕，显示按钮
                    else {
                        resultButton.setVisibility(View.VISIBLE);
                        Intent intent2;
                        intent2 = new Intent(Super_Search.this,
                                Folders_Browse.class);
                        ScanState.searchResults = results;
                        startActivity(intent2);

                    }
                    progressDialog.dismiss();
                    break;
                case 1:
                    //更新总数
                    foundCount++;
                    progressDialog.setProgress(foundCount);
                    break;

            }
        }
    };
    public boolean hasNameKeyword = true;

    public static void openFolderBrowser(Super_Search search) {
        ScanState.browseTitle = StringDecoder.decode("");
        ScanState.folderChosen = true;
        Intent intent2;
        intent2 = new Intent(search,
                Folder_Browse.class);
        intent2.putExtra(StringDecoder.decode(""), search.pathText.getText().toString() + StringDecoder.decode(""));
        search.startActivity(intent2);
    }

    //显示关于对话框
    public void Why(View view) {
        MaterialDialogs.MaterialDialogBuilder materialDialogBuilder = new MaterialDialogs.MaterialDialogBuilder(this);
        materialDialogBuilder.title = StringDecoder.decode("");
        materialDialogBuilder.content = StringDecoder.decode("");
        materialDialogBuilder.positiveText = StringDecoder.decode("");
        materialDialogBuilder.setPositiveButtonTextColor(getResources().getColor(R.color.cancal));
        materialDialogBuilder.setNegativeButtonTextColor(getResources().getColor(R.color.yes));
        materialDialogBuilder.canceledOnTouchOutside = false;
        materialDialogBuilder.setMessageTextColor(getResources().getColor(R.color.primary));
        materialDialogBuilder.show();
    }

    public long computeDirSize(File f) throws IOException {
        int num;
        long tempSize = 0;

        File[] filelist = f.listFiles();


        for (int i = 0; i < filelist.length; i++) {
            Message msg = Message.obtain();
            msg.what = 1;
            handler.sendMessage(msg);
            if (filelist[i].isDirectory()) {
                tempSize += computeDirSize(filelist[i]);
            } else {
                File f2 = filelist[i];

                if (f2.exists()) {
                    FileInputStream input = new FileInputStream(f2);
                    num = input.available();
                    input.close();
                } else {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    num = 0;
                }


                tempSize += num;

            }


        }


        return tempSize;
    }

    //遍历文件夹
    public final void scanDirectory(String scanPath) {
        File f = new File(scanPath);
        FileItem item;
        int j;
        File file;
        int i;
        int k;
        String fileName;
        long dirSize;
        long fileSize;
        int a = 1;
        if (!scanPath.endsWith(StringDecoder.decode(""))) {
            scanPath = LayoutUtils.appendAndToString("Fg==", LayoutUtils.builderOf(scanPath));
        }

        String path = scanPath;
        String[] filelist = f.list();
        if (filelist != null) {
            for (String s : filelist) {
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);

                // 如果过滤关键词不为空
                if (hasExcludeFilter) {
                    for (j = 0; j < excludeKeywords.length; j++) {
                        if ((path + s).contains(excludeKeywords[j])) {
                            a = 0;
                        }
                    }
                }

                if (a == 1) {
                    file = new File(path + s);
                    fileName = ignoreCase ? file.getName() : file.getName().toLowerCase();
                    item = new FileItem();
                    item.type = FileUtils.getFileType(fileName);
                    if (item.type == 11) {
                        item.icon = StatusBarUtils.loadIcon(Super_Search.this, path + s);
                    }
                    item.name = fileName;
                    item.path = path + s;
                    if (file.isDirectory()) {
                        item.type = 12;//文件夹
                        if (searchFolders || (searchFolders == searchFiles)) {
                            dirSize = 0;
                            try {
                                dirSize = sizeFilterEnabled ? computeDirSize(file) : 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            item.size = dirSize;
                            boolean hitname = false;


                            //没有名字关键词，启用大小过滤
                            if (!hasNameKeyword && sizeFilterEnabled) {
                                //判断大小
                                if (dirSize >= minSize && dirSize <= maxSize) {
                                    results.add(item);
                                    scanDirectory(path + s);
                                    continue;
                                }
                                // 大小不符时不添加，仅遍历子目录
                                scanDirectory(path + s);
                                continue;

                            }
                            for (String nameKeyword : nameParts) {
                                if (fileName.contains(nameKeyword) && (!sizeFilterEnabled || (dirSize >= minSize && dirSize <= maxSize))) {
                                    hitname = true;
                                    break;
                                }
                            }
                            if (hitname) {

                                results.add(item);

                            }
                        }
                        scanDirectory(path + s);

                    } else if (searchFiles || (searchFiles == searchFolders)) {
                        //文件
                        fileSize = file.length();
                        boolean hitname;
                        item.size = fileSize;
                        hitname = false;


                        //其他文件，没有名字关键词，且没内容关键字或文件名匹配内容关键词
                        if (!hasNameKeyword) {
                            k = 0;
                            for (String aFilename : contentParts) {
                                if (fileName.endsWith(aFilename)) k = 1;
                            }
                            if (!hasContentKeyword) k = 1;
                            if (k != 0) {
                                if ((!sizeFilterEnabled || (fileSize >= minSize && fileSize <= maxSize))) {
                                    results.add(item);
                                    continue;
                                }
                            }
                        }
                        for (String nameKeyword : nameParts) {
                            if (fileName.contains(nameKeyword)) {
                                if (sizeFilterEnabled) {
                                    if (fileSize >= minSize && fileSize <= maxSize) {

                                        item.size = fileSize;
                                        i = 0;
                                        for (String aFilename : contentParts) {
                                            if (fileName.endsWith(aFilename)) i = 1;
                                        }
                                        if (!hasContentKeyword) i = 1;
                                        if (i != 0) {
                                            hitname = true;
                                            break;
                                        }

                                    }
                                } else {
                                    i = 0;
                                    for (String aFilename : contentParts) {
                                        if (fileName.endsWith(aFilename)) i = 1;
                                    }
                                    if (!hasContentKeyword) i = 1;

                                    if (i != 0) {
                                        hitname = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (hitname) {

                            results.add(item);
                        }
                    }
                }
                a = 1;
            }
        }
    }

    //开始搜索
    public class SearchThread extends Thread {
        @Override
        public void run() {
            super.run();
            foundCount = 0;

            //大小写敏感
            if (caseCheckBox.isChecked()) {
                ignoreCase = true;
            } else {
                ignoreCase = false;
            }
            //文件路径
            searchPath = pathText.getText().toString();
            if (!searchPath.endsWith(StringDecoder.decode(""))) searchPath = searchPath + StringDecoder.decode("");
            //内容关键字
            if (ignoreCase) {
                nameKeyword = nameEdit.getText().toString();
                contentKeyword = keywordEdit.getText().toString();
            } else {
                nameKeyword = nameEdit.getText().toString().toLowerCase();
                contentKeyword = keywordEdit.getText().toString().toLowerCase();
            }
            //搜索范围
            searchFolders = folderCheckBox.isChecked();
            //搜索范围
            searchFiles = fileCheckBox.isChecked();
            //过滤关键词
            hasExcludeFilter = false;
            String filterText = filterEdit.getText().toString();
            if (!filterText.equals("")) {
                if (filterText.contains(StringDecoder.decode(""))) {
                    excludeKeywords = filterText.split(StringDecoder.decode(""));
                } else {
                    excludeKeywords = LayoutUtils.appendAndToString("eQ==", LayoutUtils.builderOf(filterText)).split(StringDecoder.decode(""));
                }
                hasExcludeFilter = true;
            }
            //最小文件大小
            if (minSizeText.getText().toString().length() == 0) {
                minSize = 0;
            } else {
                try {
                    sizeValue = Double.parseDouble(minSizeText.getText().toString());
                    minSize = (long) (sizeValue * 1024 * 1024);
                } catch (NumberFormatException e) {
                    minSize = 0;
                }
            }
            //最大文件大小
            if (maxSizeText.getText().toString().length() == 0) {
                maxSize = 0;
            } else {
                try {
                    sizeValue = Double.parseDouble(maxSizeText.getText().toString());
                    maxSize = (long) (sizeValue * 1024 * 1024);
                } catch (NumberFormatException e) {
                    maxSize = 0;
                }
            }
            //无大小限制
            if (maxSize == 0 && minSize == 0) {
                sizeFilterEnabled = false;
            } else {
                //无上限则添加上限
                sizeFilterEnabled = true;
                if (maxSize == 0) {
                    maxSize = Long.MAX_VALUE;
                }
            }

            results.clear();
            if (countMatches(contentKeyword, StringDecoder.decode("")) <= 2) {
                contentKeyword = LayoutUtils.concat(new StringBuilder(), contentKeyword, "eXI=");
            }
            if (countMatches(nameKeyword, StringDecoder.decode("")) <= 1) {
                nameKeyword = LayoutUtils.concat(new StringBuilder(), nameKeyword, "eXI=");
            }
            contentParts = contentKeyword.split(StringDecoder.decode(""));
            nameParts = nameKeyword.split(StringDecoder.decode(""));
            //如果没有既定格式，直接塞进去一个
            if (!nameKeyword.contains(StringDecoder.decode(""))) {
                nameParts = new String[1];
                nameParts[0] = nameKeyword;
            }
            if (!contentKeyword.contains(StringDecoder.decode(""))) {
                contentParts = new String[1];
                contentParts[0] = contentKeyword;
            }
            hasContentKeyword = (contentKeyword.replace(StringDecoder.decode(""), "").length() != 0);
            hasNameKeyword = (nameKeyword.replace(StringDecoder.decode(""), "").length() != 0);
            //判断文件路径是不是正确
            File sdcard = new File(searchPath);
            String sdList[] = sdcard.list();
            if (sdList != null) {
                scanDirectory(searchPath);
                if (ScanState.sortBySize) {
                    for (int i = 0; i < results.size() - 1; i++) {
                        for (int j = 0; j < results.size() - 1 - i; j++) {
                            //整理顺序
                            if (results.get(j).size < results.get(j + 1).size) {


                                FileItem temp = results.get(j);
                                results.set(j, results.get(j + 1));
                                results.set(j + 1, temp);

                            }
                        }
                    }
                }

            }
            Message msg = Message.obtain();
            msg.what = 0;
            handler.sendMessage(msg);

            //结束搜索
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_search);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setLightStatusBar(this);
        if (!getSharedPreferences(PrefsUtils.PREFS_NAME, MODE_PRIVATE).getBoolean(StringDecoder.decode(""), false)) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }
        //初始化布局变量
        ConstraintLayout relativeLayout = (ConstraintLayout) findViewById((R.id.why_layout));
        resultButton = (Button) findViewById(R.id.button_ali);
        keywordEdit = (EditText) findViewById(R.id.editText_hzm);
        minSizeText = (TextView) findViewById(R.id.size1);
        maxSizeText = (TextView) findViewById(R.id.size2);
        searchFab = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        changeText = (TextView) findViewById(R.id.change);
        pathText = (TextView) findViewById(R.id.path);
        fileCheckBox = (CheckBox) findViewById(R.id.checkBox_file);
        folderCheckBox = (CheckBox) findViewById(R.id.checkBox_folder);
        caseCheckBox = (CheckBox) findViewById(R.id.checkBox_case);
        filterEdit = (EditText) findViewById(R.id.editText_guolv);
        nameEdit = (EditText) findViewById(R.id.editText);

        RecyclerView rl = (RecyclerView) findViewById(R.id.rl);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        linearLayoutManager1.D1(0);
        rl.setLayoutManager(linearLayoutManager1);
        String[] k = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode("")};
        RootPathAdapter rootPathAdapter = new RootPathAdapter(this,k);
        rl.setAdapter(rootPathAdapter);









        //设置浏览按钮的点击动作
        pathText.setText(Environment.getExternalStorageDirectory().toString());
        changeText.setOnClickListener(new ChangePathListener(this));


        if (getSharedPreferences(PrefsUtils.PREFS_NAME, MODE_PRIVATE).getBoolean(StringDecoder.decode(""), true)) {
            TipsDialogImpl tipsDialog = new TipsDialog.TipsDialogBuilder(this);
            tipsDialog.setTarget(R.id.why_layout);
            tipsDialog.titleText = StringDecoder.decode("");
            tipsDialog.backgroundColor = getResources().getColor(R.color.transparent);
            tipsDialog.frontColor = getResources().getColor(R.color.tipsColor);
            tipsDialog.tipsText = StringDecoder.decode("");
            tipsDialog.onCancelListener = (d, w) -> {

            };
            tipsDialog.show();
            PrefsUtils.putBoolean
                    (this, StringDecoder.decode(""), false);
        }


    }

    public static int countMatches(String str, String sub) {
        Pattern pattern = Pattern.compile(sub);
        Matcher matcher = pattern.matcher(str);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    public void ChangeToRoot(View view) {

        pathText.setText(Environment.getExternalStorageDirectory().toString());

    }

    public void LastTime(View view) {
        Intent intent2;
        intent2 = new Intent(Super_Search.this,
                Folders_Browse.class);
        startActivity(intent2);
    }

    public void Search(View view) {
        if (PrefsUtils.getStoredLevel(this) < AppUtils.getRequiredLevel()) {
            StatusBarUtils.showLimitDialog(this);
        } else {
            if (nameEdit.getText().length() == 0 && keywordEdit.getText().length() == 0) {
                Snackbar.make(searchFab, StringDecoder.decode(""), -1).l();

            } else {
                progressDialog = null;
                progressDialog = new CleanDialog(1);
                progressDialog.show(Super_Search.this, 0, StringDecoder.decode(""));
                new SearchThread().start();
            }

        }
    }

    public void backToMain(View view) {

        finish();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ScanState.folderChosen) {
            if (ScanState.chosenPath.equals("")) {
            } else {
                ScanState.folderChosen = false;
                pathText.setText(LayoutUtils.concat(new StringBuilder(), ScanState.chosenPath, "WA==").replace(StringDecoder.decode(""), ""));
                ScanState.chosenPath = "";
            }

        }

        ScanState.chosenPath = "";
        ScanState.folderChosen = false;
    }
}
