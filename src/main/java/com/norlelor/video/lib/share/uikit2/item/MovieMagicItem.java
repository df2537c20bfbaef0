package com.norlelor.video.lib.share.uikit2.item;

/** The "change" item of a movie magic card (type 2025), the same item as EmptyItem. */
public class MovieMagicItem extends EmptyItem {
}
