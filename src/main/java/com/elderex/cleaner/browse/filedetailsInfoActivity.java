/*
 * Shows the details of the entry held in AppSettings.selectedFile and offers actions on it:
 * copying its path, opening it, sharing it and browsing to its folder. onCreate reads the
 * selection once into fileInfo and a decoded path. It then fills the text views and picks an icon
 * or a Glide preview from the numeric type. For type 10 it sums the folder size on a worker
 * thread, which posts the result back through a main-thread Handler. The methods open, share, copy
 * and go all read fileInfo or path, so they rely on onCreate having found a selection. Paths that
 * FileOperator.isAndroidDataPath flags are reached through fileInfo.documentFile rather than
 * java.io.File, and screen transitions follow the MMKV flag "activity_animal", which defaults to
 * on.
 */
package com.elderex.cleaner.browse;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.ui.util.UiUtils;
import lib.main.app.files.DetailsMenuListener;
import app.cleaner.listeners.FileOperator;
import lib.main.app.files.FolderSizeUpdater;
import app.clean.scan.FileScanner;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.launch.ConfirmDialog;
import app.launch.AppLauncher;
import app.launch.SizeFormatter;
import app.tools.file.NameFilter;
import common.cleaner.app.util.FileUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.snackbar.Snackbar;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

public class filedetailsInfoActivity extends AppCompatActivity {
   /**
    * Decoded form of fileInfo.path, used for display, by go() and by the data-path check in
    * share(); it stays null when nothing was selected.
    */
   public String path;
   /**
    * Taken from AppSettings.selectedFile once in onCreate; reassigning that setting later does not
    * change this screen. Its path keeps the stored, undecoded form and is what the file operations
    * use.
    */
   public FileItem fileInfo;
   /**
    * Folder total in bytes, written by the worker thread started in onCreate for type 10; it stays
    * 0 if getFolderSize throws.
    */
   public long fileSize = 0;
   /**
    * Also serves as the source view for the image viewer that open() shows for type 4; it is only
    * assigned when a selection exists.
    */
   public ImageView thumbnail;//缩略图
   /**
    * Dark-mode state this screen was built with; onConfigurationChanged compares it with the live
    * system setting to detect a switch.
    */
   public boolean darkMode;

   /**
    * Copies fileInfo.path exactly as stored, without the Uri.decode applied to path, then confirms
    * with a short Snackbar anchored on the tapped view.
    */
   public void copy(View view){
      ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
      //创建ClipData对象
      //第一个参数只是一个标记，随便传入。
      //第二个参数是要复制到剪贴板的文本。
      ClipData clipData = ClipData.newPlainText("标题", this.fileInfo.path);
      //传递ClipData对象.
      clipboardManager.setPrimaryClip(clipData);
      Snackbar.make(view,
                      view.getResources().getText(R.string.copy_done),
                      Snackbar.LENGTH_SHORT).show();
   }



