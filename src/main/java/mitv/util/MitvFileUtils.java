package mitv.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Static helpers for reading and writing whole files. Failures are logged or printed and never
 * thrown to the caller.
 */
public class MitvFileUtils {


    private static String TAG = "FileUtils";

    /**
     * @param filename 文件路径
     * @return 返回指定文件中的内容
     */
    public static String readFile(String filename) {

        ByteArrayOutputStream os = null;
        FileInputStream is = null;
        try {
            os = new ByteArrayOutputStream();
            is = new FileInputStream(filename);
            byte[] buffer = new byte[8192];
            int count;
            // With a non-empty buffer, read returns -1 at end of file, so a result above zero is
            // the only case where there is data to copy.
            while ((count = is.read(buffer, 0, buffer.length)) > 0) {
                os.write(buffer, 0, count);
            }
            // Decodes the bytes with the platform default charset.
            return new String(os.toByteArray());
        } catch (Exception e) {
            Log.i(TAG, "read file: " + filename + ", exception: ", e);
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }

        // A missing or unreadable file gives "", the same result as an empty file.
        return "";
    }

    /**
     * 将制定的内容写入文件
     * @param filename 文件路径
     * @param content 写入结果
     */
    public static void writeFile(String filename, String content) {
        File file = new File(filename);
        if (file.isDirectory()) {
            // A directory path is skipped quietly rather than reported as an error.
            return;
        }
        if (content == null) {
            content = "";
        }
        FileWriter writer = null;
        try {
            // FileWriter truncates any existing file, so null content leaves an empty file.
            writer = new FileWriter(filename);
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * 安全的关闭文件
     * @param closeable
     */
    public static void closeQuietly(Closeable closeable) {
        // Accepts null, so finally blocks can pass streams that were never opened.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

}
