/*
 * Draws an ImageView's bitmap as a circle. onMeasure stores the measured size and a radius of half
 * the shorter side. onDraw fills a circle of that radius at the centre, using a BitmapShader
 * scaled to cover the whole view and centred. A missing drawable, or one that is not a
 * BitmapDrawable, falls back to normal ImageView drawing.
 */
package com.elderex.cleaner.MyView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {

    /**
     * A single anti-aliased paint is reused across draws, and each draw replaces its shader.
     */
    public Paint paint;
    public Matrix shaderMatrix;
    public float radius, viewWidth, viewHeight;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        paint = new Paint();
        paint.setAntiAlias(true);
        shaderMatrix = new Matrix();

    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }

        // 图片类型为BitmapDrawable
        if (drawable instanceof BitmapDrawable) {
            Paint paintForDraw = paint;
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Taking the larger ratio makes the bitmap cover both dimensions and crops the
            // overflow. Example: a 200x100 view and a 100x100 bitmap give scale 2; the scaled
            // 200x200 image is shifted by (0, -50), and a circle of radius 50 is drawn at (100,
            // 50).
            float scale = Math.max(viewWidth / bitmap.getWidth(),
                    viewHeight / bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2,
                    (viewHeight - bitmap.getHeight() * scale) / 2);
            shader.setLocalMatrix(shaderMatrix);
            paintForDraw.setShader(shader);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius,
                    paint);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onDraw reads these values, so before the first measure they are 0 and the circle has
        // zero radius.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        radius = Math.min(viewWidth, viewHeight) / 2;
    }
}
