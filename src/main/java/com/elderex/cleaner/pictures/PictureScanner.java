package com.elderex.cleaner.pictures;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import app.cleaner.core.model.FileItem;
import common.cleaner.app.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the pictures on the storage and tells how alike two pictures look, for the photo album
 * and the similar-pictures scan.
 */
public class PictureScanner {

    /** Receives the number of pictures found so far while the storage is walked. */
    public interface Progress {
        /**
         * Called on the walking thread, right after each picture is added, with the running total.
         * Callers must post to the main thread before touching views.
         */
        void onFound(int count);

        /** True once the screen that asked is gone, which stops the walk. */
        boolean isCancelled();
    }

    /**
     * Every picture file under root, as rows with name, path, size and modified time. Hidden
     * entries (a leading dot) and the apps' private Android folder are left out.
     */
    public static List<FileItem> findPictures(File root, Progress progress) {
        List<FileItem> pictures = new ArrayList<>();
        // root is passed twice so that walk can tell when it is at the top level.
        walk(root, root, pictures, progress);
        return pictures;
    }

    private static void walk(File root, File dir, List<FileItem> pictures, Progress progress) {
        // listFiles gives null for a folder that can't be read, and such a folder is skipped
        // without an error.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Checked before every entry, so a cancelled walk returns the pictures found so far
            // rather than an empty list.
            if (progress != null && progress.isCancelled()) {
                return;
            }
            String name = child.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                // Only the Android folder directly under root is skipped; folders named Android
                // deeper down are still walked.
                if (dir.equals(root) && name.equals("Android")) {
                    continue;
                }
                walk(root, child, pictures, progress);
            } else if (FileUtils.isImage(name)) {
                FileItem item = new FileItem();
                item.name = name;
                item.title = name;
                item.path = child.getPath();
                item.size = child.length();
                item.lastModified = child.lastModified();
                item.type = 4;
                pictures.add(item);
                if (progress != null) {
                    progress.onFound(pictures.size());
                }
            }
        }
    }

    /**
     * The picture's difference hash: the picture shrunk to 9×8 grey pixels, one bit per pair of
     * neighbours in a row (set when the left one is brighter). Alike pictures give hashes that
     * differ in few bits. A file that can't be decoded gives null.
     */
    public static Long differenceHash(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only decode returns no bitmap but fills outWidth/outHeight. A missing or
        // undecodable file leaves them at 0 or below.
        decode(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding about 64 pixels on the short side is plenty for a 9×8 thumbnail.
        int sample = 1;
        // inSampleSize is doubled while the short side would stay at 64 or more. For 4000×3000 it
        // stops at 32, which decodes about 125×93.
        while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 64) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return null;
        }
        // Nine columns give eight neighbour pairs per row, and 8 rows × 8 pairs = 64 bits, exactly
        // one long.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 9, 8, true);
        long hash = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // Shift before setting, so the first pair of the top row ends up in the highest
                // bit.
                hash <<= 1;
                if (grey(small.getPixel(x, y)) > grey(small.getPixel(x + 1, y))) {
                    hash |= 1;
                }
            }
        }
        // createScaledBitmap can hand back the same bitmap when it is already 9×8, and it must not
        // be recycled twice.
        if (small != bitmap) {
            small.recycle();
        }
        bitmap.recycle();
        return hash;
    }

    /** Decodes from a stream this method opens and closes itself. */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static int grey(int color) {
        // The weights add up to 1000, so channels of 0–255 give a grey of 0–255.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /** How many of the 64 bits two hashes differ in. */
    public static int distance(long a, long b) {
        return Long.bitCount(a ^ b);
    }
}
