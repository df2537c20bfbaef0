package com.norlelor.video.module;

import android.content.Context;
import android.support.annotation.Keep;

import com.norlelor.video.module.utils.ThreadUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Keep
public class GlobalModuleAutoRegister {
    /**
     * Does nothing; registerModulesAsync is the path that runs the stubs.
     */
    public static void registerModules(Context context, String currentProcessName) {

    }

    /**
     * Runs stubs 1-3 on worker threads and stub 0 on the calling thread,
     * then waits a bounded time for the workers to finish.
     */
    public static void registerModulesAsync(final Context context, final String currentProcessName) {
        final int stubCount = 3;
        // The latch count must equal the number of workers started, or await always runs to its
        // timeout.
        final CountDownLatch countDownLatch = new CountDownLatch(stubCount);
        for (int i = 0; i < stubCount; i++) {
            final int num = i;
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (num) {
                            case 0:
                                registerModulesStub1(context, currentProcessName);
                                break;
                            case 1:
                                registerModulesStub2(context, currentProcessName);
                                break;
                            case 2:
                                registerModulesStub3(context, currentProcessName);
                                break;
                        }
                    } finally {
                        // Counted down in finally so a throwing stub still releases the wait.
                        countDownLatch.countDown();
                    }
                }
            }, "mm-register-thread#" + i);
        }
        // Runs on the calling thread while the workers run, so its time overlaps theirs.
        registerModulesStub0(context, currentProcessName);
        // Waits at most 3 * 200 = 600 ms. The result is ignored, so this returns even if a worker
        // is still registering.
        try {
            //noinspection ResultOfMethodCallIgnored
            countDownLatch.await((long) (stubCount * 200), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void registerModulesStub0(Context context, String currentProcessName) {

    }

    private static void registerModulesStub1(Context context, String currentProcessName) {

    }

    private static void registerModulesStub2(Context context, String currentProcessName) {

    }

    private static void registerModulesStub3(Context context, String currentProcessName) {

    }
}
