/*
 * Pairs a response object with three files and lazily reads the data file's bytes. The bytes are
 * cached after the first successful read, and each call gets its own copy of them.
 */
package unnamed;

import com.google.android.gms.internal.ads.m3;
import com.google.protobuf.ByteString;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public final class CachedResponse {
    private byte[] cachedBytes;
    private final m3 response;
    private final File dataFile;
    private final File tempFile;
    private final File indexFile;

    /**
     * If the read hits an IOException, the cache stays null and null is returned, so the next call
     * tries the file again.
     */
    public final byte[] readBytes() {
        if (cachedBytes == null) {
            byte[] bytes = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(dataFile);
                bytes = ByteString.readFrom(fis).toByteArray();
                StreamUtils.closeQuietly(fis);
            } catch (IOException e) {
                StreamUtils.closeQuietly(fis);
            } catch (Throwable th) {
                StreamUtils.closeQuietly(fis);
                throw th;
            }
            this.cachedBytes = bytes;
        }
        byte[] cached = cachedBytes;
        if (cached == null) {
            return null;
        }
        // A copy is handed out so callers cannot change the cached array.
        return Arrays.copyOf(cached, cached.length);
    }

    public CachedResponse(m3 response, File indexFile, File dataFile, File tempFile) {
        this.response = response;
        this.indexFile = indexFile;
        this.tempFile = tempFile;
        this.dataFile = dataFile;
    }

    public final boolean isFresh(long now) {
        // Subtracts the current time in whole seconds from response.I(). A difference of 3599
        // counts as fresh; 3600 or more does not.
        return this.response.I() - (System.currentTimeMillis() / 1000) < 3600;
    }

    public final File getIndexFile() {
        return indexFile;
    }

    public final File getTempFile() {
        return tempFile;
    }

    public final m3 getResponse() {
        return response;
    }
}
