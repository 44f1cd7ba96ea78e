package app.launch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.cleaner.core.model.FileItem;
import common.cleaner.app.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/** Byte sizes as text, and the list-row helpers around them (icons saved as PNG, deletes). */
public class SizeFormatter {

    /** Paths of the rows handed to deleteItem, in order. */
    public static ArrayList<String> paths = new ArrayList<>();

    /** 512 gives "512B", 1536 gives "1.50KB", 3221225472 gives "3.00GB". */
    public static String format(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Stops at TB, so 2^50 bytes gives "1024.00TB". Math.abs lets negative sizes scale as
        // well: -2048 gives "-2.00KB".
        while (Math.abs(value) >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            // Below 1024 the exact count is printed, with no decimals.
            return size + units[0];
        }
        // Locale.US keeps '.' as the decimal mark whatever the device locale.
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /** Draws the drawable into a bitmap of its own size (1×1 when it has none). */
    public static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is handed back directly instead of being redrawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size report -1, and createBitmap rejects sizes below 1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable would draw into its empty default rect.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Writes the bitmap as a PNG to path. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect. Failures are only printed; the
            // caller is not told.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Notes the row's path in paths before the row leaves its list; the file is not touched. */
    public static void deleteItem(FileItem item) {
        // Only records the path; FileDeleteTask removes it again after the delete. The same path
        // can be listed twice.
        paths.add(item.path);
    }

    /** Deletes the row's file: through its DocumentFile when it has one, else by path. */
    public static void deleteFile(FileItem item) {
        if (item.documentFile != null) {
            item.documentFile.delete();
        } else {
            FileUtils.delete(item.path);
        }
    }
}
