/*
 * Static helpers for bitmaps and files: the system check that decides whether bitmaps need
 * counting, a rename-then-delete, and equality, hashing and size of an ImageResult by its bitmap's
 * identity and its key.
 */
package com.norlelor.afinal.utils;

import android.graphics.Bitmap;
import android.os.Build;

import com.norlelor.imageprovider.internal.ImageResult;

import java.io.File;

public final class Utils {
    private Utils() {
    }

    /**
     * From Android 5 (ART) bitmaps live in the Java heap and the collector frees them; before, they
     * lived in ashmem and had to be counted and recycled.
     */
    public static boolean shouldInJavaHeap() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Deletes a file. It is first renamed (with postfix added, or ".del" when null) so that a new
     * file of the same name can be written at once even if the delete is slow.
     */
    public static boolean renameAndDelete(File file, String postfix) {
        if (file == null || !file.exists()) {
            return true;
        }
        // Example: /a/b.png with a null postfix becomes /a/b.png.del.
        File renamed = new File(file.getAbsolutePath() + "." + (postfix != null ? postfix : "del"));
        // When the rename fails, the file is deleted under its own name.
        File target = file.renameTo(renamed) ? renamed : file;
        return target.delete();
    }

    public static boolean equal(ImageResult a, ImageResult b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // Bitmaps are compared by reference and keys by equals, with two null keys counting as
        // equal; hashCode below follows the same rule, so equal results hash alike.
        return a.getBitmap() == b.getBitmap() && (a.getKey() == null ? b.getKey() == null : a.getKey().equals(b.getKey()));
    }

    public static int hashCode(ImageResult result) {
        if (result == null) {
            return 0;
        }
        // identityHashCode keeps the bitmap part in line with the reference comparison in equal; a
        // null result hashes to 0.
        return 31 * System.identityHashCode(result.getBitmap()) + (result.getKey() != null ? result.getKey().hashCode() : 0);
    }

    /**
     * The bytes the result's bitmap takes, 0 without one.
     */
    public static int getBitmapModelSize(ImageResult result) {
        Bitmap bitmap = result != null ? result.getBitmap() : null;
        return bitmap != null ? bitmap.getByteCount() : 0;
    }
}
