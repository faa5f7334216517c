/*
 * Stand-in for the host's loading indicator: three balls that pulse in turn while animating.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The lit ball moves on every 10 drawn frames. stopBallAnimation ends the redraw loop but does not
 * redraw, so the lit ball stays until something else invalidates the view.
 */
public class BallProgressBar extends View {
    public enum BallSizeType { SMALL, LARGE, LARGEST }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadiusDp = 3;
    private boolean mAnimating;
    private int mFrame;

    public BallProgressBar(Context context) {
        super(context);
        mPaint.setColor(0xFFFF5A3C);
    }

    public void setBallSizeType(BallSizeType type) {
        mRadiusDp = type == BallSizeType.LARGEST ? 5 : type == BallSizeType.LARGE ? 4 : 3;
        requestLayout();
    }

    public void startBallAnimation() {
        mAnimating = true;
        invalidate();
    }

    public void stopBallAnimation() {
        mAnimating = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float r = mRadiusDp * getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (r * 10), widthMeasureSpec), resolveSize((int) (r * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = mRadiusDp * getResources().getDisplayMetrics().density;
        for (int i = 0; i < 3; i++) {
            mPaint.setAlpha(mAnimating && i == mFrame / 10 % 3 ? 255 : 110);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * r * 3.5f, getHeight() / 2f, r, mPaint);
        }
        if (mAnimating) {
            mFrame++;
            postInvalidateOnAnimation();
        }
    }
}
