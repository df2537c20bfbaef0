/*
 * Declares the single callback a deferred component gets after the dex install succeeds.
 */
package com.norlelor.video.androidN;

/**
 * A component whose callbacks arrived before the dex install finished. postLifeCycle replays them
 * once the install has succeeded.
 */
public interface ILifeCycle {
    void postLifeCycle();
}
