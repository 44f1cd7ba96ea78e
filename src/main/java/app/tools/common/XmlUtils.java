package app.tools.common;

import android.content.Context;

import com.elderex.cleaner.R;

import app.main.core.data.FunctionsData;
import app.tools.file.NameFilter;
import common.data.storage.DocumentUtils;

/** Reads the tagged "<tag>value<tag>" entries of the function lists, and the functions' icons. */
public class XmlUtils {

    /** The icons of the functions, by FunctionsData id. */
    static final int[] ICONS = {
            R.drawable.ic_function_0, R.drawable.ic_function_1, R.drawable.ic_function_2, R.drawable.ic_function_3,
            R.drawable.ic_function_4, R.drawable.ic_function_5, R.drawable.ic_function_6, R.drawable.ic_function_7,
            R.drawable.ic_function_8, R.drawable.ic_function_9, R.drawable.ic_function_10, R.drawable.ic_function_11,
            R.drawable.ic_function_12, R.drawable.ic_function_13, R.drawable.ic_function_14, R.drawable.ic_function_15,
            R.drawable.ic_function_16, R.drawable.ic_function_17, R.drawable.ic_function_18, R.drawable.ic_function_19,
            R.drawable.ic_function_20, R.drawable.ic_function_21, R.drawable.ic_function_22, R.drawable.ic_function_23,
            R.drawable.ic_function_24, R.drawable.ic_function_25, R.drawable.ic_function_26, R.drawable.ic_function_27,
            R.drawable.ic_function_28, R.drawable.ic_function_29, R.drawable.ic_function_30, R.drawable.ic_function_31,
            R.drawable.ic_function_32, R.drawable.ic_function_33, R.drawable.ic_function_34, R.drawable.ic_function_35,
            R.drawable.ic_function_36, R.drawable.ic_function_37, R.drawable.ic_function_38, R.drawable.ic_function_39,
            R.drawable.ic_function_40, R.drawable.ic_function_41
    };

    /** The value tagged start…end in text: ("<id>8<id>", "id", "id") gives "8". */
    public static String getTagValue(String text, String start, String end) {
        // The tag names are wrapped in angle brackets here, so callers pass bare names. A tag that
        // is missing gives the text from its beginning or to its end, as between does.
        return NameFilter.between(text, "<" + start + ">", "<" + end + ">");
    }

    /** The icon of the function id; the recent-files card and headers have their own. */
    public static int getIconRes(int id) {
        // The recent-files id is checked before the range test, so it gets its own icon even when
        // it falls inside ICONS.
        if (id == FunctionsData.RECENT_FILES) {
            return R.drawable.ic_function_recent;
        }
        // ICONS holds 42 icons, for ids 0 to 41. Any id outside that range, such as a header's,
        // falls back to the group icon.
        if (id >= 0 && id < ICONS.length) {
            return ICONS[id];
        }
        return R.drawable.ic_function_group;
    }

    /**
     * Reads through DocumentUtils, the same store that keeps the saved "myList".
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return DocumentUtils.getBoolean(context, key, defValue);
    }
}
