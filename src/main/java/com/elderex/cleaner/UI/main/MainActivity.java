/*
 * Acts as the home screen of a storage cleaner: it shows live RAM and storage usage, a side menu,
 * a full function list and a customizable home list, and it opens each cleaning screen. Only
 * layout inflation happens in onCreate; the first onResume binds every view, builds the lists from
 * preferences and starts the worker threads, guarded by `initialized`. RefreshThread posts code 0
 * to uiHandler every 500 ms, and the other threads report back through uiHandler codes 4, 5, 9 and
 * 10 or write shared values into ScanState. Update text and server replies are parsed with
 * extractBetween, and most fields are saved to preferences before anything is shown.
 */
package com.elderex.cleaner.UI.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k.j;

import c.a.a.g_2;
import c.e.a.i_2;
import c.f.b.a.e.h_2;
import c.k.b.h.d_2;
import c.k.b.i.f_2;

import com.google.android.material.snackbar.Snackbar;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.StringDecoder;
import com.elderex.cleaner.MyView.MyDrawerLayout;
import com.elderex.cleaner.MyView.MyLayoutManager;
import com.elderex.cleaner.MyView.ObservableScrollView;
import com.elderex.cleaner.MyView.RoundCornerImageView;
import com.elderex.cleaner.UI.Big_File.BigFileActivity;
import com.elderex.cleaner.UI.DIY.diy_activity;
import com.elderex.cleaner.UI.DataShow.DataShow_Activity;
import com.elderex.cleaner.UI.Empty_File.Empty_Files_Clean_Activity;
import com.elderex.cleaner.UI.FunctionLab.Functions_Lab_Activity;
import com.elderex.cleaner.UI.RamClean.RamActivity;
import com.elderex.cleaner.UI.Type_Browse.Type_Browse;
import com.elderex.cleaner.UI.about.aboutActivity;
import com.elderex.cleaner.UI.full_scan.Full_scan;
import com.elderex.cleaner.UI.root_clean.root_clean_Activity;
import com.elderex.cleaner.UI.rubbish_box.rubbish_box;
import com.elderex.cleaner.bean.AppInfo;
import com.elderex.cleaner.bean.MenuEntry;
import com.elderex.cleaner.common.AppConstants;
import com.elderex.cleaner.common.ScanState;
import com.elderex.cleaner.utils.AppUtils;
import com.elderex.cleaner.utils.FileUtils;
import com.elderex.cleaner.utils.Haptics;
import com.elderex.cleaner.utils.HashUtils;
import com.elderex.cleaner.utils.HttpClient;
import com.elderex.cleaner.utils.PrefsUtils;

import i.a.a.a.p.c_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import me.jessyan.autosize.AutoSize;

public class MainActivity extends j {

    /**
     * RAM usage samples added by refreshRamStats, trimmed to the newest 100 and cleared on exit
     * and in onDestroy; being static, the list outlives any one activity instance.
     */
    public static ArrayList<h_2> history = new ArrayList<>();

    @SuppressLint("StaticFieldLeak")
    public static ImageView searchImage;

    @SuppressLint("StaticFieldLeak")
    public static TextView cleanTitle;

    public static ConstraintLayout mainViewLayout;

    /**
     * Storage use in percent, set by updateStorageStats from whole GiB counts, so it moves in
     * coarse steps.
     */
    public static int storagePercent;
    public static ConstraintLayout floatingButton;
    /**
     * Last used-RAM byte count computed by refreshRamStats as total minus available.
     */
    public static long usedRamBytes;

    /**
     * When true, the next onResume reloads the avatar and name from ScanState.userBundle and then
     * resets this flag.
     */
    public static boolean needsIconRefresh = false;
    /**
     * Base directory for the shared APK copy; FileCopyTask creates it when it is absent, and the
     * share action appends a further fragment plus tempFileName to it.
     */
    public final String tempDir = c.d.a.a.a_2.l(new StringBuilder(), "FteWjty1iN6ovdSvtdaChBbXl7vamrfcvrwd");
    public final String tempFileName = StringDecoder.decode("");
    public HomeFunctionAdapter fileAdapter;
    public ConstraintLayout leftDrawer;
    public FunctionAdapter functionAdapter;
    public MyDrawerLayout drawerLayout;
    public ImageView vipImage;
    public RecyclerView fileRecycler;
    public RecyclerView functionRecycler;
    public RecyclerView menuRecycler;
    public MenuAdapter menuAdapter;
    public ConstraintLayout headerLeft;
    public ObservableScrollView scrollView;
    public ConstraintLayout statusBackground;
    public Toolbar toolbar;
    public RoundCornerImageView avatar;
    public TextView nameText;
    public TextView memoryText;
    public TextView memoryPercentText;
    public LoadingPopupView loadingPopup;
    public TextView ramText;
    public TextView ramPercentText;
    public TextView vipStatus;
    public ProgressBar ramProgress, memoryProgress;
    public ConstraintLayout rightDrawer;
    public CleanBottomSheet bottomSheet;

    public boolean hasLoaded = false;
    /**
     * Guards the one-time setup in onResume; it is set once that setup has run, so later resumes
     * only do the refresh checks at the end.
     */
    public boolean initialized = false;

    /**
     * When set, the next onResume rebuilds the home list through loadFileList and clears the flag.
     */
    public static boolean refreshOnResume = false;

    /**
     * Loop condition of every RefreshThread; while it stays true each running instance keeps
     * posting refresh messages.
     */
    public static boolean refreshRunning = true;


    /**
     * Running x index for history samples; it is pre-incremented, so the first sample gets index
     * 1.
     */
    public int sampleCount = 0;

    /**
     * Double-back-to-exit flag: the first back press sets it and a helper thread clears it 1500 ms
     * later.
     */
    public boolean exitPending = false;
    /**
     * Decides what message 10 with arg1 == 1 does: true runs showNoticeAndSync, false shows a
     * toast instead.
     */
    public boolean updatePending = false;


