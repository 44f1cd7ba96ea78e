/*
 * Builds and runs the quick-clean home screen. It inflates one shared view tree and fills a
 * two-column grid with eight clean tasks whose on/off states come from stored preferences. It
 * wires the toolbar, drawer and profile buttons to listener objects and shows the stored nickname,
 * avatar and membership time. Memory and external-storage gauges are filled on the first resume,
 * then refreshed every two seconds: RefreshThread posts message 0 to the handler, which recomputes
 * them on the handler's thread while visible is true. Three recursive helpers walk a directory and
 * delete empty entries, files of one type code, or small images, skipping fixed path patterns and
 * whitelist-marked paths.
 */
package com.elderex.cleaner.fragment_main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elderex.cleaner.application;

import common.data.storage.DocumentUtils;
import app.common.android.support.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.elderex.cleaner.helper.SignatureVerifier;
import com.elderex.cleaner.config.AppConfig;
import app.cleaner.core.model.TaskItem;
import app.launch.ConfirmDialog;
import app.launch.DateUtils;
import common.cleaner.app.util.FileUtils;
import app.launch.SizeFormatter;
import app.cleaner.core.main.BackClickListener;
import app.cleaner.core.main.FabClickListener;
import app.cleaner.core.main.FeedbackClickListener;
import app.cleaner.core.main.HelpDismissListener;
import app.cleaner.core.main.HelpClickListener;
import app.cleaner.core.main.LoginCallback;
import app.cleaner.core.main.LoginClickListener;
import app.cleaner.core.main.MenuClickListener;
import app.cleaner.core.main.ProfileClickListener;
import app.cleaner.core.main.RateClickListener;
import app.cleaner.core.main.RefreshRunnable;
import app.cleaner.core.main.SecondaryClickListener;
import app.cleaner.core.main.ShareClickListener;
import app.cleaner.core.main.ToolbarClickListener;
import app.cleaner.core.main.adapter.TaskAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;
import app.ui.util.UiUtils;
import app.tools.common.XmlUtils;

public class MainFragment_fast extends Fragment {



    /**
     * Static, so it outlives any one fragment instance; onCreateView reuses it when non-null and
     * onDestroy resets it. Every other method reaches its views through this field, so
     * onCreateView must have run first.
     */
    @SuppressLint("StaticFieldLeak")
    public static View rootView;

