/*
 * Acts as a static hub for the app's function menu, theming and VIP state, all stored in the
 * default MMKV store. getCategories builds seven titled groups of catalog entries. openFeature
 * turns an integer key into a started activity or a shown dialog, subject to the
 * 'activity_animal', 'security_mode' and login checks. applyTheme sets a Context's style and
 * status bar, records the system dark state under 'allWidgetIsDark', and starts a widget refresh
 * when that state flips. extendVipIfPaid and syncVipStatus maintain the 'times' expiry and report
 * it to a remote endpoint, resending until a reply is accepted.
 */
package app.launch;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import app.tools.file.NameFilter;
import common.cleaner.app.util.FileUtils;
import app.dialog.backup.BackupInfoDialog;
import app.cleaner.core.data.AppSettings;
import app.model.FunctionCatalog;
import app.model.FunctionGroup;
import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.AppManager.appBrowseActivity;
import com.elderex.cleaner.applications.appFile.appFileManagerActivity;
import com.elderex.cleaner.applications.cacheClean.cacheCleanActivity;
import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;
import com.elderex.cleaner.assist.batteryManager.batteryManagerActivity;
import com.elderex.cleaner.assist.deepSearch.deepSearchActivity;
import com.elderex.cleaner.assist.familyHelp.familyHelpActivity;
import com.elderex.cleaner.assist.info.infoActivity;
import com.elderex.cleaner.assist.shortCut.shortCutActivity;
import com.elderex.cleaner.assist.timer_task.timerTaskActivity;
import com.elderex.cleaner.browse.folderBrowseActivity;
import com.elderex.cleaner.clean.eat_memory.eatMemoryDialog;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity;
import com.elderex.cleaner.clean.messageClean.messageCleanActivity;
import com.elderex.cleaner.clean.ramClean.ramCleanActivity;
import com.elderex.cleaner.clean.rootClean.rootCleanActivity;
import com.elderex.cleaner.clean.stopFile.stopFileCleanActivity;
import com.elderex.cleaner.clean.superClean.superCleanActivity;
import com.elderex.cleaner.cloud.post.postActivity;
import com.elderex.cleaner.cloud.rank.rankActivity;
import com.elderex.cleaner.cloud.sycn.sycnActivity;
import com.elderex.cleaner.file.MultiFunctionFileActivity;
import com.elderex.cleaner.file.typeFile.typeFileActivity;
import com.elderex.cleaner.physics.badPoint.badPointActivity;
import com.elderex.cleaner.physics.speaker.speakerActivity;
import com.elderex.cleaner.physics.vibrator.vibratorActivity;
import com.elderex.cleaner.physics.water.waterActivity;
import com.elderex.cleaner.pictures.photoAlbum.photoAlbumActivity;
import com.elderex.cleaner.pictures.similarPicture.similarPictureActivity;
import com.elderex.cleaner.rootManager.FreezeAppActivity;
import com.elderex.cleaner.rootManager.freeze_component.FreezeComponentActivity;
import com.elderex.cleaner.rules.myRuleBrowseActivity;
import com.elderex.cleaner.rules.rankData.rulesActivity;
import com.elderex.cleaner.rules.rulesManagerActivity;
import com.elderex.cleaner.security.securityActivity;
import com.elderex.cleaner.setting.settingActivity;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Holds only static members; the one mutable field is appContext, which applyTheme overwrites on
 * every call.
 */
public class AppLauncher {
    /**
     * Set to the Context most recently passed to applyTheme, which uses it to get the
     * AppWidgetManager; null until applyTheme first runs.
     */
    public static Context appContext;

