/*
 * Runs the home screen: a header with nickname, avatar and membership expiry, two storage usage
 * bars, and a list of recent files. onCreateView inflates and wires the layout only while the
 * static rootView is null, then starts MediaScanThread. That thread fills the static path lists
 * and the shared items list, then posts to its own handler so the RecyclerView refreshes on the
 * main thread. onResume binds the storage views once per instance and starts StorageRefreshThread,
 * which every two seconds posts to updateHandler while isVisibleToUser is true; onDestroy clears
 * that flag, interrupts the thread and drops rootView.
 */
package com.elderex.cleaner.fragment_main;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elderex.cleaner.application;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.bumptech.glide.Glide;
import com.elderex.cleaner.config.AppConfig;
import app.core.main.home.AboutClickListener;
import app.core.main.home.AuxiliaryClickListener;
import app.core.main.home.DelayedStartTask;
import app.core.main.home.HelpClickListener;
import app.core.main.home.ItemSwipeListener;
import app.core.main.home.MainLayoutManager;
import app.core.main.home.MemoryBoostClickListener;
import app.core.main.home.NetworkSpeedClickListener;
import app.core.main.home.NicknameDialogListener;
import app.core.main.home.ProClickListener;
import app.core.main.home.RequestPermissionClickListener;
import app.core.main.home.ScanClickListener;
import app.core.main.home.StopPermissionTipClickListener;
import app.core.main.home.ToolbarMenuListener;
import app.core.main.home.ToolkitClickListener;
import app.core.main.home.list.ItemAdapter;
import app.core.main.home.list.SwipeCallback;
import app.cleaner.core.model.FileItem;
import com.elderex.cleaner.helper.SignatureVerifier;
import app.launch.ConfirmDialog;
import app.launch.DateUtils;
import app.launch.SizeFormatter;
import common.data.storage.DocumentUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;
import app.ui.util.UiUtils;

public class MainFragment extends Fragment {

    /**
     * Filled by MediaScanThread and cleared in onCreateView before each scan: imagePaths holds up
     * to 20 image paths, and filePaths holds up to maxItemsPerType paths from each of four
     * queries, in query order.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Checked in onResume; when true, setupHeader runs once more and the flag is reset to false.
     */
    public static boolean needHeaderRefresh = false;

    /**
     * Shared by all instances; onCreateView builds and wires a view only while this is null, and
     * onDestroy resets it so the next creation inflates a new tree.
     */
    @SuppressLint("StaticFieldLeak")
    public static View rootView;

    public RecyclerView recyclerView;
    public TextView externalStorageText;
    public ProgressBar externalStorageProgress;
    public TextView internalStorageText;
    public ProgressBar internalStorageProgress;
    public ContentResolver contentResolver;
    public DrawerLayout drawerLayout;
    /**
     * The same list object is handed to ItemAdapter and later appended to by MediaScanThread.
     */
    public ArrayList<FileItem> items = new ArrayList<>();

    public FloatingActionButton fab;

