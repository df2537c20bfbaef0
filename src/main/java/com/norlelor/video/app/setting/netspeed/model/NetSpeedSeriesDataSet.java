/*
 * Stores speed samples as int pairs in insertion order. normalizeSeries maps a series to chart
 * pixels and returns a new set, leaving its input unchanged.
 */
package com.norlelor.video.app.setting.netspeed.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A series of speed samples for the speed chart: x is the sample's place, y its speed. The chart
 * draws a normalised copy, in pixels.
 */
public class NetSpeedSeriesDataSet {
    /**
     * Each entry is {x, y}; the index getters read position 0 or 1 and throw on a bad index, as
     * List.get does.
     */
    private final List<int[]> points = new ArrayList<int[]>();

    public void add(int x, int y) {
        points.add(new int[]{x, y});
    }

    public int getSize() {
        return points.size();
    }

    public int getXByIndex(int index) {
        return points.get(index)[0];
    }

    public int getYByIndex(int index) {
        return points.get(index)[1];
    }

    public void clear() {
        points.clear();
    }

    /**
     * The series spread over width and scaled so the fastest sample reaches height (nine tenths
     * of it with compact labels, which leave room above the line).
     */
    public static NetSpeedSeriesDataSet normalizeSeries(int width, int height, NetSpeedSeriesDataSet series, boolean compactLabels) {
        NetSpeedSeriesDataSet result = new NetSpeedSeriesDataSet();
        int size = series.getSize();
        if (size == 0) {
            return result;
        }
        int minX = series.getXByIndex(0);
        // The first and last x are taken as the range, so samples are expected in rising x order.
        int maxX = series.getXByIndex(size - 1);
        // Starting at 1 keeps the divisor positive when every sample is 0; such a series maps to
        // all zeros.
        int maxY = 1;
        for (int i = 0; i < size; i++) {
            maxY = Math.max(maxY, series.getYByIndex(i));
        }
        int top = compactLabels ? height * 9 / 10 : height;
        for (int i = 0; i < size; i++) {
            // Example: x runs 0..10 and width is 200, so x=5 gives 5*200/10 = 100. When all x are
            // equal every point goes to 0; the long cast keeps the product from overflowing int.
            int x = maxX == minX ? 0 : (int) ((long) (series.getXByIndex(i) - minX) * width / (maxX - minX));
            // Example: maxY 50 and height 100 with compact labels give top 90, so y=25 becomes
            // 25*90/50 = 45.
            int y = (int) ((long) series.getYByIndex(i) * top / maxY);
            result.add(x, y);
        }
        return result;
    }
}
