// Stand-in (stubs/): Robolectric shadow for the gif library's native decoder (libpl_droidsonroids_gif).
package pl.droidsonroids.gif;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.content.res.AssetFileDescriptor;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for the native GIF decoder behind GifInfoHandle, which can't be had: there is no
 * library to load, and every source it is asked to open is answered as not a GIF, so the gif
 * views show their resources as plain pictures (as the library does for a picture that is not a
 * GIF).
 */
@Implements(value = GifInfoHandle.class, isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    /**
     * The empty static initializer keeps the native library from loading, and every open below
     * throws NOT_GIF_FILE, unlike the real GifInfoHandle, which loads that library and decodes GIF
     * sources.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    private static GifIOException notGif() {
        return GifIOException.fromCode(GifError.NOT_GIF_FILE.getErrorCode());
    }

    /** A resource's descriptor: not a GIF (the descriptor is left to its owner). */
    @Implementation
    protected void __constructor__(AssetFileDescriptor descriptor) throws GifIOException {
        throw notGif();
    }

    @Implementation
    protected static long openNativeFileDescriptor(int fd, long offset) throws GifIOException {
        throw notGif();
    }

    @Implementation
    protected static int extractNativeFileDescriptor(FileDescriptor fd, boolean close) throws GifIOException {
        throw notGif();
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws GifIOException {
        throw notGif();
    }

    @Implementation
    protected static long openDirectByteBuffer(ByteBuffer buffer) throws GifIOException {
        throw notGif();
    }

    @Implementation
    protected static long openStream(InputStream stream) throws GifIOException {
        throw notGif();
    }

    @Implementation
    protected static long openFile(String path) throws GifIOException {
        throw notGif();
    }
}
