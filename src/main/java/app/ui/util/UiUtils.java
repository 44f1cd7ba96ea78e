/*
 * Static helpers for screen code. They build text in a caller's StringBuilder and put it in
 * TextViews or Toolbar titles, change Toolbar menu items, set up Glide image requests and intents,
 * read the default MMKV store, and find the Activity behind a Context. The class keeps no state,
 * and most methods only read or change their arguments.
 */
package app.ui.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.core.dialog.ChooserItem;
import app.cleaner.core.model.FileItem;
import app.files.FileType;
import app.launch.SizeFormatter;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class UiUtils {

    /**
     * The TextView shows the whole builder, including anything appended earlier, and sb keeps the
     * new text for further appends; the Toolbar variants below follow the same pattern.
     */
    public static void appendIntAndSetText(StringBuilder sb, int i, String str, TextView textView) {
        sb.append(i);
        sb.append(str);
        textView.setText(sb.toString());
    }

    public static void appendIntAndSetSubtitle(StringBuilder sb, int i, String str, Toolbar toolbar) {
        sb.append(i);
        sb.append(str);
        toolbar.setSubtitle(sb.toString());
    }

    public static void appendIntAndSetTitle(StringBuilder sb, int i, String str, Toolbar toolbar) {
        sb.append(i);
        sb.append(str);
        toolbar.setTitle(sb.toString());
    }

    public static void appendFour(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    public static void scrollFromEnd(ArrayList arrayList, int i, RecyclerView recyclerView) {
        // The position is size minus i: with 10 items, i = 1 scrolls to index 9, the last item.
        recyclerView.scrollToPosition(arrayList.size() - i);
    }

    public static void appendListSize(ArrayList arrayList, StringBuilder sb, String str) {
        sb.append(arrayList.size());
        sb.append(str);
    }

    public static void appendListSizeAndSetText(ArrayList arrayList, StringBuilder sb, String str, TextView textView) {
        sb.append(arrayList.size());
        sb.append(str);
        textView.setText(sb.toString());
    }

    /**
     * The Intent carries a single boolean extra under key str. The returned MMKV comes from
     * MMKV.defaultMMKV(), not from the started activity.
     */
    public static MMKV startActivityWithExtra(Context context, Class cls, String str, boolean z) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(str, z);
        context.startActivity(intent);
        return MMKV.defaultMMKV();
    }

    /** Appends the label RecyclerView adds to its error messages: the view, its adapter, layout and context. */
    public static String appendRecyclerViewValue(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String concatInt(String str, int i) {
        return str + i;
    }

    // 结束位置相对字符串末尾计算
    public static String substringFromEnd(String str, int i, int i2) {
        // The end index is length plus i, so i is zero or negative: "photo.jpg" with i = -4 and i2
        // = 0 gives substring(0, 5), "photo". An end past the length or before i2 throws
        // StringIndexOutOfBoundsException.
        return str.substring(i2, str.length() + i);
    }

    public static String concatIntString(String str, int i, String str2) {
        return str + i + str2;
    }

    public static String concatIntStringInt(String str, int i, String str2, int i2) {
        return str + i + str2 + i2;
    }

    public static float scaleAndOffset(float f, float f2, float f3, float f4) {
        // Shifts f by f2, scales by f3, then adds f4: f = 5, f2 = 2, f3 = 3, f4 = 1 gives (5 - 2)
        // * 3 + 1 = 10.
        return (f - f2) * f3 + f4;
    }

    public static Intent createTypedIntent(String str, String str2) {
        // str is the Intent action and str2 its MIME type; setType also clears any data Uri set on
        // the Intent.
        Intent intent = new Intent(str);
        intent.setType(str2);
        return intent;
    }

    public static String concatLong(String str, long j) {
        return str + j;
    }

    public static String concatUri(String str, Uri uri) {
        return str + uri;
    }

    public static String concatValue(String str, Object value, String str2) {
        return str + value + str2;
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static String concatThree(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static String appendReplaced(String str, String str2, String str3, StringBuilder sb) {
        // Every occurrence of str2 in str is replaced by str3 before the append; str itself stays
        // unchanged.
        sb.append(str.replace(str2, str3));
        return sb.toString();
    }

    public static String appendIntToString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendExternalStoragePath(StringBuilder sb, String str) {
        // No separator is added between the storage directory and str, so str needs its own
        // leading slash.
        sb.append(Environment.getExternalStorageDirectory());
        sb.append(str);
        return sb.toString();
    }

    public static String appendTwoToString(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String clearListAndReadString(ArrayList arrayList, String str, String str2) {
        // The list is emptied before the read; decodeString returns str2 when the default MMKV
        // store has no value under key str.
        arrayList.clear();
        return MMKV.defaultMMKV().decodeString(str, str2);
    }

    public static RequestBuilder applyRoundedCorners(int i, RequestBuilder request) {
        // i is the corner radius in pixels that Glide's RoundedCorners applies to the loaded
        // bitmap.
        return request.apply(RequestOptions.bitmapTransform(new RoundedCorners(i)));
    }

    public static RequestBuilder applyRoundedCornersAndError(int i, RequestBuilder request, int i2) {
        // i2 is the resource Glide shows if the load fails; the cast is needed because error on
        // the raw RequestBuilder does not return RequestBuilder.
        return (RequestBuilder) request.apply(RequestOptions.bitmapTransform(new RoundedCorners(i))).error(i2);
    }

    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder sb, String str) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    public static StringBuilder builderOf(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder builderOfTwo(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder builderOfThree(String str, String str2, String str3) {
        return new StringBuilder().append(str).append(str2).append(str3);
    }

    public static ArrayList listOf(FileItem fileItem) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(fileItem);
        return arrayList;
    }

    public static void appendFormattedSizeAndSetText(long j, StringBuilder sb, TextView textView) {
        // The formatted form of j is added after whatever sb already holds, and the TextView shows
        // the whole builder.
        sb.append(SizeFormatter.format(j));
        textView.setText(sb.toString());
    }

    public static void startAnimator(ObjectAnimator objectAnimator, long j) {
        objectAnimator.setDuration(j);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    public static void setMenuItemIcon(Toolbar toolbar, int i, int i2) {
        // findItem returns null for an id that is not in the toolbar's menu, so this throws
        // NullPointerException unless the menu has been inflated with that item; the two helpers
        // below share this rule.
        toolbar.getMenu().findItem(i).setIcon(i2);
    }

    public static void bindSearchMenuItem(Toolbar toolbar, int i, SimpleSearchView simpleSearchView) {
        simpleSearchView.setMenuItem(toolbar.getMenu().findItem(i));
    }

    public static void setMenuItemTitle(Toolbar toolbar, int i, String str) {
        toolbar.getMenu().findItem(i).setTitle(str);
    }

    public static ChooserItem addAndCreateItem(ArrayList arrayList, ChooserItem chooserItem) {
        arrayList.add(chooserItem);
        // This returns a new ChooserItem and not the one just added, so later changes to the
        // returned object don't reach the item in the list.
        return new ChooserItem();
    }

    public static void putFileExtraAndSetType(File file, Intent intent, String str, String str2) {
        // Uri.fromFile builds a file-scheme Uri from the path; it goes in under key str, and str2
        // becomes the MIME type.
        intent.putExtra(str, Uri.fromFile(file));
        intent.setType(str2);
    }

    /** The activity a view's context belongs to, through any theme wrappers; null when none. */
    public static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            // Activity is itself a ContextWrapper, so it is tested before unwrapping. Each pass
            // removes one wrapper layer, and the walk ends at the first context that is not a
            // wrapper, such as an Application's base context, which gives null.
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void addFileTypeFromString(String str, ArrayList arrayList) {
        // Integer.parseInt throws NumberFormatException for text that is not a decimal integer, so
        // str must hold a numeric id.
        arrayList.add(FileType.fromId(Integer.parseInt(str)));
    }

    public static String appendString(String str, StringBuilder sb) {
        sb.append(str);
        return sb.toString();
    }

    public static String appendTwo(String str, StringBuilder sb, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendWrapped(String str, StringBuilder sb, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    public static String appendFileName(File file, StringBuilder sb) {
        // Only the last name segment from getName is appended, without the parent folders.
        sb.append(file.getName());
        return sb.toString();
    }

    /** The names in the folder at path; null when it is no folder or can't be read. */
    public static String[] listNames(String path) {
        // File.list returns bare names rather than full paths, in no guaranteed order.
        return new File(path).list();
    }
}
