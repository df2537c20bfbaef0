package com.norlelor.video.lib.share.priorpop;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 优先级弹窗队列
 */
final class PriorityPopsQueue {
    /**
     * Copy-on-write lets the timer thread and callers iterate without
     * ConcurrentModificationException. Iterators see a snapshot.
     */
    private final List<PriorityPopNode> nodes = new CopyOnWriteArrayList<>();

    /**
     * Keeps the list in descending priority order, first in first out among equal priorities.
     */
    void enqueue(PriorityPopNode node) {
        if (nodes.size() == 0) {
            nodes.add(node);
        } else {
            int size = nodes.size();
            // The tail holds the lowest priority, so an equal one simply appends.
            if (nodes.get(size - 1).priority == node.priority) {
                nodes.add(node);
            } else {
                int i = 0;
                for (; i < size; i++) {
                    // a sorted list that descends
                    if (nodes.get(i).priority < node.priority) {
                        break;
                    }
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.i("PriorityPopManager/PriorityPopsQueue", "insert node: " + node + " at " + i);
                }
                // Inserts before the first lower node, after all equal ones. For [2,1,0] plus a 1,
                // i is 2. If no node is lower, i equals size and the node appends.
                nodes.add(i, node);
            }
        }
        refresh();
    }

    private void refresh() {
        // no-op: nodes are kept in order on insertion
    }

    void remove(PriorityPopNode node) {
        nodes.remove(node);
    }

    /**
     * True only if the target priority equals the head priority and no node in that head group is
     * showing (status 2). With [2,0], a 0 is blocked while any 2 is queued.
     */
    boolean canExecute(int targetPriority) {
        boolean result = false;
        if (nodes.size() > 0) {
            int priority = nodes.get(0).priority;
            LogUtils.i("PriorityPopManager/PriorityPopsQueue", "checkCanExecute headPriority: " + priority);
            refresh();
            // head is what you want
            if (priority == targetPriority) {
                boolean findRunningNode = false;
                Iterator<PriorityPopNode> iterator = nodes.iterator();
                while (iterator.hasNext()) {
                    PriorityPopNode temp = iterator.next();
                    if (temp.priority != targetPriority) {
                        break;
                    }
                    if (temp.getNodeStatus() == 2) {
                        LogUtils.i("PriorityPopManager/PriorityPopsQueue", "showingNode: " + temp);
                        findRunningNode = true;
                        break;
                    }
                }
                result = !findRunningNode;
            }
        }
        LogUtils.i("PriorityPopManager/PriorityPopsQueue", "checkCanExecute of priority " + targetPriority + " result is " + result);
        return result;
    }

    /**
     * Returns the first ready node (status 1) in the head priority group, or null. Lower groups
     * wait until the head group is gone.
     */
    PriorityPopNode nextReadyNode() {
        refresh();
        if (nodes.size() > 0) {
            int highestPriority = nodes.get(0).priority;
            for (PriorityPopNode temp : nodes) {
                if (temp.priority != highestPriority) {
                    break;
                }
                if (temp.getNodeStatus() == 1) {
                    LogUtils.i("PriorityPopManager/PriorityPopsQueue", "mmmm " + temp);
                    return temp;
                }
            }
        }
        return null;
    }

    Iterator<PriorityPopNode> iterator() {
        return nodes.iterator();
    }

    /**
     * tag must not be null. The first match wins.
     */
    PriorityPopNode findByTag(String tag) {
        for (PriorityPopNode node : nodes) {
            if (tag.equals(node.tag)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Compares by identity, since PriorityPopNode does not override equals.
     */
    boolean contains(PriorityPopNode node) {
        return nodes.contains(node);
    }

    void clear() {
        nodes.clear();
    }

}