    /**
     * 计时线程，更新ram、内存使用情况
     */
    public class RefreshThread extends Thread {
        /**
         * Posts message 0 every 500 ms, so the RAM and storage views refresh about twice a second,
         * while the view work itself runs in uiHandler on the main thread. An interrupt or any
         * other exception ends the loop silently. Each call to setupToolbar starts another
         * instance.
         */
        @Override
        public void run() {
            super.run();
            try {
                while (refreshRunning) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    uiHandler.sendMessage(msg);
                    Thread.sleep(500);
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * UI线程
     * 自动根据接收到的消息码进行ui更新
     * <p>
     * 消息码：
     * 0：ram实时占用
     * 1：检查更新
     * <p>
     */
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Besides codes 0 and 1, code 4 sets the non-VIP look, code 5 the VIP look, code 9
            // reruns the startup checks, and code 10 reports a result in arg1; any other code is
            // ignored.
            switch (msg.what) {
                /**
                 * ram占用实时显示
                 */
                case 0:
                    refreshRamStats(MainActivity.this);
                    updateStorageStats();


                    break;

                /**
                 * 检查更新
                 */
                case 1:

                    // A code 1 message without a payload is dropped; otherwise its text is parsed
                    // by checkUpdate on the main thread.
                    if (msg.obj == null) return;
                    String js_info = msg.obj.toString();
                    checkUpdate(MainActivity.this, js_info);

                    break;

                case 4:
                    // Posted from the showNoticeAndSync thread when the computed expiry time is
                    // not in the future.
                    vipImage.setImageResource(R.drawable.main_vip_false);
                    vipStatus.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    break;

                case 5:
                    // Posted after menu entry 1 got a new title off the main thread; this branch
                    // runs on the main thread so the menu and the VIP views can be changed there.
                    menuAdapter.a_5.b();
                    vipImage.setImageResource(R.drawable.main_vip);
                    vipStatus.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    break;
                case 9:
                    // Runs showNoticeAndSync again through resumeStartupChecks, then calls the
                    // loading popup's j().
                    resumeStartupChecks(MainActivity.this);
                    loadingPopup.j();
                    break;

                case 10:

                    // arg1 == 1 takes the branch that depends on updatePending; any other arg1
                    // value shows a toast.
                    if (msg.arg1 == 1) {
                        if (updatePending)
                            showNoticeAndSync();
                        else
                            Toast.makeText(MainActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(MainActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    /**
     * Code 0 is sent by showNoticeAndSync once a non-default user string is stored. The snackbar
     * is built only while a preference flag (default true) holds, and its action writes false to
     * that flag.
     */
    public Handler rateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (PrefsUtils.getBoolean(MainActivity.this, StringDecoder.decode(""), true)) {
                        Snackbar snackbar = Snackbar.i(scrollView, StringDecoder.decode(""), Snackbar.LENGTH_SHORT);
                        snackbar.k(getResources().getColor(R.color.colorPrimary));
                        snackbar.j(StringDecoder.decode(""), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PrefsUtils.putBoolean(MainActivity.this, StringDecoder.decode(""), false);
                            }
                        });
                    }
                    break;
            }
        }
    };


    /**
     * One-element array so the anonymous handler below can read a value that can be changed after
     * construction; handler2 compares it with a byte threshold.
     */
    public final long[] num1 = {0};
    @SuppressLint("HandlerLeak")
    public Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // 1024 * 1024 * 500 = 524,288,000 bytes; below that, message 0 does nothing. At or
                // above it a dialog is built with two callbacks: one opens rubbish_box, the other
                // shows a snackbar and writes false to a preference.
                if (num1[0] >= 1024 * 1024 * 500) {
                    g_2.a_2 builder = new g_2.a_2(MainActivity.this);
                    builder.b_4 = StringDecoder.decode("");
                    builder.k = StringDecoder.decode("");
                    builder.m = StringDecoder.decode("");
                    builder.o = StringDecoder.decode("");
                    builder.b(getResources().getColor(R.color.cancal));
                    builder.f(getResources().getColor(R.color.yes));
                    builder.d(getResources().getColor(R.color.vip_color));
                    builder.L = false;
                    builder.j(getResources().getColor(R.color.vip_color));
                    builder.z = new g_2.i_2() {
                        @Override
                        public void a(g_2 dialog, c.a.a.b_2 which) {
                            Intent intent = new Intent(MainActivity.this, rubbish_box.class);
                            startActivity(intent);
                        }
                    };
                    builder.A = new g_2.i_2() {
                        @Override
                        public void a(g_2 dialog, c.a.a.b_2 which) {
                            Snackbar.i(mainViewLayout, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).l();
                            PrefsUtils.putBoolean(MainActivity.this, StringDecoder.decode(""), false);
                        }
                    };
                    builder.h();

                }
            }
        }
    };


    /**
     * Static and given the activity, so the handler can call it with its enclosing instance.
     * Example: total 4,000,000,000 and available 1,000,000,000 give used 3,000,000,000 bytes and
     * 75.0, stored in history and shown as 75. Any exception, such as views that are not yet
     * bound, leaves the views unchanged.
     */
    public static void refreshRamStats(MainActivity activity) {
        int percent = 0;

        try {
            long total = c.g.a.a.n1.g_2.k0(activity);
            long available = c.g.a.a.n1.g_2.X(activity);

            usedRamBytes = total - available;
            history.add(new h_2(++activity.sampleCount, usedRamBytes / (float) total * 100));
            // Removing index 0 keeps the newest 100 samples in the order they were taken.
            if (history.size() > 100) history.remove(0);

            activity.ramText.setText(StringDecoder.decode("") + c.g.a.a.n1.g_2.b(usedRamBytes) + StringDecoder.decode("") + c.g.a.a.n1.g_2.b(total));

            // The float percent is truncated by the cast, so 75.9 shows as 75.
            percent = (int) (usedRamBytes / (float) total * 100);
            activity.ramPercentText.setText(percent + StringDecoder.decode(""));

            // Max and progress are in MiB so they fit in an int: 8 GiB is 8,589,934,592 bytes,
            // which is above the int range, but only 8192 MiB.
            activity.ramProgress.setMax((int) (total / 1024 / 1024));
            activity.ramProgress.setProgress((int) (usedRamBytes / 1024 / 1024));
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads eleven marker-delimited fields from the update text, saves ten of them to preferences,
     * then compares the version text with this package's versionName. If they differ, an update
     * dialog may be shown; if they are equal, sendStatistics runs. Every exception, parsing
     * included, is swallowed.
     */
    public static void checkUpdate(MainActivity activity, String js_info) {
        try {
            // A missing marker does not give an empty field: extractBetween falls back to the
            // start or the end of the text, so a field can hold the rest of the payload.
            String staff = extractBetween(js_info, StringDecoder.decode(""), StringDecoder.decode(""));
            String code = extractBetween(js_info, StringDecoder.decode(""), StringDecoder.decode(""));
            String log = extractBetween(js_info, StringDecoder.decode(""), StringDecoder.decode(""));
            String download = extractBetween(js_info, StringDecoder.decode(""), StringDecoder.decode(""));

            String size = extractBetween(js_info, StringDecoder.decode(""), StringDecoder.decode(""));
            String md5 = extractBetween(js_info, StringDecoder.decode(""), StringDecoder.decode(""));
            String sign = extractBetween(js_info, StringDecoder.decode(""), StringDecoder.decode(""));
            String date = extractBetween(js_info, StringDecoder.decode(""), StringDecoder.decode(""));
            String name = extractBetween(js_info, StringDecoder.decode(""), StringDecoder.decode(""));
            String time = extractBetween(js_info, StringDecoder.decode(""), StringDecoder.decode(""));
            String des = extractBetween(js_info, StringDecoder.decode(""), StringDecoder.decode(""));

            // 存储更新的信息
            PrefsUtils.putString(activity, StringDecoder.decode(""), code);
            PrefsUtils.putString(activity, StringDecoder.decode(""), log);
            PrefsUtils.putString(activity, StringDecoder.decode(""), download);
            PrefsUtils.putString(activity, StringDecoder.decode(""), size);
            PrefsUtils.putString(activity, StringDecoder.decode(""), md5);
            PrefsUtils.putString(activity, StringDecoder.decode(""), date);
            PrefsUtils.putString(activity, StringDecoder.decode(""), time);
            PrefsUtils.putString(activity, StringDecoder.decode(""), name);
            PrefsUtils.putString(activity, StringDecoder.decode(""), sign);
            PrefsUtils.putString(activity, StringDecoder.decode(""), des);
            // Set only after all ten preference writes have run without an exception.
            ScanState.setUpdateInfoSaved(true);


            String version_code = "";
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = null;
            // True when the staff field equals a decoded constant; it is passed on to the "open"
            // button listener.
            boolean force = staff.equals(StringDecoder.decode(""));
            try {
                packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
                // If the lookup fails, version_code stays "", so any non-empty code counts as
                // different and leads to the dialog check.
                version_code = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Plain string equality, not a numeric comparison: any difference in text, such as
            // "1.2" against "1.2.0", takes the dialog path.
            if (!code.equals(version_code)) {
                // The key is a decoded prefix plus the version text, so a value stored for one
                // version does not affect another; the dialog appears only when the stored value
                // differs from the decoded comparison value.
                if (!activity.getSharedPreferences(PrefsUtils.PREFS_NAME, 0)
                        .getString(StringDecoder.decode("") + code, StringDecoder.decode(""))
                        .equals(StringDecoder.decode(""))) {

                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_updata, null, false);
                    RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(DividerItemDecoration.VERTICAL, false);
                    layoutManager.D1(RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    // Splits the change log on a decoded separator; each piece becomes one row in
                    // UpdateLogAdapter.
                    String[] how = log.split(StringDecoder.decode(""));
                    UpdateLogAdapter adapter = new UpdateLogAdapter(activity, how);
                    recyclerView.setAdapter(adapter);

                    ((TextView) dialogView.findViewById(R.id.version)).setText(code);

                    TextView open = dialogView.findViewById(R.id.open);
                    ConstraintLayout download_layout = dialogView.findViewById(R.id.download);
                    // The download area gets its own listener holding the download address parsed
                    // above.
                    download_layout.setOnClickListener(new UpdateDownloadClickListener(activity, download));


                    c.j.a.j.e_2 dialogHelper = c.j.a.j.e_2.p(activity, dialogView);
                    dialogHelper.v = new UpdateDialogListener(activity);
                    dialogHelper.z = true;
                    dialogHelper.q(true);

                    // The open button's listener gets the force flag, the dialog helper and the
                    // version text; it is attached before k() is called on the helper.
                    open.setOnClickListener(new UpdateOpenClickListener(activity, force, dialogHelper, code));
                    dialogHelper.k();
                }

            } else {
                // 已经是最新版本，发送统计请求
                activity.sendStatistics();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts BackgroundCheckRunnable on a new thread only when g_2.p0 returns false. onResume
     * already calls this from a worker thread, so the check runs on a second, nested thread.
     */
    public static void startBackgroundCheck(MainActivity activity) {
        try {
            if (!c.g.a.a.n1.g_2.p0(activity))
                new Thread(new BackgroundCheckRunnable(activity)).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Gives four home items a long-press action that passes a decoded text and this activity to
     * g_2.a. Returning true consumes the long press, so no click follows it. The views must
     * already exist in the inflated layout, which is why onResume calls this after binding.
     */
    public final void setLongClickHints() {

        findViewById(R.id.item_big_file).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                c.g.a.a.n1.g_2.a(StringDecoder.decode(""), MainActivity.this);
                return true;
            }
        });
        findViewById(R.id.item_root_clean).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                c.g.a.a.n1.g_2.a(StringDecoder.decode(""), MainActivity.this);
                return true;
            }
        });
        findViewById(R.id.item_empty_file_clean).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                c.g.a.a.n1.g_2.a(StringDecoder.decode(""), MainActivity.this);
                return true;
            }
        });
        findViewById(R.id.item_full_scan).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                c.g.a.a.n1.g_2.a(StringDecoder.decode(""), MainActivity.this);
                return true;
            }
        });
    }

    /**
     * First shows a one-time notice dialog, gated by a preference that defaults to true and is
     * cleared at once. A worker thread then computes an expiry time "show" from the stored expiry,
     * a marker file and a stored fallback, updates menu entry 1 and posts 5 when it is in the
     * future, and otherwise posts 4 and asks the server for a newer time using the stored user
     * string.
     */
    public final void showNoticeAndSync() {
        if (getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getBoolean(StringDecoder.decode(""), true)) {
            g_2.a_2 builder = new g_2.a_2(this);
            builder.b_4 = StringDecoder.decode("");
            builder.k = StringDecoder.decode("");
            builder.m = StringDecoder.decode("");
            builder.o = StringDecoder.decode("");
            builder.b(getResources().getColor(R.color.cancal));
            builder.f(getResources().getColor(R.color.yes));
            builder.A = this::showFirstTipDialog;
            builder.z = this::showSecondTipDialog;
            builder.L = false;
            builder.z = this::showThirdTipDialog;
            builder.h();
            // Cleared right after h() and before any button is pressed, so the notice is built
            // only once, whatever the user picks.
            PrefsUtils.putBoolean(this, StringDecoder.decode(""), false);
        }

        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    long now = AppUtils.getCurrentTime();

                    // Publishes the fetched time through ScanState before any decision is made.
                    ScanState.currentTime = now;
                    downloadPath = c.d.a.a.a_2.o(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcTVdcWldXRhdfXxZUUF5cQR1dU01TFhxUWg==");
                    File f = new File(downloadPath);
                    if (!f.exists()) {
                        // The parent directory is created first so that the marker file write
                        // further down has a folder to go into.
                        File parentFile = new File(Objects.requireNonNull(f.getParent()));
                        parentFile.mkdirs();
                    }
                    long show;
                    if (PrefsUtils.getVipExpireTime(MainActivity.this) > now)
                        show = PrefsUtils.getVipExpireTime(MainActivity.this);
                    else {
                        if (!f.exists()) {
                            // Three days in milliseconds: 1000 * 60 * 60 * 24 * 3 = 259,200,000,
                            // which fits in int arithmetic. With no stored expiry and no marker
                            // file, "show" becomes now plus three days and the file is written. If
                            // the file already exists, "show" becomes 0.
                            long change = now + 1000 * 60 * 60 * 24 * 3;
                            FileUtils.writeFile(downloadPath, StringDecoder.decode(""));
                            show = change;
                        } else {
                            show = 0;
                        }
                    }
                    // The fallback is read only when "show" is already past. Its default is the
                    // current time minus 100,000 ms, so a missing preference parses to a past
                    // value and leaves "show" unchanged.
                    if (show < now && Long.parseLong(PrefsUtils.getString(MainActivity.this, StringDecoder.decode(""), "" + (System.currentTimeMillis() - 100000))) > System.currentTimeMillis()) {
                        show = Long.parseLong(PrefsUtils.getString(MainActivity.this, StringDecoder.decode(""), "" + (System.currentTimeMillis() - 1000)));

                    }
                    if (show > now) {
                        // Returns without posting anything when the menu has not been built yet.
                        if (menuAdapter == null) return;
                        // Index 1 is vipEntry, because onResume adds headerEntry first and
                        // vipEntry second.
                        MenuEntry menu = menuAdapter.items.get(1);
                        menu.title = StringDecoder.decode("");
                        menuAdapter.items.set(1, menu);
                        Message msg = Message.obtain();
                        msg.what = 5;
                        uiHandler.sendMessage(msg);
                        PrefsUtils.saveVipExpireTime(c.g.a.a.n1.g_2.S("" + show), MainActivity.this);
                    } else {
                        Message message = Message.obtain();
                        message.what = 4;
                        uiHandler.sendMessage(message);
                        String user = PrefsUtils.getString(MainActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
                        // With the default user string the thread stops here: no rate snackbar and
                        // no network request.
                        if (user.equals(StringDecoder.decode(""))) return;
                        Message msg2 = Message.obtain();
                        msg2.what = 0;
                        rateHandler.sendMessage(msg2);
                        // Copied into a final local because the anonymous callback below can only
                        // capture effectively final values.
                        long finalShow1 = show;
                        HttpClient.getInstance().get(c.d.a.a.a_2.i("UUZNQkoIHRZFTkUXCwAAAAAACxxRVx1OV1BKW1deVlVQXB1QXF1XQRxCUUIGW10P", new StringBuilder(), user), new HttpClient.HttpCallback() {
                            @Override
                            public void onFailure(f.e_2 call, IOException e) {
                            }

                            @Override
                            public void onResponse(f.e_2 call, f.b0 response) {
                                f.d0 body = response.h;
                                // A null body is treated as empty text.
                                String bodyText = body != null ? body.t() : "";
                                String substring = extractBetween(bodyText, StringDecoder.decode(""), StringDecoder.decode(""));
                                // The result equals the whole body only when both markers are
                                // absent (or decode to empty); the fallback is then one second
                                // ago, which fails the "later than now" check below.
                                if (substring.equals(bodyText)) {
                                    substring = String.valueOf(AppUtils.getTime() - 1000);
                                }
                                long finalTime = Long.parseLong(substring);
                                // A server time is saved only when it is later than the locally
                                // computed one; the menu and VIP look change only when it is also
                                // in the future.
                                if (finalTime > finalShow1) {
                                    PrefsUtils.saveVipExpireTime(c.g.a.a.n1.g_2.S(finalTime + ""), MainActivity.this);
                                    if (finalTime > AppUtils.getTime()) {

                                        // The menu entry is changed on the network callback's
                                        // thread; the views themselves are updated when message 5
                                        // is handled on the main thread.
                                        MenuEntry menu = menuAdapter.items.get(1);
                                        menu.title = StringDecoder.decode("");
                                        menuAdapter.items.set(1, menu);
                                        Message msg = Message.obtain();
                                        msg.what = 5;
                                        uiHandler.sendMessage(msg);
                                    }

                                }
                            }
                        });
                    }

                }
            }.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * The path array holds one decoded location. PreloadThread starts only while a preference,
     * default true, stays set.
     */
    public final void startPreloadTask() {
        String[] ogg = {c.d.a.a.a_2.l(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sdX1teXEEWQExQUFBBUW1bXUoXW1db")};

        boolean preloadEnabled = getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getBoolean(StringDecoder.decode(""), true);
        if (preloadEnabled)
            new PreloadThread(this, ogg).start();
    }

    /**
     * Clears a preference flag, then builds a tip anchored on R.id.menu_icon with transparent and
     * tipsColor colors and decoded texts; its s callback does nothing.
     */
    public void showFirstTipDialog(g_2 dialog, c.a.a.b_2 which) {

        PrefsUtils.putBoolean(MainActivity.this, StringDecoder.decode(""), false);
        c_2 tips = new i.a.a.a.i_2.e_2(MainActivity.this);
        tips.c(R.id.menu_icon);
        tips.e = (StringDecoder.decode(""));
        tips.j = (getResources().getColor(R.color.transparent));
        tips.i_3 = (getResources().getColor(R.color.tipsColor));
        tips.f = (StringDecoder.decode(""));
        tips.s = (tipDialog, which1) -> {

        };
        tips.e();
    }

    /**
     * Builds the same kind of tip anchored on R.id.menu_icon with different decoded texts, but
     * changes no preference.
     */
    public void showSecondTipDialog(g_2 dialog, c.a.a.b_2 which) {

        c_2 tips = new i.a.a.a.i_2.e_2(MainActivity.this);
        tips.c(R.id.menu_icon);
        tips.e = (StringDecoder.decode(""));
        tips.j = (getResources().getColor(R.color.transparent));
        tips.i_3 = (getResources().getColor(R.color.tipsColor));
        tips.f = (StringDecoder.decode(""));
        tips.s = (tipDialog, which1) -> {

        };
        tips.e();
    }

    /**
     * Same construction as the other two tips, anchored on R.id.menu_icon, with its own decoded
     * texts.
     */
    public void showThirdTipDialog(g_2 dialog, c.a.a.b_2 which) {

        c_2 tips = new i.a.a.a.i_2.e_2(MainActivity.this);
        tips.c(R.id.menu_icon);
        tips.e = (StringDecoder.decode(""));
        tips.j = (getResources().getColor(R.color.transparent));
        tips.i_3 = (getResources().getColor(R.color.tipsColor));
        tips.f = (StringDecoder.decode(""));
        tips.s = (tipDialog, which1) -> {

        };
        tips.e();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If either drawer is open, the back key only closes the drawers and is consumed.
            if (drawerLayout.m(leftDrawer) || drawerLayout.m(rightDrawer)) {
                drawerLayout.c(false);
                return true;
            }

            // A second back press within 1500 ms clears history and ends the process. The first
            // press only sets exitPending and shows a snackbar.
            if (exitPending) {
                history.clear();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else {
                exitPending = true;
                Snackbar.i(memoryText, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).l();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Length of the window in which a second back press exits.
                            Thread.sleep(1500);
                            exitPending = false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
            }
        }


        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything in this block runs only on the first resume; later resumes skip to the
        // needsIconRefresh, vipChanged and refreshOnResume checks below.
        if (!initialized) {
            c.g.a.a.n1.g_2.O0(this);
            c.g.a.a.n1.g_2.T0(this);
            // Stores the external storage root in ScanState before any thread that might read it
            // is started.
            ScanState.storagePath = Environment.getExternalStorageDirectory().toString();
            try {
                /**
                 * 绑定UI
                 */
                avatar = findViewById(R.id.icon);
                vipImage = findViewById(R.id.vip_img);
                headerLeft = findViewById(R.id.header_main_left);
                drawerLayout = findViewById(R.id.drawerLayout);
                leftDrawer = findViewById(R.id.left);
                statusBackground = findViewById(R.id.status_background);

                // Options for the loading popup: three fields set to FALSE before the popup keeps
                // them in b_4.
                d_2 probuilder = new d_2();
                probuilder.d = Boolean.FALSE;
                probuilder.b = Boolean.FALSE;
                probuilder.a = Boolean.FALSE;
                String loadingText = StringDecoder.decode("");
                f_2 style = f_2.b;
                LoadingPopupView popupView = new LoadingPopupView(MainActivity.this, 0);
                popupView.z = loadingText;
                popupView.u();
                popupView.b_4 = probuilder;
                // Kept in a field so message 9 can call j() on the same popup later.
                loadingPopup = popupView;
                rightDrawer = findViewById(R.id.right);
                vipStatus = findViewById(R.id.vip_status);
                ConstraintLayout search = findViewById(R.id.add);
                searchImage = findViewById(R.id.search_img);
                cleanTitle = findViewById(R.id.clean_title);
                floatingButton = findViewById(R.id.floatingActionButton);

                ConstraintLayout back = findViewById(R.id.back_button);
                ImageView back2 = findViewById(R.id.back2);

                scrollView = findViewById(R.id.scrollView);
                ramText = findViewById(R.id.ram_num);
                memoryText = findViewById(R.id.memory_num);
                ramPercentText = findViewById(R.id.progress_num_ram);
                memoryPercentText = findViewById(R.id.progress_num_memory);

                ConstraintLayout status_background_cleaning = findViewById(R.id.status_background_cleaning);
                ImageView doneImg = findViewById(R.id.done_img);
                TextView titleDone = findViewById(R.id.title_done);
                TextView titleSize = findViewById(R.id.title_size);
                ImageView cleanImg = findViewById(R.id.clean_img);
                ConstraintLayout cleaningLayout = findViewById(R.id.cleaningLayout);
                ramProgress = findViewById(R.id.progressBar_ram);
                memoryProgress = findViewById(R.id.progressBar_memory);

                toolbar = findViewById(R.id.toolbar);
                nameText = findViewById(R.id.name);

                mainViewLayout = findViewById(R.id.MainViewLayout);

                // Listeners are attached only after both views have been found, since a failed
                // lookup would throw inside this try.
                scrollView.setScrollViewListener(new MainScrollListener(this));
                headerLeft.setOnClickListener(new HeaderClickListener(this));


                // The preference defaults to false, so the top_common background is applied unless
                // the flag has been set to true.
                boolean dianYw = getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getBoolean(StringDecoder.decode(""), false);
                if (!dianYw) {

                    statusBackground.setBackgroundResource(R.drawable.top_common);
                    toolbar.setBackgroundResource(R.drawable.top_common);

                }

                // Resets the scroll position before the user info and long-press hints are set up.
                scrollView.scrollTo(0, 0);
                loadUserInfo();
                // 设置长按提示
                setLongClickHints();

                startPreloadTask();

                // FileCheckThread starts only if a decoded path under external storage exists.
                File file = new File(Environment.getExternalStorageDirectory() + StringDecoder.decode(""));
                if (file.exists()) {
                    new FileCheckThread(this)
                            .start();

                }

            } catch (Exception ignored) {
            }

            // Has to run after toolbar is bound, because it installs it as the action bar and
            // starts RefreshThread, which reads the RAM and storage views.
            setupToolbar();
            /**
             * 侧滑进度
             */
            b.b.k.c_2 toggle = new b.b.k.c_2(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
            b.k.a.b_2 drawer = toggle.b;
            // 8388611 is Gravity.START, so this looks up the start-side drawer; a missing drawer
            // counts as closed.
            View startDrawer = drawer.d(8388611);
            // Sets the toggle's position to 1.0 when the start drawer is open and to 0.0
            // otherwise.
            toggle.e((startDrawer != null ? drawer.m(startDrawer) : false) ? 1.0f : 0.0f);
            if (toggle.e) {
                b.b.m.a.d_2 arrowDrawable = toggle.c;
                b.k.a.b_2 stateDrawer = toggle.b;
                View stateDrawerView = stateDrawer.d(8388611);
                int descriptionRes = (stateDrawerView != null ? stateDrawer.m(stateDrawerView) : false) ? toggle.g : toggle.f;
                if (!toggle.i && !toggle.a.d()) {
                    Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
                    toggle.i = true;
                }
                toggle.a.b(arrowDrawable, descriptionRes);
            }
            // Registers the toggle so it follows the drawer's open and close events.
            drawerLayout.setDrawerListener(toggle);

            /**
             * 左侧菜单加载
             */
            menuRecycler = findViewById(R.id.recyclerView_left);
            // Layout manager for the left menu, built by a helper with a vertical orientation.
            LinearLayoutManager linearLayoutManager = c.d.a.a.a_2.m(DividerItemDecoration.VERTICAL, false, 1);
            menuAdapter = new MenuAdapter(this);
            menuRecycler.setLayoutManager(linearLayoutManager);

            // Entries are built with type 0 for the header and the two dividers, type 1 for icon
            // rows, and type 2 for tomEntry, the only entry with a summary.
            ArrayList<MenuEntry> data = new ArrayList<>();
            MenuEntry headerEntry, vipEntry, rubbishEntry, courseEntry, historyEntry, cloudEntry, rankEntry, dividerEntry, tomEntry, aboutEntry, settingEntry, callBackEntry, tomDividerEntry;
            headerEntry = new MenuEntry();
            headerEntry.title = (StringDecoder.decode(""));
            headerEntry.type = (0);

            vipEntry = new MenuEntry();
            vipEntry.title = (StringDecoder.decode(""));
            vipEntry.tag = (StringDecoder.decode(""));
            vipEntry.type = 1;
            vipEntry.iconRes = R.drawable.menu_vip;

            rubbishEntry = new MenuEntry();
            rubbishEntry.title = (StringDecoder.decode(""));
            rubbishEntry.type = 1;
            rubbishEntry.iconRes = R.drawable.rubbish_box_icon2;

            courseEntry = new MenuEntry();
            courseEntry.title = (StringDecoder.decode(""));
            courseEntry.type = 1;
            courseEntry.iconRes = R.drawable.menu_course;
            StringDecoder.decode("");

            historyEntry = new MenuEntry();
            historyEntry.title = (StringDecoder.decode(""));
            historyEntry.type = 1;
            historyEntry.iconRes = R.drawable.menu_version_history;

            cloudEntry = new MenuEntry();
            cloudEntry.title = (StringDecoder.decode(""));
            cloudEntry.type = 1;
            cloudEntry.iconRes = R.drawable.icon_cloud;

            rankEntry = new MenuEntry();
            rankEntry.title = (StringDecoder.decode(""));
            rankEntry.type = 1;
            rankEntry.iconRes = R.drawable.icon_rank;
            dividerEntry = new MenuEntry();
            dividerEntry.title = (StringDecoder.decode(""));
            dividerEntry.type = 0;

            tomEntry = new MenuEntry();
            tomEntry.title = (StringDecoder.decode(""));
            tomEntry.summary = (StringDecoder.decode(""));
            tomEntry.type = 2;
            tomEntry.iconRes = R.drawable.tom;

            aboutEntry = new MenuEntry();
            aboutEntry.title = (StringDecoder.decode(""));
            aboutEntry.type = 1;
            aboutEntry.iconRes = R.drawable.about_us;

            settingEntry = new MenuEntry();
            settingEntry.title = (StringDecoder.decode(""));
            settingEntry.type = 1;
            settingEntry.iconRes = R.drawable.main_setting;

            callBackEntry = new MenuEntry();
            callBackEntry.title = (StringDecoder.decode(""));
            callBackEntry.type = 1;
            callBackEntry.iconRes = R.drawable.main_call_back;

            tomDividerEntry = new MenuEntry();
            tomDividerEntry.title = (StringDecoder.decode(""));
            tomDividerEntry.type = 0;


            // Order matters: vipEntry must stay at index 1, because showNoticeAndSync and the
            // vipChanged branch below update items.get(1).
            data.add(headerEntry);
            data.add(vipEntry);
            data.add(courseEntry);
            data.add(historyEntry);
            data.add(cloudEntry);
            /**
             * 根据参数动态隐藏
             */
            if (getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getBoolean(StringDecoder.decode(""), true))
                data.add(rankEntry);
            // The rank and rubbish entries each depend on their own preference, default true, so
            // the menu length can change between runs.
            if (getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getBoolean(StringDecoder.decode(""), true))
                data.add(rubbishEntry);
            data.add(dividerEntry);


            data.add(callBackEntry);
            data.add(aboutEntry);
            data.add(settingEntry);
            // The divider and tomEntry are added or skipped together.
            if (getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getBoolean(StringDecoder.decode(""), true)) {
                data.add(tomDividerEntry);
                data.add(tomEntry);
            }
            // Items are assigned before the adapter is attached, so the first layout already sees
            // the full list.
            menuAdapter.items = data;
            menuRecycler.setAdapter(menuAdapter);

            try {
                Haptics.init(this);

                // Both options default to true; optionsLoaded is set between the two reads.
                ScanState.optionEnabled = getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getBoolean(StringDecoder.decode(""), true);
                ScanState.optionsLoaded = true;
                ScanState.extraOptionEnabled = getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getBoolean(StringDecoder.decode(""), true);
            } catch (Exception ignored) {

            }
            /**
             * 所有功能列表加载
             */
            try {
                // Full function list: AppConstants.FUNCTIONS is split into pieces, each piece
                // gives a name and a type, and type 2 entries are left out, so only type 1 items
                // are shown here.
                ArrayList<FunctionItemEntry> functionEntries = new ArrayList<>();
                functionRecycler = findViewById(R.id.recyclerView_function);
                functionAdapter = new FunctionAdapter(this);
                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(DividerItemDecoration.VERTICAL, false);
                linearLayoutManager2.D1(RecyclerView.VERTICAL);
                functionRecycler.setLayoutManager(linearLayoutManager2);
                String[] ogg = AppConstants.FUNCTIONS.split(StringDecoder.decode(""));
                for (String value : ogg) {
                    String name = extractBetween(value, StringDecoder.decode(""), StringDecoder.decode(""));
                    String function_type = extractBetween(value, StringDecoder.decode(""), StringDecoder.decode(""));
                    int function_type_int = 1;
                    if (function_type.equals(StringDecoder.decode("")))
                        function_type_int = 2;
                    FunctionItemEntry functionItemEntry = new FunctionItemEntry();
                    functionItemEntry.name = name;
                    functionItemEntry.type = function_type_int;
                    functionItemEntry.icon = c.g.a.a.n1.g_2.c(name);
                    if (functionItemEntry.type != 2) {
                        functionEntries.add(functionItemEntry);
                    }
                }
                functionAdapter.items = functionEntries;
                functionRecycler.setAdapter(functionAdapter);
            } catch (Exception ignored) {
            }

            // Runs the notice and expiry sync once per first setup; message 9 can run it again
            // later.
            showNoticeAndSync();
            /**
             * 自定义列表加载
             */
            loadFileList();
            // startBackgroundCheck starts its own thread, so this outer thread only adds another
            // hop.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    startBackgroundCheck(MainActivity.this);

                }
            }.start();

            // Set before the permission requests, so a resume after the permission dialog does not
            // repeat the setup.
            initialized = true;

            /**
             * 动态申请权限
             */
            if (b.h.e.a_2.a(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED || b.h.e.a_2.a(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED || b.h.e.a_2.a(this, StringDecoder.decode(""))
                    != PackageManager.PERMISSION_GRANTED) {
                // Requests three permissions with request code 0; onRequestPermissionsResult
                // expects three results back.
                b.h.d.a_2.m(this, new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}, 0);
            }

            // On API 30 (R) and newer, if all-files access is not granted, shows a toast and opens
            // a decoded intent action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(StringDecoder.decode("")));
            }

            // Loads the installed app list on a background thread after setup.
            new AppLoaderThread().start();

        }

        // ScanState.userBundle must be non-null whenever this flag is set, or getString fails.
        if (needsIconRefresh) {
            Bundle extras = ScanState.userBundle;
            String name = extras.getString(StringDecoder.decode(""));
            String icon = extras.getString(StringDecoder.decode(""));
            i_2 load = c.e.a.b_2.f(MainActivity.this).l();
            load.w(icon);
            ((i_2) load.e(R.drawable.icon_rank_null)).u(avatar);
            nameText.setText(name);
            needsIconRefresh = false;
        }
        // Repeats the VIP title change on entry 1 that showNoticeAndSync makes, then resets the
        // flag so it runs only once per change.
        if (ScanState.vipChanged) {
            MenuEntry vipItem = menuAdapter.items.get(1);
            vipItem.title = StringDecoder.decode("");
            menuAdapter.items.set(1, vipItem);
            Message msg = Message.obtain();
            msg.what = 5;
            uiHandler.sendMessage(msg);
            ScanState.vipChanged = false;
        }
        // 回到应用主界面刷新一下

        if (refreshOnResume) {
            // Rebuilds the home list with a new layout manager and adapter, for example after the
            // list preference was changed elsewhere.
            loadFileList();

            refreshOnResume = false;
        }
    }


    /**
     * Returns the text between the first startString and the next endString after it. Example:
     * "id=7;x" with "id=" and ";" gives start 3, end 4, result "7". A missing or empty start
     * marker starts at 0, and a missing or empty end marker runs to the end, so "abc" with "z="
     * and ";" returns "abc". Null arguments throw.
     */
    public static String extractBetween(String mainString, String startString, String endString) {
        int start = 0, end = 0;
        if (!startString.isEmpty()) {
            start = mainString.indexOf(startString);
            if (start > -1) {
                start += startString.length();
            } else {
                start = 0;
            }
        }
        // The search begins after the start marker, so an end marker that appears only before it
        // counts as missing.
        end = mainString.indexOf(endString, start);
        if (end < 0 || endString.isEmpty()) end = mainString.length();

        return mainString.substring(start, end);
    }

    /**
     * 跳转模块
     */
    /*****************************************************功能区跳转****************************************************************/


    public void rootClean(View view) {
        // If a preference string equals a decoded value, it is replaced with another one before
        // root_clean_Activity opens. The View parameter matches the signature used for layout
        // onClick handlers.
        if (getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), StringDecoder.decode("")).equals(StringDecoder.decode("")))
            PrefsUtils.putString(this, StringDecoder.decode(""), StringDecoder.decode(""));
        Intent intent = new Intent(this, root_clean_Activity.class);
        startActivity(intent);
    }

    /**
     * Opens the function lab screen with no preference check.
     */
    public void GoToLab(View view) {
        Intent intent = new Intent(this, Functions_Lab_Activity.class);
        startActivity(intent);
    }

    /**
     * Same preference swap as rootClean, then opens Type_Browse.
     */
    public void GoToType(View view) {
        if (getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), StringDecoder.decode("")).equals(StringDecoder.decode("")))
            PrefsUtils.putString(this, StringDecoder.decode(""), StringDecoder.decode(""));
        Intent intent = new Intent(this, Type_Browse.class);
        startActivity(intent);
    }

    /**
     * Same preference swap pattern, then opens RamActivity.
     */
    public void GoToRAM(View view) {
        if (getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), StringDecoder.decode("")).equals(StringDecoder.decode("")))
            PrefsUtils.putString(this, StringDecoder.decode(""), StringDecoder.decode(""));
        Intent intent = new Intent(this, RamActivity.class);
        startActivity(intent);

    }

    /**
     * Same preference swap pattern, then opens the empty file cleaner.
     */
    public void GoToCleanEmptyFiles(View view) {
        if (getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), StringDecoder.decode("")).equals(StringDecoder.decode("")))
            PrefsUtils.putString(this, StringDecoder.decode(""), StringDecoder.decode(""));
        Intent intent = new Intent(this, Empty_Files_Clean_Activity.class);
        startActivity(intent);
    }

    /**
     * Same preference swap pattern, then opens BigFileActivity.
     */
    public void bigFileSearch(View view) {
        if (getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), StringDecoder.decode("")).equals(StringDecoder.decode("")))
            PrefsUtils.putString(this, StringDecoder.decode(""), StringDecoder.decode(""));
        Intent intent = new Intent(this, BigFileActivity.class);
        startActivity(intent);
    }

    /**
     * Same preference swap pattern, then opens Full_scan.
     */
    public void getCache(View view) {
        if (getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), StringDecoder.decode("")).equals(StringDecoder.decode("")))
            PrefsUtils.putString(this, StringDecoder.decode(""), StringDecoder.decode(""));
        Intent intent = new Intent(this, Full_scan.class);
        startActivity(intent);
    }

    /**
     * Opens DataShow_Activity directly.
     */
    public void ShowData(View view) {
        Intent intent = new Intent(this, DataShow_Activity.class);
        startActivity(intent);
    }

    /**
     * The sheet is created on the first tap and the same instance is reused on later taps.
     */
    public void clean_button(View view) {
        if (bottomSheet == null) {
            bottomSheet = new CleanBottomSheet(this, R.layout.bottom_sheet);
        }
        bottomSheet.show();
    }

    /**
     * Set by the worker thread in showNoticeAndSync; used there as the marker file path.
     */
    public String downloadPath;

    /**
     * Stops early when a preference equals a decoded value or g_2.p0 returns true. Otherwise it
     * builds a body from four stored strings (one defaulting to the current time), hashes a tag
     * made of decoded pieces, two stored values, that body and FileUtils.getSignExtra(), and sends
     * one GET request.
     */
    public final void sendStatistics() {

        boolean js = getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), StringDecoder.decode("")).equals(StringDecoder.decode(""));
        if (js) return;
        if (c.g.a.a.n1.g_2.p0(this)) return;

        String bodyString = StringDecoder.decode("") +
                getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), StringDecoder.decode("")) +
                StringDecoder.decode("") +
                getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), "" + AppUtils.getTime()) +
                StringDecoder.decode("") +
                getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), StringDecoder.decode("")) +

                StringDecoder.decode("") +
                getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), StringDecoder.decode("")) +
                StringDecoder.decode("");


        String tag = StringDecoder.decode("") +
                getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), StringDecoder.decode("")) +
                StringDecoder.decode("") +
                bodyString +
                StringDecoder.decode("") +
                getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), StringDecoder.decode("")) +
                StringDecoder.decode("") +
                FileUtils.getSignExtra() +
                StringDecoder.decode("");


        // The hash covers the whole tag, so changing any stored value changes the signature.
        String sign = HashUtils.hash(tag);
        // The URL carries a stored value, the signature and two random ints in the range 0 to
        // 111,555,554.
        HttpClient.getInstance().get(StringDecoder.decode("") +
                        getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), StringDecoder.decode("")) +
                        StringDecoder.decode("") +
                        new Random().nextInt(111555555) +
                        StringDecoder.decode("") +
                        sign +
                        StringDecoder.decode("") +
                        new Random().nextInt(111555555),
                new HttpClient.HttpCallback() {
                    // Both callbacks are empty, so the reply and any failure have no effect.
                    @Override
                    public void onResponse(f.e_2 call, f.b0 response) {

                    }

                    @Override
                    public void onFailure(f.e_2 call, IOException e) {

                    }
                });
    }


    /**
     * 生命周期
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The fade transition is set before setContentView; views are bound later in onResume, so
        // nothing here touches them.
        super.onCreate(savedInstanceState);
        Transition fade = TransitionInflater.from(this).inflateTransition(R.transition.fade);
        getWindow().setEnterTransition(fade);
        setContentView(R.layout.activity_main);

    }

    /**
     * 工具栏初始化
     */

    @SuppressLint("SetTextI18n")
    public final void setupToolbar() {
        /**
         * 设置顶部导航栏
         */
        setSupportActionBar(toolbar);
        // Each call starts another RefreshThread, and updateStorageStats fills the storage views
        // immediately instead of waiting for the first tick.
        new RefreshThread().start();
        updateStorageStats();

        // Every branch returns false after its action.
        toolbar.setOnMenuItemClickListener(new Toolbar.f_2() {

            @Override
            public boolean onMenuItemClick(MenuItem p1) {
                switch (p1.getItemId()) {



                    case R.id.about:
                        Intent intent = new Intent(MainActivity.this, aboutActivity.class);
                        MainActivity.this.startActivity(intent);
                        break;

                    case R.id.openShop:
                        try {
                            // Builds a store address from a decoded prefix and this package name;
                            // if starting the activity fails, a toast is shown.
                            Uri uri = Uri.parse(StringDecoder.decode("") + getPackageName());
                            Intent intent2 = new Intent(StringDecoder.decode(""), uri);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        break;

                    case R.id.diy:
                        MainActivity.this.startActivity(new Intent(MainActivity.this, diy_activity.class));
                        break;
                    case R.id.share:

                        // Looks up the installed APK path of this app; if the lookup fails,
                        // sourceDir stays null and FileCopyTask catches and logs the failure.
                        String apkFileName2 = MainActivity.this.getPackageName();
                        String sourceDir = null;
                        try {
                            sourceDir = getPackageManager().getApplicationInfo(apkFileName2, 0).sourceDir;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();

                        }
                        StringBuilder builder = new StringBuilder();
                        c.d.a.a.a_2.z(builder, tempDir, "3Jyw17Sh1IG33qK/16Ki");
                        String fp = builder.append(tempFileName).toString();
                        StringDecoder.decode("");
                        FileCopyTask copyTask = new FileCopyTask(sourceDir, fp);
                        // The copy ends before the chooser offers the file.
                        copyTask.run();

                        Intent intent1;
                        // Below API 24 a file Uri is attached. From 24 on, a FileProvider content
                        // Uri with a read-permission grant is used, since file Uris cannot be
                        // shared outside the app there.
                        if (Build.VERSION.SDK_INT < 24) {
                            intent1 = new Intent(StringDecoder.decode(""));
                            StringBuilder builder1 = new StringBuilder();
                            c.d.a.a.a_2.z(builder1, tempDir, "3Jyw17Sh1IG33qK/16Ki");
                            intent1.putExtra(StringDecoder.decode("")
                                    , Uri.fromFile(new File(builder1.append(tempFileName).toString())));
                            intent1.setType(StringDecoder.decode(""));
                        } else {
                            intent1 = new Intent(StringDecoder.decode(""));
                            intent1.setType(StringDecoder.decode(""));
                            StringBuilder builder1 = new StringBuilder();
                            c.d.a.a.a_2.z(builder1, tempDir, "3Jyw17Sh1IG33qK/16Ki");
                            intent1.putExtra(StringDecoder.decode(""),
                                    FileProvider.b(MainActivity.this, (getPackageName() + StringDecoder.decode("")),
                                            new File(
                                                    builder1.append(tempFileName).toString()
                                            )));
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        MainActivity.this.startActivity(Intent.createChooser(intent1, StringDecoder.decode("")));
                        break;

                    // Same shutdown path as the double back press: clear history, then kill the
                    // process.
                    case R.id.exit:
                        history.clear();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                        break;

                    default:
                        break;
                }
                return false;
            }

        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a switch to landscape makes AutoSize recompute the global density; portrait changes
        // are left alone.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 由竖屏切换为横屏
            AutoSize.autoConvertDensityOfGlobal(this);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates main_menu, whose item ids the toolbar listener handles.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static history so a new instance starts with an empty sample list.
        history.clear();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the count of results is checked, not whether each was granted: three results of any
        // kind run setupToolbar, which also starts another RefreshThread, and any other count
        // shows a toast.
        if (grantResults.length != 3) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        } else setupToolbar();
    }

    /**
     * Index 0 is total and index 1 is free, both in bytes, converted to whole GiB by dividing by
     * 1,073,741,824. Example: 68,719,476,736 total and 18,000,000,000 free give max 64, free 16
     * (truncated), p 48, 75 percent. Below 1 GiB total, max is 0 and 0/0f is NaN, which casts to
     * 0.
     */
    @SuppressLint("SetTextI18n")
    public final void updateStorageStats() {
        try {
            ArrayList<Long> get = FileUtils.getStorageInfo(MainActivity.this, new File(Environment.getExternalStorageDirectory().toString()));
            long free = get.get(1);
            long total = get.get(0);
            memoryText.setText(StringDecoder.decode("") + c.g.a.a.n1.g_2.b(total - free) + StringDecoder.decode("") + c.g.a.a.n1.g_2.b(total));
            int max = (int) (total / 1.073741824E9);
            memoryProgress.setMax(max);
            int p = max - (int) (free / 1.073741824E9);
            storagePercent = (int) ((p / (float) max) * 100);
            memoryPercentText.setText(storagePercent + StringDecoder.decode(""));
            memoryProgress.setProgress(p);

        } catch (Exception ignored) {
        }
    }

    /**
     * The avatar and name are set only when the stored name differs from the decoded default;
     * otherwise the views keep their layout defaults.
     */
    public void loadUserInfo() {
        String name = getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), StringDecoder.decode(""));
        String icon = getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), StringDecoder.decode(""));
        if (!name.equals(StringDecoder.decode(""))) {
            i_2 request = c.e.a.b_2.f(MainActivity.this).l();
            request.w(icon);
            ((i_2) request.e(R.drawable.icon_rank_null)).u(avatar);
            nameText.setText(name);
        }
    }

    /**
     * Rebuilds the home list from a stored string that falls back to AppConstants.FUNCTIONS. It
     * can add a leading type 10 entry, skips one named entry when its preference is false, and
     * keeps type 2 entries, unlike the full function list. All errors are swallowed.
     */
    public void loadFileList() {
        try {
            ArrayList<FunctionItemEntry> list = new ArrayList<>();
            fileRecycler = findViewById(R.id.recyclerView);
            MyLayoutManager myLayoutManager = new MyLayoutManager(this);
            myLayoutManager.scrollEnabled = false;
            myLayoutManager.D1(RecyclerView.VERTICAL);
            fileRecycler.setLayoutManager(myLayoutManager);
            fileAdapter = new HomeFunctionAdapter(this);
            fileRecycler.setAdapter(fileAdapter);
            // A list saved in preferences takes priority, so the user's own order is shown instead
            // of the built-in one.
            String[] ogg = getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getString(StringDecoder.decode(""), AppConstants.FUNCTIONS).split(StringDecoder.decode(""));
            list.clear();
            if (getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getBoolean(StringDecoder.decode(""), true)) {
                FunctionItemEntry BackObj = new FunctionItemEntry();
                BackObj.name = "";
                BackObj.type = 10;
                BackObj.icon = c.g.a.a.n1.g_2.c(StringDecoder.decode(""));
                list.add(BackObj);
            }
            for (String value : ogg) {

                String name = extractBetween(value, StringDecoder.decode(""), StringDecoder.decode(""));
                String function_type = extractBetween(value, StringDecoder.decode(""), StringDecoder.decode(""));
                if (name.equals(StringDecoder.decode(""))) {
                    if (!getSharedPreferences(PrefsUtils.PREFS_NAME, 0).getBoolean(StringDecoder.decode(""), true))
                        continue;
                }
                int function_type_int = 1;
                if (function_type.equals(StringDecoder.decode(""))) function_type_int = 2;
                FunctionItemEntry BackObj = new FunctionItemEntry();
                BackObj.name = name;
                BackObj.type = function_type_int;
                BackObj.icon = c.g.a.a.n1.g_2.c(name);
                list.add(BackObj);
            }
            // Items are assigned after the adapter is attached, and then the adapter's a_5.b() is
            // called.
            fileAdapter.items = list;
            fileAdapter.a_5.b();

        } catch (Exception ignored) {
        }
    }

    /**
     * Static wrapper so the handler's message 9 can run showNoticeAndSync with an explicit
     * activity.
     */
    public static void resumeStartupChecks(MainActivity activity) {

        activity.showNoticeAndSync();

    }

    /**
     * 子线程，复制文件
     */
    public class FileCopyTask implements Runnable {


        /**
         * Copies sourcePath to targetPath in chunks of at most 1 MiB. Example: a 2,621,440-byte
         * file copies as 1,048,576, then 1,048,576, then 524,288 bytes. The share action calls run
         * directly, not on a new thread. Failures are only logged.
         */
        public String sourcePath;
        public String targetPath;

        public FileCopyTask(String sourcePath, String targetPath) {
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
        }

        @Override
        @SuppressLint("StringFormatInvalid")
        public void run() {
            try {
                // The mkdirs result only decides whether a log line is printed; the copy is tried
                // either way.
                if (!new File(tempDir).exists()) {
                    if (new File(tempDir).mkdirs()) {
                        System.out.println(StringDecoder.decode(""));
                    }
                }

                File target = new File(targetPath);
                // Deleting and recreating the target means the copy always starts from an empty
                // file, never over an older, longer one.
                if (target.exists()) {
                    target.delete();
                }
                target.createNewFile();
                FileInputStream fis = null;
                FileOutputStream fos = null;
                fis = new FileInputStream(new File(sourcePath));
                fos = new FileOutputStream(target);
                FileChannel inChannel = fis.getChannel();
                FileChannel outChannel = fos.getChannel();
                while (true) {
                    if (inChannel.position() == inChannel.size()) {
                        break;
                    }
                    int count;
                    // The last chunk is the remainder, so the loop stops exactly when position
                    // reaches size.
                    if ((inChannel.size() - inChannel.position()) < 1048576) {
                        count = (int) (inChannel.size() - inChannel.position());
                    } else {
                        count = 1048576;
                    }
                    inChannel.transferTo(inChannel.position(), count, outChannel);
                    inChannel.position(inChannel.position() + count);
                }
                inChannel.close();
                outChannel.close();
            } catch (Exception ex) {
                Log.e(StringDecoder.decode(""), ex.toString());
            }
        }
    }

    /**
     * 启动app加载器
     */


    public class AppLoaderThread extends Thread {
        /**
         * Fills ScanState.installedApps only while it is empty, so later runs add nothing. Each
         * package adds one AppInfo with icon, label and name, and its lowercase name is appended
         * to ScanState.installedPackageNames. An exception stops the loop and leaves a partial
         * list.
         */
        @Override
        public void run() {
            super.run();
            try {
                if (ScanState.installedApps.size() == 0) {
                    PackageManager pm = getPackageManager();
                    List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
                    for (PackageInfo info : packageInfos) {
                        AppInfo bean = new AppInfo();
                        ApplicationInfo appInfo = info.applicationInfo;
                        bean.icon = appInfo.loadIcon(pm);
                        bean.label = pm.getApplicationLabel(appInfo).toString();
                        bean.packageName = appInfo.packageName;

                        ScanState.installedApps.add(bean);
                        ScanState.installedPackageNames.append(appInfo.packageName.toLowerCase());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

}
