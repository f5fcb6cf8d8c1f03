/*
 * Stand-in for an ads SDK internal (play-services-ads is not on Maven Central): an immutable byte
 * string read whole from a stream.
 */
package com.google.android.gms.internal.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class zzgji {
    private final byte[] bytes;

    private zzgji(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Reads the stream to its end; the stream is left open for the caller to close.
     */
    public static zzgji M(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new zzgji(out.toByteArray());
    }

    public byte[] m() {
        return bytes.clone();
    }
}
