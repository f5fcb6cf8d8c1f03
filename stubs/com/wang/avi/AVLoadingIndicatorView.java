/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi, not served on Maven Central): a spinning arc
 * shown with show() and taken away with hide().
 */
package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    private float angle;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub always draws a white 270-degree arc and ignores the layout's indicator
        // attributes, unlike the library, which draws the indicator named by indicatorName in
        // indicatorColor.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void show() {
        setVisibility(VISIBLE);
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void hide() {
        animator.cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, angle, 270f, false, paint);
    }
}
