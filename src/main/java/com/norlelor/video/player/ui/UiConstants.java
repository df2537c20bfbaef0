package com.norlelor.video.player.ui;

/**
 * A mutable global read and written statically by any class. It starts at 0.
 */
public final class UiConstants {
	public static int mode = 0;
}
