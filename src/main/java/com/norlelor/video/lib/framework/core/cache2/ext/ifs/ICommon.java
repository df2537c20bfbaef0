/*
 * Removal and inspection calls for a cache level: a membership test, removal by key, by key list,
 * of everything or of a directory, and the size.
 */
package com.norlelor.video.lib.framework.core.cache2.ext.ifs;

import java.util.List;

/**
 * What every cache level offers besides reading and writing: checking, counting and removing
 * entries.
 */
public interface ICommon {

    boolean isCached(String key);

    boolean remove(String key);

    void remove(List<String> keys);

    void removeAll();

    void removeDir(String dir);

    long size();
}
