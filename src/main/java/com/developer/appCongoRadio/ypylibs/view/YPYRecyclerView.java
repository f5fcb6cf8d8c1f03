package com.developer.appCongoRadio.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView that the list screens use.
 */
public class YPYRecyclerView extends RecyclerView {

    public YPYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
