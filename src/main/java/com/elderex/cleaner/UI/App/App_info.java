package com.elderex.cleaner.UI.App;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import c.d.a.a.LayoutUtils;
import c.g.a.a.n1.StatusBarUtils;
import c.j.a.j.DialogHelper;
import c.k.b.h.PopupConfig;
import c.k.b.k.OnItemSelectListener;
import c.l.a.StringDecoder;
import app.cleaner.core.data.ScanState;
import c.l.a.c.AppInfo;
import c.l.a.g.PackageUtils;

import com.google.android.material.snackbar.Snackbar;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.elderex.cleaner.MyView.ObservableScrollView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.UI.App_new_file.App_new_File;
import com.elderex.cleaner.UI.File_Browse.Folder_Browse;

import e.a.a.a.g.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class App_info extends BaseActivity {
    public static AppInfo currentApp;
    public final String file_cache_dir_Path = LayoutUtils.appendString(new StringBuilder(), "FteWjty1iN6ovdSvtdaChBbXl7vamrfcvrwd");
    public final String filtSuffix = StringDecoder.decode("");
    public boolean shared = false;
    public DialogHelper dialog = null;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dialog.dismiss();
            }
        }
    };

    public void DeleteApp(View view) {
        String type_url = currentApp.packageName;

        Intent uninstall_intent = new Intent();
        uninstall_intent.setAction(StringDecoder.decode(""));
        uninstall_intent.setData(Uri.parse(StringDecoder.decode("") + type_url));
        startActivity(uninstall_intent);
    }

    public void GetSign(View view) {

        ArrayList<String> s1 = PackageUtils.queryValues(App_info.this, currentApp.packageName, StringDecoder.decode(""));
        ArrayList<String> s2 = PackageUtils.queryValues(App_info.this, currentApp.packageName, StringDecoder.decode(""));
        ArrayList<String> s3 = PackageUtils.queryValues(App_info.this, currentApp.packageName, StringDecoder.decode(""));
        String[] arr = new String[]{StringDecoder.decode("") + s1.get(0), StringDecoder.decode("") + s2.get(0), StringDecoder.decode("") + s3.get(0)};


        PopupConfig config = new PopupConfig();
        String title = StringDecoder.decode("");
        OnItemSelectListener listener = new OnItemSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(StringDecoder.decode(""));
                cmb.setPrimaryClip(ClipData.newPlainText(StringDecoder.decode(""), text));
                Toast.makeText(App_info.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            }
        };
        CenterListPopupView popupView = new CenterListPopupView(App_info.this, 0, 0);
        popupView.A = title;
        popupView.B = arr;
        popupView.C = null;
        popupView.E = -1;
        popupView.D = listener;
        popupView.b_4 = config;

        popupView.r();
    }

    public void GoToData(View view) {
        Intent intent_go = new Intent(App_info.this, Folder_Browse.class);
        intent_go.putExtra(StringDecoder.decode(""), Environment.getExternalStorageDirectory().toString() + StringDecoder.decode("") + currentApp.packageName + StringDecoder.decode(""));
        startActivity(intent_go);
    }

    public void GoToSetting(View view) {
        Intent localIntent = new Intent();
        localIntent.addFlags(268435456);
        localIntent.setAction(StringDecoder.decode(""));
        localIntent.setData(Uri.fromParts(StringDecoder.decode(""), currentApp.packageName, null));
        startActivity(localIntent);
    }

    public void New_File(View view) {
        Intent intent_go = new Intent(App_info.this, App_new_File.class);
        intent_go.putExtra(StringDecoder.decode(""), currentApp.packageName);
        startActivity(intent_go);
    }

    public void Out(View view) {
        //复制到外置存储 点击提示
        copyApkToCache(currentApp.name, getSourceDir(currentApp.packageName));
        Snackbar.make(view, StringDecoder.decode(""), Snackbar.LENGTH_SHORT)
                .k(getResources().getColor(R.color.primary))
                .setAction(StringDecoder.decode(""), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).l();
    }

    public void OutPutIcon(View view) {
        boolean boo = false;
        File fileDir = new File(LayoutUtils.appendString(new StringBuilder(), "FteWjty1iN6ovdSvtdaChBbXoozUmbUW"));
        Drawable d = currentApp.icon;
        Bitmap bitmap = null;
        if (d instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) d;
            bitmap = bd.getBitmap();
        } else if (d instanceof NinePatchDrawable) {
            Bitmap bitmap1 = Bitmap
                    .createBitmap(
                            d.getIntrinsicWidth(),
                            d.getIntrinsicHeight(),
                            d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            //分配一个空的位图   和指定的图片尺寸一样
            Canvas canvas = new Canvas(bitmap1);
            //新建一个空白的画布
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            //设置Drawable的大小
            d.draw(canvas);
            //Drawable类的方法，绘制在画布上
            bitmap = bitmap1;
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        String bean_string = Environment.getExternalStorageDirectory() + StringDecoder.decode("") + currentApp.name + StringDecoder.decode("");
        File file = new File(bean_string);
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bitmap != null) {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    out.flush();
                    out.close();
                }
                boo = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            boo = true;
        } catch (IOException e) {
            e.printStackTrace();
            boo = true;
        }
        if (boo) {

            Snackbar.make(view, StringDecoder.decode(""), Snackbar.LENGTH_SHORT)
                    .k(getResources().getColor(R.color.primary))
                    .setAction(StringDecoder.decode(""), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).l();
        } else {
            Snackbar.make(view, StringDecoder.decode(""), Snackbar.LENGTH_SHORT)
                    .k(getResources().getColor(R.color.primary))
                    .setAction(StringDecoder.decode(""), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).l();
        }
    }


    public final void copyApkToCache(final String name, String sourcePath) {
        String targetPath = file_cache_dir_Path + name + filtSuffix;
        //复制应用到缓存区
        new Thread(new CopyTask(sourcePath, targetPath, name)).start();
    }

    public class CopyTask implements Runnable {
        public String sourcePath;
        public String targetPath;

        public CopyTask(String sourcePath, String targetPath, String name) {
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void run() {
            FileChannel inFc = null;
            FileChannel outFc = null;
            try {
                if (!new File(file_cache_dir_Path).exists()) {
                    if (new File(file_cache_dir_Path).mkdirs()) {
                        System.out.println(StringDecoder.decode(""));
                    }
                }

                File targetFile = new File(targetPath);
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                targetFile.createNewFile();

                FileInputStream fileInputStream = new FileInputStream(new File(sourcePath));
                FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                inFc = fileInputStream.getChannel();
                outFc = fileOutputStream.getChannel();
                // copy in chunks of at most 1 MB
                int count = 1024 * 1024;
                while (inFc.position() != inFc.size()) {
                    if (inFc.size() - inFc.position() < 1024 * 1024) {
                        count = (int) (inFc.size() - inFc.position());
                    }
                    inFc.transferTo(inFc.position(), count, outFc);
                    inFc.position(inFc.position() + count);
                }
                inFc.close();
                outFc.close();

            } catch (Exception e) {
                Log.e(StringDecoder.decode(""), e.toString());
            }
        }
    }

    public void Share(View v) {
        //复制应用到缓存区
        new CopyTask(getSourceDir(currentApp.packageName), file_cache_dir_Path + currentApp.name + filtSuffix, currentApp.name).run();
        //记录shared为true 方便在onResume中判断是否删除缓存文件
        shared = true;
        if (Build.VERSION.SDK_INT < 24) {
            Intent shareFileIntent = new Intent(StringDecoder.decode(""));
            Uri uri = Uri.fromFile(new File(file_cache_dir_Path + currentApp.name + filtSuffix));
            shareFileIntent.putExtra(StringDecoder.decode(""), uri);
            shareFileIntent.setType(StringDecoder.decode(""));
            Intent Sharechooser = Intent.createChooser(shareFileIntent, StringDecoder.decode(""));
            startActivity(Sharechooser);
        } else {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.setType(StringDecoder.decode(""));

            Uri urls = FileProvider.getUriForFile(this, getPackageName() + StringDecoder.decode(""), new File(file_cache_dir_Path + currentApp.name + filtSuffix));
            intent.putExtra(StringDecoder.decode(""), urls);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent Sharechooser = Intent.createChooser(intent, StringDecoder.decode(""));
            startActivity(Sharechooser);
        }
    }

    public final String getSourceDir(String appPackageName) {
        String sourceDir = null;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(appPackageName, 0);
            sourceDir = appInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sourceDir;
    }

    public void ShowPremission(View view) {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(currentApp.packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        //获取到所有的权限
        String[] premissions = packageInfo.requestedPermissions;
        if (premissions == null) {
            Toast.makeText(App_info.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent_permission = new Intent(App_info.this, PermissionBrowse.class);
        intent_permission.putExtra(StringDecoder.decode(""), premissions);
        startActivity(intent_permission);
    }

    // invokes a method looked up by reflection on the activity manager
    public final void stopAppProcess(String pakageName, Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        Class<?> managerClass = Class.forName(StringDecoder.decode(""));
        Method stopMethod = managerClass.getMethod(StringDecoder.decode(""), String.class);
        stopMethod.invoke(mActivityManager, pakageName);
    }

    public void StopApp(View view) {
        TextView text_stop = findViewById(R.id.stop_txt);
        ImageView ico_stop = findViewById(R.id.stop_img);
        text_stop.setTextColor(getResources().getColor(R.color.stop_unused));
        ico_stop.setImageResource(R.drawable.stop_unused);

        ActivityManager mActivityManager = (ActivityManager) getSystemService(StringDecoder.decode(""));
        try {
            stopAppProcess(currentApp.packageName, App_info.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mActivityManager != null) {
            mActivityManager.killBackgroundProcesses(currentApp.packageName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        Intent intent = getIntent();
        if (ScanState.restored) {
            ArrayList<AppInfo> list = ScanState.useSecondList == 0 ? ScanState.filteredApps : ScanState.allApps;
            currentApp = list.get(intent.getIntExtra(StringDecoder.decode(""), 0));
            ScanState.restored = false;
        } else {
            // select list based on tab
            int selectedTab = ScanState.tabIndex;
            if (selectedTab == 0) {
                currentApp = ScanState.tab0Apps.get(intent.getIntExtra(StringDecoder.decode(""), 0));
            } else if (selectedTab == 1) {
                currentApp = ScanState.tab1Apps.get(intent.getIntExtra(StringDecoder.decode(""), 0));
            }
            if (ScanState.tabIndex == 2) {
                currentApp = ScanState.allApps.get(intent.getIntExtra(StringDecoder.decode(""), 0));
            }
        }
        //初始化
        ImageView icon = findViewById(R.id.icon);
        TextView cancel = findViewById(R.id.cancel);
        TextView name = findViewById(R.id.name);
        ObservableScrollView scroiew = findViewById(R.id.ScrollView);
        TextView size = findViewById(R.id.all_size);

        //配置布局
        icon.setImageDrawable(App_info.currentApp.icon);
        name.setText(App_info.currentApp.name);
        size.setText(StringDecoder.decode("") + StatusBarUtils.formatSize(App_info.currentApp.totalSize));
        cancel.setText(currentApp.summary);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shared) {
            File s = new File(file_cache_dir_Path + currentApp.name + filtSuffix);
            if (s.exists()) {
                s.delete();
            }
            shared = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void Others(View view) {
        Intent intent = new Intent(App_info.this, app_other_info.class);
        startActivity(intent);
    }

    public void ShowData(View view) {
        dialog = DialogHelper.create(App_info.this,
                R.layout.dialog_app_size,
                new DialogHelper.ViewInitializer() {
                    @Override
                    public void initView(final DialogHelper holder, View root) {
                        ImageView icon = root.findViewById(R.id.icon);
                        TextView title = root.findViewById(R.id.title);
                        TextView cancel = root.findViewById(R.id.cancel);
                        TextView data = root.findViewById(R.id.data);
                        TextView cache = root.findViewById(R.id.cache);
                        TextView all = root.findViewById(R.id.all);
                        TextView self = root.findViewById(R.id.self);
                        TextView important = root.findViewById(R.id.important);

                        icon.setImageDrawable(currentApp.icon);
                        title.setText(currentApp.name);
                        cancel.setText(currentApp.summary);

                        all.setText(StatusBarUtils.formatSize(currentApp.totalSize));
                        data.setText(StatusBarUtils.formatSize(currentApp.dataSize));
                        cache.setText(StatusBarUtils.formatSize(currentApp.cacheSize));
                        self.setText(StatusBarUtils.formatSize(currentApp.selfSize));

                        important.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message message = Message.obtain();
                                message.what = 0;
                                //发送消息
                                mHandler.sendMessage(message);
                            }
                        });
                    }
                });
    }

}
