/*
 * Touch listener on one list row that drives the pressed look of the row's container: touching
 * down animates it in, and lifting or cancelling animates it out.
 */
package app.clean.fastclean.ui;

import android.view.MotionEvent;
import android.view.View;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity.CleanItemAdapter;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity.CleanItemAdapter.ItemViewHolder;

import java.util.Objects;

/**
 * 触摸高亮监听器
 * 主要作用：处理列表项在触摸事件（按下/抬起/取消）时的背景高亮状态，以提供视觉反馈。
 */
public final class TouchHighlightListener implements View.OnTouchListener {
    public final fastCleanActivity.CleanItemAdapter holder;
    public final fastCleanActivity.CleanItemAdapter.ItemViewHolder item;

    public TouchHighlightListener(fastCleanActivity.CleanItemAdapter cleanItemAdapter, fastCleanActivity.CleanItemAdapter.ItemViewHolder itemViewHolder) {
        this.holder = cleanItemAdapter;
        this.item = itemViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Objects.requireNonNull(holder);
        // These are raw action codes: 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL.
        // Since the action is not masked, pointer events from a second finger match none of them.
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 1 || action == 3) {
                holder.animatePress(item.container, false);
            }
        } else {
            holder.animatePress(item.container, true);
            // Returning false on every path leaves the event unconsumed, so the row's click
            // listener still receives the tap.
            return false;
        }
        return false;
    }
}
