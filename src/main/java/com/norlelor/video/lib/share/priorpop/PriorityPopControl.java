package com.norlelor.video.lib.share.priorpop;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Drives node lifecycles. It binds registered nodes into the queue, keeps the status and runner
 * set for tags not yet registered, and runs per-node timeouts on its own thread.
 */
final class PriorityPopControl {
    private HandlerThread timerThread;
    private Handler timerHandler;

    private final PriorityPopsQueue queue;
    private final Dispatcher dispatcher;
    /**
     * Status and runner set for tags not yet in the queue, keyed by tag. An entry is removed when
     * its node binds.
     */
    private final Map<String, MissingState> missingStates = new HashMap<>();

    PriorityPopControl(Dispatcher dispatcher, PriorityPopsQueue queue) {
        this.dispatcher = dispatcher;
        this.queue = queue;
    }

    /**
     * Must run before any node with a positive timeout is bound, since sendDelayMessage posts to
     * timerHandler.
     */
    void prepare() {
        LogUtils.i("PriorityPopManager/PriorityPopControl", "prepare");
        timerThread = new HandlerThread("PriorityPopControl-Timer");
        timerThread.start();
        timerHandler = new Handler(timerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Timeout messages carry the node tag in obj and the node id in what. The id lets
                // one node's timer be cancelled on its own.
                String tag = (String) msg.obj;
                LogUtils.i("PriorityPopManager/PriorityPopControl", "PriorityPopControl-Timer receive timeOutMessage of " + tag);
                if (StringUtils.isEmpty(tag)) {
                    return;
                }

                PriorityPopNode node = queue.findByTag(tag);
                LogUtils.e("PriorityPopManager/PriorityPopControl", "TimerHandler PriorityPopNode: " + node + " is time limited");
                if (node != null) {
                    // highest priority timed out: lower it to 0 and start a new timeout
                    if (node.priority == 2) {
                        node.priority = 0;
                        Message m = Message.obtain();
                        m.what = node.id;
                        m.obj = node.tag;
                        timerHandler.removeMessages(node.id);
                        timerHandler.sendMessageDelayed(m, node.timeOut);
                        dispatcher.dispatch(node, node.getNodeStatus());
                        return;
                    }

                    // Any other priority times out by moving the node to status 3. While the
                    // dispatcher is enabled, that removes the node and runs the next ready one.
                    if (node.priority == 0
                            || node.priority == -1
                            || node.priority == 1
                            || node.priority == -2) {
                        if ("new_user_activity".equals(tag)) {
                            postNewUserTimeout();
                        }
                        if ("new_giant_ad".equals(tag)
                                || "giant_ad".equals(tag)) {
                            NewGiantAdSaver.getInstance().setTimedOut(true);
                        }
                        applyNodeStatus(node, 3);
                    }
                }
            }
        };