    /**
     * Builds a new list on each call, so callers get their own copy of the group structure. Groups
     * and their entries keep the order they are added in: 39 entries across seven groups. Of the
     * keys openFeature switches on, 36, 40 and 41 are not placed in any group here. Each entry is
     * whatever FunctionCatalog.byKey returns for its number.
     */
    public static ArrayList<FunctionGroup> getCategories() {
        ArrayList<FunctionGroup> ds = new ArrayList<>();
        FunctionGroup cleanGroup = new FunctionGroup("清理");
        cleanGroup.functions.add(FunctionCatalog.byKey(25));
        cleanGroup.functions.add(FunctionCatalog.byKey(6));
        cleanGroup.functions.add(FunctionCatalog.byKey(7));
        cleanGroup.functions.add(FunctionCatalog.byKey(1));
        cleanGroup.functions.add(FunctionCatalog.byKey(0));
        cleanGroup.functions.add(FunctionCatalog.byKey(9));
        cleanGroup.functions.add(FunctionCatalog.byKey(24));
        ds.add(cleanGroup);
        FunctionGroup fileGroup = new FunctionGroup("文件");
        fileGroup.functions.add(FunctionCatalog.byKey(11));
        fileGroup.functions.add(FunctionCatalog.byKey(14));
        fileGroup.functions.add(FunctionCatalog.byKey(15));
        fileGroup.functions.add(FunctionCatalog.byKey(10));
        fileGroup.functions.add(FunctionCatalog.byKey(16));
        fileGroup.functions.add(FunctionCatalog.byKey(38));
        fileGroup.functions.add(FunctionCatalog.byKey(29));
        fileGroup.functions.add(FunctionCatalog.byKey(12));
        ds.add(fileGroup);
        FunctionGroup pictureGroup = new FunctionGroup("图片");
        pictureGroup.functions.add(FunctionCatalog.byKey(17));
        pictureGroup.functions.add(FunctionCatalog.byKey(18));
        pictureGroup.functions.add(FunctionCatalog.byKey(19));
        pictureGroup.functions.add(FunctionCatalog.byKey(20));
        ds.add(pictureGroup);
        FunctionGroup appGroup = new FunctionGroup("应用");
        appGroup.functions.add(FunctionCatalog.byKey(3));
        appGroup.functions.add(FunctionCatalog.byKey(39));
        appGroup.functions.add(FunctionCatalog.byKey(4));
        appGroup.functions.add(FunctionCatalog.byKey(5));
        appGroup.functions.add(FunctionCatalog.byKey(21));
        ds.add(appGroup);
        FunctionGroup assistGroup = new FunctionGroup("辅佐性");
        assistGroup.functions.add(FunctionCatalog.byKey(8));
        assistGroup.functions.add(FunctionCatalog.byKey(22));
        assistGroup.functions.add(FunctionCatalog.byKey(26));
        assistGroup.functions.add(FunctionCatalog.byKey(27));
        assistGroup.functions.add(FunctionCatalog.byKey(28));
        assistGroup.functions.add(FunctionCatalog.byKey(2));
        assistGroup.functions.add(FunctionCatalog.byKey(13));
        ds.add(assistGroup);
        FunctionGroup physicsGroup = new FunctionGroup("物理");
        physicsGroup.functions.add(FunctionCatalog.byKey(32));
        physicsGroup.functions.add(FunctionCatalog.byKey(33));
        physicsGroup.functions.add(FunctionCatalog.byKey(34));
        physicsGroup.functions.add(FunctionCatalog.byKey(35));
        ds.add(physicsGroup);
        FunctionGroup cloudGroup = new FunctionGroup("云端");
        cloudGroup.functions.add(FunctionCatalog.byKey(23));
        cloudGroup.functions.add(FunctionCatalog.byKey(30));
        cloudGroup.functions.add(FunctionCatalog.byKey(31));
        cloudGroup.functions.add(FunctionCatalog.byKey(37));
        ds.add(cloudGroup);
        // Returned with all seven groups filled; no group is ever empty.
        return ds;
    }

