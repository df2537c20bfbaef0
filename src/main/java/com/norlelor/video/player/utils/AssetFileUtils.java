package com.norlelor.video.player.utils;

import android.content.Context;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.util.StringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetFileUtils {
    /**
     * Returns null on any failure. Line terminators are dropped because readLine strips them and
     * lines are appended with no separator: "a\nb" reads as "ab".
     */
    public static String readAssetFile(Context context, String assetFileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(assetFileName), "utf-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuffer sb = new StringBuffer("");
            while (true) {
                String line = bufReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            inputReader.close();
            bufReader.close();
            return sb.toString();
        } catch (Exception e) {
            LogUtils.d("AssetFileUtils", "readAssetsFile: exception happened.");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any existing file is deleted and recreated, so old content never survives.
     */
    public static void writeLocalFile(String fileContent, String directory, String fileName) {
        new File(directory).mkdirs();
        String fullPath = directory + "/" + fileName;
        LogUtils.d("AssetFileUtils", "writeLocalFile: file name=" + fullPath);
        File file = new File(fullPath);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeFile(file, fileContent);
    }

    public static void writeFile(File fileObj, String content) {
        FileWriter fw = null;
        BufferedWriter bufferedWriter = null;
        // A null file or empty content writes nothing; the existing file is left as it is.
        if (fileObj == null || StringUtil.isAllEmpty(new String[]{content})) {
            LogUtils.d("AssetFileUtils", "writeFile: file=" + fileObj + ", content=" + content);
            return;
        }
        try {
            // append=false truncates before writing.
            fw = new FileWriter(fileObj, false);
            bufferedWriter = new BufferedWriter(fw);
            bufferedWriter.write(content);
            LogUtils.d("AssetFileUtils", "writeFile: [" + fileObj.getAbsolutePath() + "] finish.");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The buffered writer is closed first so its buffer is flushed into fw before fw
            // closes.
            closeQuietly(bufferedWriter);
            closeQuietly(fw);
        }
    }

    /**
     * Returns the destination path only when the file did not exist and was written here. If it
     * already exists, it is left untouched and null is returned, as on any exception.
     */
    public static String copyAssetFileToFile(Context context, String fileName, Context newContext, String destFileName) {
        InputStream is = null;
        FileOutputStream fos = null;
        String destPath = null;
        try {
            is = context.getAssets().open(fileName);
            byte[] buffer = new byte[is.available()];
            new DataInputStream(is).readFully(buffer);
            String filesPath = newContext.getFilesDir().getAbsolutePath();
            String taiStaticFile = filesPath + "/" + destFileName;
            File fTaiStatic = new File(taiStaticFile);
            if (!fTaiStatic.exists()) {
                fTaiStatic.createNewFile();
                fos = new FileOutputStream(fTaiStatic);
                fos.write(buffer);
                destPath = filesPath + "/" + destFileName;
            }
        } catch (Exception e) {
            LogUtils.d("AssetFileUtils", "copyAssetFileToFile: exception happened.");
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }
        return destPath;
    }

    /**
     * A null argument is ignored; close failures are printed, not thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
