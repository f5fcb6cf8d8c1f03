package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Blurs a bitmap, for background images that lie under the screen's content: each pixel becomes
 * the mean of the pixels up to {@code radius} away, across and then down.
 */
public class ImageTransformation extends BitmapTransformation {
    private static final String ID = "unnamed.ImageTransformation";
    private final int radius;

    public ImageTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, width, height, 1, width);
        blur(pixels, height, width, width, 1);
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Blurs {@code lines} lines of {@code length} pixels, {@code step} apart within a line and
     * {@code lineStep} apart between lines, with a running sum of each channel over the window.
     */
    private void blur(int[] pixels, int length, int lines, int step, int lineStep) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[l * lineStep + i * step];
            }
            long[] sum = new long[4];
            int from = 0;
            int to = -1;
            for (int i = 0; i < length; i++) {
                while (to < Math.min(length - 1, i + radius)) {
                    add(sum, line[++to], 1);
                }
                while (from < i - radius) {
                    add(sum, line[from++], -1);
                }
                int count = to - from + 1;
                pixels[l * lineStep + i * step] = (int) (sum[0] / count) << 24 | (int) (sum[1] / count) << 16
                        | (int) (sum[2] / count) << 8 | (int) (sum[3] / count);
            }
        }
    }

    private static void add(long[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * ((color >> 16) & 0xFF);
        sum[2] += sign * ((color >> 8) & 0xFF);
        sum[3] += sign * (color & 0xFF);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransformation && ((ImageTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes());
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
