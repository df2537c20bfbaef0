/*
 * Static file helpers for the web cache. They read a stream or file fully, write a stream to a
 * file, hash a file with MD5, unpack a zip under a directory, and prune empty directories.
 * Failures are logged and returned as null, false or "", except in readStreamString, which throws.
 * readStream closes the stream it is given, while writeFile leaves the caller's input open.
 */
package com.norlelor.video.webview.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File work of the web cache.
 */
public class FileUtils {
    private static final String TAG = "WebFileUtils";

    public static String readStreamString(InputStream in) throws IOException {
        // Decoding after everything is read keeps multi-byte UTF-8 characters whole even when they
        // straddle two buffer reads.
        return new String(readStream(in), "UTF-8");
    }

    /**
     * The file's bytes, null when it cannot be read.
     */
    public static byte[] readFileToBytes(File file) {
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so it also
            // yields null.
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            WebLog.e(TAG, "readFileToBytes ", file, " ", e);
            return null;
        }
    }

    private static byte[] readStream(InputStream in) throws IOException {
        try {
            // The whole content is held in memory, so the file size is limited by the heap.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            // The caller's stream is closed here even when reading fails.
            in.close();
        }
    }

    /**
     * Writes the stream into the file (its directory is made); false on failure.
     */
    public static boolean writeFile(InputStream in, File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            // The result is not checked; a directory that cannot be made shows up as
            // FileOutputStream failing below.
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // Opening truncates an existing file, so a write that fails partway leaves a partial
            // file behind.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            WebLog.e(TAG, "writeFile ", file, " ", e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Lower-case hex MD5 of the file's content, "" when it cannot be read.
     */
    public static String fileToMD5(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                digest.update(buffer, 0, count);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Writes each byte as two lower-case hex digits, so the result is 32 characters. A
                // negative byte such as -1 prints as "ff", because the format treats a Byte as
                // unsigned.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            WebLog.e(TAG, "fileToMD5 ", path, " ", e);
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Unpacks the zip into the directory; entries leading outside it are refused. False on
     * failure.
     */
    public static boolean unZipFile(String zipPath, String targetDir) {
        ZipInputStream in = null;
        try {
            // Canonical paths resolve ".." and symbolic links, so the containment check below
            // compares real locations.
            File root = new File(targetDir).getCanonicalFile();
            // The trailing separator keeps a sibling such as "/data/cache2" from passing as inside
            // "/data/cache".
            String rootPrefix = root.getPath().endsWith(File.separator)
                    ? root.getPath() : root.getPath() + File.separator;
            in = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(root, entry.getName()).getCanonicalFile();
                // An entry such as "../x" resolves outside the root and aborts the whole unpack
                // with false. Files already written stay.
                if (!target.equals(root) && !target.getPath().startsWith(rootPrefix)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parents are made even when the zip holds no directory entries for them.
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        int count;
                        // Reads from a ZipInputStream stop at the end of the current entry, so
                        // each file gets only its own data.
                        while ((count = in.read(buffer)) > 0) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        out.close();
                    }
                }
            }
            return true;
        } catch (IOException e) {
            WebLog.e(TAG, "unZipFile ", zipPath, " ", e);
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * Removes the empty directories below and including dir.
     */
    public static void deleteEmptyDirectory(File dir) {
        // listFiles returns null for a non-directory or on an I/O error, and then nothing is
        // removed.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children go first, so a parent left empty by their removal is removed in the
                // same pass. For example, with a/b where b is empty, b goes and then a.
                deleteEmptyDirectory(child);
            }
        }
        String[] left = dir.list();
        if (left != null && left.length == 0) {
            // dir itself is included; a failed delete is ignored.
            dir.delete();
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // Close errors are swallowed; the calling methods have already decided their
                // result by this point.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
