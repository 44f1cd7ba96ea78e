/*
 * Cancel button of the path picker. It returns an empty "path" extra, which the result callbacks
 * in this package read as no choice, then closes the page.
 */
package app.cleaner.listeners;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.browse.pathPickActivity;

/**
 * 文件选择器Activity的取消点击监听器
 * <p>
 * 以空路径作为 Intent 附加数据返回给调用方，并关闭页面。
 */
public final class PathPickClearListener implements View.OnClickListener {

    private final pathPickActivity activity;

    /**
     * 使用引用其所属 Activity 构造一个新的 PathPickClearListener。
     *
     * @param activity 拥有此监听器的 {@link pathPickActivity} 实例。
     */
    public PathPickClearListener(pathPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        pathPickActivity activity = this.activity;
        Intent intent = new Intent();
        intent.putExtra("path", "");
        // Confirm uses the same result code 0, and the callbacks in this package ignore the code;
        // they only check whether the path is empty.
        activity.setResult(0, intent);
        activity.finishActivity();
    }
}
