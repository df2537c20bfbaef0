/*
 * Lets callers reach a tiered cache's memory level and disk level separately.
 */
package com.norlelor.video.lib.framework.core.cache2.ext.ifs;

/**
 * Reaches one level of a tiered cache: its memory or its disk part.
 */
public interface ITransformer {

    ICache getMemoryCache();

    ICache getDiskCache();
}