    /**
     * Gates StorageRefreshThread's posts; set by setUserVisibleHint and cleared in onDestroy so
     * the loop stops posting.
     */
    public boolean isVisibleToUser = true;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * view updates run there and not on StorageRefreshThread. Internal bars use MiB units; for
     * example, 64 GiB total is 68719476736 / 1048576 = 65536 as the max.
     */
    public Handler updateHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                //内置存储更新
                if (getActivity() != null) {

                    long totalInternal = DocumentUtils.getTotalInternalSize();
                    long freeInternal = DocumentUtils.getAvailableInternalSize(getActivity());
                    long usedInternal = totalInternal - freeInternal;
                    internalStorageText.setText(SizeFormatter.format(usedInternal));
                    int m = 1024 * 1024;
                    internalStorageProgress.setMax((int) (totalInternal / m));
                    internalStorageProgress.setProgress((int) (usedInternal / m));
                    // Index 0 of the returned list is read as total bytes and index 1 as free
                    // bytes.
                    ArrayList list = DocumentUtils.getSpaceInfo(new File(Environment.getExternalStorageDirectory().toString()));
                    long totalExternal = (Long) list.get(0);
                    long freeExternal = (Long) list.get(1);
                    externalStorageText.setText(SizeFormatter.format(totalExternal - freeExternal));
                    // External bars use whole GiB. For example, 119.2 GiB total and 30.7 GiB free
                    // give a max of 119 and a progress of 119 - 30 = 89.
                    double g = 1024 * 1024 * 1024;
                    externalStorageProgress.setMax((int) (totalExternal / g));
                    externalStorageProgress.setProgress((int) (totalExternal / g) - (int) (freeExternal / g));


                }

            }
        }

    };
    /**
     * Caps the rows taken from each of the audio, document, video and zip queries in
     * MediaScanThread.
     */
    public int maxItemsPerType = 10;
    public TextView tipView;

    /**
     * Called from onCreateView and again from onResume when needHeaderRefresh is set; each call
     * reattaches the button listeners and rereads the stored nickname, avatar and expiry.
     */
    public final void setupHeader() {

        //头部

        TextView userNameTxt;
        TextView timeText;
        ImageView timeLogo;
        ImageView avatarImage;

        //用户信息
        userNameTxt = rootView.findViewById(R.id.name);
        timeText = rootView.findViewById(R.id.time);
        timeLogo = rootView.findViewById(R.id.headtime_img);
        avatarImage = rootView.findViewById(R.id.avatar);


        //按钮
        View scan = rootView.findViewById(R.id.scan);
        View networkSpeed = rootView.findViewById(R.id.network_speed);
        View memoryBoost = rootView.findViewById(R.id.memory_acceleration);
        View toolkit = rootView.findViewById(R.id.toolkit);
        View auxiliary = rootView.findViewById(R.id.auxiliary);
        View about = rootView.findViewById(R.id.about);
        View pro = rootView.findViewById(R.id.pro);
        ConstraintLayout headcard = rootView.findViewById(R.id.head_card);

        //按钮点击事件
        scan.setOnClickListener(new ScanClickListener(this));
        networkSpeed.setOnClickListener(NetworkSpeedClickListener.INSTANCE);
        memoryBoost.setOnClickListener(new MemoryBoostClickListener(this));
        toolkit.setOnClickListener(ToolkitClickListener.INSTANCE);
        auxiliary.setOnClickListener(AuxiliaryClickListener.INSTANCE);
        about.setOnClickListener(AboutClickListener.INSTANCE);
        pro.setOnClickListener(ProClickListener.INSTANCE);


        //用户信息显示
        String nickname = DocumentUtils.getString(application.appContext, "nickname", "");

        //如果有用户信息
        if (!nickname.equals("")) {
            userNameTxt.setText(nickname);

            // The stored "head" value is loaded with 15-radius rounded corners, and
            // ic_head_default is shown if loading fails; a fixed default address is used when
            // nothing is stored.
            UiUtils.applyRoundedCornersAndError(15, Glide.with(application.appContext).load(DocumentUtils.getString(application.appContext, "head", "https://thirdwx.qlogo.cn/mmopen/vi_32/default/132")), R.drawable.ic_head_default).into(avatarImage);

        }
        //到期时间显示
        SimpleDateFormat dateFormat = DateUtils.dateFormat;
        // "times" holds an epoch-millisecond string. Its default is 100 ms before now, so with
        // nothing stored the expired branch is taken; a non-numeric value throws
        // NumberFormatException.
        long times = Long.parseLong(DocumentUtils.getString(application.appContext, "times", (System.currentTimeMillis() - 100) + ""));
        long now = System.currentTimeMillis();

        if (now > times) {
            timeText.setText(R.string.home_vip_none);
            timeLogo.setImageResource(2131165389);
            timeText.setTextColor(Color.parseColor("#AFAFAF"));
            headcard.setBackgroundResource(2131165330);
        } else {
            // More than 365 days remaining is shown as permanent membership instead of a day
            // count.
            if (times - now > 365L * 24L * 60L * 60L * 1000L) {
                timeText.setText(R.string.home_vip_forever);
                timeText.setTextColor(Color.parseColor("#FF9800"));
                timeLogo.setImageResource(2131165390);
                headcard.setBackgroundResource(2131165332);
            } else {
                timeText.setTextColor(Color.parseColor("#FF9800"));
                timeLogo.setImageResource(2131165390);
                headcard.setBackgroundResource(2131165332);
                // Whole days by integer division; for example, 10.5 days (907200000 ms) / 86400000
                // shows 10.
                timeText.setText(getString(R.string.home_vip_left) + (times - now) / (24L * 60L * 60L * 1000L) + getString(R.string.home_vip_days));
            }

        }

    }

    /**
     * Stores show_help as false so the help button starts hidden on later creations, and hides it
     * now. Confirm opens the help page through an ACTION_VIEW intent; both buttons dismiss the
     * dialog.
     */
    public final void showHelpDialog() {

        //取消显示
        DocumentUtils.putBoolean(application.appContext, "show_help", false);
        ConfirmDialog c = new ConfirmDialog();
        fab.setVisibility(View.INVISIBLE);
        c.showWithCancel(application.mainActivity, getString(R.string.home_help_title), getString(R.string.home_help_message), getString(R.string.home_help_cancel), getString(R.string.home_help_confirm), new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                c.dialog.dismiss();
                Uri uri = Uri.parse("https://www.yuque.com/docs/share/help-guide?#");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void cancel() {
                c.dialog.dismiss();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reusing the cached tree skips all setup below, including the scan and the signature
        // check.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_main, container, false);

            drawerLayout = rootView.findViewById(R.id.drawer);
            fab = rootView.findViewById(R.id.fab);


            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            toolbar.inflateMenu(R.menu.menu_home);
            toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));

            recyclerView = rootView.findViewById(R.id.recycler);

            tipView = rootView.findViewById(R.id.filetip);

            //申请权限
            rootView.findViewById(R.id.request_permission).setOnClickListener(new RequestPermissionClickListener(this));


            //停止显示权限提示
            rootView.findViewById(R.id.stop_reqeust_permission).setOnClickListener(new StopPermissionTipClickListener(this));

            //第一次启动，显示提醒帮助
            if (DocumentUtils.getBoolean(application.appContext, "show_help", true)) {
                fab.setVisibility(View.VISIBLE);
            } else {
                fab.setVisibility(View.INVISIBLE);
            }
            fab.setOnClickListener(new HelpClickListener(this));
            //去除阴影
            drawerLayout.setScrimColor(0);

            //填充头部内容
            setupHeader();


            //load_times为3且昵称为空时弹出对话框
            String loadtimes = DocumentUtils.getString(application.appContext, "load_times", "0");
            // Specific placeholder values stored under load_times are treated as "0"; the nickname
            // dialog appears only when the value is exactly "3" and no nickname is stored.
            if (loadtimes.equals("空") || loadtimes.contains("type")) {
                loadtimes = "0";
            }
            if (loadtimes.equals("3") && DocumentUtils.getString(getContext(), "nickname", "").equals("")) {
                ConfirmDialog c = new ConfirmDialog();
                c.showNicknameDialog(application.mainActivity, new NicknameDialogListener(this, c));
            }


            //显示首页内容
            LinearLayoutManager mLayoutMgr = new MainLayoutManager(MainFragment.this, getContext());
            mLayoutMgr.setOrientation(LinearLayoutManager.VERTICAL);
            adapter = new ItemAdapter(getContext(), items);
            recyclerView.setLayoutManager(mLayoutMgr);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
            // Must be set before MediaScanThread starts, because every query in the thread goes
            // through this resolver.
            contentResolver = Objects.requireNonNull(getContext()).getContentResolver();

            //设置主界面的侧滑功能
            AppConfig.slideEnabled = DocumentUtils.getBoolean(application.appContext, "main_slip", true);

            //创建侧滑回调
            ItemSwipeListener callbackListener = new ItemSwipeListener(this);
            SwipeCallback swipeCallback = new SwipeCallback(callbackListener);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);


            //开始遍历文件
            filePaths.clear();
            imagePaths.clear();
            MediaScanThread thread = new MediaScanThread();
            thread.start();


            //延迟执行
            Handler handler = new Handler();
            // DelayedStartTask runs 1500 ms later on this thread's looper.
            handler.postDelayed(new DelayedStartTask(this), 1500);


            //签名验证
            SignatureVerifier signatureVerifier = new SignatureVerifier(getContext(), "5A:1E:FE:7A:82:4D:36:30:2A:12:81:58:7E:37:A8:0D:18:E1:FA:13");
            if (signatureVerifier.isSignatureInvalid()) {
                //签名不一致
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

        }
        return rootView;
    }

    /**
     * The loop has no normal exit and ends only through an exception, such as the
     * InterruptedException raised when onDestroy interrupts it during sleep. While the flag is
     * false, it keeps sleeping without posting.
     */
    public class StorageRefreshThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                while (true) {
                    if (isVisibleToUser) {
                        Message message = Message.obtain();
                        message.what = 0;
                        updateHandler.sendMessage(message);
                    }
                    Thread.sleep(2000);
                }
            } catch (Exception ignored) {

            }
        }
    }

    public FileItem selectedItem = null;

    public ItemAdapter adapter;

    /**
     * Created and started in onResume the first time the storage views are bound on this instance.
     */
    private StorageRefreshThread storageRefreshThread;


    /**
     * Runs the MediaStore queries off the main thread. Each query sorts by DATE_MODIFIED
     * descending, so the newest entries come first, and a null cursor skips that category.
     */
    public class MediaScanThread extends Thread {
        @Override
        public void run() {
            super.run();

            //首页刷新

            ArrayList<String> paths = filePaths;
            String[] projection = {MediaStore.Audio.Media.DATA};
            Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " desc");
            if (cursor != null) {
                // Stops at maxItemsPerType rows or at the end of the cursor, whichever comes
                // first.
                for (int n = 0; n < maxItemsPerType && cursor.moveToNext(); n++) {
                    paths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            //document
            paths = filePaths;
            projection = new String[]{MediaStore.Audio.Media.DATA};
            // Five MIME types, one for each "?" in the OR-joined selection below, in the same
            // order.
            String[] selectionArgs = new String[]{"text/plain", "application/msword", "application/pdf", "application/vnd.ms-powerpoint", "application/vnd.ms-excel"};
            cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), projection,
                    MediaStore.Files.FileColumns.MIME_TYPE + "= ? " + " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " + " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " + " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " + " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? ", selectionArgs, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
            if (cursor != null) {
                for (int n = 0; n < maxItemsPerType && cursor.moveToNext(); n++) {
                    paths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            //视频
            paths = filePaths;
            projection = new String[]{MediaStore.Video.Media.DATA};
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
            if (cursor != null) {
                for (int n = 0; n < maxItemsPerType && cursor.moveToNext(); n++) {
                    paths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            //压缩包
            paths = filePaths;
            projection = new String[]{MediaStore.Audio.Media.DATA};
            // A single zip MIME type bound to the one placeholder.
            selectionArgs = new String[]{"application/zip"};
            cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), projection,
                    MediaStore.Files.FileColumns.MIME_TYPE + "= ? ", selectionArgs, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
            if (cursor != null) {
                for (int n = 0; n < maxItemsPerType && cursor.moveToNext(); n++) {
                    paths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            //图片
            paths = imagePaths;
            projection = new String[]{MediaStore.Images.Media.DATA};

            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " " + " desc");
            if (cursor != null) {
                // Only files that exist and are non-empty count toward the limit of 20, so more
                // than 20 rows may be read to collect 20 paths.
                int total = 0;
                int maxsize = 20;
                while (total < maxsize && cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    File file = new File(path);
                    if (!file.exists() || file.length() == 0) {
                        //此文件不存在或者大小为0
                    } else {
                        paths.add(path);
                        total += 1;
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }


            // The item built with 100 is always added first, ahead of the five chosen below.
            items.add(DocumentUtils.createItem(100));


            // Draws values in 0..23 (Math.random() * 24, truncated) and keeps a value only when it
            // is not already in a, redrawing until five slots are filled.
            int[] a = new int[5];//长度为5的数组，存放需要的随机数
            int n = 0;
            while (n < 5) {
                int m = 24;
                int o = 0;
                int max = m - o;
                int random = (int) (Math.random() * max) + o;
                //用来标记是否重复
                boolean flag = true;
                for (int w = 0; w < 5; w++) {
                    if (random == a[w]) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    a[n] = random;
                    n++;
                }
            }
            if (a != null) {
                for (int i = 0; i < a.length; i++) {
                    items.add(DocumentUtils.createItem(a[i]));
                }
            }
            // Points the adapter at the filled list, then asks the main thread to redraw.
            adapter.items = items;
            resultHandler.sendEmptyMessage(0);

        }

        /**
         * Constructed together with the MediaScanThread object in onCreateView, so it binds to the
         * main looper and can touch views. It shows the list and hides the file_progress spinner,
         * and checks for null views in case the fragment was torn down first.
         */
        @SuppressLint("HandlerLeak")
        public Handler resultHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                adapter.notifyDataSetChanged();
                //显示recyclerview
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                //隐藏对应的view
                View view = rootView == null ? null : rootView.findViewById(R.id.file_progress);
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        };

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag before interrupting stops further posts even if the thread is between
        // sleeps.
        isVisibleToUser = false;
        if (storageRefreshThread != null) {
            storageRefreshThread.interrupt();
        }
        // Nulling rootView makes the next onCreateView inflate and wire a new tree.
        rootView = null;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // rootView is static and can be reused, so it is detached from its old container here;
        // otherwise re-adding it to a new container would fail because it already has a parent.
        if (rootView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }


    }

    public ArrayList<DocumentFile> sections = new ArrayList<>();
    private Handler invalidateHandler = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
            } else {
                sections.size();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Binding happens only while internalStorageProgress is null, once per instance. The total
        // labels are set only here, while updateHandler later refreshes the used text and the
        // bars.
        if (internalStorageProgress == null) {
            //赋值
            internalStorageProgress = rootView.findViewById(R.id.internal_storageProgress);
            externalStorageProgress = rootView.findViewById(R.id.external_storageProgress);
            internalStorageText = rootView.findViewById(R.id.internal_storageText);
            externalStorageText = rootView.findViewById(R.id.external_storageText);

            //刷新一次
            TextView toatl_internal = rootView.findViewById(R.id.internal_storageTotalText);
            TextView toatl_external = rootView.findViewById(R.id.external_storageTotalText);
            long totalInternal = DocumentUtils.getTotalInternalSize();
            long freeInternal = DocumentUtils.getAvailableInternalSize(application.appContext);
            long usedInternal = totalInternal - freeInternal;
            toatl_internal.setText(SizeFormatter.format(totalInternal));
            int m = 1024 * 1024;
            internalStorageProgress.setMax((int) (totalInternal / m));
            internalStorageProgress.setProgress((int) (usedInternal / m));
            ArrayList list = DocumentUtils.getSpaceInfo(new File(Environment.getExternalStorageDirectory().toString()));
            long totalExternal = (Long) list.get(0);
            long freeExternal = (Long) list.get(1);
            toatl_external.setText(SizeFormatter.format(totalExternal));
            externalStorageText.setText(SizeFormatter.format(totalExternal - freeExternal));
            double g = 1024 * 1024 * 1024;
            externalStorageProgress.setMax((int) (totalExternal / g));
            externalStorageProgress.setProgress((int) (totalExternal / g) - (int) (freeExternal / g));

            storageRefreshThread = new StorageRefreshThread();
            storageRefreshThread.start();


        }

        // Picks up header changes made elsewhere, such as a new nickname or expiry, when the
        // fragment returns to the foreground.
        if (needHeaderRefresh) {

            setupHeader();
            needHeaderRefresh = false;

        }


    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }
}
