/*
 * Confirm button of the path picker: returns activity.currentPath in the "path" extra with result
 * code 0, then closes the page.
 */
package app.cleaner.listeners;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.browse.pathPickActivity;

/**
 * 文件选择器Activity的确认点击监听器
 * <p>
 * 将当前选择的路径作为 Intent 附加数据返回给调用方，并关闭页面。
 */
public final class PathPickConfirmListener implements View.OnClickListener {

    private final pathPickActivity activity;

    /**
     * 使用引用其所属 Activity 构造一个新的 PathPickConfirmListener。
     *
     * @param activity 拥有此监听器的 {@link pathPickActivity} 实例。
     */
    public PathPickConfirmListener(pathPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        pathPickActivity activity = this.activity;
        Intent intent = new Intent();
        // The path is sent as is. The receiving callbacks refuse it when it equals the source
        // file's parent directory.
        intent.putExtra("path", activity.currentPath);
        activity.setResult(0, intent);
        activity.finishActivity();
    }
}
