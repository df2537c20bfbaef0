/*
 * Reads an InputStream as UTF-8 text into one string with line breaks removed; any read error is
 * logged and gives null instead.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConvertUtil {


    public static String getStringFromInputStream(InputStream in) {
        BufferedReader br = null;
        StringBuffer sb = new StringBuffer();
        try {
            br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            Log.i("ConvertUtil", e.getMessage());
            // Null on failure tells an error apart from an empty stream, which gives "". The
            // finally block still closes the reader.
            return null;
        } finally {
            try {
                br.close();
            } catch (Exception e) {
                Log.i("ConvertUtil", e.getMessage());
            }
        }
        return sb.toString();
    }

}
