package com.norlelor.video.lib.share.uikit2.item;

/**
 * Adds no members to StandardItem.
 */
public class DefaultItem extends StandardItem {
}
