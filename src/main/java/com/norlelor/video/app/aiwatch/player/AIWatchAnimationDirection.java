/*
 * Three constants that choose the AI watch title transition; no behaviour is attached to them
 * here.
 */
package com.norlelor.video.app.aiwatch.player;

/**
 * How the AI watch title slides when the playing item changes: up, down, or just shows.
 */
public enum AIWatchAnimationDirection {
    UP, DOWN, SHOW
}