    /**
     * Must run on a thread that has a Looper, because new Handler() with no arguments binds to the
     * calling thread's Looper and throws otherwise. Call it before views are inflated so the
     * chosen style applies to them.
     */
    public static void applyTheme(Context context) {
        // Stored first so the widget refresh below can use it.
        appContext = context;
        // The previous flag is read before it is overwritten, so the comparison below can detect a
        // change between calls.
        boolean allIsDark_original = MMKV.defaultMMKV().decodeBool("allWidgetIsDark", false);
        boolean allIsDark = false;
        // The stored flag always mirrors the current system night mode, whatever theme the user
        // has saved.
        if (isSystemDarkMode(context)) {
            MMKV.defaultMMKV().encode("allWidgetIsDark", true);
            allIsDark = true;
        } else {
            MMKV.defaultMMKV().encode("allWidgetIsDark", false);
        }
        // The refresh runs only on a flip. For example, stored false and the system now dark give
        // allIsDark_original=false and allIsDark=true, so the thread starts once; the next call in
        // the same mode skips it.
        if (allIsDark_original != allIsDark) {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(appContext);
            // curPage falls back to "0" if it was never saved, and is passed to WidgetRefreshTask
            // as a string.
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.elderex.cleaner_preferences", Context.MODE_PRIVATE);
            String curPage = sharedPreferences.getString("curPage", "0");
            // Created on the calling thread so it is bound to that thread's Looper before being
            // handed to the background task.
            Handler handler = new Handler();
            new Thread(new WidgetRefreshTask(handler, widgetManager, curPage)).start();
        }
        // theme picks a style in the switch below: 0 is default, 1 is dark, and 2 to 8 are the
        // other styles.
        int theme = 0;
        // From API 29, system night mode alone forces dark. Below API 29, the 'autoDark'
        // preference combined with the time-range check does. In both branches a non-dark result
        // falls back to the saved 'theme' value, which defaults to 0.
        if(android.os.Build.VERSION.SDK_INT>=29)
        {
            if(isSystemDarkMode(context))
            {
                theme = 1;
            } else {
                theme = MMKV.defaultMMKV().decodeInt("theme", 0);
            }
        } else {
            // Both parts must hold: with autoDark off, the saved theme is used even inside the
            // time range.
            if(DateUtils.isInTimeRange(20, 0, 7, 0) && MMKV.defaultMMKV().decodeBool("autoDark",false))
            {
                Log.d("themeUtils", "夜间");
                theme = 1;
            } else {
                theme = MMKV.defaultMMKV().decodeInt("theme", 0);
            }
        }
        // Only theme 1 counts as dark for the status bar; themes 0 and 2 to 8 all get the light
        // status bar.
        int isDari = 0;
        if (theme == 1) {
            isDari = 1;
        }

        switch (theme) {
            case 0:
                context.setTheme(R.style.AppTheme);//默认主题
                break;
            case 1:
                context.setTheme(R.style.DarkAppTheme);//夜间模式
                break;
            case 2:
                context.setTheme(R.style.RomanticAppTheme);
                break;
            case 3:
                context.setTheme(R.style.ElegantAppTheme);
                break;
            case 4:
                context.setTheme(R.style.BlueAppTheme);
                break;
            case 5:
                context.setTheme(R.style.AutumnAppTheme);
                break;
            case 6:
                context.setTheme(R.style.GalaxyAppTheme);
                break;
            case 7:
                context.setTheme(R.style.PowerAppTheme);
                break;
            case 8:
                context.setTheme(R.style.SportAppTheme);
                break;
            // An unknown saved value such as 9 or -1 skips setTheme, so the Context keeps its
            // current theme; the status bar is still set to light below.
            default:
                break;
        }
        // The status bar follows the same dark decision as the theme and is applied after it.
        if (isDari == 1) {
            //黑暗模式
            NameFilter.setDarkStatusBar(context);
        } else {
            //非夜间模式
            NameFilter.setLightStatusBar(context);
        }
    }

