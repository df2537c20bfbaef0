package com.norlelor.video.lib.share.uikit2.item;

/**
 * The tab header of a tab group card under its other name: the same item as HeaderTabItem, which
 * the UI kit registers for the header (type 103) and so creates.
 */
public class TabHeaderItem extends HeaderTabItem {
}
