package com.behavior.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The bottom sheet behaviour of the player: the mini player peeks, and expands into the full player.
 */
public class YPYBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public YPYBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
