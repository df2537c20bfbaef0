package com.norlelor.video.lib.framework.core.utils;

/* shell */
public class Thread8K {
}
