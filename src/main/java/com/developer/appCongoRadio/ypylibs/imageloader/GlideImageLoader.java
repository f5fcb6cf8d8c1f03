/*
 * Static helpers that start a Glide load tied to the given context's lifecycle and draw the result
 * into the view.
 */
package com.developer.appCongoRadio.ypylibs.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

/**
 * Loads an image url into an ImageView, showing the placeholder while it loads and when it fails.
 */
public final class GlideImageLoader {
    private GlideImageLoader() {
    }

    /**
     * The same resource serves as placeholder and error image, so a failed load leaves the
     * placeholder showing.
     */
    public static void displayImage(Context context, ImageView imageView, String url, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public static void displayImage(Context context, ImageView imageView, String url,
            Transformation<Bitmap> transformation, int placeholderRes) {
        // The transformation runs on the decoded bitmap before it is shown.
        Glide.with(context).load(url).transform(transformation).placeholder(placeholderRes)
                .error(placeholderRes).into(imageView);
    }
}
