package app.main.core.data;

import app.launch.AppLauncher;
import app.model.FunctionGroup;
import app.main.core.model.item.FunctionsModel;

/**
 * The function table of the main screens. A function's id is its index here (the home list, the
 * fast page's task icons and the function tabs use these ids); id 100 is the home list's
 * recent-files card. Most ids equal the AppLauncher.openFeature key of the feature, but the main
 * screens number fast clean 8, app cache 32 and marked junk 33, so those keys trade places.
 */
public class FunctionsData {

    /** The home list's card of recently changed files. */
    public static final int RECENT_FILES = 100;

    /** Function titles by id. */
    static final String[] TITLES = {
            "内存加速", "内存填充", "电池管理", "应用管理", "安装包清理", "扬声器清灰", "根目录清理", "超级清理",
            "快速清理", "短信清理", "空文件清理", "文件浏览", "文件分类", "亲情助手", "最新文件", "重复文件",
            "大文件", "小图片", "相册", "相似图片", "截图清理", "应用文件", "深度搜索", "规则分享",
            "禁扫文件", "数据备份", "定时清理", "快捷方式", "设备信息", "规则管理", "云同步", "清理排行",
            "应用缓存", "标记文件", "振动测试", "坏点检测", "设置", "规则说明", "排水", "不常用应用",
            "应用冻结", "组件冻结"
    };

    /** The AppLauncher.openFeature key of each id. */
    static final int[] KEYS = {
            0, 1, 2, 3, 4, 32, 6, 7,
            25, 9, 10, 11, 12, 13, 14, 15,
            16, 17, 18, 19, 20, 21, 22, 23,
            24, 8, 26, 27, 28, 29, 30, 31,
            5, 38, 34, 35, 36, 37, 33, 39,
            40, 41
    };

    /**
     * Every function, "|"-separated, grouped as AppLauncher.getCategories groups them: a group is
     * a type-2 header entry (id -1) followed by its functions' entries.
     */
    public static final String allFunctions = buildAllFunctions();

    public static String titleOf(int id) {
        if (id == RECENT_FILES) {
            // 100 lies outside TITLES, so it is checked first.
            return "最近文件";
        }
        // Unknown ids give an empty title instead of throwing.
        return id >= 0 && id < TITLES.length ? TITLES[id] : "";
    }

    /** The openFeature key of the function id, or -1 when the id is no function. */
    public static int keyOf(int id) {
        // RECENT_FILES and other unknown ids give -1. KEYS holds 0 to 41 once each, so keyOf(8) is
        // 25 and idOfKey(25) is 8.
        return id >= 0 && id < KEYS.length ? KEYS[id] : -1;
    }

    /** The function id of an openFeature key, or -1. */
    public static int idOfKey(int key) {
        // Because every key appears once, the first match is the only one.
        for (int id = 0; id < KEYS.length; id++) {
            if (KEYS[id] == key) {
                return id;
            }
        }
        return -1;
    }

    /** The function id whose title is title, or -1. */
    public static int idOfTitle(String title) {
        for (int id = 0; id < TITLES.length; id++) {
            // Exact match only; the first equal title wins.
            if (TITLES[id].equals(title)) {
                return id;
            }
        }
        return -1;
    }

    /** The list entry of the function id: "<title>…<title><id>…<id><type>1<type>". */
    public static String entryOf(int id) {
        return entry(titleOf(id), id, 1);
    }

    static String entry(String title, int id, int type) {
        // entryOf(8) gives "<title>快速清理<title><id>8<id><type>1<type>"; each tag both opens and
        // closes its value.
        return "<title>" + title + "<title><id>" + id + "<id><type>" + type + "<type>";
    }

    /**
     * Runs while the class initializes, when allFunctions is set, so AppLauncher.getCategories
     * must already work then.
     */
    static String buildAllFunctions() {
        StringBuilder builder = new StringBuilder();
        for (FunctionGroup group : AppLauncher.getCategories()) {
            // Group headers carry id -1 and type 2; function entries carry type 1.
            builder.append('|').append(entry(group.title, -1, 2));
            for (FunctionsModel function : group.functions) {
                builder.append('|').append(entryOf(function.ids));
            }
        }
        // A bar precedes every entry and one ends the text, so each entry sits between two bars.
        // With no groups the result is "|".
        return builder.append('|').toString();
    }
}
