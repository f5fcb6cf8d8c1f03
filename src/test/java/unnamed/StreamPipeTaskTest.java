/*
 * Checks that StreamPipeTask writes a 4-byte big-endian length followed by the payload. It also
 * checks that the stream is closed after a success, after an IOException from a write, and after a
 * runtime exception.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamPipeTaskTest {

    /**
     * Records the close call and keeps the buffered bytes so that they can still be read after
     * run.
     */
    static class TrackedStream extends ByteArrayOutputStream {
        boolean closed;

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    public void writesTheLengthThenThePayloadAndCloses() {
        TrackedStream out = new TrackedStream();
        new StreamPipeTask(out, new byte[]{5, 6, 7}).run();
        // A 3-byte payload gives the length bytes 0, 0, 0, 3 followed by 5, 6, 7.
        assertArrayEquals(new byte[]{0, 0, 0, 3, 5, 6, 7}, out.toByteArray());
        assertTrue(out.closed);
    }

    @Test
    public void closesTheStreamOnAWriteFailureAndOnAThrow() {
        boolean[] closed = new boolean[1];
        OutputStream broken = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("pipe closed");
            }

            @Override
            public void close() {
                closed[0] = true;
            }
        };
        // The write failure is caught inside run, since no exception is expected here, and the
        // stream is still closed.
        new StreamPipeTask(broken, new byte[]{1}).run();
        assertTrue(closed[0]);

        TrackedStream out = new TrackedStream();
        // A null payload makes run throw a NullPointerException to the caller, yet the stream is
        // still closed.
        assertThrows(NullPointerException.class, () -> new StreamPipeTask(out, null).run());
        assertTrue(out.closed);
    }
}
