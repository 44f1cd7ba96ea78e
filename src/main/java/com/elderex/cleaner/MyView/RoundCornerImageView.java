/*
 * Clips an ImageView to a rounded rectangle whose four corner radii come from XML. loadAttributes
 * reads a shared radius and four per-corner radii, and any corner left at 0 takes the shared one.
 * onLayout stores the laid-out size. onDraw builds a path with straight edges and quadratic corner
 * curves, clips the canvas to it, then lets ImageView draw inside the clip.
 */
package com.elderex.cleaner.MyView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.elderex.cleaner.R;

public class RoundCornerImageView extends AppCompatImageView {

    public int cornerRadius;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;

    /**
     * Serves as both the fallback for unset attributes and the marker for an unset corner, so a
     * corner set explicitly to 0 is treated like an unset one.
     */
    public int defaultDimen = 0;

    public float viewWidth;
    public float viewHeight;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        loadAttributes(context, attrs);
        loadAttributes(context, attrs);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);

        cornerRadius = ta.getDimensionPixelOffset(2, defaultDimen);
        topLeftRadius = ta.getDimensionPixelOffset(1, defaultDimen);
        topRightRadius = ta.getDimensionPixelOffset(4, defaultDimen);
        bottomRightRadius = ta.getDimensionPixelOffset(3, defaultDimen);
        bottomLeftRadius = ta.getDimensionPixelOffset(0, defaultDimen);

        // 如果分别设置了四角的弧度, 则使用.
        if (defaultDimen == topLeftRadius) {
            topLeftRadius = cornerRadius;
        }
        if (defaultDimen == topRightRadius) {
            topRightRadius = cornerRadius;
        }
        if (defaultDimen == bottomRightRadius) {
            bottomRightRadius = cornerRadius;
        }
        if (defaultDimen == bottomLeftRadius) {
            bottomLeftRadius = cornerRadius;
        }

        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The clip is applied only if opposite corners fit without overlapping. The width must be
        // at least the larger left radius plus the larger right radius, and the height strictly
        // greater than the top and bottom sums. Example: with all radii at 16, the view needs
        // width >= 32 and height > 32. A smaller view, or one not yet laid out, draws unclipped.
        int minWidth = Math.max(topLeftRadius, bottomLeftRadius) + Math.max(topRightRadius, bottomRightRadius);
        int minHeight = Math.max(topLeftRadius, topRightRadius) + Math.max(bottomLeftRadius, bottomRightRadius);
        if (viewWidth >= minWidth && viewHeight > minHeight) {
            Path path = new Path();

            path.moveTo(topLeftRadius, 0);
            path.lineTo(viewWidth - topRightRadius, 0);
            // Each corner is a quadratic curve with the view's corner point as its control point,
            // which approximates a rounded corner rather than drawing a true circular arc.
            path.quadTo(viewWidth, 0, viewWidth, topRightRadius);

            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);

            path.lineTo(bottomLeftRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);

            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);

            // 裁剪画布
            canvas.clipPath(path);
        }

        // 使用处理过后的画布进行绘制
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // getWidth() 只能在 onLayout 之后才能获取到
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
