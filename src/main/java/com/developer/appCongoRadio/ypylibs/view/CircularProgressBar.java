/*
 * A ProgressBar styled with the theme's default progress bar style. It is forced to indeterminate
 * after construction, which overrides any layout attribute that says otherwise.
 */
package com.developer.appCongoRadio.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate circular progress view used for loading states.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
