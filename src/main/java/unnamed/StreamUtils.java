package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers shared by the file and transport code.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /**
     * Closes the stream and ignores a null stream or a failure to close, so that cleanup paths
     * never throw.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
