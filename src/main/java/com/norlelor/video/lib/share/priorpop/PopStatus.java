package com.norlelor.video.lib.share.priorpop;

/**
 * 弹窗状态
 */
public class PopStatus {

    /**
     * status in 0, 1
     */
    static boolean isWaiting(int nodeStatus) {
        // Only 0 and 1 are accepted as a node's starting status.
        return nodeStatus == 0 || nodeStatus == 1;
    }

    /**
     * value in 2, 1, 0, -1, -2
     * @param status status
     * @return is valid
     */
    static boolean isValidStatus(int status) {
        // Also used to bound a node's priority to the range -2..2.
        return status == 2 || status == 1
                || status == 0 || status == -1
                || status == -2;
    }

    /**
     * status in 1, 3, 4
     */
    static boolean isExecutable(int status) {
        // The only statuses the dispatcher acts on.
        return status == 1 || status == 3
                || status == 4;
    }
}
