package com.elderex.cleaner.pictures.photoAlbum;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.color.MaterialColors;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.core.model.group.FileGroup;
import app.launch.AppLauncher;
import app.tools.file.NameFilter;

import com.elderex.cleaner.R;
import com.elderex.cleaner.pictures.PictureScanner;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo album: the pictures on the storage grouped by the folder they are in. A folder opens
 * its pictures, newest first; a picture opens in the phone's viewer. Back returns from a folder to
 * the folders.
 */
public class photoAlbumActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public TextView emptyText;
    public RecyclerView recyclerView;
    /**
     * Created on the main thread with the activity, so runnables posted from the load thread run
     * on the main thread.
     */
    public Handler handler = new Handler();
    public List<FileGroup> folders = new ArrayList<>();
    /** The folder whose pictures are shown, or null while the folders are shown. */
    public FileGroup openFolder;
    public FolderAdapter folderAdapter = new FolderAdapter();
    public PictureAdapter pictureAdapter = new PictureAdapter();
    /**
     * Set in onDestroy. The load thread reads it to stop the walk and to drop a result that
     * arrives after the screen is gone.
     */
    public boolean destroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        }
        setContentView(R.layout.activity_photo_album);
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressbar);
        emptyText = findViewById(R.id.empty_text);
        recyclerView = findViewById(R.id.recycler_view);
        toolbar.setNavigationOnClickListener(v -> goBack());

        // Shows the empty folder list first. The progress bar is still visible, so the empty text
        // stays hidden until loading ends.
        showFolders();
        new LoadThread().start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled here so that inside a folder it returns to the folders instead of
        // finishing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** From a folder back to the folders; from the folders out of the screen. */
    public void goBack() {
        if (openFolder != null) {
            showFolders();
            return;
        }
        finish();
        // Close animation only when the "activity_animal" setting is on; it is on when never set.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }

    public void showFolders() {
        openFolder = null;
        toolbar.setTitle("相册");
        toolbar.setSubtitle(folders.isEmpty() ? null : folders.size() + "个文件夹");
        // The layout manager is replaced on each switch: two columns for folders, three for
        // pictures.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(folderAdapter);
        // "Nothing found" is shown only once loading is over (progress bar gone) and no folder
        // came back.
        emptyText.setVisibility(folders.isEmpty() && progressBar.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    public void showFolder(FileGroup folder) {
        openFolder = folder;
        toolbar.setTitle(folder.title);
        toolbar.setSubtitle(folder.count + "张图片");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(pictureAdapter);
        emptyText.setVisibility(View.GONE);
    }

    public class LoadThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Runs off the main thread. When the screen is destroyed the walk stops early, and the
            // post below drops the partial result.
            List<FileItem> pictures = PictureScanner.findPictures(new File(AppSettings.storageRoot), new PictureScanner.Progress() {
                @Override
                public void onFound(int count) {
                }

                @Override
                public boolean isCancelled() {
                    return destroyed;
                }
            });
            // Newest first, so each folder's list and its cover follow that order.
            Collections.sort(pictures, (a, b) -> Long.compare(b.lastModified, a.lastModified));
            // A LinkedHashMap keeps folders in the order of their newest picture. Because pictures
            // are sorted first, each folder's cover is its newest picture.
            Map<String, FileGroup> byFolder = new LinkedHashMap<>();
            for (FileItem picture : pictures) {
                // Never null: every path comes from a file found inside a folder under root.
                File parent = new File(picture.path).getParentFile();
                FileGroup folder = byFolder.get(parent.getPath());
                if (folder == null) {
                    folder = new FileGroup();
                    folder.title = parent.getName();
                    folder.coverPath = picture.path;
                    // Checked once per folder, when its first picture is met.
                    folder.hasNoMedia = new File(parent, ".nomedia").exists();
                    byFolder.put(parent.getPath(), folder);
                }
                folder.items.add(picture);
                folder.count++;
                folder.size += picture.size;
            }
            List<FileGroup> found = new ArrayList<>(byFolder.values());
            // The lists are only swapped on the main thread, so the adapters never see them change
            // while binding.
            handler.post(() -> {
                if (destroyed) {
                    return;
                }
                folders.clear();
                folders.addAll(found);
                progressBar.setVisibility(View.GONE);
                // An open folder stays on screen; only the folder list underneath is refreshed.
                if (openFolder == null) {
                    showFolders();
                }
                folderAdapter.notifyDataSetChanged();
            });
        }
    }

    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
        @NonNull
        @Override
        public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FolderHolder(LayoutInflater.from(photoAlbumActivity.this).inflate(R.layout.item_album_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
            FileGroup folder = folders.get(position);
            holder.titleText.setText(folder.title);
            holder.countText.setText(folder.count + "张");
            Glide.with(holder.coverImage).load(folder.coverPath).centerCrop().into(holder.coverImage);
            // The click keeps the folder object itself, not the position.
            holder.itemView.setOnClickListener(v -> showFolder(folder));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        public class FolderHolder extends RecyclerView.ViewHolder {
            public ImageView coverImage;
            public TextView titleText;
            public TextView countText;

            public FolderHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.cover);
                titleText = itemView.findViewById(R.id.title);
                countText = itemView.findViewById(R.id.count);
            }
        }
    }

    public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {
        @NonNull
        @Override
        public PictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PictureHolder(LayoutInflater.from(photoAlbumActivity.this).inflate(R.layout.item_album_picture, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PictureHolder holder, int position) {
            // openFolder is set whenever this adapter is attached, since only showFolder attaches
            // it. getItemCount also gives 0 for null.
            FileItem picture = openFolder.items.get(position);
            Glide.with(holder.pictureImage).load(picture.path).centerCrop().into(holder.pictureImage);
            holder.itemView.setOnClickListener(v -> NameFilter.openFile(picture.path, photoAlbumActivity.this));
        }

        @Override
        public int getItemCount() {
            return openFolder == null ? 0 : openFolder.items.size();
        }

        public class PictureHolder extends RecyclerView.ViewHolder {
            public ImageView pictureImage;

            public PictureHolder(View itemView) {
                super(itemView);
                pictureImage = itemView.findViewById(R.id.picture);
            }
        }
    }
}
