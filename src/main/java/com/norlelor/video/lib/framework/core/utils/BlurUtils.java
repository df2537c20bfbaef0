/*
 * Blurs a bitmap region by copying it into a new ARGB_8888 bitmap and running box-blur passes on
 * its packed pixels. Each pass writes its result transposed, so the same routine blurs rows and
 * then, on the transposed data, columns. Five horizontal and vertical pairs are followed by one
 * weighted pair that applies the fractional part of the radius. The radii and iteration count are
 * static fields shared by all calls.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 作用:将Bitmap转换为模糊图像
 */
public class BlurUtils {

    /**
     * The integer part sets the box window; the fractional part drives weightedBlurPass. At 5.0
     * the fraction is 0 and mult18 is 1, so the weighted pair only transposes the pixels back
     * unchanged.
     */
    private static float horizontalRadius = 5.0F;
    private static float verticalRadius = 5.0F;
    /**
     * Each iteration runs one horizontal and one vertical pass.
     */
    private static int iterations = 5;


    /**
     * 对Bitmap进行模糊处理
     *
     * @param bitmap 原始Bitmap
     * @param width 模糊输出Bitmap宽度
     * @param height 模糊输出Bitmap高度
     * @param dx 原始Bitmap起点X
     * @param dy 原始Bitmap起点Y
     * @return 模糊图像
     */
    public static Bitmap blur(Bitmap bitmap, int width, int height, int dx, int dy) {
        // Source pixel (dx, dy) lands at (0, 0); areas the source does not cover stay transparent
        // in the new bitmap.
        Bitmap src = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(src);
        canvas.drawBitmap(bitmap, -dx, -dy, null);
        return boxBlurFilter(src);
    }


    /**
     * 进行模糊处理
     *
     * @param bitmap 原始图像
     * @return 模糊图像
     */
    public static Bitmap boxBlurFilter(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The two buffers take turns: each pass reads one and writes the other transposed, so
        // after every pair the pixels are back in inPixels in row-major order.
        int[] inPixels = new int[width * height];
        int[] outPixels = new int[width * height];
        Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.getPixels(inPixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < iterations; i++) {
            boxBlurPass(inPixels, outPixels, width, height, horizontalRadius);
            // Width and height are swapped because outPixels now holds the transposed image.
            boxBlurPass(outPixels, inPixels, height, width, verticalRadius);
        }
        weightedBlurPass(inPixels, outPixels, width, height, horizontalRadius);
        weightedBlurPass(outPixels, inPixels, height, width, verticalRadius);
        dst.setPixels(inPixels, 0, width, 0, 0, width, height);
        return dst;
    }


    /**
     * 进行行或者列运算
     *
     * @param in 要处理的像素
     * @param out 运算后的像素
     * @param width 图像宽度
     * @param height 图像高度
     * @param hRadius 水平或者垂直模糊处理
     */
    private static void boxBlurPass(int[] in, int[] out, int width, int height, float hRadius) {
        int radius = (int) hRadius;
        int widthMinus1 = width - 1;
        int tableSize = 2 * radius + 1;
        // Sums of one channel reach at most 255 * tableSize, so this table of floor divisions
        // covers every index. Example: radius 5 → window 11, sum 2805 → 255.
        int divide[] = new int[256 * tableSize];
        for (int i = 0; i < 256 * tableSize; i++) {
            divide[i] = (i / tableSize);
        }
        int inIndex = 0;
        for (int y = 0; y < height; y++) {
            // Writes transposed: pixel (x, y) goes to out[x * height + y] by starting at y and
            // stepping by height.
            int outIndex = y;
            int ta = 0;
            int tr = 0;
            int tg = 0;
            int tb = 0;
            // Builds the window sums for x = 0; positions left of the edge clamp to column 0, so
            // the edge pixel is counted radius + 1 times.
            for (int i = -radius; i <= radius; i++) {
                int rgb = in[inIndex + clamp(i, 0, width - 1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];
                // Slides the window by adding the pixel that enters at x + radius + 1 and removing
                // the one at x - radius, both clamped to the row.
                int i1 = x + radius + 1;
                if (i1 > widthMinus1) {
                    i1 = widthMinus1;
                }
                int i2 = x - radius;
                if (i2 < 0) {
                    i2 = 0;
                }
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];
                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                // Channels are masked before subtracting; the difference may be negative, and the
                // arithmetic shift keeps its sign.
                tr += (((rgb1 & 0xff0000) - (rgb2 & 0xff0000))) >> 16;
                tg += (((rgb1 & 0xff00) - (rgb2 & 0xff00))) >> 8;
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                outIndex += height;
            }
            inIndex += width;
        }
    }

    
    /**
     * 通过权重的方式还原被错过的像素
     *
     * @param in 要处理的像素
     * @param out 运算后的像素
     * @param width 图像宽度
     * @param height 图像高度
     * @param hRadius 水平或者垂直模糊处理
     */
    private static void weightedBlurPass(int[] in, int[] out, int width, int height, float hRadius) {
        float radius = hRadius;
        // The weights are rdecimal for each neighbour and 1 for the centre; mult18 divides by
        // their sum. Example: radius 5.5 → rdecimal 0.5, mult18 0.5, out = (0.5 * (prev + next) +
        // centre) * 0.5.
        float rdecimal = radius - (int) radius;
        float mult18 = 1 / (1 + 2 * rdecimal);
        int index = 0;
        for (int row = 0; row < height; row++) {
            // The first and last pixel of each row are copied unchanged, and all writes are
            // transposed as in boxBlurPass.
            out[row] = in[index]; //原始边的保持一致
            int oIndex = row + height;
            for (int col = 1; col < width - 1; col++) { //+-1的正负权重
                int i = index + col;
                int prevColor = in[i - 1];
                int color0 = in[i];
                int nextColor = in[i + 1];
                int a = (int) (((int) ((((prevColor >> 24) & 0xff) + ((nextColor >> 24) & 0xff)) * rdecimal) + ((color0 >> 24) & 0xff)) * mult18);
                int r = (int) (((int) ((((prevColor >> 16) & 0xff) + ((nextColor >> 16) & 0xff)) * rdecimal) + ((color0 >> 16) & 0xff)) * mult18);
                int g = (int) (((int) ((((prevColor >> 8) & 0xff) + ((nextColor >> 8) & 0xff)) * rdecimal) + ((color0 >> 8) & 0xff)) * mult18);
                int b = (int) (((int) ((((nextColor) & 0xff) + ((prevColor) & 0xff)) * rdecimal) + ((color0) & 0xff)) * mult18);
                out[oIndex] = a << 24 | r << 16 | g << 8 | b;
                oIndex += height;
            }
            out[oIndex] = in[index + width - 1];
            index += width;
        }
    }

    /**
     * Values below min give min, above max give max.
     */
    private static int clamp(int var, int min, int max) {
        if (var >= min) {
            return var > max ? max : var;
        } else {
            return min;
        }
    }
}
