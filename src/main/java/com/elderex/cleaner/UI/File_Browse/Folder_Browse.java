package com.elderex.cleaner.UI.File_Browse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.p.PopupMenu;

import c.a.a.MaterialDialog;
import c.g.a.a.n1.g_2;
import c.l.a.StringDecoder;
import c.l.a.a.AppConstants;
import app.cleaner.core.data.ScanState;
import c.l.a.c.AppInfo;
import c.l.a.c.FileItem;
import c.l.a.f.j.FileAdapter;
import c.l.a.f.j.ItemAnalysisListener;
import c.l.a.f.j.ItemBoxListener;
import c.l.a.f.j.ItemDeleteListener;
import c.l.a.f.j.ItemInListener;
import c.l.a.f.j.ItemMarkListener;
import c.l.a.f.j.ItemMenuListener;
import c.l.a.f.j.ItemMoveListener;
import c.l.a.f.j.ItemRefreshListener;
import c.l.a.f.j.ItemSortListener;
import c.l.a.f.j.NewFolderListener;
import c.l.a.f.j.PathAdapter;
import c.l.a.f.k.BoxPickerDialog;
import c.l.a.g.AppUtils;
import c.l.a.g.CleanDialog;
import c.l.a.g.FileUtils;
import c.l.a.g.Haptics;
import c.l.a.g.PrefsUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;
import com.elderex.cleaner.UI.FileKeepBox.File_Keep_Box;
import com.elderex.cleaner.UI.File_box.File_box;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Folder_Browse extends e.a.a.a.g.a_2 {
    public int progressCount = 0;
    public String currentPath;
    public String rootPath;
    public String moveSource = "";
    public static boolean moveMode;
    public c.q.a.c.a_2 fileRecycler;
    public boolean showHidden = true;
    public ArrayList<String> analyzedDirs = new ArrayList<>();
    public Map<String, Long> sizeCache = new HashMap<>();
    public boolean restoreScroll = false;
    public boolean boxMode = false;
    public static LinearLayout bottomMainBar;
    public static LinearLayout bottomFileBar;
    public boolean recycleOnDelete = true;
    public static FileAdapter fileAdapter;
    public FloatingActionButton floatingButton;
    public boolean markOnly = false;

    public Handler uiHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                loadingDialog.dismiss();
                taskDialog.dismiss();
                navigateTo(currentPath);
                moveMode = false;
                bottomMainBar.setVisibility(View.VISIBLE);
                bottomMoveBar.setVisibility(View.INVISIBLE);
            }
            if (msg.what == 5) {
                loadingDialog.setProgress(msg.arg1);
                taskDialog.setProgress(msg.arg1);
            }
            if (msg.what == 12) {
                loadingDialog.setProgress(msg.arg1);
                taskDialog.setProgress(msg.arg1);
            }

            if (msg.what == 0) {
                fileAdapter.a_5.b();
                fileRecycler.n0(0);
                if (restoreScroll) {
                    if (scrollPositions.containsKey(currentPath)) {
                        int pos = scrollPositions.get(currentPath);
                        fileRecycler.n0(pos);
                    }
                    restoreScroll = false;
                }
                if (moveMode) {
                    return;
                }
                bottomMainBar.setVisibility(View.VISIBLE);
                bottomFileBar.setVisibility(View.INVISIBLE);
            }

            if (msg.what == 1) {
                loadingDialog.dismiss();
                taskDialog.dismiss();
            }
            if (msg.what == 2) {
                if (ScanState.vibrationEnabled) {
                    if (ScanState.vibrationSupported) {
                        Haptics.vibrate(0);
                    }
                }

                loadingDialog.dismiss();
                taskDialog.dismiss();
                navigateTo(currentPath);
                if (moveMode) {
                    return;
                }
                bottomMainBar.setVisibility(View.VISIBLE);
                bottomFileBar.setVisibility(View.INVISIBLE);
            }
            if (msg.what == 3) {
                fileAdapter.a_5.b();
                taskDialog.dismiss();
                Snackbar snackbar = Snackbar.i(floatingButton, StringDecoder.decode(""), Snackbar.LENGTH_SHORT);
                snackbar.k(getResources().getColor(R.color.primary));
                snackbar.j(StringDecoder.decode(""), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int size = fileAdapter.items.size();
                        for (int a = 0; a < size; a++) {
                            FileItem i = fileAdapter.items.get(a);
                            i.selected = false;
                            fileAdapter.items.set(a, i);
                        }
                        fileAdapter.a_5.b();
                    }
                });
                snackbar.l();
                if (fileAdapter.selectedCount == 0) {
                    return;
                }
                bottomMainBar.setVisibility(View.INVISIBLE);
                bottomFileBar.setVisibility(View.VISIBLE);
            }
            if (msg.what == 10) {
                taskDialog.setProgress(msg.arg1);
            }
        }
    };
    public PathAdapter pathAdapter;
    public RecyclerView pathRecycler;
    public String boxFilePath;
    public LinearLayout bottomMoveBar;
    public ConstraintLayout item_delete;
    public ConstraintLayout item_mark;
    public ConstraintLayout item_in;
    public ConstraintLayout item_move;
    public ConstraintLayout item_more;
    public ConstraintLayout more;

    public EditText editText;
    public LinearLayoutManager fileLayoutManager;
    public ConstraintLayout item_refresh;
    public ConstraintLayout item_sort;
    public ConstraintLayout item_analysis;
    public ConstraintLayout item_box;
    public BoxPickerDialog inDialog;
    public TextView title;
    public TextView box;
    public ImageView boxImg;
    public TextView in;
    public ImageView inImg;
    public CleanDialog loadingDialog;
    public CleanDialog taskDialog;
    public Map<String, Integer> scrollPositions = new HashMap<>();

    public ArrayList<FileItem> moveSelection = new ArrayList<>();


    public ArrayList<FileItem> fileItems = new ArrayList<>();
    public ArrayList<FileItem> folderItems = new ArrayList<>();
    public ArrayList<FileItem> allItems = new ArrayList<>();

    public void Menu_more(final View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.a().inflate(R.menu.folder_browse_main, popup.b_4);
        popup.d = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                handleMenuAction(item.getItemId());
                return false;
            }
        };
        popup.b();

    }

    public void More(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.a().inflate(R.menu.folder_browse_main, popup.b_4);
        popup.d = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                handleMenuAction(item.getItemId());
                return false;
            }
        };
        popup.b();

    }

    public void Search(View view) {

        editText.setVisibility(View.VISIBLE);
        title.setVisibility(View.INVISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(StringDecoder.decode(""));
        inputManager.showSoftInput(editText, 0);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void delete_file(View view) {
        ArrayList<FileItem> items = new ArrayList<>();
        for (FileItem item : fileAdapter.items) {
            if (item.selected) items.add(item);
        }
        Snackbar snackbar = Snackbar.i(floatingButton, StringDecoder.decode(""), Snackbar.LENGTH_INDEFINITE);
        snackbar.e = (2500);
        g_2.o(snackbar, R.layout.diy_snackbar_button_delete);
        View.OnClickListener deleteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markOnly = false;
                loadingDialog = new CleanDialog(1);
                loadingDialog.show(Folder_Browse.this, 2500, StringDecoder.decode(""));
                new FileDeleteThread(items).start();
            }
        };
        View snackView = snackbar.c_4;
        if (snackView != null) {
            snackView.findViewById(R.id.no).setOnClickListener(deleteListener);
        }
        DeleteClickListener clickListener = new DeleteClickListener(Folder_Browse.this, items);
        View affirmView = snackbar.c_4;
        if (affirmView != null) {
            affirmView.findViewById(R.id.affirmNo).setOnClickListener(clickListener);
        }
        snackbar.l();
    }

    public final void initViews() {
        SharedPreferences sharedPreferences = getSharedPreferences(PrefsUtils.prefsName, MODE_PRIVATE);
        boolean customHeader = sharedPreferences.getBoolean(StringDecoder.decode(""), false);
        if (!customHeader) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }
        title = findViewById(R.id.title_clean);
        more = findViewById(R.id.more);
        bottomMainBar = findViewById(R.id.bottom_main);
        bottomFileBar = findViewById(R.id.bottom_file);
        ConstraintLayout search_layout = findViewById(R.id.search_layout);
        editText = findViewById(R.id.editText);
        floatingButton = findViewById(R.id.floatingActionButton);
        fileRecycler = findViewById(R.id.recyclerView);
        pathRecycler = findViewById(R.id.recyclerView2);

        fileAdapter = new FileAdapter(Folder_Browse.this);
        fileLayoutManager = new LinearLayoutManager(Folder_Browse.this, RecyclerView.VERTICAL, false);
        fileLayoutManager.D1(LinearLayoutManager.VERTICAL);
        fileRecycler.setLayoutManager(fileLayoutManager);
        inImg = findViewById(R.id.img_in);
        fileRecycler.setAdapter(fileAdapter);
        boxImg = findViewById(R.id.img_box);
        box = findViewById(R.id.box);
        loadingDialog = new CleanDialog(1);
        taskDialog = new CleanDialog(1);
        in = findViewById(R.id.in);
        fileAdapter.itemListener = new FileItemListener(Folder_Browse.this);


        pathAdapter = new PathAdapter(Folder_Browse.this);
        LinearLayoutManager pathLayoutManager = new LinearLayoutManager(Folder_Browse.this,
                RecyclerView.VERTICAL, false);
        pathLayoutManager.D1(LinearLayoutManager.HORIZONTAL);
        pathRecycler.setAdapter(pathAdapter);
        pathRecycler.setLayoutManager(pathLayoutManager);
        pathAdapter.pathClickListener = new PathAdapter.OnPathClickListener() {
        };
        updatePathBar();
        navigateTo(currentPath);
        bottomMoveBar = findViewById(R.id.bottom_move);
        item_delete = findViewById(R.id.item_delete);
        item_in = findViewById(R.id.item_in);
        item_mark = findViewById(R.id.item_mark);
        item_more = findViewById(R.id.item_more);
        item_move = findViewById(R.id.item_move);
        item_refresh = findViewById(R.id.item_refresh);
        item_sort = findViewById(R.id.item_sort);
        item_analysis = findViewById(R.id.item_analysis);
        item_box = findViewById(R.id.item_box);
        item_refresh.setOnLongClickListener(new ItemRefreshListener(this));
        item_sort.setOnLongClickListener(new ItemSortListener(this));
        item_analysis.setOnLongClickListener(new ItemAnalysisListener(this));
        item_box.setOnLongClickListener(new ItemBoxListener(this));
        item_delete.setOnLongClickListener(new ItemDeleteListener(this));
        item_move.setOnLongClickListener(new ItemMoveListener(this));
        item_more.setOnLongClickListener(new ItemMenuListener(this));
        item_mark.setOnLongClickListener(new ItemMarkListener(this));
        item_in.setOnLongClickListener(new ItemInListener(this));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().toLowerCase().length() == 0) {
//                    清除搜索
                    fileAdapter.setItems(allItems);
                    fileAdapter.a_5.b();
                    return;
                }
                if (s.toString().toLowerCase().length() > 8) return;
                String searchText = s.toString().toLowerCase();
                ArrayList<FileItem> f = new ArrayList<>();
                for (FileItem item : allItems) {
                    if (item.name.toLowerCase().contains(searchText)) {
                        f.add(item);
                    }
                }
                fileAdapter.items = (f);
                fileAdapter.selectedCount = 0;
                fileAdapter.a_5.b();
            }
        });
        if (ScanState.customTitle) {
            title.setText(ScanState.customTitleText);
            floatingButton.o();
        }

        if (boxMode) {
            in.setTextColor(getResources().getColor(R.color.bottom_unused));
            inImg.setImageResource(R.drawable.bottom_in_unused);
            title.setText(StringDecoder.decode(""));
            box.setText(StringDecoder.decode(""));
            boxImg.setImageResource(R.drawable.bottom_setting);
        }
    }

    public final void updatePathBar() {
        ArrayList<String> paths = new ArrayList<>();
        String delimiter = StringDecoder.decode("");
        Collections.addAll(paths, currentPath.split(delimiter));
        pathAdapter.paths = paths;
        pathAdapter.a_5.b();
        pathRecycler.n0(paths.size() - 1);
    }

    public void in(View view) {
        SharedPreferences sharedPreferences_say = this.getSharedPreferences(PrefsUtils.prefsName, MODE_PRIVATE);
        String path = sharedPreferences_say.getString(StringDecoder.decode(""), "");
        if (path.equals("")) {
            Snackbar snackbar = Snackbar.i(floatingButton, StringDecoder.decode(""), Snackbar.LENGTH_SHORT);
            snackbar.k(getResources().getColor(R.color.primary));
            snackbar.j(StringDecoder.decode(""), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Folder_Browse.this, File_box.class);
                    startActivity(intent);
                    finish();
                }
            });
            snackbar.l();

            return;
        }
        ArrayList<FileItem> items = new ArrayList<>();
        for (FileItem item : fileAdapter.items) {
            if (item.selected) items.add(item);
        }


        String item_name;
        String[] f_name;


        f_name = c.d.a.a.a_2.A(path);
        ArrayList<FileItem> list = new ArrayList<>();


        if (f_name == null || f_name.length == 0) {
            FileItem fileItem;
            fileItem = new FileItem();
            fileItem.name = StringDecoder.decode("");
            fileItem.path = path;
            fileItem.selected = true;
            list.add(fileItem);
        } else {
            FileItem fileItem;
            fileItem = new FileItem();
            fileItem.name = StringDecoder.decode("");
            fileItem.path = path;
            fileItem.selected = true;
            list.add(fileItem);
            for (String s : f_name) {
                item_name = s;
                fileItem = new FileItem();
                fileItem.name = item_name;
                if (!(new File(c.d.a.a.a_2.i("Fg==", c.d.a.a.a_2.q(path), item_name)).isFile())) {


                    fileItem.path = c.d.a.a.a_2.F(path, item_name);
                    list.add(fileItem);
                }
            }
        }

        if (boxMode) return;
        if (inDialog == null) {
            inDialog = new BoxPickerDialog();
        }
        inDialog.setup(this, list, items);
        inDialog.dialog.show();

    }

    public void mark_file(View view) {
        Snackbar snackbar = Snackbar.i(floatingButton, StringDecoder.decode(""), Snackbar.LENGTH_INDEFINITE);
        snackbar.e = (2500);
        g_2.o(snackbar, R.layout.diy_snackbar_button_mark);
        ArrayList<FileItem> items = new ArrayList<>();
        for (FileItem item : fileAdapter.items) {
            if (item.selected) items.add(item);
        }
        View.OnClickListener noListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = items.size();
                for (int a = 0; a < size; a++) {
                    FileItem item = items.get(a);
                    String s = c.d.a.a.a_2.o(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sdX1teXEEW26Om1Z+J3pyI27e01YScF1tcUA==");
                    StringBuilder record = c.d.a.a.a_2.q(new File(s).exists() ? FileUtils.readFile(s) : "");
                    record.append(StringDecoder.decode(""));
                    c.d.a.a.a_2.z(record, item.path, "ZGlJU01abw==");
                    c.d.a.a.a_2.z(record, item.path, "YkJYRlFvaU1LSVdkQEdbUFBBUQNpTUtJV2Rp");
                    FileUtils.writeFile(s, record.append(item.path).append(StringDecoder.decode("")).toString());
                }
                Toast.makeText(Folder_Browse.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                navigateTo(currentPath);
            }
        };
        View snackView = snackbar.c_4;
        if (snackView != null) {
            snackView.findViewById(R.id.no).setOnClickListener(noListener);
        }
        View.OnClickListener affirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = items.size();
                String s = c.d.a.a.a_2.o(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sdX1teXEEW26Om1Z+J3pyI27e01YScF1tcUA==");
                for (int a = 0; a < size; a++) {
                    FileItem item = items.get(a);
                    StringBuilder record = c.d.a.a.a_2.q(new File(s).exists() ? FileUtils.readFile(s) : "");
                    record.append(StringDecoder.decode(""));
                    c.d.a.a.a_2.z(record, item.path, "ZGlJU01abw==");
                    c.d.a.a.a_2.z(record, item.path, "YkJYRlFvaU1LSVdkW19JXUtGWFxGCGlNS0lXb2I=");
                    FileUtils.writeFile(s, record.append(item.path).append(StringDecoder.decode("")).toString());
                }

                Toast.makeText(Folder_Browse.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                navigateTo(currentPath);
            }
        };
        View affirmView = snackbar.c_4;
        if (affirmView != null) {
            affirmView.findViewById(R.id.affirmNo).setOnClickListener(affirmListener);
        }
        snackbar.l();

    }

    public void move(View view) {
        bottomMoveBar.setVisibility(View.VISIBLE);

        moveSource = currentPath;
        moveSelection.clear();
        moveMode = true;
        for (FileItem file : fileAdapter.items) {
            if (file.selected) {
                moveSelection.add(file);
            }
        }
    }

    public void new_folder(View view) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(Folder_Browse.this);
        builder.b_4 = (StringDecoder.decode(""));
        String hint = StringDecoder.decode("");
        builder.n0 = (new NewFolderListener(Folder_Browse.this));
        builder.m0 = (hint);
        builder.l0 = ("");
        builder.o0 = (true);
        builder.m = (StringDecoder.decode(""));
        builder.o = (StringDecoder.decode(""));
        builder.b(getResources().getColor(R.color.cancal));
        builder.f(getResources().getColor(R.color.yes));
        builder.L = (false);
        builder.j(getResources().getColor(R.color.primary));
        builder.h();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_browse);
        g_2.O0(Folder_Browse.this);
        g_2.T0(Folder_Browse.this);
        getWindow().setNavigationBarColor(Color.parseColor(StringDecoder.decode("")));
        boxFilePath = c.d.a.a.a_2.o(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sdX1teXEEW26Om1Z+J3pyI27e01YScF1tcUA==");
        File file = new File(boxFilePath);
        rootPath = c.d.a.a.a_2.l(new StringBuilder(), "Fg==");
        try {


            if (!new File(Objects.requireNonNull(file.getParent())).exists()) {

                Objects.requireNonNull(file.getParentFile()).mkdirs();
            }
            if (!file.exists()) {

                FileUtils.writeFile(boxFilePath, "");

            }
            String abs_path_1 = Environment.getExternalStorageDirectory().toString() + StringDecoder.decode("");
            if (!(new File(abs_path_1).exists())) {
                FileUtils.writeFile(abs_path_1, "");

            }

            //判断有没有数据
            if (getIntent().getStringExtra(StringDecoder.decode("")) == null) {

                // 获取根目录路径
                currentPath = rootPath;
            } else {
                Intent i = getIntent();
                currentPath = i.getStringExtra(StringDecoder.decode(""));
                rootPath = currentPath;
                String mode = i.getStringExtra(StringDecoder.decode(""));
                if (mode == null) {
                    mode = "";
                } else Log.d(StringDecoder.decode(""), mode);
                if (mode.equals(StringDecoder.decode(""))) {
                    boxMode = true;
                }
            }
            SharedPreferences sharedPreferences_say = this.getSharedPreferences(PrefsUtils.prefsName, MODE_PRIVATE);
            showHidden = sharedPreferences_say.getBoolean(StringDecoder.decode(""), true);
            moveMode = false;
            SharedPreferences sharedPreferences_say_1 = this.getSharedPreferences(PrefsUtils.prefsName, MODE_PRIVATE);
            recycleOnDelete = sharedPreferences_say_1.getBoolean(StringDecoder.decode(""), true);
            initViews();
        } catch (Exception e) {
        }


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            PopupMenu popup = new PopupMenu(this, more);
            popup.a().inflate(R.menu.folder_browse_main, popup.b_4);
            popup.d = new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    handleMenuAction(item.getItemId());
                    return false;
                }
            };
            popup.b();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentPath.length() > rootPath.length()) {
                restoreScroll = true;
                fileRecycler.n0(0);
                navigateTo(new File(currentPath).getParent() + StringDecoder.decode(""));

            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!ScanState.customTitle) {
            floatingButton.i(null, true);
            if (boxMode) title.setText(StringDecoder.decode(""));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Text after the first "open" (or from the start) up to the next "close" (or to the end).
    public static String substringBetween(String str, String open, String close) {
        int start = 0;
        if (open != null && !open.isEmpty()) {
            int index = str.indexOf(open);
            if (index > -1) {
                start = open.length() + index;
            }
        }
        int end = str.indexOf(close, start);
        return str.substring(start, end < 0 || close == null || close.isEmpty() ? str.length() : end);
    }

    public void Back(View view) {
        finish();
    }

    public boolean copyDirectory(String sourcePath, String targetPath) {
        try {
            File file = new File(targetPath);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    return false;
                }
            }
            String[] filePath = new File(sourcePath).list();
            if (filePath != null) {
                for (String path : filePath) {
                    Message message;
                    message = Message.obtain();
                    message.what = 5;
                    progressCount++;
                    message.arg1 = progressCount;
                    uiHandler.sendMessage(message);
                    File files;
                    if (sourcePath.endsWith(File.separator)) {
                        files = new File(sourcePath + path);
                    } else files = new File(sourcePath + File.separator + path);
                    if (files.isDirectory()) {
                        if (!copyDirectory(sourcePath + StringDecoder.decode("") + path, targetPath + StringDecoder.decode("") + path)) return false;
                    } else {
                        if (!files.exists()) {
                            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                            return false;
                        }
                        if (!files.isFile()) {
                            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                            return false;
                        }
                        if (!files.canRead()) {
                            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                            return false;
                        }
                        FileInputStream fileInputStream = new FileInputStream(files);
                        FileOutputStream fileOutputStream = new FileOutputStream(targetPath + StringDecoder.decode("") + files.getName());
                        byte[] bytes = new byte[1024];
                        int lenght;
                        while ((lenght = fileInputStream.read(bytes)) != -1) {
                            fileOutputStream.write(bytes, 0, lenght);
                        }
                        fileInputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean deleteDirectory(String dir) {
        try {
            if (!dir.endsWith(File.separator)) dir = dir + File.separator;
            File dirFile = new File(dir);
            if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
                return false;
            }
            boolean flag = true;
            File[] files = dirFile.listFiles();

            for (int i = 0; i < files.length; i++) {
                Message message;
                message = Message.obtain();
                message.what = 5;
                progressCount++;
                message.arg1 = progressCount;
                uiHandler.sendMessage(message);
                if (files[i].isFile()) {
                    flag = new File(files[i].getAbsolutePath()).delete();
                    if (!flag)
                        break;
                } else if (files[i].isDirectory()) {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag)
                        break;
                }
            }
            if (!flag)
                return false;
            if (dirFile.delete()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public void analysis(View view) {
        try {
            loadingDialog = new CleanDialog(1);
            loadingDialog.show(this, 0, StringDecoder.decode(""));
            new FolderSizeThread(currentPath).start();
        } catch (Exception e) {
        }
    }

    public void backToMain(View view) {
        finish();
    }

    public void box(View view) {
        Intent intent;
        if (boxMode) {
            intent = new Intent(Folder_Browse.this, File_box.class);
        } else {
            intent = new Intent(Folder_Browse.this, File_Keep_Box.class);
        }
        startActivity(intent);
    }

    public long calculateSize(File directory) {
        long size = 0;
        try {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    Message message;
                    message = Message.obtain();
                    progressCount++;
                    message.what = 5;

                    message.arg1 = progressCount;
                    uiHandler.sendMessage(message);
                    if (file.isDirectory()) {
                        size += calculateSize(file);
                    } else {
                        size += FileUtils.getSize(file);
                    }
                }
            }
        } catch (Exception e) {
        }

        return size;
    }

    public void cancel_move(View view) {
        bottomMoveBar.setVisibility(View.INVISIBLE);
        bottomMainBar.setVisibility(View.VISIBLE);
        bottomFileBar.setVisibility(View.VISIBLE);
        moveMode = false;
    }

    public void choose(View view) {
        ScanState.chosenFolder = currentPath;
        finish();
    }


    public void navigateTo(String path) {
        if (new File(path).isDirectory()) {
            currentPath = path;
            updatePathBar();
            FolderLoadThread folderLoadThread = new FolderLoadThread(path);
            folderLoadThread.start();
        }
    }

    public void handleMenuAction(int itemId) {
        switch (itemId) {
            case R.id.refresh:
                fileRecycler.n0(0);
                navigateTo(currentPath);
                break;
            case R.id.file_keep:
                startActivity(new Intent(this, File_Keep_Box.class));
                break;
            case R.id.analysis:
                taskDialog = new CleanDialog(1);
                taskDialog.show(Folder_Browse.this, 0, StringDecoder.decode(""));
                new FolderSizeThread(currentPath).start();
                break;
            case R.id.clean:
                taskDialog = new CleanDialog(1);
                taskDialog.show(Folder_Browse.this, 0, StringDecoder.decode(""));
                new CleanScanThread().start();
                break;
        }
    }


    public void move_file(View view) {
        if ((moveSource.equals(currentPath))) {
            Snackbar snackbar = Snackbar.i(floatingButton, StringDecoder.decode(""), Snackbar.LENGTH_SHORT);
            snackbar.l();
            return;
        }
        loadingDialog = new CleanDialog(1);
        loadingDialog.show(Folder_Browse.this, 500, StringDecoder.decode(""));
        progressCount = 0;
        loadingDialog.setProgress(0);
        new FileMoveThread().start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.folder_browse_main, menu);
        return true;
    }

    public void refresh(View view) {
        fileRecycler.n0(0);
        navigateTo(currentPath);
    }

    public void sort(View view) {
        taskDialog = new CleanDialog(1);
        taskDialog.show(Folder_Browse.this, 500, StringDecoder.decode(""));
        new CleanScanThread().start();
    }

    public class CleanScanThread extends Thread {

        @Override
        public void run() {

            super.run();
            try {
                progressCount = 0;
                String boxContent = FileUtils.readFile(boxFilePath);
                int count = fileAdapter.items.size();

                for (int i = 0; i < count; i++) {
                    FileItem item = fileAdapter.items.get(i);
                    File file = new File(item.path);
                    String fp = item.path;
                    Message message;

                    message = Message.obtain();
                    message.what = 10;
                    progressCount++;
                    message.arg1 = progressCount;
                    uiHandler.sendMessage(message);

                    if (file.getName().equals(StringDecoder.decode(""))) continue;
                    if (file.getName().equals(StringDecoder.decode(""))) continue;
                    if (boxContent.contains(fp)) {
                        String s = StringDecoder.decode("") + fp + StringDecoder.decode("");
                        s = Folder_Browse.substringBetween(boxContent, s, s);
                        s = Folder_Browse.substringBetween(s, StringDecoder.decode(""), StringDecoder.decode(""));
                        if (!s.equals(StringDecoder.decode(""))) {
                            continue;
                        }
                        item.selected = true;
                        fileAdapter.selectedCount++;
                        fileAdapter.items.set(i, item);
                        continue;
                    }
                    String s = file.getName().toLowerCase();
                    String ext;
                    ext = fp;
                    if (s.contains(StringDecoder.decode(""))) {
                        continue;
                    }
                    if (s.contains(StringDecoder.decode(""))) {
                        continue;
                    }

                    if (s.contains(StringDecoder.decode(""))) {
                        continue;
                    }
                    if (s.contains(StringDecoder.decode(""))) {
                        continue;
                    }
                    if (s.contains(StringDecoder.decode(""))) {
                        continue;
                    }
                    if (s.contains(StringDecoder.decode(""))) {
                        item.selected = true;
                        fileAdapter.selectedCount++;
                        fileAdapter.items.set(i, item);
                        continue;
                    }
                    if (s.equals(StringDecoder.decode(""))) {
                        item.selected = true;
                        fileAdapter.selectedCount++;
                        fileAdapter.items.set(i, item);
                        continue;
                    }


                    if (FileUtils.isExcluded(ext)) {
                        continue;
                    }
                    if (file.getName().startsWith(StringDecoder.decode(""))) {
                        boolean b;
                        if (file.isDirectory()) {
                            b = calculateSize(file) > 2 * 1024 * 1024;
                        } else b = file.length() > 2 * 1024 * 1024;
                        if (b) continue;
                    }

                    //判断文件大小
                    if (file.isDirectory()) {
                        long size = calculateSize(file);
                        if (size >= 3 * 1024 * 1024) continue;
                        item.selected = true;
                        fileAdapter.selectedCount++;
                        fileAdapter.items.set(i, item);
                    } else {
                        long size = file.length();
                        if (size < 3 * 1024 * 1024 && (size != 15)) {
                            item.selected = true;
                            fileAdapter.selectedCount++;
                            fileAdapter.items.set(i, item);
                        }
                    }
                }
                Message message;
                message = Message.obtain();
                message.what = 3;
                uiHandler.sendMessage(message);
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    Log.d(StringDecoder.decode(""), e.getMessage());
                }
            }
        }
    }

    public class FileDeleteThread extends Thread {

        public ArrayList<FileItem> selectedItems;

        public FileDeleteThread(ArrayList<FileItem> selectedItems) {
            this.selectedItems = selectedItems;
        }

        @Override
        public void run() {
            super.run();
            progressCount = 0;
            for (FileItem selectedItem : selectedItems) {
                File file = new File(selectedItem.path);
                if (!recycleOnDelete) {
                    //永久删除
                    if (file.isDirectory()) {
                        FileUtils.deleteFolder(file.getAbsolutePath());
                    } else {
                        file.delete();
                    }
                } else {
                    //移到回收站
                    long size;
                    if (file.isDirectory()) {
                        try {
                            size = calculateSize(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                            size = 0;
                        }
                    } else {
                        size = file.length();
                    }
                    String path = c.d.a.a.a_2.l(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sdX1teXEEWQExQUFBBUW1bXUoXW1db");
                    String oldContent = FileUtils.readFile(path);
                    if (oldContent == null) {
                        oldContent = "";
                    }
                    String des = StringDecoder.decode("");
                    String des_end = StringDecoder.decode("");
                    String p = StringDecoder.decode("");
                    String p_end = StringDecoder.decode("");
                    String md = c.d.a.a.a_2.l(new StringBuilder(), "FnNXVktdW10dVlBbHdSBt96iv9eioh3crLrXrofXoqzfpoTemaAd");
                    String path_ = file.getAbsolutePath();
                    String new_path = c.d.a.a.a_2.C(file, c.d.a.a.a_2.q(md));
                    String new_item = des + path_ + StringDecoder.decode("") + file.getName()
                            + StringDecoder.decode("") + path_
                            + StringDecoder.decode("") + new_path
                            + StringDecoder.decode("") + AppUtils.currentTime()
                            + StringDecoder.decode("") + size
                            + StringDecoder.decode("") + path_
                            + p_end;

                    String oldItem = "";
                    if (oldContent.contains(des + path_ + des_end)) {
                        //获取旧记录
                        oldItem = des + path_ + des_end;
                        oldItem = oldItem + FileUtils.substringBetween(oldContent, c.d.a.a.a_2.j("Yg==", new StringBuilder(), path_, "ZA=="), oldItem);
                        oldItem = oldItem + p + path_ + p_end;
                    }
                    if (!oldItem.equals("")) {
                        //删除旧记录
                        oldContent = oldContent.replace(oldItem, "");
                    }
                    //添加新记录
                    String newContent = c.d.a.a.a_2.F(oldContent, new_item);
                    File old = new File(c.d.a.a.a_2.C(file, c.d.a.a.a_2.q(md)));


                    if (old.exists()) {
                        deleteDirectory(c.d.a.a.a_2.q(md).append(file.getName()).toString());
                    }


                    //判断是否是文件夹
                    if (file.isDirectory()) {
                        if (copyDirectory(file.getPath(), c.d.a.a.a_2.q(md).append(file.getName()).toString()))
                            deleteDirectory(file.getPath());
                    } else {
                        boolean copied = false;
                        try {
                            Message message;
                            message = Message.obtain();
                            message.what = 5;
                            progressCount++;
                            message.arg1 = progressCount;
                            uiHandler.sendMessage(message);
                            File file1 = new File(path_);
                            if (!file1.exists()) {
                                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                            } else if (!file1.isFile()) {
                                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                            } else if (file1.canRead()) {
                                FileInputStream fileInputStream = new FileInputStream(path_);
                                FileOutputStream fileOutputStream = new FileOutputStream(new_path);
                                byte[] bytes = new byte[1024];
                                int lenght;
                                while ((lenght = fileInputStream.read(bytes)) != -1) {
                                    fileOutputStream.write(bytes, 0, lenght);
                                }
                                fileInputStream.close();
                                fileOutputStream.flush();
                                fileOutputStream.close();
                                copied = true;
                            } else {
                                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (copied) file.delete();
                    }
                    //写入记录
                    FileUtils.writeFile(path, newContent);

                }
                if (markOnly) {
                    selectedItem.type = 6;
                    selectedItem.selected = false;
                    selectedItem.size = 15;
                    FileUtils.writeFile(selectedItem.path, StringDecoder.decode(""));
                }
            }
            Message message = Message.obtain();
            message.what = 2;
            uiHandler.sendMessage(message);
        }
    }

    public class FolderLoadThread extends Thread {

        public String directory;
        public String cacheText = "";
        public String cachePath = c.d.a.a.a_2.o(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sdX1teXEEW26Om1Z+J3pyI27e01YScF1tcUA==");
        public File cacheFile = new File(cachePath);
        public String pathSuffix = AppConstants.extraRecords;
        public String secondCachePath = c.d.a.a.a_2.o(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sdX1teXEEW1K+11oKE3Ja+1IGRHFBcUA==");
        public String textBuffer = "";
        public File secondCacheFile = new File(secondCachePath);

        public FolderLoadThread(String directory) {
            this.directory = directory;
        }

        @Override
        public void run() {
            super.run();
            try {
                // This thread's own lists; the one the adapter shows is replaced on the main thread.
                ArrayList<FileItem> allItems = new ArrayList<>(), folderItems = new ArrayList<>(), fileItems = new ArrayList<>();
                progressCount = 0;
                if (cacheFile.exists()) cacheText = FileUtils.readFile(cachePath);
                if (secondCacheFile.exists())
                    textBuffer = FileUtils.readFile(secondCachePath);
                textBuffer = textBuffer + pathSuffix;
                String[] files = new File(directory).list();
                if (files != null) {
                    allItems.clear(); // 清空所有项目
                    folderItems.clear(); // 清空文件夹项目
                    fileItems.clear(); // 清空文件项目

                    Arrays.sort(files);

                    long totalSize = 0;
                    for (String filename : files) {
                        FileItem info = new FileItem();
                        String path = directory + filename;
                        File file = new File(path);
                        if (file.isDirectory()) {
                            path += StringDecoder.decode("");
                        }

                        if (showHidden || !file.getName().startsWith(StringDecoder.decode(""))) {
                            String s = StringDecoder.decode("") + path + StringDecoder.decode("");
                            if (cacheText.contains(s)) {
                                String info21 = Folder_Browse.substringBetween(cacheText, s, s);
                                if (Folder_Browse.substringBetween(info21, StringDecoder.decode(""), StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                                    info.markType = 0;
                                } else {
                                    info.markType = 1;
                                }
                                info.marked = true;
                            }
                            if (textBuffer.contains(s)) {
                                String creatTime = Folder_Browse.substringBetween(Folder_Browse.substringBetween(textBuffer, s, s), StringDecoder.decode(""), StringDecoder.decode(""));
                                info.createTime = creatTime;
                            }

                            info.name = file.getName();
                            info.path = path;

                            if (analyzedDirs.contains(directory)) {
                                try {
                                    long size;
                                    if (sizeCache.containsKey(path)) {
                                        size = sizeCache.get(path);
                                    } else {
                                        size = file.length();
                                    }
                                    totalSize += size;
                                    info.showSize = true;
                                    info.size = size;
                                } catch (Exception e) {
                                }
                            }

                            info.selected = false;
                            String s22 = info.name.toLowerCase();
                            boolean has = false;
                            for (int j = 0; j < ScanState.appList.size(); j++) {
                                AppInfo appInfo = ScanState.appList.get(j);
                                if (!has) {
                                    if (appInfo.packageName.toLowerCase().contains(s22)) {
                                        info.appIcon = appInfo.icon;
                                        info.appName = appInfo.name;
                                        has = true;
                                    }
                                }
                            }

                            // 分离文件和文件夹
                            if (file.isDirectory()) {
                                folderItems.add(info);
                                // 获取文件夹中的文件数量
                                String[] children = file.list();
                                info.childCount = children == null ? 0 : children.length;
                                info.type = 12;
                            } else {
                                fileItems.add(info);
                                info.size = file.length();
                                info.type = FileUtils.getFileType(path);
                                if (info.type == 11) {
                                    info.thumbnail = g_2.V(Folder_Browse.this, path);
                                }
                            }

                            allItems.add(info); // 将所有项目添加到总列表
                        }
                    }

                    if (analyzedDirs.contains(directory)) {
                        // 按大小排序（降序）
                        for (int i = 0; i < allItems.size() - 1; i++) {
                            for (int j = 0; j < allItems.size() - i - 1; j++) {
                                if (allItems.get(j).size < allItems.get(j + 1).size) {
                                    Collections.swap(allItems, j, j + 1);
                                }
                            }
                        }
                        // 计算百分比
                        for (FileItem sizeInfo : allItems) {
                            if (sizeInfo.size == totalSize && sizeInfo.size != 0) {
                                sizeInfo.percent = 100;
                            }
                            sizeInfo.percent = sizeInfo.size == 0 ? 0 : (int) (((double) sizeInfo.size) / totalSize * 100000);
                        }
                    } else {
                        // 默认排序：文件夹在前，文件在后，各自内部按名称排序
                        allItems.clear();
                        allItems.addAll(folderItems); // 添加所有文件夹
                        allItems.addAll(fileItems);   // 添加所有文件
                    }

                    // 更新适配器
                    uiHandler.post(() -> {
                        Folder_Browse.this.allItems = allItems;
                        fileAdapter.setItems(allItems);
                    });

                    Message message = Message.obtain();
                    message.what = 0;
                    uiHandler.sendMessage(message);
                }
            } catch (Exception e) {
            }
        }
    }

    public class FolderSizeThread extends Thread {

        public String folder;

        public FolderSizeThread(String folder) {
            this.folder = folder;
        }

        @Override
        public void run() {
            super.run();
            progressCount = 0;
            analyzedDirs.add(folder);

            String[] files = new File(folder).list();
            // This thread's own list; the one the adapter shows is replaced on the main thread.
            ArrayList<FileItem> allItems = new ArrayList<>();
            if (files != null) {
                allItems.clear(); // 清空所有项目
                long totalSize = 0;

                for (String filename : files) {
                    FileItem info = new FileItem();
                    info.showSize = true;
                    long size;
                    int filetype;

                    String path = folder + filename + StringDecoder.decode("");
                    File file = new File(path);
                    if (file.isDirectory()) {
                        try {
                            size = calculateSize(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                            size = 0;
                        }
                        filetype = 12;
                    } else {
                        size = file.length();
                        filetype = FileUtils.getFileType(path);
                    }

                    info.type = filetype;
                    sizeCache.put(path, size);
                    info.size = size;
                    totalSize += size;
                    info.name = file.getName();
                    info.path = path;
                    info.selected = false;
                    String s2 = info.name.toLowerCase();
                    boolean has = false;
                    for (int j = 0; j < ScanState.appList.size(); j++) {
                        AppInfo appInfo = ScanState.appList.get(j);
                        if (!has) {
                            if (appInfo.packageName.toLowerCase().contains(s2)) {
                                info.appIcon = appInfo.icon;
                                has = true;
                            }
                        }
                    }

                    allItems.add(info); // 添加到总列表
                }

                // 按大小排序（降序）
                for (int x = 0; x < allItems.size() - 1; x++) {
                    for (int y = 0; y < allItems.size() - x - 1; y++) {
                        if (allItems.get(y).size < allItems.get(y + 1).size) {
                            Collections.swap(allItems, y, y + 1);
                        }
                    }
                }

                // 计算百分比
                for (int y = 0; y < allItems.size(); y++) {
                    FileItem sizeInfo = allItems.get(y);
                    if (sizeInfo.size == totalSize && sizeInfo.size != 0) {
                        sizeInfo.percent = 100;
                    }
                    if (sizeInfo.size == 0) {
                        sizeInfo.percent = 0;
                    } else {
                        sizeInfo.percent = (int) (((double) sizeInfo.size) / totalSize * 100000);
                    }
                }

                // 更新适配器
                uiHandler.post(() -> {
                    Folder_Browse.this.allItems = allItems;
                    fileAdapter.setItems(allItems);
                });

                Message message = Message.obtain();
                message.what = 0;
                uiHandler.sendMessage(message);

                message = Message.obtain();
                message.what = 1;
                uiHandler.sendMessage(message);
            }
        }
    }

    public class FileMoveThread extends Thread {

        @Override
        public void run() {
            super.run();
            progressCount = 0;
            for (FileItem item : moveSelection) {
                File oldFile = new File(item.path);
                // 目标路径（在当前目录）
                String fileName = oldFile.getName();
                String newPath = currentPath + fileName;
                if (oldFile.isDirectory()) {
                    // 递归复制文件夹
                    String sourcePath = oldFile.getAbsolutePath();
                    boolean copied = true;
                    try {
                        File target = new File(newPath);
                        if (!target.exists() && !target.mkdirs()) {
                            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                            copied = false;
                        } else {
                            for (String name : new File(sourcePath).list()) {
                                Message message = Message.obtain();
                                message.what = 12;
                                progressCount++;
                                message.arg1 = progressCount;
                                uiHandler.sendMessage(message);
                                File child;
                                if (sourcePath.endsWith(File.separator)) {
                                    child = new File(sourcePath + name);
                                } else child = new File(sourcePath + File.separator + name);
                                if (child.isDirectory()) {
                                    if (!copyDirectory(sourcePath + StringDecoder.decode("") + name, newPath + StringDecoder.decode("") + name)) copied = false;
                                    continue;
                                }
                                if (!child.exists()) {
                                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                                    copied = false;
                                    break;
                                }
                                if (!child.isFile()) {
                                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                                    copied = false;
                                    break;
                                }
                                if (!child.canRead()) {
                                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                                    copied = false;
                                    break;
                                }
                                FileInputStream fileInputStream = new FileInputStream(child);
                                FileOutputStream fileOutputStream = new FileOutputStream(newPath + StringDecoder.decode("") + child.getName());
                                byte[] bytes = new byte[1024];
                                int lenght;
                                while ((lenght = fileInputStream.read(bytes)) != -1) {
                                    fileOutputStream.write(bytes, 0, lenght);
                                }
                                fileInputStream.close();
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        copied = false;
                    }
                    // 删除源文件夹
                    try {
                        String dir = oldFile.getAbsolutePath();
                        if (!dir.endsWith(File.separator)) dir = dir + File.separator;
                        File dirFile = new File(dir);
                        if (copied && dirFile.exists() && dirFile.isDirectory()) {
                            File[] files = dirFile.listFiles();
                            boolean flag = true;
                            if (files != null) {
                                for (File child : files) {
                                    Message message = Message.obtain();
                                    message.what = 12;
                                    progressCount++;
                                    message.arg1 = progressCount;
                                    uiHandler.sendMessage(message);
                                    if (child.isFile()) {
                                        flag = new File(child.getAbsolutePath()).delete();
                                        if (!flag)
                                            break;
                                    } else if (child.isDirectory()) {
                                        flag = deleteDirectory(child.getAbsolutePath());
                                        if (!flag)
                                            break;
                                    }
                                }
                            }
                            if (flag) {
                                dirFile.delete();
                            }
                        }
                    } catch (Exception e) {
                    }
                    continue;
                }
                // 复制文件
                boolean copied = false;
                try {
                    Message message = Message.obtain();
                    message.what = 12;
                    progressCount++;
                    message.arg1 = progressCount;
                    uiHandler.sendMessage(message);
                    File file1 = new File(oldFile.getAbsolutePath());
                    if (!file1.exists()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else if (!file1.isFile()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else if (file1.canRead()) {
                        FileInputStream fileInputStream = new FileInputStream(oldFile.getAbsolutePath());
                        FileOutputStream fileOutputStream = new FileOutputStream(newPath);
                        byte[] bytes = new byte[1024];
                        int lenght;
                        while (-1 != (lenght = fileInputStream.read(bytes))) {
                            fileOutputStream.write(bytes, 0, lenght);
                        }
                        fileInputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        copied = true;
                    } else {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 删除原文件
                if (copied) oldFile.delete();
            }
            Message message = Message.obtain();
            message.what = 11;
            uiHandler.sendMessage(message);
        }
    }

}
