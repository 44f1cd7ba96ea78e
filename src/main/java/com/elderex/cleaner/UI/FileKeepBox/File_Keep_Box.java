/*
 * Lists file records kept in a text file on external storage and lets the user remove selected
 * records from it. onCreate builds the file path, creates the file empty if absent and reads its
 * text into fileContent. Unless that text is shorter than ten characters, it starts ScanThread.
 * ScanThread splits fileContent into records, builds a FileItem for each record with a non-empty
 * path and appends it to items. It then posts message 0, so handler gives items to the adapter on
 * the main thread and dismisses the loading popup. Refresh repeats the read and scan with a fresh
 * list, Select sets every item's selected flag, and Out deletes confirmed selections from both the
 * adapter and the file.
 */
package com.elderex.cleaner.UI.FileKeepBox;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lxj.xpopup.core.PopupInfo;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.elderex.cleaner.R;
import c.l.a.StringDecoder;
import com.elderex.cleaner.adapter.keep.KeepAdapter;
import com.elderex.cleaner.adapter.keep.KeepAdapterListener;
import app.cleaner.core.data.ScanState;
import app.cleaner.core.model.FileItem;
import common.cleaner.app.util.FileUtils;
import common.cleaner.app.util.Haptics;
import common.data.storage.DocumentUtils;
import app.common.android.support.utils.StatusBarUtils;
import app.ui.util.UiUtils;

