/*
 * Shows the folder items held in ScanState.folderItems as a list, lets the user check or uncheck
 * every entry at once, and deletes chosen entries off the main thread. After onCreate, fileItems,
 * folderAdapter.items and ScanState.folderItems are one list object, so changes made through any
 * of them are seen by all. A DeleteTask deletes the files on its own thread, then sends message 2
 * carrying its list to handler, which runs on the thread that built the activity and removes those
 * entries from the shared list. folderAdapter is static, so the latest created instance replaces
 * it for all code that reads it.
 */
package com.elderex.cleaner.UI.Super_Search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.cleaner.core.StringDecoder;
import app.cleaner.core.data.ScanState;
import app.cleaner.core.model.FileItem;
import app.cleaner.core.ui.browse.AdapterListener;
import app.cleaner.core.ui.browse.FabClickListener;
import app.cleaner.core.ui.browse.FolderAdapter;
import app.cleaner.core.ui.popup.PopupOptions;
import app.cleaner.core.util.FileUtils;
import app.cleaner.core.util.PrefsUtils;
import c.g.a.a.n1.g_2;
import c.k.b.h.d_2;
import c.k.b.i.f_2;
import c.q.a.c.a_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.elderex.cleaner.R;

import java.io.File;
import java.util.ArrayList;

public class Folders_Browse extends e.a.a.a.g.a_2 {

    public static FolderAdapter folderAdapter;
    public a_2 recyclerView;

    public FloatingActionButton fab;
    public PopupOptions popupOptions;
    public ArrayList<FileItem> fileItems; //文件列表
    public LoadingPopupView loadingPopup;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 2: the delete task has finished
            if (msg.what == 2) {
                //把已删除的item从data里移除并刷新ui
                folderAdapter.items.removeAll((ArrayList<?>) msg.obj);
                folderAdapter.a_5.b();
                loadingPopup.j();
            }
        }
    };

    /**
     * Both branches change the flag in place on each item of the shared list; an empty list leaves
     * every item untouched and only reassigns the adapter list.
     */
    public void Select(View view) {
        CheckBox checkBox = (CheckBox) view;
        boolean isSelected = checkBox.isChecked();
        if (isSelected) {
            //选择当前列表所有
            for (int i = 0; i < fileItems.size(); ++i) {
                FileItem data = fileItems.get(i);
                data.selected = true;
                fileItems.set(i, data);
            }
            folderAdapter.items = fileItems;
            folderAdapter.a_5.b();
        } else {
            //取消选择
            for (int i = 0; i < fileItems.size(); ++i) {
                FileItem data = fileItems.get(i);
                data.selected = false;
                fileItems.set(i, data);
            }
            folderAdapter.items = fileItems;
            folderAdapter.a_5.b();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folders_browse_bydata);
        g_2.O0(Folders_Browse.this);
        g_2.T0(this);
        //数据源
        fileItems = ScanState.folderItems;
        if (fileItems == null) {
            Toast.makeText(Folders_Browse.this, StringDecoder.decode("36eJ1LSc262r0Z2W"), Toast.LENGTH_SHORT).show();
            finish();
        }
        // The header background is set only when this stored boolean is false, which is also the
        // default when the key is absent.
        boolean isDarkMode = getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getBoolean(StringDecoder.decode("TV1J"), false);
        if (!isDarkMode) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }
        recyclerView = findViewById(R.id.recyclerView);
        fab = findViewById(R.id.floatingActionButton);

        //初始化适配器
        folderAdapter = new FolderAdapter(this);
        //设置全列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1, false);
        // The adapter keeps the same list reference, so the select loop and the handler's
        // removeAll change what it shows.
        folderAdapter.items = fileItems;
        recyclerView.setAdapter(folderAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        d_2 popupConfig = new d_2();
        popupConfig.d = false;
        popupConfig.a = true;
        String popupText = StringDecoder.decode("35+a16Wa17GS0Kud");
        f_2 popupType = f_2.b;
        LoadingPopupView popupView = new LoadingPopupView(this, 0);
        popupView.z = popupText;
        popupView.u();
        popupView.b_4 = popupConfig;
        // Kept in a field so the handler can call it once deletion finishes.
        loadingPopup = popupView;
        folderAdapter.listener = new AdapterListener(this);

        fab.setOnClickListener(new FabClickListener(this));
    }

    public void Back(View view) {
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finish();
                break;
            }
        }
        // Returning true marks every key-up as handled, not only Back.
        return true;
    }


    /**
     * Runs on a worker thread and only deletes files; the items are removed from
     * folderAdapter.items and the list refreshed on the main thread after every file is gone.
     */
    public class DeleteTask extends Thread {
        /**
         * The entries to delete; the same list object later travels in the message.
         */
        public ArrayList<FileItem> items = null;

        public DeleteTask(ArrayList<FileItem> items) {
            this.items = items;
        }

        @Override
        public void run() {
            super.run();
            // folderAdapter.items is not touched here; the handler removes the items on the main
            // thread.
            for (FileItem item : items) {
                File file = new File(item.path);
                // Directories go through FileUtils.deleteDirectory and anything else through
                // File.delete. Neither result is checked, so the message below is sent after the
                // loop in every case.
                if (file.isDirectory()) {
                    FileUtils.deleteDirectory(item.path);
                } else file.delete();

            }
            // Message.obtain takes a message from the shared pool. Setting obj to this task's list
            // lets removeAll drop exactly the entries handled here.
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = items;
            handler.sendMessage(msg);
        }
    }


}
