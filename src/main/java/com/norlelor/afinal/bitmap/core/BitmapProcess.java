/*
 * Looks a request's image up in the disk cache and decodes it. It finds the file with the same
 * FileRequest that BitmapCache writes with, reads the file whole and checks for cancellation. It
 * then decodes into the heap or into ashmem, as Utils.shouldInJavaHeap chooses.
 */
package com.norlelor.afinal.bitmap.core;

import com.norlelor.afinal.utils.Utils;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.internal.ImageCacheManager;
import com.norlelor.imageprovider.internal.ImageResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads images from the disk cache.
 */
public class BitmapProcess {
    /**
     * The request's image decoded from its cached file; null when it isn't cached (or can't be
     * read), and a result without bitmap marked fromLocal when the request was cancelled meanwhile.
     */
    public ImageResult getFromDisk(ImageRequest request) {
        if (!request.isCacheInDisk()) {
            return null;
        }
        String path = ImageCacheManager.getInstance().getSavedFilePath(BitmapCache.toFileRequest(request));
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data;
        try {
            data = readAll(file);
        } catch (IOException e) {
            return null;
        }
        // The check runs after the read and before decoding, the costlier step; both flags must be
        // set for it to stop.
        if (request.getStopFlag() && request.getShouldBeKilled()) {
            return new ImageResult(true);
        }
        if (Utils.shouldInJavaHeap()) {
            return BitmapDecoder.decodeSampledBitmapFromByteArray(data, 0, data.length, request.getTargetWidth(), request.getTargetHeight(), request);
        }
        return BitmapDecoder.decodeByteArrayInAshmem(data, 0, data.length, request.getTargetWidth(), request.getTargetHeight(), request);
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The buffer is presized to the file length, so it rarely has to grow.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop; with a non-empty buffer
            // it never returns 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closed in finally, so a read error does not leak the file handle.
            in.close();
        }
    }
}
