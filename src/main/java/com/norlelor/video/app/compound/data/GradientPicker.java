package com.norlelor.video.app.compound.data;

import java.util.Random;

/**
 * Each palette is a pair of hex colour strings. nextPalette returns the stored array itself, not a
 * copy.
 */
public class GradientPicker {
    private String[][] palettes = new String[][]{
            {"#1a6d5c", "#183044"},
            {"#005a61", "#001B4D"},
            {"#5f4184", "#1e1a44"},
            {"#894a6c", "#441a38"},
            {"#886052", "#4e2c30"}
    };

    public String[] nextPalette() {
        int index = pickRandomIndex(palettes.length);
        return palettes[index];
    }

    /**
     * Static, so every instance shares it.
     */
    private static int lastIndex = -1;

    // Avoids returning the same index twice in a row when there is more than one choice.
    private static int pickRandomIndex(int count) {
        Random rand = new Random();
        int index = rand.nextInt(count);
        // With fewer than two choices the loop below could never exit, so it is skipped. A count
        // of zero throws from nextInt.
        if (lastIndex == -1 || count < 2) {
            lastIndex = index;
        } else {
            while (index == lastIndex) {
                index = rand.nextInt(count);
            }
            lastIndex = index;
        }
        return index;
    }
}
