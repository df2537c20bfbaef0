package com.norlelor.video.player.feature.interact.script.data;

import android.text.TextUtils;

import com.norlelor.video.player.feature.interact.constants.PlayBlockType;
import com.norlelor.video.player.feature.interact.model.bean.playerblock.InteractPlayBlockData;
import com.norlelor.video.player.feature.interact.script.utils.NumberParser;

public class ISEPlayBlock implements ISEPreloadInfo, ISEBlockType, Cloneable {
    /**
     * Delegates to copy() instead of super.clone(), so only the fields copy() sets are carried
     * over.
     */
    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public Object clone() {
        return copy();
    }

    public ISEPlayBlock(InteractPlayBlockData blockData) {
        this.blockData = blockData;
    }

    @Override
    public String getFileName() {
        return blockData.getFileName();
    }

    @Override
    public String getBlockId() {
        return blockData.getBlockid();
    }

    public int getNextPlayTime() {
        return nextPlayTime;
    }

    public void setNextPlayTime(String nextPlayTime) {
        // Converts a seconds string to milliseconds with 0 as the parse default, e.g. "1.5"
        // becomes 1500. The cast truncates any fraction of a millisecond.
        this.nextPlayTime = (int) (NumberParser.parseDouble(nextPlayTime, 0) * 1000);
    }

    public InteractPlayBlockData getBlockData() {
        return blockData;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getPreloadTime() {
        return preloadTime;
    }

    public void setPreloadTime(String preloadTime) {
        // Same seconds-to-milliseconds conversion as nextPlayTime.
        this.preloadTime = (int) (NumberParser.parseDouble(preloadTime, 0) * 1000);
    }

    public void setInsertToTime(String prevToTime) {
        // A null or empty string gives 0 directly. Otherwise the same seconds-to-milliseconds
        // conversion applies.
        if (TextUtils.isEmpty(prevToTime)) {
            this.insertToTime = 0;
            return;
        }
        this.insertToTime = (int) (NumberParser.parseDouble(prevToTime, 0) * 1000);
    }

    public boolean isVip() {
        // VIP only when the vip type is exactly "1".
        return TextUtils.equals("1", blockData.getVipType());
    }

    public int getInsertToTime() {
        return insertToTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private InteractPlayBlockData blockData;
    private PlayBlockType blockType;
    private int nextPlayTime;
    private String text;
    private int preloadTime;
    private int insertToTime;
    private int index;

    @Override
    public int getBlockType() {
        // play blocks report type 2
        return 2;
    }


    @Override
    public String toString() {
        return "PlayBlock{" +
                "type=" + blockType +
                ", blockData=" + blockData +
                ", nextPlayTime=" + nextPlayTime +
                ", insertToTime=" + insertToTime +
                '}';
    }

    /**
     * Shares the same blockData instead of copying it. text and blockType are not carried over.
     */
    public ISEPlayBlock copy() {
        ISEPlayBlock info = new ISEPlayBlock(blockData);
        info.insertToTime = this.insertToTime;
        info.nextPlayTime = this.nextPlayTime;
        info.index = this.index;
        info.preloadTime = preloadTime;
        return info;
    }
}
