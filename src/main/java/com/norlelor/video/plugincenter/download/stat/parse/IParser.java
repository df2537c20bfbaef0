/*
 * Generic sampler contract whose parse takes no input.
 */
package com.norlelor.video.plugincenter.download.stat.parse;

/**
 * Reads one sample; null when it cannot.
 */
public interface IParser<T> {
    T parse();
}
