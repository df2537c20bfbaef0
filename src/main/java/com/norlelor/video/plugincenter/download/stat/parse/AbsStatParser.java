package com.norlelor.video.plugincenter.download.stat.parse;

import com.norlelor.basecore.utils.PluginDebugLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a whole stat file and passes its lines to onParse. Any open, read or parse failure yields
 * null instead of an exception.
 */
public abstract class AbsStatParser<T extends Stat> implements IParser<T> {
    private static final String TAG = "StatsParser";

    protected abstract String getStatPath();

    protected abstract T onParse(String[] datas);

    /**
     * 通过读取文件内容解析
     */
    @Override
    public T parse() {
        T stat = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        String tmp;
        try {
            reader = new BufferedReader(new FileReader(getStatPath()));
            while ((tmp = reader.readLine()) != null) {
                // Joined and split on the same separator, so onParse gets the file's lines in
                // order.
                sb.append(tmp).append("\r\n");
            }
            stat = onParse(sb.toString().split("\r\n"));
        } catch (Exception e) {
            PluginDebugLog.warn(TAG, "parse exception, e = " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stat;
    }

}
