package com.norlelor.sdk.plugin.server.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CrcUtil {
    /**
     * Returns the file's CRC-32 as a signed int, or 0 when the file is missing or opening or
     * reading fails.
     */
    public static int CalCRC(String path) {
        int i = 0;
        File file = new File(path);
        if (file.exists()) {
            FileInputStream injectFile = null;
            try {
                injectFile = new FileInputStream(file);
                byte[] arrayBytes = new byte[1024];
                CRC myCrc = new CRC();
                myCrc.Init();
                while (true) {
                    // read returns -1 at end of file, so an empty file adds nothing and its digest
                    // is 0.
                    int realRead = injectFile.read(arrayBytes);
                    if (realRead > 0) {
                        myCrc.Update(arrayBytes, 0, realRead);
                    }
                    // a short read is taken as the end of the file
                    if (realRead < 1024) {
                        break;
                    }
                }
                i = myCrc.GetDigest();
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                // Closing in finally releases the stream even when reading throws.
                if (injectFile != null) {
                    try {
                        injectFile.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return i;
        }
        System.out.println("文件：" + path + "不存在！");
        return i;
    }
}
