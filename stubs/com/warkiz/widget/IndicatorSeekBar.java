/*
 * Stand-in for IndicatorSeekBar (com.warkiz.widget, not served on Maven Central): a platform SeekBar
 * that reports to the library's listener, SeekChangeListener.
 */
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import unnamed.SeekChangeListener;

/**
 * This stub inherits the platform SeekBar's look, unlike the library's IndicatorSeekBar, which
 * extends View and draws its own track and indicator.
 */
public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekChangeListener(SeekChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress, fromUser));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTracking(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTracking(IndicatorSeekBar.this);
            }
        });
    }
}
