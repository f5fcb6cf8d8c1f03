/*
 * Tests FileUtils in a temporary folder: making a directory over a plain file, creating child
 * files and subdirectories, writing bytes, and deleting a tree recursively.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void makesAndDeletesATree() throws Exception {
        File root = temp.getRoot();
        File blocker = new File(root, "cache");
        assertTrue(blocker.createNewFile());
        // A plain file in the way is replaced by the directory only when the caller allows it.
        assertFalse(FileUtils.ensureDirectory(blocker, false).isDirectory());
        assertTrue(FileUtils.ensureDirectory(blocker, true).isDirectory());

        // childFile creates the favorites subdirectory, since its parent exists afterwards. An
        // empty subdirectory name gives null, and so does a null name passed to subdirectory.
        File child = FileUtils.childFile("favorites", "radios.json", blocker);
        assertTrue(child.getParentFile().isDirectory());
        assertTrue(FileUtils.writeBytes(child, new byte[]{1, 2}));
        assertNull(FileUtils.childFile("", "radios.json", blocker));
        assertNull(FileUtils.subdirectory(null, blocker));

        // Deleting the tree with a file in it succeeds. Deleting the path again, after it is gone,
        // still reports true.
        assertTrue(FileUtils.deleteRecursively(blocker));
        assertFalse(blocker.exists());
        assertTrue(FileUtils.deleteRecursively(blocker));
    }

    @Test
    public void writesBytesAndReportsAFailedOpen() throws Exception {
        File file = new File(temp.getRoot(), "data.bin");
        assertTrue(FileUtils.writeBytes(file, new byte[]{7, 8, 9}));
        assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(file.toPath()));
        // The missing parent directory is not created, so the write reports false instead of
        // throwing.
        assertFalse(FileUtils.writeBytes(new File(temp.getRoot(), "missing/data.bin"), new byte[]{1}));
    }
}
