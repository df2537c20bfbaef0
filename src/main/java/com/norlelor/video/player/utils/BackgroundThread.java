/*
 * Both constructors lower the thread to Thread.MIN_PRIORITY. The one-argument form names every
 * such thread "Player-Background", so that name repeats across instances.
 */
package com.norlelor.video.player.utils;

/**
 * A thread of the player's own for work off the main thread, at background priority unless the
 * caller sets another.
 */
public class BackgroundThread extends Thread {
    public BackgroundThread(Runnable task) {
        super(task, "Player-Background");
        setPriority(Thread.MIN_PRIORITY);
    }

    public BackgroundThread(Runnable task, String name) {
        super(task, name);
        setPriority(Thread.MIN_PRIORITY);
    }
}
