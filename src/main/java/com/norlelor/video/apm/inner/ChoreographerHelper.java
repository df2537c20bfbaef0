/*
 * Hooks the main Looper's message log to learn when each message starts and ends. start installs
 * the printer and stop removes it; callbacks may be added or removed from any thread, and the
 * printer sends each log line to a snapshot of them.
 */
package com.norlelor.video.apm.inner;

import android.os.Looper;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its callbacks when the main looper begins and ends dispatching each message, from the
 * looper's message log (">>>>> Dispatching" / "<<<<< Finished").
 */
public class ChoreographerHelper {
    private static final ChoreographerHelper INSTANCE = new ChoreographerHelper();

    private final List<FrameCallback> callbacks = new ArrayList<>();

    private final Printer printer = new Printer() {
        @Override
        public void println(String line) {
            if (line == null) {
                return;
            }
            // The first character picks the phase: '>' begins a dispatch, '<' ends it, and any
            // other line is ignored.
            boolean begin = line.charAt(0) == '>';
            if (!begin && line.charAt(0) != '<') {
                return;
            }
            FrameCallback[] current;
            synchronized (callbacks) {
                // A copy taken under the lock, so a callback may add or remove callbacks while it
                // is being notified.
                current = callbacks.toArray(new FrameCallback[0]);
            }
            for (FrameCallback callback : current) {
                if (callback.isValid()) {
                    if (begin) {
                        callback.dispatchStart();
                    } else {
                        callback.dispatchEnd();
                    }
                }
            }
        }
    };

    public static ChoreographerHelper getInstance() {
        return INSTANCE;
    }

    public void start() {
        // Replaces any printer already set on the main looper; stop sets it back to null.
        Looper.getMainLooper().setMessageLogging(printer);
    }

    public void stop() {
        Looper.getMainLooper().setMessageLogging(null);
    }

    public void addCallback(FrameCallback callback) {
        synchronized (callbacks) {
            // A callback already present is not added twice.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public void removeCallback(FrameCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    public abstract static class FrameCallback {
        public abstract boolean isValid();

        public void dispatchStart() {
        }

        public void dispatchEnd() {
        }
    }
}
