/*
 * Writes a byte payload to an output stream as a length prefix followed by the bytes, then closes
 * the stream. It is a Runnable so it can run on another thread.
 */
package unnamed;

import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbzt;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class StreamPipeTask implements Runnable {
    public final OutputStream output;
    public final byte[] payload;

    public StreamPipeTask(OutputStream output, byte[] payload) {
        this.output = output;
        this.payload = payload;
    }

    @Override 
    public final void run() {
        Parcelable.Creator<zzbzt> creator = zzbzt.CREATOR;
        DataOutputStream dataOutputStream = null;
        try {
            try {
                dataOutputStream = new DataOutputStream(output);
                // DataOutputStream writes the int as 4 big-endian bytes, so a reader can call
                // readInt to learn how many bytes follow.
                dataOutputStream.writeInt(payload.length);
                dataOutputStream.write(payload);
            } catch (IOException e) {
                AdsLogger.logError("Error transporting the ad response", e);
                AdServices.get().reportException(e, "LargeParcelTeleporter.pipeData.1");
            }
            // dataOutputStream is null only when it was never created, and then the raw stream is
            // closed instead.
            if (dataOutputStream == null) {
                StreamUtils.closeQuietly(output);
            } else {
                StreamUtils.closeQuietly(dataOutputStream);
            }
        } catch (Throwable th) {
            if (dataOutputStream == null) {
                StreamUtils.closeQuietly(output);
            } else {
                StreamUtils.closeQuietly(dataOutputStream);
            }
            throw th;
        }
    }
}
