/*
 * Declares an empty public class with no fields or methods.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.widget;

public class ActionBarPlaceholder {
}
