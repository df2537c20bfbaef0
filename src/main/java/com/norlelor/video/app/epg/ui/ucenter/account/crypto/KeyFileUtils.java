/*
 * Copies a file bundled in the app's assets to a path on the filesystem. The whole asset is read
 * into memory, the missing parent directories of the target are created, and the bytes are written
 * in a single stream write that replaces any earlier content.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.crypto;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class KeyFileUtils {
    /**
     * Acts only when the target does not exist yet. A path that does not exist is never reported
     * as a directory, so in effect only the chain of parent directories is created.
     */
    private static void ensureParentDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            if (file.isDirectory()) {
                file.mkdirs();
            }
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
    }

    private static boolean writeBytesToFile(String path, byte[] data) {
        boolean written = false;
        // Null and zero-length arrays both count as nothing to write, and false is returned
        // without touching the file.
        if ((data != null ? data.length : 0) != 0) {
            try {
                File file = new File(path);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileOutputStream truncates an existing file, so a shorter asset fully replaces
                // longer earlier content.
                FileOutputStream outputStream = new FileOutputStream(path);
                outputStream.write(data);
                outputStream.close();
                written = true;
            } catch (Exception e) {
                // Write failures are reported through the return value.
            }
        }
        // False on empty input or on any exception, and true only after both write and close have
        // succeeded.
        return written;
    }

    public static boolean copyFileFromAssets2(Context context, String assetPath, String targetPath) {
        boolean success = true;
        LogUtils.d("KeyFileUtils", new Object[]{"copyFileFromAssets(fileInAssets: ", assetPath, ", targetFilePath:", targetPath, ")"});
        try {
            InputStream inputStream = context.getAssets().open(assetPath);
            // The buffer is sized from available(). readFully then fills exactly that many bytes,
            // or throws EOFException, which is an IOException caught below.
            byte[] buffer = new byte[inputStream.available()];
            new DataInputStream(inputStream).readFully(buffer);
            inputStream.close();
            ensureParentDirectory(targetPath);
             writeBytesToFile(targetPath, buffer);
        } catch (IOException e) {
             LogUtils.d("KeyFileUtils", new Object[]{"copyFileFromAssets(fileInAssets: ", assetPath, ", targetFilePath:", targetPath, "), exception occurs!" + e.toString()});
             success = false;
        }
        // Only an IOException from opening, reading or closing the asset sets the result to false.
        return success;
    }
}
