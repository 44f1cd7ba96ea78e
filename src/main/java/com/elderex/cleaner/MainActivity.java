/*
 * Hosts the three-page main screen. onCreate applies the theme (optionally randomized) and colors
 * the navigation bar. It then registers itself in application.mainActivity, starts background
 * startup work and ends the process when SignatureVerifier reports an invalid signature. The first
 * onResume builds the pager: one of two main-fragment variants chosen by the mode_code preference,
 * then the functions and storage fragments. It also links the pager to the bottom navigation and
 * requests storage permissions. An orientation or night-mode change triggers recreate, which
 * clears the fragments' static rootView fields, and two back presses within two seconds end the
 * process.
 */
package com.elderex.cleaner;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.util.TypedValue;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.adapter.MainPagerAdapter;
import com.elderex.cleaner.config.AppConfig;
import com.elderex.cleaner.fragment_functions.FunctionsFragment;
import com.elderex.cleaner.fragment_functions.tab.Functions_beta;
import com.elderex.cleaner.fragment_functions.tab.Functions_type;
import com.elderex.cleaner.fragment_functions.tab.Functions_usually;
import com.elderex.cleaner.fragment_main.MainFragment;
import com.elderex.cleaner.fragment_main.MainFragment_fast;
import com.elderex.cleaner.fragment_storage.storageFragment;
import com.elderex.cleaner.helper.SignatureVerifier;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.tencent.mmkv.MMKV;
import app.launch.AppLauncher;
import app.launch.HttpClient;
import app.tools.file.NameFilter;
import common.cleaner.app.util.ThemeUtils;
import common.data.storage.DocumentUtils;

