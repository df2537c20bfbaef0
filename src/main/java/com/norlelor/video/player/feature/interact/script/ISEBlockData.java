package com.norlelor.video.player.feature.interact.script;

/**
 * Read-only view of a script block: its id, text and timing values.
 */
public interface ISEBlockData {
	int getStartTime();
	int getDuration();
	String getDes();
	String getTitle();
	int getInsertTime();
	String getBlockId();
	int getNextPlayTime();
}
