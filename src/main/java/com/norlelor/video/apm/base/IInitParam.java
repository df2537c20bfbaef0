package com.norlelor.video.apm.base;

/**
 * The settings a plugin is built with.
 */
public interface IInitParam {
}