import core.compat.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class File_Keep_Box extends BaseActivity {
    public String filePath;
    public String fileContent;
    /**
     * Static, so the field holds the view of the most recently created instance; each onCreate
     * reassigns it, as it does fab.
     */
    public static ConstraintLayout nullLayout;
    public c.q.a.c.FileRecyclerView recyclerView;
    public KeepAdapter adapter;
    public static FloatingActionButton fab;
    public LoadingPopupView loadingPopup;
    /**
     * Filled by ScanThread off the main thread and given to the adapter only by handler, after
     * which items and adapter.items are the same list object.
     */
    public ArrayList<FileItem> items = new ArrayList<>();
    public File file;

    public void backToMain(View view) {
        finish();
    }

    public void Clean(View view) {

    }

    /**
     * Gathers the items flagged selected in adapter.items. With none selected only a Snackbar
     * appears; otherwise a non-cancelable dialog is shown and removal runs only on its positive
     * button.
     */
    public void Out(View view) {
        /**
         * 设置确认弹窗
         */
        ArrayList<FileItem> selectedList = new ArrayList<>();
        for (FileItem fileItem : adapter.items) {
            if (fileItem.selected) {
                selectedList.add(fileItem);
            }
        }
        if (selectedList.size() == 0) {
            Snackbar.make(view, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
        } else {

            MaterialDialog.Builder builder = new MaterialDialog.Builder(File_Keep_Box.this);
            builder.title(StringDecoder.decode(""));

            builder.content(StringDecoder.decode(""));
            builder.positiveText(StringDecoder.decode(""));
            builder.negativeText(StringDecoder.decode(""));
            builder.positiveColor(getResources().getColor(R.color.cancal));
            builder.negativeColor(getResources().getColor(R.color.yes));
            builder.cancelable(false);
            builder.widgetColor(getResources().getColor(R.color.vip_color));
            /**
             * 设置弹窗回调
             */
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Each selected record re-reads and rewrites the file, so each removal builds
                    // on the previous one. String.replace drops every occurrence of the decoded
                    // marker followed by the record's full segment text, so duplicate records go
                    // together. fileContent is left unchanged until Refresh reads the file again.
                    for (FileItem item : selectedList) {
                        adapter.items.remove(item);

                        String content = FileUtils.readText(filePath);
                        content = content.replace(StringDecoder.decode("") + item.recordPath, "");
                        FileUtils.writeText(filePath, content);
                    }

                    // The list is always redrawn, and the empty layout appears once the last item
                    // is gone.
                    adapter.notifyDataSetChanged();
                    if (adapter.items.size() == 0) {
                        nullLayout.setVisibility(View.VISIBLE);
                    }


                    // Vibrates only when both ScanState flags are set.
                    if (ScanState.vibrateEnabled && ScanState.cleanVibrate) {
                        Haptics.vibrate(2);
                    }
                    Snackbar.make(view, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
                }
            });

            builder.show();
        }
    }

    /**
     * 重新读取记录文件
     */
    public void Refresh(View view) {
        // The popup stays up until the empty branch below or handler's message 0 dismisses it.
        loadingPopup.title = StringDecoder.decode("");
        loadingPopup.setup();
        loadingPopup.show();
        // A new list, so the scan appends into an empty collection instead of adding a second copy
        // of each record to the list the adapter already shows.
        items = new ArrayList<>();
        fileContent = FileUtils.readText(filePath);

        // Text shorter than ten characters, the empty string included, counts as no records; e.g.
        // a nine-character file shows the empty layout and starts no thread.
        if (fileContent.equals("")|| fileContent.length()<10) {
            adapter.items = items;
            adapter.notifyDataSetChanged();
            nullLayout.setVisibility(View.VISIBLE);
            loadingPopup.dismiss();
        } else {
            new ScanThread().start();
        }
    }

    /**
     * Sets every item's flag to the check box state. Once handler has run, adapter.items is this
     * same list, so Out sees these flags.
     */
    public void Select(View view) {
        CheckBox checkBox = (CheckBox) view;
        if (checkBox.isChecked()) {
            for (int j = 0; j < items.size(); j++) {
                FileItem fileItem = items.get(j);
                fileItem.selected = true;
                items.set(j, fileItem);
            }

        } else {
            for (int j = 0; j < items.size(); j++) {
                FileItem fileItem = items.get(j);
                fileItem.selected = false;
                items.set(j, fileItem);
            }

        }
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * 截取两个标记之间的文本
     */
    public static String extractBetween(String str, String startS, String endS) {
        // Starts just after the first startS, or at 0 if startS is empty or absent. Ends at the
        // first endS found from there, or at the string's end if endS is empty or absent. E.g.
        // ("a[b]c", "[", "]") gives "b", ("abc", "[", "]") gives "abc", and ("a[bc", "[", "]")
        // gives "bc".
        int start = 0;
        if (!startS.isEmpty()) {
            int startI = str.indexOf(startS);
            if (startI > -1) {
                start = startI + startS.length();
            }
        }
        int end = str.indexOf(endS, start);
        if (end < 0 || endS.isEmpty()) {
            end = str.length();
        }
        return str.substring(start, end);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0, sent at the end of ScanThread, is handled; other codes are ignored.
            switch (msg.what) {
                case 0:
                    adapter.items = items;
                    adapter.notifyDataSetChanged();
                    if (items.size() == 0) {
                        nullLayout.setVisibility(View.VISIBLE);
                    }
                    loadingPopup.dismiss();
                    break;
            }

        }
    };

    /**
     * Reads the fileContent field and appends to the items field from a background thread, so both
     * must be set before start, as onCreate and Refresh do.
     */
    public class ScanThread extends Thread {
        @Override
        public void run() {
            super.run();

            // Records are separated by a decoded delimiter, and each segment is parsed on its own.
            String[] split = fileContent.split(StringDecoder.decode(""));
            ArrayList<FileItem> tailList = new ArrayList<>();

            for (String sub : split) {
                // Missing markers make extractBetween fall back to the segment's start or end, so
                // a segment is skipped only when the path comes out empty.
                String path = extractBetween(sub, StringDecoder.decode(""), StringDecoder.decode(""));

                FileItem fileItem = new FileItem();
                File file = new File(path);
                if (!path.equals("")) {
                    // Records whose file no longer exists are still listed, marked missing, with
                    // their size taken from FileUtils.getFolderSize.
                    fileItem.missing = !file.exists();
                    // The whole segment is kept so that Out can delete exactly this record's text
                    // from the file.
                    fileItem.recordPath = sub;
                    fileItem.path = path;
                    fileItem.name = file.getName();
                    fileItem.size = FileUtils.getFolderSize(path);
                    fileItem.description = extractBetween(sub, StringDecoder.decode(""), StringDecoder.decode(""));

                    // Items whose description equals a decoded value are held back and added after
                    // all others in their original order; e.g. records A, B*, C, D* list as A, C,
                    // B*, D*.
                    if (fileItem.description.equals(StringDecoder.decode(""))) {
                        tailList.add(fileItem);
                    } else {
                        items.add(fileItem);
                    }
                }

            }
            for (FileItem fileItem : tailList) {
                items.add(fileItem);
            }
            // Posted to handler because the adapter and views must be updated on the main thread.
            Message msg = Message.obtain();
            msg.what = 0;
            handler.sendMessage(msg);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_keep_box);
        StatusBarUtils.applyImmersive(this);
        StatusBarUtils.applyStatusBarIcons(this);

        /**
         * 设置加载弹窗
         */
        PopupInfo popupConfig = new PopupInfo();
        // No shadow, and no dismissal by back press or outside touch, so the popup closes only
        // when code calls dismiss.
        popupConfig.hasShadowBg = false;
        popupConfig.isDismissOnBackPressed = false;
        popupConfig.isDismissOnTouchOutside = false;
        String loadingText = StringDecoder.decode("");
        LoadingPopupView.Style style = LoadingPopupView.Style.ProgressBar;
        LoadingPopupView popupView = new LoadingPopupView(this, 0);
        popupView.title = loadingText;
        popupView.setup();
        popupView.popupInfo = popupConfig;
        loadingPopup = popupView;


        /**
         * 初始化控件
         */
        fab = findViewById(R.id.floatingActionButton);
        nullLayout = findViewById(R.id.layout_null);

        // The record file path comes from UiUtils.appendExternalStoragePath with an encoded
        // argument; a missing file is created empty so that later reads find it.
        String dataRoot = UiUtils.appendExternalStoragePath(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sdX1teXEEW26Om1Z+J3pyI27e01YScF1tcUA==");

        filePath = dataRoot;
        file = new File(filePath);

        if (!file.exists()) {
            FileUtils.writeText(filePath, "");
            fileContent = "";
        } else {
            fileContent = FileUtils.readText(filePath);
        }


        /**
         * 初始化列表
         */
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new KeepAdapter(this);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Shown before the check below, which dismisses it at once for a near-empty file or leaves
        // that to handler after the scan.
        loadingPopup.show();

        //判断是否需要调整背景颜色
        String prefKey = StringDecoder.decode("");
        SharedPreferences pref = getSharedPreferences(DocumentUtils.PREFS_NAME, MODE_PRIVATE);
        boolean flag = pref.getBoolean(prefKey, false);
        if (!flag) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }
        // The adapter's listener is built with this activity.
        adapter.listener = new KeepAdapterListener(this);

        /**
         * 获取所有的文本数据
         */

        if (fileContent.equals("") || fileContent.length() < 10) {
            // Same ten-character threshold as Refresh.
            nullLayout.setVisibility(View.VISIBLE);
            loadingPopup.dismiss();
        } else {
            new ScanThread().start();
        }
    }
}
