/*
 * A ViewPager that ignores swipes while paging is off. Pages can still be changed from code.
 */
package com.developer.appCongoRadio.ypylibs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping between pages can be turned off.
 */
public class YPYViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public YPYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Both overrides are needed. Refusing to intercept lets child views keep their touches,
        // and refusing onTouchEvent stops the pager from dragging. With paging off, the && skips
        // super entirely.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
