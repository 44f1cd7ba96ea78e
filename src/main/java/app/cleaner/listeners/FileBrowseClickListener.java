package app.cleaner.listeners;

import android.view.View;

import com.elderex.cleaner.browse.fileBrowseActivity;

/**
 * 文件浏览Activity中的点击监听器
 * <p>
 * 点击时调用 {@code deselectAll()} 方法。
 */
public final class FileBrowseClickListener implements View.OnClickListener {

    private final fileBrowseActivity activity;

    /**
     * 使用引用其所属 Activity 构造一个新的 FileBrowseClickListener。
     *
     * @param activity 拥有此监听器的 {@link fileBrowseActivity} 实例。
     */
    public FileBrowseClickListener(fileBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.deselectAll();
    }
}
