package com.norlelor.video.albumlist.utils;

import com.norlelor.uikit.utils.AnimationUtil;

/**
 * The list widgets' name for the shared view animations (shake at a border, zoom on focus).
 */
public class AnimationUtils extends AnimationUtil {
}