import androidx.appcompat.app.AppCompatActivity;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    public MainPagerAdapter pagerAdapter;
    /**
     * Armed by the first back press and disarmed about two seconds later by a background thread; a
     * second press while it is true ends the process.
     */
    public boolean exitPending = false;

    /**
     * Guards onResume so the pager, navigation and permission requests are set up once per
     * activity instance; a recreated activity starts with it false again.
     */
    public boolean init = false;

    /**
     * Used as the SharedPreferences mode; 0 is Context.MODE_PRIVATE.
     */
    public static final int defaultCode = 0;
    /**
     * Only one of mainFragment and fastMainFragment is assigned, depending on mode_code; the other
     * stays null.
     */
    public MainFragment mainFragment;
    public MainFragment_fast fastMainFragment;
    public FunctionsFragment functionsFragment;
    public storageFragment storageFragment;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With random_theme on, a new index from 0 to 7 is stored under the theme key before
        // applyTheme runs.
        if (getSharedPreferences("Preferences", 0).getBoolean("random_theme", false)) {
            Random random = new Random();
            MMKV.defaultMMKV().encode("theme", random.nextInt(8));
        }
        AppLauncher.applyTheme(this);
        // Theme types 1 and 15 get a dark navigation bar: black for type 15 or when full_dark is
        // set, otherwise darkcolor; every other theme gets light system bars.
        if (ThemeUtils.getThemeType(this) == 15 || ThemeUtils.getThemeType(this) == 1) {
            if (getSharedPreferences("Preferences", 0).getBoolean("full_dark", false) || ThemeUtils.getThemeType(this) == 15) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
            } else {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.darkcolor));
            }
        } else {
            ThemeUtils.setLightSystemBars(this);
        }
        // Set before the layout is inflated and replaced on every onCreate, including after
        // recreate, so other screens such as AppChooseActivity reach the current instance.
        application.mainActivity = this;
        setContentView(R.layout.activity_main);

        // When shouldFetchTimes allows, the device IMEI is sent to a remote endpoint and the raw
        // response body is saved under the times key; a failed request is ignored, so any earlier
        // stored value remains.
        if (ThemeUtils.shouldFetchTimes()) {
            HttpClient.getInstance().get("https://www.service.example/weixinlogin/imei.php?imei=" + NameFilter.getImei(), new HttpClient.Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body().string();
                    DocumentUtils.putString(MainActivity.this, "times", body);
                }

                @Override
                public void onFailure(Call call, IOException exception) {
                }
            });
        }
        new StartupThread(this).start();
        AppInitializer.init(MainActivity.this, true);
        // 签名校验不通过时直接退出
        if (new SignatureVerifier(this, "5A:1E:FE:7A:82:4D:36:30:2A:12:81:58:7E:37:A8:0D:18:E1:FA:13").isSignatureInvalid()) {
            Process.killProcess(Process.myPid());
            System.exit(0);
            finish();
        }
        // API level 30 is Android 11; the flag is kept in AppConfig for other code to read.
        AppConfig.isAndroid11 = Build.VERSION.SDK_INT >= 30;
    }

    /**
     * Key code 4 is KEYCODE_BACK. The first press shows an exit hint and arms exitPending, and a
     * second press within about 2000 ms ends the process. Returning false reports the key-up as
     * not handled.
     */
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        if (i == 4) {
            if (this.exitPending) {
                Process.killProcess(Process.myPid());
                System.exit(0);
                finish();
            } else {
                this.exitPending = true;
                Snackbar.make(findViewById(R.id.nav_view),
                        getString(R.string.mainactivity_exit), Snackbar.LENGTH_SHORT).show();
                // A plain thread sleeps 2 s and then disarms the exit; if it is interrupted, the
                // flag stays set until the next successful timer.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(2000L);
                            MainActivity.this.exitPending = false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
        return false;
    }

    public void onResume() {
        super.onResume();
        if (!this.init) {
            this.init = true;
            // Saved so onConfigurationChanged can tell whether the orientation differs from the
            // one the pages were built for.
            AppConfig.orientation = getResources().getConfiguration().orientation;
            BottomNavigationView bottomNavigationView = findViewById(R.id.nav_view);
            ViewPager viewPager = findViewById(R.id.view_pager);
            viewPager.setOffscreenPageLimit(1);
            ArrayList<Fragment> arrayList = new ArrayList<>();
            this.functionsFragment = new FunctionsFragment();
            this.storageFragment = new storageFragment();
            // mode_code "0", which is also the default, selects MainFragment; any other value
            // selects MainFragment_fast. Page order is main, functions, storage.
            String modeCode = getSharedPreferences("Preferences",
                    defaultCode).getString("mode_code", "0");
            if (modeCode.equals("0")) {
                MainFragment mainFragment = new MainFragment();
                this.mainFragment = mainFragment;
                arrayList.add(mainFragment);
            } else {
                MainFragment_fast mainFragment_fast = new MainFragment_fast();
                this.fastMainFragment = mainFragment_fast;
                arrayList.add(mainFragment_fast);
            }
            arrayList.add(this.functionsFragment);
            arrayList.add(this.storageFragment);
            MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), arrayList);
            this.pagerAdapter = adapter;
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);
            // The negative attribute matches unchecked items and the second row matches checked
            // ones. ColorStateList uses the first matching row, so unchecked icons are grey
            // (lighter for dark themes 1 and 15) and the checked icon takes colorPrimary.
            int[][] states = {new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}};
            int[] colors = new int[2];
            if (ThemeUtils.getThemeType(this) == 15 || ThemeUtils.getThemeType(this) == 1) {
                colors[0] = Color.parseColor("#9BA0A6");
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                colors[1] = typedValue.data;
            } else {
                colors[0] = Color.parseColor("#888888");
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                colors[1] = typedValue.data;
            }
            bottomNavigationView.setItemIconTintList(new ColorStateList(states, colors));
            bottomNavigationView.setOnNavigationItemSelectedListener(new NavigationItemListener(viewPager));
            // 后台定位权限需根据系统版本单独处理
            String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            ArrayList<String> permissionList = new ArrayList<>(Arrays.asList(permissions));
            HashSet<String> permissionSet = new HashSet<>(permissionList);
            HashSet<String> permissionsWontRequest = new HashSet<>();
            boolean requireBackgroundLocation;
            // On API 30+ with targetSdk 30+, background location is moved out of the normal set
            // and passed as a special permission. Below API 29 it is dropped and marked as not
            // requested. On API 29, or with a lower targetSdk on 30+, it stays in the normal set.
            if (permissionSet.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                int targetSdkVersion = getApplicationInfo().targetSdkVersion;
                if (Build.VERSION.SDK_INT >= 30 && targetSdkVersion >= 30) {
                    permissionSet.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
                    requireBackgroundLocation = true;
                } else {
                    if (Build.VERSION.SDK_INT < 29) {
                        permissionSet.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
                        permissionsWontRequest.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                    }
                    requireBackgroundLocation = false;
                }
            } else {
                requireBackgroundLocation = false;
            }
            // PermissionX 1.7 takes background location among the special permissions and the
            // permissions it won't request as a field.
            PermissionBuilder permissionBuilder = new PermissionBuilder(this, null, permissionSet, requireBackgroundLocation ? new HashSet<>(Collections.singleton("android.permission.ACCESS_BACKGROUND_LOCATION")) : new HashSet<>());
            permissionBuilder.permissionsWontRequest.addAll(permissionsWontRequest);
            permissionBuilder.request(PermissionResultCallback.INSTANCE);
            // On API 30+, broad file access is granted only from the system settings screen;
            // request code 1 marks its return in onActivityResult.
            if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
                startActivityForResult(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"), 1);
            }
        }
    }

    /**
     * Orientation is compared with the value saved in onResume. On a night-mode change AppConfig
     * is updated first, so the next check sees the new mode; both checks may call recreate in one
     * pass.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation != AppConfig.orientation) {
            recreate();
        }
        if (AppConfig.nightMode != ThemeUtils.getNightMode(application.mainActivity)) {
            AppConfig.nightMode = ThemeUtils.getNightMode(application.mainActivity);
            recreate();
        }
    }

    /**
     * A null intent ends handling, so request code 20 is processed only when data came back. For
     * that code the URI string, the returned flags and an authorization marker are stored, and a
     * persistable grant is taken so the URI stays usable after restart.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 1 && Build.VERSION.SDK_INT >= 30) {
            Environment.isExternalStorageManager();
        }
        if (intent == null) {
            return;
        }
        if (i == 20) {
            Uri data = intent.getData();
            if (data != null) {
                DocumentUtils.putString(this, "URI", data.toString());
                DocumentUtils.putString(this, "mode",  intent.getFlags() + "");
                // Only the read and write grant bits are kept from the returned flags, since
                // takePersistableUriPermission accepts just those.
                getContentResolver().takePersistableUriPermission(data, intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                DocumentUtils.putString(this, AppConfig.authKeyPrefix + "授权", "true");
            }
        }
    }

    /**
     * After scheduling the recreate, the static rootView fields of the fragment classes are nulled
     * so views built for the old configuration are not carried into the new instance.
     */
    public void recreate() {
        super.recreate();
        // storageFragment here resolves to the instance field, not the class of the same name,
        // because Java prefers a variable when a name is ambiguous.
        storageFragment.rootView = null;
        FunctionsFragment.rootView = null;
        MainFragment.rootView = null;
        Functions_type.rootView = null;
        Functions_usually.rootView = null;
        Functions_beta.rootView = null;
    }
}
