/*
 * Shows details of the app held in AppConfig.selectedApp and offers actions on it: opening its
 * data folder or system settings, listing its requested permissions, copying its names, exporting
 * its APK or icon under a backups folder on external storage, sharing the APK and uninstalling.
 * onCreate must run first, since it sets appInfo and the two text views that the other methods
 * read. APK copies run off the main thread through FileCopyTask. ApkBackupThread reports the end
 * of a copy to messageHandler with what set to 1, and the handler closes the progress dialog and
 * checks whether exportedApkPath exists. share posts openChooser back through the same handler.
 */
package com.elderex.cleaner.apps;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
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

import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.browse.folderBrowseActivity;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elderex.cleaner.config.AppConfig;
import com.elderex.cleaner.model.AppData;
import app.launch.ConfirmDialog;
import app.launch.DateUtils;
import app.launch.SizeFormatter;
import app.tools.file.NameFilter;
import common.cleaner.app.util.ThemeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Objects;

public class AppInfoActivity extends AppCompatActivity {
    /**
     * Ends with a slash, so the "apks/" and "icon/" subfolders are appended directly.
     */
    public final String backupDir = Environment.getExternalStorageDirectory() + "/backups/";//备份文件夹
    /**
     * out_put_apk shows its dialog; both the cancel callback and messageHandler dismiss it.
     */
    public ConfirmDialog dialogHelper = new ConfirmDialog();
    /**
     * Set in onCreate from AppConfig.selectedApp; the action methods read it without a null check.
     */
    public AppData appInfo;
    public TextView classNameView;
    public TextView packageNameView;

    //跳转到数据
    public void GoToData(View view) {
        Intent intent = new Intent(AppInfoActivity.this, folderBrowseActivity.class);
        // For package "com.example.notes" this gives the external storage root plus
        // "/Android/data/com.example.notes", passed under the key "path".
        intent.putExtra("path", Environment.getExternalStorageDirectory().toString() + "/Android/data/" + appInfo.packageName);
        startActivity(intent);
    }

    //跳转到应用详情设置
    public void GoToSetting(View view) {
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With the "package:<name>" data URI built by fromParts, this action opens the system
        // details screen for that one app.
        mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        mIntent.setData(Uri.fromParts("package", appInfo.packageName, null));
        startActivity(mIntent);
    }

    //显示应用的权限
    public void ShowPremission(View view) {
        PackageManager pm = getPackageManager();

        // pi stays null when the package is not found, and the exception is only printed.
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(appInfo.packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The empty array is kept only when pi is null, so an unknown package opens the browser
        // with no entries. requestedPermissions is null when the app requests none, which is the
        // only case that shows the toast.
        String[] PermissionsList = new String[0];
        if (pi != null) {
            PermissionsList = pi.requestedPermissions;
        }
        if (PermissionsList == null) {
            Toast.makeText(AppInfoActivity.this, R.string.app_info_no_premission, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, PermissionBrowse.class);
            intent.putExtra("list", PermissionsList);
            startActivity(intent);
        }
    }


    //返回按钮
    public void back(View view) {
        finish();
    }

    //复制类名
    public void copy_classtName(View view) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("标题", classNameView.getText().toString());
        clipboard.setPrimaryClip(clip);
        // Both copy methods anchor their Snackbar to packageNameView, whichever button was
        // pressed.
        Snackbar.make(packageNameView, R.string.copy_success, Snackbar.LENGTH_SHORT).show();
    }