   @Override
   public void onConfigurationChanged(Configuration newConfig){
      super.onConfigurationChanged(newConfig);
      // Only a change of system dark mode triggers a rebuild; any other configuration change
      // delivered here leaves the screen as it is.
      if (darkMode != AppLauncher.isSystemDarkMode(this)) {
         FileScanner.reset();
         // AppSettings.darkMode and the field are updated together, so the recreated screens and
         // the next comparison both see the new mode.
         AppSettings.darkMode = darkMode = AppLauncher.isSystemDarkMode(this);

         ((AppCompatActivity)application.mainActivity).recreate();
         // The main activity and this one are both recreated so they re-run their theming;
         // application.mainActivity must be an AppCompatActivity or the cast throws.
         recreate();
      }

   }
   @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
   @Override
   public void onCreate(Bundle savedInstanceState){
      super.onCreate(savedInstanceState);
      // The theme is applied before setContentView so the inflated views resolve theme attributes
      // such as R.attr.cardBackground.
      AppLauncher.applyTheme(this);

      // Callers that pass the boolean extra "fromApps" get a fixed window background; all others
      // get the navigation bar tinted with cardBackground, with -1 (opaque white) as the fallback
      // when the attribute does not resolve.
      if (getIntent().getBooleanExtra("fromApps", false)) {
         getWindow().setBackgroundDrawableResource(R.drawable.bg_applist);

      } else {
         //导航栏适配
         getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.cardBackground, -1));

      }

      setContentView(R.layout.activity_filedtails2);

      // Recorded after theming so onConfigurationChanged has a baseline to compare against.
      darkMode = AppSettings.darkMode;
      //系统栏着色，标题颜色随深色模式切换
      StatusBarConfig barTint = new StatusBarBuilder(this);
      barTint.setColor(MaterialColors.getColor(this,R.attr.cardBackground,-1));
      barTint.options.fitWindow = true;
      // Dark status-bar icons are requested only when the system is in light mode.
      barTint.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
      barTint.apply();


      //系统栏着色
      StatusBarConfig extraTint = AlertDialogFactory.create(this);
      // This second tint, from AlertDialogFactory, asks for dark icons in both modes.
      extraTint.setColor(MaterialColors.getColor(this,R.attr.cardBackground,-1));
      extraTint.options.darkIcons = true;
      extraTint.apply();

      final TextView sizeText = findViewById(R.id.subtitle);
      TextView nameText = findViewById(R.id.filename);
      final TextView pathText = findViewById(R.id.filepath);
      final TextView fliesize = findViewById(R.id.fliesize);
      final TextView folderSize = findViewById(R.id.text_menu_2);

      this.fileInfo = AppSettings.selectedFile;
      // The stored path is URI-encoded, so it is decoded for display and for go(). A null selection
      // leaves path null and skips the block below.
      this.path = fileInfo == null ? null : Uri.decode(fileInfo.path);
      // Created on the main thread during onCreate, so it binds to the main looper and posted work
      // runs on the UI thread.
      final Handler uiHandler = new Handler();


      if (this.fileInfo != null) {
         pathText.setText(this.path);

         // The view named fliesize receives the mark description for the stored path, not a size.
         fliesize.setText(FileOperator.getMarkDescription(this.fileInfo.path));

         nameText.setText(this.fileInfo.name);
         TextView titleText = this.findViewById(R.id.title);
         thumbnail = this.findViewById(R.id.imagef);
         ImageView thumbIcon = this.findViewById(R.id.imageo);
         ImageView ifolder = this.findViewById(R.id.ifol);

         titleText.setText(this.fileInfo.title);
         // Types not listed here keep whatever the layout defines. Types 4 and 5 hide the title
         // and icon and show a Glide preview in thumbnail instead; type 5 also shows the ifol
         // overlay. Type 9 draws fileInfo.icon with corners rounded at 15 when an icon exists, and
         // a fixed drawable otherwise.
         switch (this.fileInfo.type) {
            case 2:
            case 7:
               thumbIcon.setImageResource(R.drawable.file_document);
               break;
            case 4:
               titleText.setVisibility(View.INVISIBLE);
               thumbIcon.setVisibility(View.INVISIBLE);
               ifolder.setVisibility(View.INVISIBLE);
               if (this.fileInfo.documentFile == null){
                  Glide.with(this)
                          .load(Uri.fromFile(new File(this.fileInfo.path)))
                          .into(thumbnail);
               }else Glide.with(this)
                          .load(this.fileInfo.documentFile.getUri())
                          .into(thumbnail);

               break;
            case 5:
               titleText.setVisibility(View.INVISIBLE);
               thumbIcon.setVisibility(View.INVISIBLE);
               ifolder.setVisibility(View.VISIBLE);

               if (this.fileInfo.documentFile == null){
                  Glide.with(this)
                          .load(Uri.fromFile(new File(this.fileInfo.path)))
                          .into(thumbnail);
               }
               else {
                  Glide.with(this)
                          .load(this.fileInfo.documentFile.getUri())
                          .into(thumbnail);
               }

               break;
            case 6:
               thumbIcon.setImageResource(R.drawable.file_music);
               break;
            case 8:
               thumbIcon.setImageResource(R.drawable.file_archive);
               break;
            case 9:
               if (this.fileInfo.icon == null) {
                  thumbIcon.setImageResource(R.drawable.file_apk);
               } else{
                  thumbIcon.setVisibility(View.VISIBLE);
                  // 圆角 15 的封面
                  RequestBuilder glideRequest = UiUtils.applyRoundedCorners(15, Glide.with(this)
                                                               .load(this.fileInfo.icon));
                  glideRequest.into(thumbIcon);
               }
               break;
            case 10:
               thumbIcon.setImageResource(R.drawable.file_type_10);
               break;
            case 11:
               thumbIcon.setImageResource(R.drawable.file_type_11);
               break;
            case 12:
               thumbIcon.setImageResource(R.drawable.file_type_12);
               break;
            case 14:
               thumbIcon.setImageResource(R.drawable.file_type_14);
               break;
            case 15:
               thumbIcon.setImageResource(R.drawable.file_type_15);
               break;
         }
         // 类型 10 为文件夹
         if (this.fileInfo.type == 10) {
            // For flagged data paths no size is computed: fixed labels are shown and onCreate
            // returns at this point.
            if (FileOperator.isAndroidDataPath(this.fileInfo.path)) {
               pathText.setText(this.path + "/");
               folderSize.setText("占用存储大小");
               sizeText.setText("无法读取");
               return;
            } else {
               pathText.setText(this.path + "/");
               // Shows the character length of the path string followed by R.string.character; for
               // example "/sdcard/Download" gives 16 followed by that string.
               folderSize.setText(new File(this.fileInfo.path).getPath().length() + getString(R.string.character));


               // The progress bar becomes visible before the thread starts. The posted
               // FolderSizeUpdater receives this activity and sizeText only after fileSize has
               // been written.
               findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
               new Thread() {
                  @Override
                  public void run() {
                     super.run();
                     try {
                        // The folder walk runs off the main thread. An exception is printed and
                        // leaves fileSize at 0, and the update is posted either way.
                        fileSize = FileUtils.getFolderSize(new File(fileInfo.path));

                     } catch (Exception ex) {
                        ex.printStackTrace();
                     }
                     uiHandler.post(new FolderSizeUpdater(filedetailsInfoActivity.this,sizeText));
                  }
               }.start();
            }
         } else {
            // For entries other than type 10, the size comes from documentFile.length() on data
            // paths and from File.length() elsewhere, formatted by SizeFormatter.
            if(FileOperator.isAndroidDataPath(this.fileInfo.path)){
               sizeText.setText(SizeFormatter.format(this.fileInfo.documentFile.length()));
            }else {
               sizeText.setText(SizeFormatter.format(new File(this.fileInfo.path).length()));
            }

         }

      }


      Toolbar toolbar = findViewById(R.id.toolbar);
      // Toolbar menu clicks are handed to DetailsMenuListener together with this activity.
      toolbar.setOnMenuItemClickListener(new DetailsMenuListener(this));

   }

   public void open(View view){
      // Type 10 opens either through FileUtils.openFolder for data paths or in
      // folderBrowseActivity; no existence check is made on this branch.
      if (fileInfo.type == 10){
         if (FileOperator.isAndroidDataPath(fileInfo.path)){
            FileUtils.openFolder(this,fileInfo.path);
         }else {
            Intent intent = new Intent(this, folderBrowseActivity.class);
            intent.putExtra("path",fileInfo.path);
            startActivity(intent);
            // The slide-in animation plays only while "activity_animal" is true, which is also its
            // default.
            if (MMKV.defaultMMKV().decodeBool("activity_animal",true)) overridePendingTransition(R.anim.in_from_right, 0);
         }

      }else {
         // Every other type is checked for existence first, through documentFile on data paths and
         // java.io.File elsewhere. A missing target shows original_not_exists and stops before the
         // type dispatch.
         if (FileOperator.isAndroidDataPath(fileInfo.path)){
            if (!fileInfo.documentFile.exists()) {
               Snackbar.make(view, view.getResources().getText(R.string.original_not_exists),
                                       Snackbar.LENGTH_SHORT).show();
               return;
            }
         }else {
            if (!(new File(fileInfo.path).exists())) {
               Snackbar
                               .make(view, view.getResources().getText(R.string.original_not_exists),
                                               Snackbar.LENGTH_SHORT)
                               .show();
               return;
            }
         }

         // Types 2 and 7 follow the same rule. A .txt, .java, .xml, .ini or .log file under 100 *
         // 1024 = 102400 bytes opens in textEditActivity; a 50 KB .log goes there, while a 200 KB
         // one or any other extension goes to NameFilter.openFile.
         switch (fileInfo.type){
            case 2:
               if (fileInfo.path.endsWith(".txt") || fileInfo.path.endsWith(".java") || fileInfo.path.endsWith(".xml")
                               || fileInfo.path.endsWith(".ini") || fileInfo.path.endsWith(".log")) {
                  if (fileInfo.size < 100 * 1024) {
                     Intent intent = new Intent(this, textEditActivity.class);
                     intent.putExtra("path", fileInfo.path);
                     startActivity(intent);
                     if (MMKV.defaultMMKV().decodeBool("activity_animal",true)) overridePendingTransition(R.anim.in_from_right, 0);
                  } else {
                     NameFilter.openFile(fileInfo.path, this);
                  }
               } else {
                  NameFilter.openFile(fileInfo.path, this);
               }
               break;
            case 7:
               if (fileInfo.path.endsWith(".txt") || fileInfo.path.endsWith(".java") || fileInfo.path.endsWith(".xml")
                               || fileInfo.path.endsWith(".ini") || fileInfo.path.endsWith(".log")) {
                  if (fileInfo.size < 100 * 1024) {
                     Intent intent = new Intent(this, textEditActivity.class);
                     intent.putExtra("path", fileInfo.path);
                     startActivity(intent);
                     if (MMKV.defaultMMKV().decodeBool("activity_animal",true)) overridePendingTransition(R.anim.in_from_right, 0);
                  } else {
                     NameFilter.openFile(fileInfo.path, this);
                  }
               } else {
                  NameFilter.openFile(fileInfo.path, this);
               }
               break;

            case 4:

               // Type 4 opens a viewer popup based on thumbnail, with the save button, indicator
               // and placeholder turned off. Its URI is chosen the same way as the preview in
               // onCreate.
               CustomImageViewerPopup customImageViewerPopup = new CustomImageViewerPopup(this);
               customImageViewerPopup.setSingleSrcView(thumbnail, fileInfo.documentFile == null ? Uri.fromFile(new File(fileInfo.path)) : fileInfo.documentFile.getUri());
               customImageViewerPopup.isShowSaveBtn = false;
               customImageViewerPopup.imageLoader= new com.lxj.xpopup.util.SmartGlideImageLoader(true, R.mipmap.cleaner);
               customImageViewerPopup.isShowIndicator = false;
               customImageViewerPopup.isShowPlaceholder = false;

               // The options, including a blurred background, are assigned to the popup before
               // show() is called.
               com.lxj.xpopup.core.PopupInfo popupOptions =new com.lxj.xpopup.core.PopupInfo();
               popupOptions.hasBlurBg=(true);
               if (!((Object) customImageViewerPopup instanceof CenterPopupView)
                               && !((Object) customImageViewerPopup instanceof BottomPopupView)) {
                  boolean attached = (Object) customImageViewerPopup instanceof AttachPopupView;
               }
               customImageViewerPopup.popupInfo = popupOptions;
               customImageViewerPopup.show();

               // This final copy lets the anonymous listener dismiss the popup after a confirmed
               // delete.
               final CustomImageViewerPopup finalCustomImageViewerPopup = customImageViewerPopup;
               customImageViewerPopup.setClicker(new CustomImageViewerPopup.OnActionListener() {
                  @Override
                  public void onDelete(int i) {
                     // Deleting asks for confirmation first; only onConfirm removes the file and
                     // closes both dialogs and this screen.
                     final ConfirmDialog confirmDialog = new ConfirmDialog();
                     confirmDialog.show(filedetailsInfoActivity.this, "删除文件", "是否删除选择的文件", "删除", "取消", new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                           confirmDialog.dialog.dismiss();
                           finalCustomImageViewerPopup.dismiss();

                           SizeFormatter.deleteFile(fileInfo);
                           Intent intent = new Intent();
                           intent.putExtra("delete",true);
                           // Result code 0 equals RESULT_CANCELED, so the caller learns of the
                           // deletion from the "delete" extra rather than from the code.
                           setResult(0,intent);
                           filedetailsInfoActivity.this.finish();
                        }

                        @Override
                        public void cancel() {
                           confirmDialog.dialog.dismiss();
                        }
                     });
                  }

                  @Override
                  public void onShare(int i) {
                     Intent intent = null;
                     // Uses the same sharing steps as share(), except that the data-path check
                     // reads the stored fileInfo.path.
                     if (Build.VERSION.SDK_INT < 24) {
                        intent = new Intent(Intent.ACTION_SEND);
                        UiUtils.putFileExtraAndSetType(new File(fileInfo.path), intent,
                                             Intent.EXTRA_STREAM,
                                             "*/*");
                     } else {
                        intent = UiUtils.createTypedIntent(Intent.ACTION_SEND, "*/*");
                        intent.putExtra(Intent.EXTRA_STREAM, FileOperator.isAndroidDataPath(fileInfo.path) ? fileInfo.documentFile.getUri() : FileProvider.getUriForFile(filedetailsInfoActivity.this, getPackageName() + ".fileProvider", new File(fileInfo.path)));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                     }

                     // createChooser shows the app picker titled with share_to.
                     startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
                  }
               });
               break;
            case 9:
               // Type 9 is handed to NameFilter.installApk as a java.io.File.
               NameFilter.installApk(this,new File(fileInfo.path));
               break;
            default:
               NameFilter.openFile(fileInfo.path, this);
               break;

         }
      }

   }



   public void share(View view){
      // Type 10 is refused with a Snackbar instead of being shared.
      if (fileInfo.type == 10) {
         Snackbar.make(view,
                         view.getResources().getText(R.string.can_t_share_folder),
                         Snackbar.LENGTH_SHORT).show();
      } else {
         Intent intent = null;
         if (Build.VERSION.SDK_INT < 24) {
            intent = new Intent(Intent.ACTION_SEND);
            UiUtils.putFileExtraAndSetType(new File(fileInfo.path), intent,
                                 Intent.EXTRA_STREAM,
                                 "*/*");
         } else {
            intent = UiUtils.createTypedIntent(Intent.ACTION_SEND, "*/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileOperator.isAndroidDataPath(path) ? this.fileInfo.documentFile.getUri() : FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(fileInfo.path)));
            // setFlags replaces every flag, so the read grant has to be added afterwards; without
            // it the receiving app could not open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         }

         startActivity(Intent.createChooser(intent,
                                            getString(R.string.share_to)));
      }

   }

   public void back(View view){
      finish();
   }

   /**
    * Overridden so each call to finish(), including back() and the finish after a delete, plays
    * the out_to_right exit animation when "activity_animal" is on.
    */
   @Override
   public void finish(){
      super.finish();
      if (MMKV.defaultMMKV().decodeBool("activity_animal",true)) overridePendingTransition(0, R.anim.out_to_right);
   }

   /**
    * Navigates to the location of the entry using the decoded path. Data paths go to
    * FileUtils.openFolder, and everything else goes to folderBrowseActivity.
    */
   public void go(View v){
      File file = new File(this.path);
      if (FileOperator.isAndroidDataPath(this.path)){
         FileUtils.openFolder(this,this.path);
      }
      else {
         Intent intent = new Intent(this, folderBrowseActivity.class);
         // A directory is passed as itself plus "/", and a file as its parent plus "/"; for
         // example "/sdcard/a/b.txt" gives "/sdcard/a/".
         intent.putExtra("path", file.isDirectory() ? (file.getPath() + "/") : (file.getParent() + "/"));
         startActivity(intent);
         if (MMKV.defaultMMKV().decodeBool("activity_animal",true)) overridePendingTransition(R.anim.in_from_right, 0);

      }


   }
}
