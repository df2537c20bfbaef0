package com.norlelor.video.app.epg.utils;

import android.graphics.Color;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Random;

/**
 * Picks one random color pair from a comma-separated list of "color|color" entries.
 */
public class AdColorParser {

    /**
     * Index of the previous pick, shared by all callers. It is -1 until the first pick and keeps
     * consecutive picks from repeating.
     */
    private static int lastIndex = -1;

    /**
     * 解析颜色配置，随机取一组颜色并转换为color值
     */
    // "#000000|#fffa00,#000000|#33ff00,#000000|#00ff80,#000000|#00e0ff,#000000|#0033ff,#000000|#cc00ff"
    public static int[] parseColorPair(String colorString) {
        int[] colorPair = null;

        String[] pair = pickRandomColors(colorString);
        if (pair != null) {
            colorPair = new int[] {
                    // "#000000" "#fffa00" --》解析为color值类型
                    Color.parseColor(pair[0]), Color.parseColor(pair[1])
            };
        }

        return colorPair;
    }

    /**
     * 随机一组颜, 随机二维数组的第二维元素
     *
     * @param colorString
     * @return
     */
    public static String[] pickRandomColors(String colorString) {
        String[][] colors = parseColorTable(colorString);
        if (colors == null || colors.length == 0) {
            return null;
        }

        // 打印配置
        if (LogUtils.mIsDebug) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("GiantAdParseColor", "getBackgroundColors after strart COLORS length :",
                        colors.length);
            }
        }

        int index = randomIndex(colors.length);// 在範圍内隨機一組顏
        return colors[index];
    }

    /**
     * 一維數組取值範圍內獲取一個隨機數,不與上個數重複
     *
     * @param length
     * @return
     */
    private static int randomIndex(int length) {
        Random random = new Random();
        int index = random.nextInt(length);
        // With one entry the loop below could never pick a different index, so the repeat check is
        // skipped for length < 2.
        if (lastIndex == -1 || length < 2) {
            lastIndex = index;
            return index;
        }

        while (index == lastIndex) {
            index = random.nextInt(length);
        }
        lastIndex = index;
        return index;
    }

    /**
     * 解析配置,验证,生成颜色配置表
     *
     * @param colorString
     * @return
     */
    private static String[][] parseColorTable(String colorString) {
        String[][] colors = splitColorString(colorString);
        // One bad entry rejects the whole table.
        return isValidColorTable(colors) ? colors : null;

    }

    /**
     * 字符串切割
     *
     * @return
     */
    // "#000000|#fffa00,#000000|#33ff00,#000000|#00ff80,#000000|#00e0ff,#000000|#0033ff,#000000|#cc00ff"
    private static String[][] splitColorString(String colorString) {
        // [000000|fffa00 ,000000|33ff00,000000|00ff80,000000|00e0ff,000000|0033ff,000000|cc00ff}
        // [000000 ,fffa00],[000000,33ff00],[000000,00ff80],[000000,00e0ff],[000000,0033ff],[000000,cc00ff]

        // 输出字符串
        if (LogUtils.mIsDebug) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("GiantAdParseColor", "getColorArray colorString : " + colorString);
            }
        }

        String[][] arrays = null;
        if (colorString != null && !colorString.equals("")) {
            String[] strArray = colorString.split(",");

            // 二维数组
            arrays = new String[strArray.length][2];

            for (int i = 0; i < strArray.length; i++) {
                // An entry without "|" gives a one-element array and is rejected later. Colors
                // after the second are checked but never used.
                arrays[i] = strArray[i].split("\\|");
            }
        }
        return arrays;
    }

    /**
     * 校验颜色配置表：每组至少两个颜色且均可解析
     *
     * @param colors
     * @return
     */
    private synchronized static boolean isValidColorTable(String[][] colors) {
        boolean ret = false;
        try {
            // A null table throws here and is caught, so it counts as invalid.
            for (String[] c : colors) {
                if (c.length < 2) {
                    return false;
                }
                for (String k : c) {
                    Color.parseColor(k);
                }
            }
            ret = true;
        } catch (Exception e) {
        }

        return ret;
    }

}
