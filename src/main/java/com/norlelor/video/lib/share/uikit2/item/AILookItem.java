package com.norlelor.video.lib.share.uikit2.item;

/** A program item of the AI look card, shown as a standard item. */
public class AILookItem extends StandardItem {
}
