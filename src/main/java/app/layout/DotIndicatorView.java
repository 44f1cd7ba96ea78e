package app.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots for a pager: the selected page's dot is filled, the others are pale, and
 * while the pager is dragged the highlight moves between two dots with the scroll.
 */
public class DotIndicatorView extends View {
    public int count;
    public int selection;
    public float offset;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int selectedColor = Color.parseColor("#FF1976D2");
    public int unselectedColor = Color.parseColor("#FFBDBDBD");

    public DotIndicatorView(Context context) {
        super(context);
    }

    public DotIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        // A chosen page drops any drag offset, so the filled dot sits exactly on its dot.
        this.offset = 0;
        invalidate();
    }

    /** Same as setSelection; the pager listener calls it when a page is chosen. */
    public void setSelected(int position) {
        setSelection(position);
    }

    /** Follows a drag of the pager: position is the page on the left, offset how far past it. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.selection = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No pages, nothing drawn.
        if (count <= 0) {
            return;
        }
        // Height 40 gives radius 10 and centres 40 apart: dots 20 wide with 20 between them.
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        // Centres the row: width 200 and 3 dots give start (200 - 80) / 2 = 60, so dots sit at 60,
        // 100 and 140.
        float start = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Pale dots go first, so the filled dot is painted over them.
            paint.setColor(unselectedColor);
            canvas.drawCircle(start + gap * i, cy, radius, paint);
        }
        paint.setColor(selectedColor);
        // Position 1 with offset 0.5 puts the filled dot halfway between dots 1 and 2.
        canvas.drawCircle(start + gap * (selection + offset), cy, radius, paint);
    }
}
