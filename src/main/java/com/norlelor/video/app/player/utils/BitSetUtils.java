package com.norlelor.video.app.player.utils;

import java.util.BitSet;

public class BitSetUtils {
    /**
     * Returns a new set with only bit hint set; a negative hint makes BitSet.set throw.
     */
    public static BitSet createBitSet(int hint) {
        BitSet bs = new BitSet();
        bs.set(hint);
        return bs;
    }
}
