package com.elderex.cleaner.fragment_storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elderex.cleaner.R;

import app.launch.SizeFormatter;
import common.data.storage.DocumentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The main screen's third page: how the device's storage is used. It shows the shared storage's
 * used, free and total size with a bar, and how much of it each kind of file takes (pictures,
 * videos, audio, documents, installers, archives; the rest is apps, system and other files), read
 * from the media store on a worker thread. Like the other pages it keeps its view in a static field,
 * which MainActivity clears when it is rebuilt.
 */
public class storageFragment extends Fragment {

    /**
     * Shared by every instance of this page and cleared only in onDestroy, so a recreated fragment
     * reuses the inflated view.
     */
    @SuppressLint("StaticFieldLeak")
    public static View rootView;

    /** Row names, in the order the sizes come back from countCategories. */
    static final int[] CATEGORY_NAMES = {
            R.string.a4_storage_pictures, R.string.a4_storage_videos, R.string.a4_storage_audio,
            R.string.a4_storage_documents, R.string.a4_storage_apks, R.string.a4_storage_archives, R.string.a4_storage_other
    };

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_storage, container, false);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView == null) {
            return;
        }
        // The reused view can have only one parent, so it is detached here before the next
        // onCreateView hands it out again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView = null;
    }

    /** Reads the sizes on a worker thread and shows them on the main thread. */
    public final void refresh() {
        final Context context = getContext();
        // Before the view exists or after the fragment is detached there is nothing to fill.
        if (context == null || rootView == null) {
            return;
        }
        // Captured so the worker still draws into this view even if rootView is cleared meanwhile.
        final View view = rootView;
        new Thread() {
            @Override
            public void run() {
                super.run();
                ArrayList<Long> space = DocumentUtils.getSpaceInfo(new File(Environment.getExternalStorageDirectory().toString()));
                long total = space.get(0);
                // Index 0 is taken as the total and index 1 as the free part, so used is what
                // remains.
                long used = total - space.get(1);
                long[] sizes = countCategories(context);
                long known = 0;
                for (int i = 0; i < sizes.length - 1; i++) {
                    known += sizes[i];
                }
                // "Other" is whatever part of the used space the listed kinds do not explain. For
                // example, 40 GiB used with 25 GiB of listed kinds gives 15 GiB. The value is held
                // at zero if the media store counts more than is used.
                sizes[sizes.length - 1] = Math.max(0, used - known);
                // Views are only touched on the main thread.
                handler.post(() -> show(view, total, used, sizes));
            }
        }.start();
    }

    /**
     * Sizes in bytes of pictures, videos, audio, documents, installers and archives in the media
     * store; the last element is left for "other".
     */
    public static long[] countCategories(Context context) {
        long[] sizes = new long[CATEGORY_NAMES.length];
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null) {
                return sizes;
            }
            while (cursor.moveToNext()) {
                // The cursor's column numbers follow the projection: 0 media type, 1 MIME type, 2
                // size, 3 path.
                int category = categoryOf(cursor.getInt(0), cursor.getString(1), cursor.getString(3));
                // Skipped entries are not lost: their space ends up in "other" through the
                // remainder in refresh.
                if (category >= 0) {
                    sizes[category] += cursor.getLong(2);
                }
            }
        } catch (RuntimeException e) {
            // No media store access (permission refused): the kinds stay empty and count as "other".
            e.printStackTrace();
        }
        return sizes;
    }

    /** The row of a media store entry, or -1 for folders and files of no listed kind. */
    static int categoryOf(int mediaType, String mimeType, String path) {
        // The media type decides first, so pictures, videos and audio are never checked by name or
        // MIME type.
        switch (mediaType) {
            case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                return 0;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                return 1;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO:
                return 2;
            default:
                break;
        }
        // Locale.ROOT keeps ".APK" matching whatever the device language is.
        String name = path == null ? "" : path.toLowerCase(Locale.ROOT);
        String mime = mimeType == null ? "" : mimeType;
        // Checks run in order and the first match wins: installers, then archives, then documents.
        if (name.endsWith(".apk") || mime.equals("application/vnd.android.package-archive")) {
            return 4;
        }
        if (name.endsWith(".zip") || name.endsWith(".rar") || name.endsWith(".7z") || mime.equals("application/zip")) {
            return 5;
        }
        if (mime.startsWith("text/") || mime.equals("application/pdf") || mime.equals("application/msword")
                || mime.startsWith("application/vnd.ms-") || mime.startsWith("application/vnd.openxmlformats")) {
            return 3;
        }
        return -1;
    }

    final void show(View view, long total, long used, long[] sizes) {
        TextView usedText = view.findViewById(R.id.storage_used);
        TextView freeText = view.findViewById(R.id.storage_free);
        TextView totalText = view.findViewById(R.id.storage_total);
        ProgressBar progress = view.findViewById(R.id.storage_progress);
        usedText.setText(SizeFormatter.format(used));
        freeText.setText(SizeFormatter.format(total - used));
        totalText.setText(SizeFormatter.format(total));
        // Drawn in MiB so that the byte counts fit the bar's int range.
        progress.setMax((int) (total / 1024 / 1024));
        progress.setProgress((int) (used / 1024 / 1024));
        LinearLayout rows = view.findViewById(R.id.storage_categories);
        // Rows are rebuilt on every refresh, so the old ones are cleared first to avoid
        // duplicates.
        rows.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        for (int i = 0; i < sizes.length; i++) {
            View row = inflater.inflate(R.layout.item_storage_category, rows, false);
            ((TextView) row.findViewById(R.id.category_name)).setText(CATEGORY_NAMES[i]);
            ((TextView) row.findViewById(R.id.category_size)).setText(SizeFormatter.format(sizes[i]));
            ProgressBar bar = row.findViewById(R.id.category_progress);
            // Each kind's bar is measured against used space, not total space. For example, 2048
            // MiB of pictures out of 8192 MiB used fills a quarter of the bar.
            bar.setMax((int) (used / 1024 / 1024));
            bar.setProgress((int) (sizes[i] / 1024 / 1024));
            rows.addView(row);
        }
    }
}
