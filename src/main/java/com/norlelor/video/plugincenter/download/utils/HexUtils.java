/*
 * Encoding always gives upper-case digits, two per byte.
 */
package com.norlelor.video.plugincenter.download.utils;

/**
 * Bytes to and from upper-case hexadecimal text.
 */
public class HexUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String bin2HexStr(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask is needed because >> keeps the sign: for 0xFF, b >> 4 is -1, and & 0x0F
            // makes it 15, giving "FF".
            builder.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return builder.toString();
    }

    public static byte[] hexStr2BinArr(String hex) {
        // Odd length drops the last character; "ff" or "FF" gives 255, stored as -1, and a non-hex
        // pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
