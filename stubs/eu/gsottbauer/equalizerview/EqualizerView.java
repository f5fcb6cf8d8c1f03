/*
 * Stand-in for the EqualizerView widget (eu.gsottbauer, not served on Maven Central): a row of bars
 * whose heights bounce while it animates and rest low when stopped.
 */
package eu.gsottbauer.equalizerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class EqualizerView extends View {
    private static final int BARS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;
    private boolean animating;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void setAnimationDuration(int duration) {
        animator.setDuration(duration);
    }

    public void animateBars() {
        animating = true;
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopBars() {
        animating = false;
        animator.cancel();
        phase = 0f;
        invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            // Each bar moves with its own offset; a stopped view shows short bars of equal height.
            float level = 0.2f + 0.8f * Math.abs((float) Math.sin((phase + i / (float) BARS) * Math.PI));
            float height = isAnimating() ? getHeight() * level : getHeight() * 0.2f;
            float left = i * 2 * barWidth;
            canvas.drawRect(left, getHeight() - height, left + barWidth, getHeight(), paint);
        }
    }
}