    //复制包名
    public void copy_packetName(View view) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("标题", packageNameView.getText().toString());
        clipboard.setPrimaryClip(clip);
        Snackbar.make(packageNameView, R.string.copy_success, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Written before each copy starts and read by messageHandler after the finish message, so the
     * handler checks the file from the latest backup.
     */
    public String exportedApkPath;

    //备份软件的apk
    public final void backupApk(String appname, String oripath) {
        // For app name "Notes" the target is backupDir + "apks/Notes.apk".
        String destPath = backupDir + "apks/" + appname + ".apk";
        exportedApkPath = destPath;
        // The copy runs on its own thread but sends no message, so no dialog or result Snackbar
        // follows this path.
        Runnable runnable = new FileCopyTask(oripath, destPath, appname);
        new Thread(runnable).start();
    }

    //检测页面转动
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //检查横竖屏
        if (newConfig.orientation != AppConfig.orientation) {
            recreate();
        }

        //检查主题是否已更改
        if (AppConfig.nightMode != ThemeUtils.getNightMode(this)) {
            // The stored mode is updated before recreating, so the next change is compared against
            // the new mode. The main activity is rebuilt as well so that it also takes the new
            // theme.
            AppConfig.nightMode = ThemeUtils.getNightMode(this);
            recreate();
            ((AppCompatActivity) application.mainActivity).recreate();

        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage and posted runnables can touch views.
     */
    public Handler messageHandler = new Handler() {
        @SuppressLint({"SetTextI18n", "HandlerLeak"})
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //备份完成
            if (msg.what == 1) {
                // Closes the dialog opened by out_put_apk. This also runs after a cancel, which
                // has already dismissed it.
                dialogHelper.dialog.dismiss();//停止绘制圆圈
                //如果文件存在
                File file = new File(exportedApkPath);
                // FileCopyTask only logs its errors, so the file's existence is the success
                // signal. After a cancel the partial file has been deleted, which leads to the
                // failure message.
                if (file.exists()) {

                    Snackbar snackbar = Snackbar.make(findViewById(R.id.icon), R.string.apk_backup_finish, Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AppInfoActivity.this, folderBrowseActivity.class);
                            // The "view" action opens the folder that holds the exported APKs.
                            intent.putExtra("path", Environment.getExternalStorageDirectory() + "/backups/apks");
                            startActivity(intent);
                        }
                    });
                    snackbar.show();
                } else {
                    Snackbar.make(findViewById(R.id.icon), R.string.apk_backup_failure, Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    };

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //读取黑暗模式
        int theme = ThemeUtils.getThemeType(this);
        if (theme == 1 || theme == 15) {
            ThemeUtils.setDarkSystemBars(this);
        } else {
            ThemeUtils.setLightSystemBars(this);
        }

        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_appinfo);
        TextView title = findViewById(R.id.title);
        ImageView icon = findViewById(R.id.icon);
        TextView info = findViewById(R.id.info);
        TextView sdk = findViewById(R.id.sdk);
        TextView installDate = findViewById(R.id.installDate);
        classNameView = findViewById(R.id.className);
        packageNameView = findViewById(R.id.packageName);

        // When this is null the views keep their layout defaults.
        appInfo = AppConfig.selectedApp;

        if (appInfo != null) {
            //加载图标
            Glide.with(this).load(appInfo.icon).apply(RequestOptions.bitmapTransform(new RoundedCorners(1))).into(icon);

            //加载标题
            title.setText(appInfo.appName);

            //获取该应用信息
            PackageManager pm = this.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                // Flags of 0 are enough for the version name, install time and applicationInfo
                // used below.
                packageInfo = pm.getPackageInfo(appInfo.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                // A targetSdkVersion of 33 shows as "API 33".
                sdk.setText(new StringBuilder("API ").append(packageInfo.applicationInfo.targetSdkVersion).toString());
                installDate.setText(DateUtils.formatDate(packageInfo.firstInstallTime));
                classNameView.setText(packageInfo.applicationInfo.className);
                packageNameView.setText(packageInfo.applicationInfo.packageName);
                // Joins the apk_size label, appInfo.size as formatted by SizeFormatter, and " v"
                // followed by the version name.
                info.setText(this.getString(R.string.apk_size) + SizeFormatter.format(appInfo.size) + " v" + packageInfo.versionName);
            }
        }
    }

    //备份应用流程
    public class ApkBackupThread extends Thread {
        @Override
        public void run() {
            super.run();
            //备份应用
            exportedApkPath = backupDir + "apks/" + appInfo.appName + ".apk";
            // FileCopyTask.run is called directly on this thread, so the message below is sent
            // only after the copy has ended or failed.
            new FileCopyTask(NameFilter.getApkPath(AppInfoActivity.this, appInfo.packageName), exportedApkPath, appInfo.appName).run();
            // A cancel interrupts this thread, which closes the copy's channels midway; the partial
            // file is removed so that it is not reported as exported.
            if (isInterrupted()) {
                new File(exportedApkPath).delete();
            }


            // Message.obtain reuses a pooled message; what 1 is the only code handleMessage acts
            // on.
            Message msg = Message.obtain();
            msg.what = 1;
            messageHandler.sendMessage(msg);
        }
    }


    //导出应用的apk
    public void out_put_apk(View view) {
        // The thread starts before the dialog opens, and the cancel callback captures it so it can
        // interrupt the copy.
        ApkBackupThread thread = new ApkBackupThread();
        thread.start();
        dialogHelper.show(this, getString(R.string.backup_tips), new ConfirmDialog.DialogCallback() {
            @Override
            public void onCancel() {
                // Interrupting does not stop the finish message: the thread still sends what 1
                // when run ends.
                thread.interrupt();
                dialogHelper.dialog.dismiss();
            }
        }, true);

    }


    //导出应用的图标
    public void out_put_icon(View view) {
        File outp_putPath = new File(backupDir + "icon/");
        //将图标绘制到Bitmap上
        Drawable drawable = appInfo.icon;
        // The bitmap takes the drawable's intrinsic size. Drawables that are not opaque get
        // ARGB_8888 to keep alpha, at 4 bytes per pixel. Opaque ones get RGB_565 at 2 bytes per
        // pixel, so a 192x192 icon takes 73,728 bytes instead of 147,456.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        // Drawables start with empty bounds, so without this draw would paint nothing onto the
        // canvas.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        boolean finish = false;
        if (!outp_putPath.exists()) {
            outp_putPath.mkdirs();
        }
        // Names the same folder as outp_putPath, with the file named after the app, for example
        // "Notes.png".
        String filePath = Environment.getExternalStorageDirectory() + "/backups/icon/" + appInfo.appName + ".png";
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }

        try {
            FileOutputStream fOut = new FileOutputStream(f);
            if (bitmap != null) {
                // PNG is lossless, so the quality value of 100 is ignored; flush and close run
                // only when compress returns true.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {

                    fOut.flush();

                    fOut.close();

                }
                // finish becomes true once a stream is opened, whether or not compress succeeds.
                finish = true;
            }
        } catch (FileNotFoundException e) {
            // Raised when the file cannot be opened, for example when the icon folder could not be
            // created.
            e.printStackTrace();
            finish = false;
        } catch (IOException e) {
            e.printStackTrace();
            finish = false;
        }


        if (finish) {
            // Anchored to the pressed view; the "view" action opens the icon folder.
            Snackbar snackbar = Snackbar.make(view, view.getResources().getText(R.string.icon_export_success), Snackbar.LENGTH_SHORT);
            snackbar.setAction(R.string.view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AppInfoActivity.this, folderBrowseActivity.class);
                    intent.putExtra("path", Environment.getExternalStorageDirectory() + "/backups/icon");
                    startActivity(intent);
                }
            });
            snackbar.show();
        } else {
            Snackbar.make(view, view.getResources().getText(R.string.icon_export_failure), Snackbar.LENGTH_SHORT).show();
        }
    }

    //分享
    public void share(View view) {
        // The chooser is opened on the main thread once the copy has ended.
        new Thread(() -> {
            // Copies to the same path as an export, overwriting any earlier backup of this app.
            new FileCopyTask(NameFilter.getApkPath(AppInfoActivity.this, appInfo.packageName), backupDir + "apks/" + appInfo.appName + ".apk", appInfo.appName).run();
            // openChooser runs on the main thread whether or not the copy succeeded.
            messageHandler.post(this::openChooser);
        }).start();
    }

    public void openChooser() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM,
                    Uri.fromFile(new File(backupDir + "apks/" + appInfo.appName + ".apk")));
            intent.setType("*/*");
            startActivity(Intent.createChooser(intent, getString(R.string.export)));
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(backupDir + "apks/" + appInfo.appName + ".apk")));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the app chosen in the chooser open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.export)));
        }
    }

    //卸载应用
    public void uninstall(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        // ACTION_DELETE with a "package:" URI asks the system to confirm uninstalling that app.
        intent.setData(Uri.parse("package:" + appInfo.packageName));
        startActivity(intent);
    }

    /**
     * A Runnable, so backupApk can run it on a new thread while the other callers call run
     * directly on their own worker thread.
     */
    public class FileCopyTask implements Runnable {
        //初始化参数

        public String sourcePath;
        public String destPath;

        public FileCopyTask(String sourcePath, String destPath, String appname) {
            this.sourcePath = sourcePath;
            this.destPath = destPath;
        }

        //实现run方法

        @SuppressLint("StringFormatInvalid")
        @Override
        public void run() {
            FileChannel in = null;
            FileChannel out = null;
            //创建数据输入输出流

            try {
                //如果上级文件夹不存在，则创建
                if (!new File(destPath).getParentFile().exists()) {
                    Objects.requireNonNull(new File(destPath).getParentFile()).mkdirs();
                }
                //如果该文件存在，则删除
                File destFile = new File(destPath);

                // Any earlier file is removed and an empty one created, so the copy always starts
                // from zero bytes.
                if (destFile.exists()) {
                    destFile.delete();
                }
                //创建文件
                destFile.createNewFile();
                // A missing source path throws FileNotFoundException here, which is caught and
                // logged below.
                FileInputStream inStream = new FileInputStream(new File(sourcePath));
                FileOutputStream outStream = new FileOutputStream(destFile);

                //获取输入输出通道
                in = inStream.getChannel();
                out = outStream.getChannel();
                //一次读取/写入 1 MB 数据
                long byteperCiun = 1024 * 1024;
                // transferTo with an explicit position does not move the channel, so the loop
                // moves in.position itself after each chunk and stops when it reaches the size.
                while (in.position() != in.size()) {
                    //计算每次读取的文件字节大小
                    long ciunSize = in.size() - in.position() < byteperCiun ? in.size() - in.position() : byteperCiun;
                    //读取
                    in.transferTo(in.position(), ciunSize, out);
                    //标记当前位置
                    in.position(in.position() + ciunSize);
                }
                //关闭流
                in.close();
                out.close();
            } catch (Exception e) {
                // All failures end here, only logged. This includes the ClosedByInterruptException
                // a FileChannel throws when ApkBackupThread is interrupted mid-transfer. Callers
                // learn the result only by checking the destination file.
                Log.e("TAG", e.toString());
            }

        }


    }
}
