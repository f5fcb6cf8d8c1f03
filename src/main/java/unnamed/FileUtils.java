/*
 * Static file helpers: create a directory, build a file path inside a created subdirectory, delete
 * a tree and write a byte array. childFile goes through subdirectory, which calls ensureDirectory,
 * so asking for a file path also creates its parent folder on disk.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileUtils {
    /**
     * With deleteIfFile set, a plain file at the path is removed first so mkdirs can create the
     * directory there. The results of delete and mkdirs are not checked, so the returned File may
     * still not exist.
     */
    public static File ensureDirectory(File directory, boolean deleteIfFile) {
        if (deleteIfFile && directory.exists() && !directory.isDirectory()) {
            directory.delete();
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    @Nullable
    public static File childFile(String dirName, String fileName, File parent) {
        // Both names must be non-empty. Otherwise null is returned and no directory is created.
        if (!TextUtils.isEmpty(dirName) && !TextUtils.isEmpty(fileName)) {
            return new File(subdirectory(dirName, parent), fileName);
        }
        return null;
    }

    @Nullable
    public static File subdirectory(String dirName, @NonNull File parent) {
        if (TextUtils.isEmpty(dirName)) {
            return null;
        }
        File directory = new File(parent, dirName);
        ensureDirectory(directory, false);
        return directory;
    }

    /**
     * Depth first: children go before their directory, because a non-empty directory cannot be
     * deleted. A missing path counts as success.
     */
    public static boolean deleteRecursively(File file) {
        boolean allDeleted;
        if (!file.exists()) {
            return true;
        }
        boolean result = true;
        File[] children = file.listFiles();
        if (children != null) {
            allDeleted = true;
            for (File child : children) {
                // Once one child fails, allDeleted stays false, but the loop still tries every
                // remaining child.
                if (child == null || !deleteRecursively(child) || !allDeleted) {
                    allDeleted = false;
                }
            }
        } else {
            allDeleted = true;
        }
        if (!file.delete() || !allDeleted) {
            result = false;
        }
        return result;
    }

    /**
     * Overwrites the file. Returns false on an IOException while opening or writing, and true once
     * the bytes are flushed. Any other throwable is rethrown after the stream is closed.
     */
    public static boolean writeBytes(File file, byte[] data) {
        OutputStream fileOutputStream;
        OutputStream outputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(data);
                fileOutputStream.flush();
            } catch (IOException e) {
                outputStream = fileOutputStream;
                StreamUtils.closeQuietly(outputStream);
                return false;
            } catch (Throwable th) {
                outputStream = fileOutputStream;
                StreamUtils.closeQuietly(outputStream);
                throw th;
            }
            StreamUtils.closeQuietly(fileOutputStream);
            return true;
        } catch (IOException e2) {
            StreamUtils.closeQuietly(outputStream);
            return false;
        } catch (Throwable th2) {
            StreamUtils.closeQuietly(outputStream);
            throw th2;
        }
    }
}