    /**
     * Static flag read and cleared in onResume: when true, the next resume reloads the profile
     * area through refreshUserInfo once and sets it back to false.
     */
    public static boolean needRefresh=false;
    public ArrayList<TaskItem> taskList = new ArrayList<>();
    public RecyclerView recyclerView;
    public TaskAdapter adapter;
    /**
     * Gate for the periodic gauge updates: RefreshThread posts messages only while this is true.
     * setUserVisibleHint mirrors the visibility hint into it, and onDestroy sets it false.
     */
    public boolean visible=true;
    public ProgressBar memoryBar;
    public ProgressBar storageBar;
    public TextView memoryText;
    public TextView storageText;
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that constructs the fragment; gauge views are touched only from handleMessage, never from
     * RefreshThread itself.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Skips the update when the fragment has no activity, for example a message still
                // queued after detachment; the memory query is given that activity.
                if (getActivity() != null) {
                    long total = StatusBarUtils.getTotalMemory();
                    long use = total - StatusBarUtils.getAvailableMemory(getActivity());
                    memoryText.setText(SizeFormatter.format(use));
                    // Bar values are in MiB so byte counts fit in an int: with 4 GiB total and 1.5
                    // GiB used, max is 4096 and progress 1536.
                    memoryBar.setMax((int) (total / 1024 / 1024));
                    memoryBar.setProgress((int) (use / 1024 / 1024));

                    // getSpaceInfo is read as index 0 = total bytes and index 1 = free bytes of
                    // external storage; the casts throw if either element is not a Long.
                    ArrayList data = DocumentUtils.getSpaceInfo(new File(Environment.getExternalStorageDirectory().toString()));
                    long free = (long) data.get(1);
                    long totalSize = (long) data.get(0);

                    storageText.setText(SizeFormatter.format(totalSize - free));
                    storageBar.setMax((int) (totalSize / 1024 / 1024 / 1024));
                    // The storage bar works in whole GiB, and total and free are truncated
                    // separately before subtracting: total 64 GiB with 10.9 GiB free gives max 64
                    // and progress 64 - 10 = 54.
                    storageBar.setProgress((int) (totalSize / 1024 / 1024 / 1024 - free / 1024 / 1024 / 1024));
                }

            }
        }
    };


    /**
     * Returns the shared rootView. On first inflation it also wires listeners, may show the help
     * prompt and login dialog, builds the task grid, schedules RefreshRunnable and checks the app
     * signature.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is static and inflated once per fragment instance, so later onCreateView calls
        // of that instance return the same view tree and skip all setup below, including building
        // the task list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_fast, container, false);

            drawerLayout = rootView.findViewById(R.id.drawer_layout);
            fab = rootView.findViewById(R.id.fab);
            ((androidx.appcompat.widget.Toolbar) rootView.findViewById(R.id.toolbar_fast)).inflateMenu(R.menu.menu_home);
            ((androidx.appcompat.widget.Toolbar) rootView.findViewById(R.id.toolbar_fast)).setOnMenuItemClickListener(new MenuClickListener(this));


            recyclerView = rootView.findViewById(R.id.recycler);

            rootView.findViewById(R.id.float_btn_find).setOnClickListener(new ToolbarClickListener(this));
            rootView.findViewById(R.id.float_btn_apps).setOnClickListener(new SecondaryClickListener(this));
            // Scrim colour 0 is fully transparent, so an open drawer does not darken the content
            // behind it.
            drawerLayout.setScrimColor(0);
            // The help prompt targets the fab and appears while the stored flag show_help_fast is
            // true, which is its default; HelpDismissListener receives its state changes.
            if (DocumentUtils.getBoolean(application.appContext, "show_help_fast", true)) {
                PromptOptions prompt = new MaterialTapTargetPrompt.Builder((Activity) getContext());
                prompt.setTarget(fab);
                prompt.setPrimaryText(R.string.fast_help_primary);
                prompt.setFocalColour(getResources().getColor(R.color.transparent));
                prompt.setBackgroundColour(getResources().getColor(R.color.tipsColor));
                prompt.setSecondaryText(R.string.fast_help_secondary);
                prompt.setPromptStateChangeListener(HelpDismissListener.INSTANCE);
                prompt.show();
            }

            fab.setOnClickListener(new FabClickListener(this));

            // Called only after rootView is assigned, because refreshUserInfo finds all its views
            // through that static field.
            refreshUserInfo();

            //检测是否需要展示登录引导
            String s = DocumentUtils.getString(application.appContext, "load_times", "0");
            // A stored value of "空", or any value containing "type", is treated as a count of "0".
            if (s.equals("空")||s.contains("type")) {
                s = "0";
            }
            // The login dialog appears only when the count is exactly "3" and no nickname is
            // stored. It is shown on application.mainActivity with a LoginCallback holding this
            // fragment and the dialog.
            if (s.equals("3")) {
                if (DocumentUtils.getString(getContext(), "nickname", "").equals("")) {

                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.show(application.mainActivity, new LoginCallback(this, confirmDialog));
                }
            }


            //recycleview
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            // Two spans scrolling vertically, so by default the tasks fill the grid two per row.
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);


            // Each task reads its enabled flag from the preference named by its key. The fast,
            // app-clean, empty, rubbish and app tasks default to on, and the root, super and apk
            // tasks to off. Icons come from XmlUtils.getIconRes with a per-task index.
            TaskItem fastCleanTask = new TaskItem();
            fastCleanTask.title = getString(R.string.fast_task_fast_clean);
            fastCleanTask.enabled = DocumentUtils.getBoolean(application.appContext, "task_fastClean", true);
            fastCleanTask.key = "task_fastClean";
            fastCleanTask.icon = getContext().getDrawable(XmlUtils.getIconRes(8));
            taskList.add(fastCleanTask);


            TaskItem appCleanTask = new TaskItem();
            appCleanTask.title = getString(R.string.fast_task_app_clean);
            appCleanTask.enabled = DocumentUtils.getBoolean(getContext(), "task_appClean", true);
            appCleanTask.key = "task_appClean";
            appCleanTask.icon = getContext().getDrawable(XmlUtils.getIconRes(32));
            taskList.add(appCleanTask);


            TaskItem emptyCleanTask = new TaskItem();
            emptyCleanTask.title = getString(R.string.fast_task_empty_clean);
            emptyCleanTask.enabled = DocumentUtils.getBoolean(getContext(), "task_emptyClean", true);
            emptyCleanTask.key = "task_emptyClean";
            emptyCleanTask.icon = getContext().getDrawable(XmlUtils.getIconRes(10));
            taskList.add(emptyCleanTask);

            TaskItem rubbishCleanTask = new TaskItem();
            rubbishCleanTask.title = getString(R.string.fast_task_rubbish_clean);
            rubbishCleanTask.enabled = DocumentUtils.getBoolean(getContext(), "task_rubbishClean", true);
            rubbishCleanTask.key = "task_rubbishClean";
            rubbishCleanTask.icon = getContext().getDrawable(XmlUtils.getIconRes(33));
            taskList.add(rubbishCleanTask);

            TaskItem rootCleanTask = new TaskItem();
            rootCleanTask.title = getString(R.string.fast_task_root_clean);
            rootCleanTask.enabled = DocumentUtils.getBoolean(getContext(), "task_rootClean", false);
            rootCleanTask.key = "task_rootClean";
            rootCleanTask.icon = getContext().getDrawable(XmlUtils.getIconRes(6));
            taskList.add(rootCleanTask);

            TaskItem superCleanTask = new TaskItem();
            superCleanTask.title = getString(R.string.fast_task_super_clean);
            superCleanTask.enabled = DocumentUtils.getBoolean(getContext(), "task_superClean", false);
            superCleanTask.key = "task_superClean";
            superCleanTask.icon = getContext().getDrawable(XmlUtils.getIconRes(7));
            taskList.add(superCleanTask);


            TaskItem apkTask = new TaskItem();
            apkTask.title = getString(R.string.fast_task_apk_clean);
            apkTask.enabled = DocumentUtils.getBoolean(getContext(), "task_apk", false);
            apkTask.key = "task_apk";
            apkTask.icon = getContext().getDrawable(XmlUtils.getIconRes(4));
            taskList.add(apkTask);

            TaskItem appTask = new TaskItem();
            appTask.title = getString(R.string.fast_task_app);
            appTask.enabled = DocumentUtils.getBoolean(getContext(), "task_app", true);
            appTask.key = "task_app";
            appTask.icon = getContext().getDrawable(XmlUtils.getIconRes(0));
            taskList.add(appTask);

            adapter = new TaskAdapter(getContext(), taskList);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
            // The global slide flag comes from preference main_slip, default true, and is set
            // before the adapter's swipe helper is attached.
            AppConfig.slideEnabled = DocumentUtils.getBoolean(application.appContext, "main_slip", true);
            adapter.swipeHelper.attach();
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (rootView.findViewById(R.id.main_loading) != null) {
                rootView.findViewById(R.id.main_loading).setVisibility(View.INVISIBLE);
            }

            // This Handler binds to the calling thread's looper, so RefreshRunnable runs there
            // about 1500 ms after the view is first built.
            new Handler().postDelayed(new RefreshRunnable(this), 1500);

            // If the verifier reports that the installed signature does not match the given
            // certificate fingerprint, the process kills itself before the view is returned.
            SignatureVerifier signatureVerifier=new SignatureVerifier(getContext(),"5A:1E:FE:7A:82:4D:36:30:2A:12:81:58:7E:37:A8:0D:18:E1:FA:13");

            if (signatureVerifier.isSignatureInvalid()) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }


        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        visible = false;
        // Interrupting makes the thread's sleep throw InterruptedException, which RefreshThread
        // catches and returns on. If the interrupt lands between sleeps, the flag stays set and
        // the next sleep throws at once.
        if (refreshThread != null) {
            refreshThread.interrupt();
        }
        // A new fragment instance inflates and sets up its own view tree.
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放rootView
        if (rootView == null) {
            return;
        }
        // rootView is reused by later onCreateView calls of this instance, so it must leave its
        // old parent first; adding a view that still has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //内存
        if (memoryBar == null) {
            //条形进度
            memoryBar = rootView.findViewById(R.id.storage_bar);
            storageBar = rootView.findViewById(R.id.memory_bar);
            memoryText = rootView.findViewById(R.id.storage_using);
            storageText = rootView.findViewById(R.id.memory_using);
            TextView memoryMax = rootView.findViewById(R.id.storage_max);
            TextView storageMax = rootView.findViewById(R.id.memory_max);

            //获取内存数据
            long total = StatusBarUtils.getTotalMemory();
            long use = total - StatusBarUtils.getAvailableMemory(application.appContext);

            //获取的外部存储是字节数（单位byte)内部存储一个道理
            memoryMax.setText(SizeFormatter.format(total));
            memoryBar.setMax((int) (total / 1024 / 1024));
            memoryBar.setProgress((int) (use / 1024 / 1024));


            ArrayList data = DocumentUtils.getSpaceInfo(new File(Environment.getExternalStorageDirectory().toString()));
            long free = (long) data.get(1);
            long totalSize = (long) data.get(0);

            //获取的外部存储是字节数（单位byte)内部存储一个道理
            storageMax.setText(SizeFormatter.format(totalSize));
            storageText.setText(SizeFormatter.format(totalSize - free));
            storageBar.setMax((int) (totalSize / 1024 / 1024 / 1024));
            storageBar.setProgress((int) (totalSize / 1024 / 1024 / 1024 - free / 1024 / 1024 / 1024));

            // Started only here, once per instance; it keeps running until onDestroy interrupts
            // it.
            refreshThread = new RefreshThread();
            refreshThread.start();
        }
        if(needRefresh) {
            refreshUserInfo();
            needRefresh=false;
        }
    }

    /**
     * Kept so onDestroy can interrupt the thread; null until the first onResume.
     */
    private RefreshThread refreshThread;

    /**
     * Ticker that asks the handler to refresh the gauges every 2000 ms; any exception, including
     * the interrupt from onDestroy, ends the loop.
     */
    public class RefreshThread extends Thread {
        public void run() {
            super.run();
            while (true) {

                try {
                    // While not visible it still sleeps and polls, so updates resume within 2 s
                    // after visible becomes true again.
                    if (visible) {
                        Message message = Message.obtain();
                        message.what = 0;

                        handler.sendMessage(message);
                    }
                    sleep(2000);
                } catch (Exception e) {
                    return;
                }


            }


        }
    }

    /**
     * Recursively removes empty directories and zero-length files below filepath. An unreadable or
     * non-directory path returns at once because listFiles gives null. A directory with no entries
     * deletes itself, and the loop then has nothing to do.
     */
    public final void deleteEmptyFiles(String filepath) {
        File path = new File(filepath);
        File[] files = path.listFiles();
        if (files == null) return;

        if (files.length == 0) {
            if (path.isDirectory()) {
                FileUtils.delete(filepath);

            }
        }


        //删除子文件
        for (File file : files) {
            // An empty subdirectory is deleted unless its path contains /MIUI, its lower-cased
            // path contains picture or dcim, or the value stored under path + "标记2" equals the
            // task_white string. If it was deleted, the recursion then returns at once. A
            // directory emptied by its own walk is not removed in the same pass.
            if (file.isDirectory()) {
                String[] s = file.list();
                if (s == null) continue;
                if (s.length == 0) {
                    if (file.getPath().contains("/MIUI")) {
                        continue;
                    }
                    if (file.getPath().toLowerCase().contains("picture") || file.getPath().toLowerCase().contains("dcim")) {
                        continue;
                    }
                    if (DocumentUtils.getString(getContext(), file.getAbsolutePath() + "标记2", "")
                            .equals(getContext().getString(R.string.task_white))) {
                        continue;
                    }
                    FileUtils.delete(file.getAbsolutePath());
                }
                deleteEmptyFiles(file.getPath());
            } else {
                //文件的跳过
                if (file.length() == 0) {
                    if (".nomedia".equals(file.getName())) continue;
                    if (DocumentUtils.getString(getContext(), file.getAbsolutePath() + "标记2", "")
                            .equals(getContext().getString(R.string.task_white))) {
                        continue;
                    }
                    if (file.getPath().contains("/MIUI")) {
                        continue;
                    }
                    FileUtils.delete(file.getAbsolutePath());
                }
            }


        }


    }

    /**
     * Walks all subdirectories and deletes files whose FileUtils.getFileType code is 9, unless the
     * parent directory is whitelisted. The whitelist is checked under both parent + "/标记2" and
     * parent + "标记2", so a mark stored in either form keeps the file. Deletion uses File.delete
     * directly and its result is ignored.
     */
    public final void deleteApkFiles(String filepath) {
        File path = new File(filepath);
        File[] files = path.listFiles();
        if (files == null) return;
        for (File item : files) {
            if (item.isDirectory()) {
                deleteApkFiles(item.getPath());

            } else {
                if (FileUtils.getFileType(item.getPath()) == 9) {

                    if (DocumentUtils.getString(getContext(), item.getParent() + "/标记2", "")
                            .equals(getContext().getString(R.string.task_white))) {
                        continue;
                    }
                    if (DocumentUtils.getString(getContext(), item.getParent() + "标记2", "")
                            .equals(getContext().getString(R.string.task_white))) {
                        continue;
                    }
                    item.delete();
                }

            }
        }

    }

    /**
     * Inclusive byte limit for deleteSmallJunkFiles; it starts at 0, so until it is set only
     * zero-length images qualify.
     */
    public long fileSizeLimit;

    /**
     * Deletes image files, as judged by FileUtils.isImage on the name, that are no larger than
     * fileSizeLimit anywhere below filepath, except where the lower-cased path contains dcim or
     * picture. With a limit of 10240, a 10240-byte image in a cache folder is deleted, a
     * 10241-byte one is kept, and any size under DCIM/Camera is kept. Directories themselves are
     * never deleted.
     */
    public final void deleteSmallJunkFiles(String filepath) {

        File path = new File(filepath);
        File[] files = path.listFiles();
        if (files == null) return;

        for (File item : files) {
            if (item.isDirectory()) {
                deleteSmallJunkFiles(item.getPath());

            } else {
                if (item.length() <= fileSizeLimit) {
                    String filename = item.getName();
                    if (FileUtils.isImage(filename)) {
                        if (item.getPath().toLowerCase().contains("dcim") || item.getPath().toLowerCase().contains("picture")) {

                        } else {
                            item.delete();
                        }

                    }
                }
            }
        }

    }

    public DrawerLayout drawerLayout;
    public FloatingActionButton fab;
    public boolean loaded = false;

    /**
     * Re-sets the drawer and profile button listeners, replacing earlier ones, and redraws the
     * nickname, avatar and membership badge from stored preferences.
     */
    public final void refreshUserInfo() {
        TextView textView_name = rootView.findViewById(R.id.name);
        TextView textView_time = rootView.findViewById(R.id.time);
        ImageView iconView = rootView.findViewById(R.id.time_icon);
        ImageView imageView = rootView.findViewById(R.id.avatar);
        ConstraintLayout constraintLayout = rootView.findViewById(R.id.center_layout);
        rootView.findViewById(R.id.help_fast).setOnClickListener(new ProfileClickListener(this));

        rootView.findViewById(R.id.feedback_2).setOnClickListener(HelpClickListener.INSTANCE);
        rootView.findViewById(R.id.sign_in).setOnClickListener(new LoginClickListener(this));
        rootView.findViewById(R.id.privacy).setOnClickListener(BackClickListener.INSTANCE);

        rootView.findViewById(R.id.share).setOnClickListener(ShareClickListener.INSTANCE);

        rootView.findViewById(R.id.read_text).setOnClickListener(RateClickListener.INSTANCE);

        rootView.findViewById(R.id.fab_change_language).setOnClickListener(FeedbackClickListener.INSTANCE);




        String nickname = DocumentUtils.getString(application.appContext, "nickname", "");

        // With an empty nickname, the name and avatar views are left unchanged. Otherwise the
        // avatar loads through Glide from the stored head URL, with corner value 15 and
        // ic_head_default on error.
        if (!(nickname.equals(""))) {
            textView_name.setText(nickname);
            UiUtils.applyRoundedCornersAndError(15,
                    Glide.with(application.appContext)
                            .load(DocumentUtils.getString(application.appContext, "head", "https://avatars.example/default/132")),
                    R.drawable.ic_head_default).into(imageView);
        }


        //login bg
        SimpleDateFormat dateFormat = DateUtils.dateFormat;
        long diffTime;
        // times is the stored expiry in epoch milliseconds. When absent it defaults to 100 ms in
        // the past, so the no-membership state is shown. A non-numeric stored value makes
        // Long.parseLong throw NumberFormatException.
        long times = Long.parseLong(DocumentUtils.getString(application.appContext, "times", String.valueOf(System.currentTimeMillis() - 100)));
        long currentTime = System.currentTimeMillis();
        if (currentTime > times) {
            textView_time.setText(R.string.home_vip_none);
            iconView.setImageResource(2131165389);
            textView_time.setTextColor(Color.parseColor("#AFAFAF"));
            constraintLayout.setBackgroundResource(2131165330);
        } else {
            long diff = times - currentTime;
            // More than 365 days left (86400 × 365 × 1000 ms) is shown as permanent. Otherwise
            // whole days are shown, truncated: 3.9 days left gives diffTime 3.
            if (diff > 86400L * 365 * 1000) {
                //永久
                textView_time.setText(R.string.home_vip_forever);
                textView_time.setTextColor(Color.parseColor("#FF9800"));
                iconView.setImageResource(2131165390);
                constraintLayout.setBackgroundResource(2131165332);
            } else {
                diffTime = diff / 86400 / 1000;
                textView_time.setTextColor(Color.parseColor("#FF9800"));
                iconView.setImageResource(2131165390);
                constraintLayout.setBackgroundResource(2131165332);
                textView_time.setText(getString(R.string.home_vip_left) + diffTime + getString(R.string.home_vip_days));
            }


        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        visible=isVisibleToUser;
    }
}
