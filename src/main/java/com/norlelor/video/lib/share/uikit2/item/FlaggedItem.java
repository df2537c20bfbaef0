package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.uikit.item.Item;

/**
 * <p>
 * 标志位是对item显示类型的一个描述，具体每一位的含义，由继承类自行定义
 * FlaggedItem默认留空了低8位，因此后续继承时需要注意，不要与父类定义的标志位冲突
 * </p>
 * 
 */
public class FlaggedItem extends Item{
    private int flags = 0;

    /***
     * <p>
     * 判断某个标志位是否被设置
     * </p>
     * 
     * @param flag flag to test
     * @return {@code true} if flagged as <code>flag</code>, {@code false} if
     *         not.
     * 
     */
    protected boolean isFlagSet(int flag) {
        // True if any bit of the mask is set.
        return (flags & flag) != 0;
    }

    protected void setFlag(int flag) {
        flags |= flag;
    }

    protected void clearFlag(int flag) {
        flags &= ~flag;
    }

    /**
     * Check whether this item is flagged.
     * 
     * @return true if this item is flagged
     */
    public boolean isFlagged() {
        // 256 is bit 8, the first bit above the low 8 left for subclasses.
        return isFlagSet(256);
    }

    /**
     * flag this item.
     * 
     * @param flagged whether the flag is set or cleared
     */
    public void setFlagged(boolean flagged) {
        if (flagged) {
            setFlag(256);
        } else {
            clearFlag(256);
        }
    }
}
