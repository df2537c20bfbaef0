package com.norlelor.video.lib.share.uikit2.item;

/** A standard item (picture, texts, corners) of its own type, shown by its own view. */
public class PlaceholderItem extends StandardItem {
}
