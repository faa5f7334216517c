/*
 * Image view that can fade its drawn image from opaque at the top to transparent at the bottom.
 * onSizeChanged builds a vertical black-to-transparent gradient that spans the current height.
 * onDraw renders the image into an offscreen layer and paints that gradient over it with DST_IN,
 * so the image keeps only the gradient's alpha. setGradientEnabled switches between this masked
 * path and a plain draw.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GradientAlphaImageView extends AppCompatImageView {

    private boolean mGradientEnabled = true;
    private Paint mGradientPaint;

    public GradientAlphaImageView(Context context) {
        this(context, null);
    }

    public GradientAlphaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientAlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With DST_IN the paint's color is ignored; only its alpha scales the pixels already
        // drawn.
        mGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mGradientEnabled) {
            // The offscreen layer makes DST_IN act on this image alone, not on whatever the parent
            // drew beneath it.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mGradientPaint);
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Alpha falls linearly over 0..h and stays clamped past the ends; for example, with h =
        // 200 the row at y = 100 keeps about half its alpha.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, h, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        mGradientPaint.setShader(linearGradient);
    }

    public void setGradientEnabled(boolean enabled) {
        this.mGradientEnabled = enabled;
        // Redraw so the new mode shows on the next frame.
        invalidate();
    }
}
