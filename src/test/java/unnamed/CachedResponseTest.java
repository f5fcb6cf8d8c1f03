/*
 * Checks that CachedResponse reads its data file on demand, gives null while the file is missing,
 * tries again on a later call, and then keeps the bytes and hands out copies. It also checks
 * freshness against the m3 time, which is given in seconds.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.ads.m3;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachedResponseTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void readsLazilyRetriesAfterAFailureAndHandsOutCopies() throws Exception {
        File data = new File(temp.getRoot(), "response.data");
        CachedResponse response = new CachedResponse(new m3(0), null, data, null);
        // The file does not exist yet, so the result is null. That failure is not remembered: the
        // next call, after the write, reads the file.
        assertNull(response.readBytes());

        Files.write(data.toPath(), new byte[]{1, 2, 3});
        byte[] first = response.readBytes();
        assertArrayEquals(new byte[]{1, 2, 3}, first);
        // Changing the returned array and deleting the file still leave the original bytes, so
        // they are held after the first read and each call gets its own copy.
        first[0] = 9;
        assertTrue(data.delete());
        assertArrayEquals(new byte[]{1, 2, 3}, response.readBytes());
    }

    @Test
    public void isFreshWithinAnHourOfNow() {
        // m3 takes seconds, hence the division by 1000. Now plus 3000 s (50 minutes) counts as
        // fresh, and now plus 4000 s (about 67 minutes) does not, which places the limit at one
        // hour.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(new CachedResponse(new m3(now + 3000), null, null, null).isFresh(0));
        assertFalse(new CachedResponse(new m3(now + 4000), null, null, null).isFresh(0));
    }
}
