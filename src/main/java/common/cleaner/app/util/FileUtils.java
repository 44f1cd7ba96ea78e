package common.cleaner.app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import common.data.storage.DocumentUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/** Text files kept by name in the app's files folder, and file work on storage paths. */
public class FileUtils {

    /** The file's text, or "" when there is none. */
    public static String read(Context context, String name) {
        // name is relative to getFilesDir, the folder that openFileOutput in write() writes to.
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return "";
        }
        try {
            // The whole file is read into memory and decoded as UTF-8.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static void write(Context context, String name, String text) {
        // MODE_PRIVATE replaces the file's content and keeps the file to this app.
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The text of the file at path, or "" when it is missing or unreadable. */
    public static String readText(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Writes text to the file at path, replacing it; missing parent folders are made. */
    public static void writeText(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        // mkdirs' result isn't checked. A folder that couldn't be made surfaces as the IOException
        // below.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The text of an asset shipped with the app, or "" when there is none. */
    public static String readAsset(Context context, String name) {
        // Read in 8 KB chunks, since an asset stream gives no length up front.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Deletes the file or folder at path with everything inside it. */
    public static boolean delete(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        // listFiles is null for a plain file or an unreadable folder, which ends the recursion.
        // Children go first because a folder can only be deleted once it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Only the top's result is returned. A child that stays makes a folder's own delete return
        // false.
        return file.delete();
    }

    /** Copies one file; false when the source is not a readable file or the copy fails. */
    public static boolean copyFile(String srcPath, String dstPath) {
        File src = new File(srcPath);
        if (!src.isFile() || !src.canRead()) {
            return false;
        }
        // Both streams close on every path. An existing target is overwritten.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies a folder and everything inside it to dstPath (made when missing). */
    public static boolean copyFolder(String srcPath, String dstPath) {
        File dst = new File(dstPath);
        // The target is made before the source is listed. A missing source returns false after the
        // target folder was already made.
        if (!dst.exists() && !dst.mkdirs()) {
            return false;
        }
        File[] children = new File(srcPath).listFiles();
        if (children == null) {
            return false;
        }
        boolean ok = true;
        for (File child : children) {
            String target = dstPath + "/" + child.getName();
            // & doesn't short-circuit, so copying goes on after a failure. The result is false if
            // any single copy failed.
            ok &= child.isDirectory() ? copyFolder(child.getPath(), target) : copyFile(child.getPath(), target);
        }
        return ok;
    }

    /**
     * The file-type code the lists use, from the name's extension: 2 document, 4 image, 5 video,
     * 6 audio, 8 archive, 9 APK, 7 any other file. (10, a folder, is set by the callers.)
     */
    public static int getFileType(String path) {
        // Only the part after the last '/' is used, so a dot in a folder name doesn't count.
        // Locale.ROOT keeps the lower-casing the same in every locale. E.g. "/a.b/IMG.JPG" gives
        // 4, "/a.b/README" gives 7, ".nomedia" gives 7.
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return 7;
        }
        switch (name.substring(dot + 1)) {
            case "txt": case "doc": case "docx": case "pdf": case "xls": case "xlsx": case "ppt":
            case "pptx": case "java": case "xml": case "ini": case "log": case "md": case "csv":
                return 2;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": case "heic":
                return 4;
            case "mp4": case "mkv": case "avi": case "3gp": case "mov": case "flv": case "wmv":
            case "webm": case "rmvb":
                return 5;
            case "mp3": case "wav": case "flac": case "aac": case "ogg": case "m4a": case "amr":
            case "wma":
                return 6;
            case "zip": case "rar": case "7z": case "tar": case "gz":
                return 8;
            case "apk":
                return 9;
            default:
                return 7;
        }
    }

    /** Whether the name is that of an image file (type 4). */
    public static boolean isImage(String name) {
        // A bare name or a full path gives the same answer.
        return getFileType(name) == 4;
    }

    /** Bytes taken by the file, or by everything inside the folder. */
    public static long getFolderSize(File file) {
        // A missing path is neither a file nor listable, so it counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    public static long getFolderSize(String path) {
        return getFolderSize(new File(path));
    }

    /**
     * Opens the folder in the system file manager. It takes a storage path or the path relative
     * to the primary storage with "/" already written as "%2f".
     */
    public static void openFolder(Context context, String folder) {
        // E.g. "/storage/emulated/0/DCIM/Camera" becomes "DCIM%2fCamera", giving
        // ".../primary%3ADCIM%2fCamera". %3A is the encoded ':' after the volume name.
        String relative = folder.replace("/storage/emulated/0/", "").replace("/", "%2f");
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + relative);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, DocumentsContract.Document.MIME_TYPE_DIR);
        // NEW_TASK lets a non-activity context start it. The read grant lets the file manager open
        // the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The tag the user gave a file, kept in the settings under key; "" when none. */
    public static String getFileTag(String key, Context context) {
        return DocumentUtils.getString(context, key, "");
    }
}
