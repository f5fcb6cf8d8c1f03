/*
 * A Glide target that puts the result into a RelativeLayout's background instead of an ImageView's
 * image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target that shows the loaded bitmap, or the placeholder while there is none, as a
 * layout's background.
 */
public class BackgroundTarget extends CustomViewTarget<RelativeLayout, Bitmap> {
    private final Context context;

    public BackgroundTarget(Context context, RelativeLayout layout) {
        super(layout);
        this.context = context;
    }

    protected void setResource(Bitmap bitmap) {
        // Wrapping the bitmap with the app's resources gives the drawable the screen density, so
        // it scales the way an image resource would.
        view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        setResource(resource);
    }

    @Override
    protected void onResourceLoading(Drawable placeholder) {
        view.setBackground(placeholder);
    }

    /**
     * Left empty, so on failure the background stays as onResourceLoading set it.
     */
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    protected void onResourceCleared(Drawable placeholder) {
        // Glide may reuse the cleared bitmap, so the background must stop pointing at it.
        view.setBackground(placeholder);
    }
}