    /**
     * Returns whether VIP time is still running, topping it up from a stored purchase once it has
     * lapsed. 'times' holds an expiry in epoch milliseconds, and 'pay' holds a duration in
     * milliseconds, with -1 meaning none. Example: times=0 and pay=86400000 give vip=false, so
     * times becomes now+86400000, a sync starts, and the method returns true. 'pay' is not removed
     * here, so a later call after that new expiry extends again by the same amount.
     */
    public static boolean extendVipIfPaid() {
        // The comparison is strict: an expiry equal to the current millisecond counts as expired.
        boolean vip = MMKV.defaultMMKV().decodeLong("times", 0L) > System.currentTimeMillis();
        if (!vip && MMKV.defaultMMKV().decodeLong("pay", -1L) != -1L) {
            // The new expiry is counted from now, not from the old expiry, so lapsed time is not
            // carried over.
            MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + MMKV.defaultMMKV().decodeLong("pay", -1L));
            // The true result is returned without waiting for the sync's outcome.
            syncVipStatus();
            return true;
        }
        return vip;
    }

    /**
     * Sends the device id, IMEI, stored 'times' expiry and key to the sync endpoint. Each
     * transport failure or rejected reply calls this method again at once, rebuilding the payload
     * from the current store values. No delay or attempt limit is applied in this code.
     */
    public static void syncVipStatus() {
        // Each field sits between two copies of the same tag, for example <id>X<id>. The whole
        // string goes through PayloadParser.encode before it becomes the key parameter.
        String payload = PayloadParser.encode("<id>" + DeviceUtils.getId() + "<id>" +
                "<imei>" + NameFilter.getImei() + "<imei>" +
                "<vip>" + MMKV.defaultMMKV().decodeLong("times", 0L) + "<vip>" +
                "<key>" + NameFilter.getKey() + "<key>");
        HttpClient httpClient = HttpClient.getInstance();
        // The query's vip parameter carries the current time, while the stored expiry travels only
        // inside the encoded key. id and imei are sent both inside the payload and as plain
        // parameters.
        httpClient.get("https://www.sync-server.example/weixinlogin/sycn.php?" +
                "key=" + payload +
                "&imei=" + NameFilter.getImei() + "&vip=" + System.currentTimeMillis() + "&id=" + DeviceUtils.getId(), new HttpClient.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure resends with a freshly built request.
                syncVipStatus();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // retry while the body is missing or reports an error
                if (response.body() != null && !response.body().string().contains("错误")) {
                    return;
                }
                // A missing body and a body containing the error marker both lead here.
                syncVipStatus();
            }
        });
    }

    /**
     * Reads only the night bits of uiMode; UI_MODE_NIGHT_UNDEFINED and any other value fall
     * through to false.
     */
    public static boolean isSystemDarkMode(Context context) {
        switch (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
        }
        return false;
    }

    /**
     * Starts the feature for key; most cases open one activity. When 'activity_animal' is on
     * (default true), context is cast to AppCompatActivity to apply zoom_enter, so it must be one
     * then or the cast throws ClassCastException. Keys outside 0 to 41 match no case and do
     * nothing.
     */
    public static void openFeature(Context context, int key) {
        Intent intent;

        switch (key)
        {
            case 0:
                intent = new Intent(context, ramCleanActivity.class);
                // Every activity opened by this method gets fromApps=true, except the settings
                // screen for key 36.
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                // The transition override is applied right after startActivity, where it takes
                // effect for that launch.
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 1:
                //eat
                eatMemoryDialog eatMemoryDialog = new eatMemoryDialog();
                eatMemoryDialog.show(context);
                // The cancel settings are applied after show(), on the dialog object it exposes,
                // so both the back key and an outside touch close it.
                eatMemoryDialog.dialog.setCancelable(true);
                eatMemoryDialog.dialog.setCanceledOnTouchOutside(true);
                break;
            case 2:
                //power
                intent = new Intent(context, batteryManagerActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 3:
                intent = new Intent(context, appBrowseActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 4:
                intent = new Intent(context, MultiFunctionFileActivity.class);
                // MultiFunctionFileActivity serves several keys, told apart by 'function': key 4
                // sends 5, 10 sends 0, 14 sends 1, 16 sends 2, 15 sends 3 and 17 sends 4.
                intent.putExtra("function", 5);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 5:
                //clear
                intent = new Intent(context, cacheCleanActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 6:
                // Keys 6, 7, 25 and 26 share this gate. While 'security_mode' is on (default
                // true), the security screen opens instead with isAnim=false, and the return
                // leaves the method before the target activity starts.
                if (MMKV.defaultMMKV().decodeBool("security_mode", true)) {
                    intent = new Intent(context, securityActivity.class);
                    intent.putExtra("isAnim", false);
                    intent.putExtra("fromApps", true);
                    context.startActivity(intent);
                    if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                        ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                    }
                    // This return ends the method as well as the switch; nothing after the switch
                    // would run in any case.
                    return;
                }
                intent = new Intent(context, rootCleanActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 7:
                //super
                if (MMKV.defaultMMKV().decodeBool("security_mode", true)) {
                    intent = new Intent(context, securityActivity.class);
                    intent.putExtra("isAnim", false);
                    intent.putExtra("fromApps", true);
                    context.startActivity(intent);
                    if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                        ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                    }
                    return;
                }
                intent = new Intent(context, superCleanActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 8:
                //back
                BackupInfoDialog backInfoDialog = new BackupInfoDialog();
                backInfoDialog.show(context);
                break;
            case 9:
                //messages
                intent = new Intent(context, messageCleanActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;

            //file
            case 10:
                intent = new Intent(context, MultiFunctionFileActivity.class);
                intent.putExtra("fromApps", true);
                intent.putExtra("function", 0);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 11:
                //folder browse
                intent = new Intent(context, folderBrowseActivity.class);
                // Browsing starts at AppSettings.storageRoot, read at the moment of the call.
                intent.putExtra("path", AppSettings.storageRoot);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 12:
                //file classify
                intent = new Intent(context, typeFileActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 13:
                intent = new Intent(context, familyHelpActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;

            case 14:
                intent = new Intent(context, MultiFunctionFileActivity.class);
                intent.putExtra("fromApps", true);
                intent.putExtra("function", 1);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 15:
                intent = new Intent(context, MultiFunctionFileActivity.class);
                intent.putExtra("function", 3);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 16:
                intent = new Intent(context, MultiFunctionFileActivity.class);
                intent.putExtra("function", 2);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;

            //pictures
            case 17:
                intent = new Intent(context, MultiFunctionFileActivity.class);
                intent.putExtra("function", 4);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 18:
                //photoAlbum
                intent = new Intent(context, photoAlbumActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 19:
                //similar pictures
                intent = new Intent(context, similarPictureActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 20:
                // confirm, then delete the screenshot folders in the background
                ConfirmDialog confirmDialog = new ConfirmDialog();
                // The callbacks reach confirmDialog through this local, which must stay
                // effectively final for the anonymous class to capture it.
                confirmDialog.show(context, context.getString(R.string.a4_screenshot_clean_title), context.getString(R.string.a4_screenshot_clean_message), context.getString(R.string.a4_screenshot_clean_confirm), context.getString(R.string.a4_screenshot_clean_cancel), new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // Dismissed first, so the dialog is gone before deletion begins.
                        confirmDialog.dialog.dismiss();
                        // Four fixed folders under this primary shared-storage path are targeted,
                        // with names matched exactly as written.
                        String path = "/storage/emulated/0/";
                        String[] paths = {
                                path + "pictures/screenshot", path + "pictures/screenshots", path + "DCIM/screenshots", path + "DCIM/screenshot"
                        };
                        // The toast shows when deletion starts, not when it ends; the thread below
                        // reports nothing back.
                        Toast.makeText(context, R.string.clean_sum, Toast.LENGTH_SHORT).show();
                        // Deletion runs off the UI thread, one folder after another.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                for (String value : paths) {
                                    File file = new File(value);
                                    // A folder that does not exist is skipped, so FileUtils.delete
                                    // is called only for folders that are present.
                                    if (file.exists()) {
                                        FileUtils.delete(value);
                                    }
                                }
                            }
                        }.start();
                    }

                    @Override
                    public void cancel() {
                        // Cancel only closes the dialog; nothing is deleted.
                        confirmDialog.dialog.dismiss();
                    }
                });
                break;

            //apps
            case 21:
                intent = new Intent(context, appFileManagerActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;

            //assistant
            case 22:
                intent = new Intent(context, deepSearchActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;

            case 23:
                intent = new Intent(context, postActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;

            case 24:
                intent = new Intent(context, stopFileCleanActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;

            case 25:
                //fast
                if (MMKV.defaultMMKV().decodeBool("security_mode", true)) {
                    intent = new Intent(context, securityActivity.class);
                    intent.putExtra("isAnim", false);
                    intent.putExtra("fromApps", true);
                    context.startActivity(intent);
                    if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                        ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                    }
                    return;
                }
                intent = new Intent(context, fastCleanActivity.class);
                // fastCleanActivity also receives isAnim=false, the same extra the security screen
                // gets.
                intent.putExtra("isAnim", false);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;

            case 26:
                // Same security gate. The extras are added in the other order here, which does not
                // change the Intent.
                if (MMKV.defaultMMKV().decodeBool("security_mode", true)) {
                    intent = new Intent(context, securityActivity.class);
                    intent.putExtra("fromApps", true);
                    intent.putExtra("isAnim", false);
                    context.startActivity(intent);
                    if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                        ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                    }
                    return;
                }
                intent = new Intent(context, timerTaskActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;

            case 27:
                intent = new Intent(context, shortCutActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 28:
                intent = new Intent(context, infoActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;

            case 29:
                intent = new Intent(context, rulesManagerActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;

            case 30:
                // Keys 30 and 31 need a logged-in user. Otherwise a toast asks for login and
                // openFeature recurses with key 36, which has no checks, so the recursion stops
                // after one level.
                if (!DeviceUtils.isLoggedIn()) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    // The return that follows stops the sync screen from opening behind the
                    // settings screen.
                    openFeature(context, 36);
                    return;
                }
                intent = new Intent(context, sycnActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;

            case 31:
                // Same login gate as key 30; rankActivity opens only for a logged-in user.
                if (!DeviceUtils.isLoggedIn()) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    openFeature(context, 36);
                    return;
                }
                intent = new Intent(context, rankActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 32:
                //speaker
                intent = new Intent(context, speakerActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 33:
                //water
                intent = new Intent(context, waterActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 34:
                //vibrator
                intent = new Intent(context, vibratorActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 35:
                //badPoint
                intent = new Intent(context, badPointActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 36:
                //setting Activity
                intent = new Intent(context, settingActivity.class);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 37:
                //rules
                intent = new Intent(context, rulesActivity.class);
                // rulesActivity also receives function=5, the same value key 4 passes to
                // MultiFunctionFileActivity.
                intent.putExtra("function", 5);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 38:
                intent = new Intent(context, myRuleBrowseActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 39:
                //unused apps
                intent = new Intent(context, unusedAppsActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 40:
                //freeze root
                intent = new Intent(context, FreezeAppActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
            case 41:
                //freeze component root
                intent = new Intent(context, FreezeComponentActivity.class);
                intent.putExtra("fromApps", true);
                context.startActivity(intent);
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
                }
                break;
        }
    }

    /**
     * Returns exactly what isSystemDarkMode returns; the saved theme and autoDark play no part.
     */
    public static boolean isDarkThemeActive(Context context) {
        if (isSystemDarkMode(context)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike applyTheme, this applies the autoDark time-range check at any API level. With the
     * system light, autoDark on and the check true, it returns true, while applyTheme on API 29
     * and above would use the saved 'theme' value.
     */
    public static boolean isDarkModeOrAuto(Context context) {
        return (isSystemDarkMode(context) || (DateUtils.isInTimeRange(20, 0, 7, 0) && MMKV.defaultMMKV().decodeBool("autoDark", false)));
    }
}
