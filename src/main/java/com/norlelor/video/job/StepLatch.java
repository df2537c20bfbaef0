package com.norlelor.video.job;

import java.util.concurrent.CountDownLatch;

public class StepLatch {

    private int[] maxStep = new int[1];

    private CountDownLatch doneLatch = new CountDownLatch(1);

    /**
     * 若之前记录的值不小于 step，返回之前记录的最大值；否则记录 step 并返回 -1
     */
    int reportStep(int step) {
        synchronized (this) {
            if (step <= this.maxStep[0]) {
                return this.maxStep[0];
            }
            this.maxStep[0] = step;
        }
        // Only a report that raises the maximum to exactly 3 counts down. A repeated 3, or a jump
        // past 3, does not.
        if (step == 3) {
            doneLatch.countDown();
        }
        return -1;
    }
}
