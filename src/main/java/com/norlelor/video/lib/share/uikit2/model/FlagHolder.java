package com.norlelor.video.lib.share.uikit2.model;

public class FlagHolder {
    private int mFlags = 0;
    private FlagHolder mNext;

    /**
     * Clears this holder's flags, then every holder chained after it.
     */
    public void reset() {
        mFlags = 0;
        FlagHolder next = mNext;
        if (next != null) {
            next.reset();
        }
    }

    /**
     * True when any one of the given bits is set, not only when all of them are.
     */
    public boolean hasFlags(int flags) {
        return (mFlags & flags) != 0;
    }

    public void addFlags(int flags) {
        mFlags |= flags;
    }

    public void clearFlags(int flags) {
        mFlags &= ~flags;
    }

    private FlagHolder next() {
        if (mNext == null) {
            mNext = new FlagHolder();
        }
        return mNext;
    }
}