        LogUtils.i("PriorityPopManager/PriorityPopControl", "prepare done");
    }

    /**
     * Only nodes in waiting status 0 or 1 that are not already queued are bound.
     */
    void checkAndBindNode(PriorityPopNode priorityPopNode) {
        if (PopStatus.isWaiting(priorityPopNode.getNodeStatus()) && !queue.contains(priorityPopNode)) {
            MissingState missingState = missingStates.remove(priorityPopNode.tag);
            if (LogUtils.mIsDebug) {
                LogUtils.i("PriorityPopManager/PriorityPopControl", "checkAndBindPopInfo: " + priorityPopNode + " and missingState: " + missingState);
            }
            if (missingState != null) {
                // A status of 3 recorded before registration means the pop was removed early, so
                // the node is dropped without being queued.
                if (missingState.status != 3) {
                    queue.enqueue(priorityPopNode);
                    setNodeRunner(priorityPopNode, missingState.runner);
                    // A recorded status of -1 (never set), or any status other than 1, 3 or 4, is
                    // ignored and the node keeps its own. The status is set without dispatching.
                    trySetNodeStatus(priorityPopNode, missingState.status);
                    sendDelayMessage(priorityPopNode);
                }
            } else {
                queue.enqueue(priorityPopNode);
                sendDelayMessage(priorityPopNode);
            }
        }
    }

    private void sendDelayMessage(PriorityPopNode pn) {
        // A timeout of zero or less, like the -1 the factory passes, means no timer.
        if (pn.timeOut > 0) {
            LogUtils.i("PriorityPopManager/PriorityPopControl", "send delay message of: " + pn.tag);
            Message m = Message.obtain();
            m.what = pn.id;
            m.obj = pn.tag;
            timerHandler.sendMessageDelayed(m, pn.timeOut);
        }
    }

    private void setNodeRunner(PriorityPopNode node, Runnable runnable) {
        if (runnable != null) {
            node.runner = runnable;
        }
    }

    /**
     * Only statuses 1, 3 and 4 are applied. Accepting one cancels the node's pending timeout
     * before dispatching.
     */
    private void applyNodeStatus(PriorityPopNode node, int newStatus) {
        if (trySetNodeStatus(node, newStatus)) {
            timerHandler.removeMessages(node.id);
            dispatcher.dispatch(node, newStatus);
        }
    }

    private boolean trySetNodeStatus(PriorityPopNode info, int status) {
        if (!PopStatus.isExecutable(status)) {
            return false;
        }
        info.setNodeStatus(status);
        return true;
    }

    /**
     * For a tag not yet registered, only the last status is kept; it is applied when the node
     * binds.
     */
    void setStatus(String tag, int status) {
        PriorityPopNode node = queue.findByTag(tag);
        if (node != null) {
            applyNodeStatus(node, status);
        } else {
            MissingState missingState = missingStates.get(tag);
            if (missingState == null) {
                missingState = new MissingState();
                missingStates.put(tag, missingState);
            }
            missingState.status = status;
        }
    }

    void setRunnable(String tag, Runnable runnable) {
        PriorityPopNode node = queue.findByTag(tag);
        if (node != null) {
            setNodeRunner(node, runnable);
        } else {
            MissingState missingState = missingStates.get(tag);
            if (missingState == null) {
                missingState = new MissingState();
                missingStates.put(tag, missingState);
            }
            missingState.runner = runnable;
        }
    }

    boolean hasNode(String tag) {
        // The empty check comes first because findByTag calls equals on the tag.
        return !StringUtils.isEmpty(tag) && queue.findByTag(tag) != null;
    }

    /**
     * Enable before restoring, since dispatch does nothing while disabled.
     */
    void onResume() {
        dispatcher.enable();
        restoreNodes();
    }

    void onPause() {
        dispatcher.disable();
    }

    /**
     * Re-dispatches nodes whose status changed while paused. Those changes were stored but not
     * acted on.
     */
    private void restoreNodes() {
        Iterator<PriorityPopNode> it = queue.iterator();
        while (it.hasNext()) {
            PriorityPopNode node = it.next();
            if (PopStatus.isExecutable(node.getNodeStatus())) {
                dispatcher.dispatch(node, node.getNodeStatus());
            }
        }
    }

    private void stopTimer() {
        if (timerThread != null) {
            timerThread.interrupt();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                timerThread.quitSafely();
            } else {
                timerThread.quit();
            }
        }
    }

    void destroy() {
        LogUtils.i("PriorityPopManager/PriorityPopControl", "destroy");
        stopTimer();
        dispatcher.release();
        queue.clear();
        missingStates.clear();
        // Drops timeout messages still pending on this handler.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Status and runner set for a tag before its node is registered. A status of -1 means none was
     * set.
     */
    private static class MissingState {
        Runnable runner;
        int status = -1;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("MissingState{");
            sb.append("status=").append(status);
            sb.append(", runner=").append(runner);
            sb.append('}');
            return sb.toString();
        }
    }

    private static void postNewUserTimeout() {
        PingBackParams p = new PingBackParams();
        p.add("ct", "160810_rcvmsg")
                .add("t", "11")
                .add("a", "998")
                .add("check_new_user", "new_user_dialog_time_out");
        PingBack.getInstance().postPingBackToLongYuan(p.build());
    }
}
