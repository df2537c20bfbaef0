package com.norlelor.video.job;

import java.util.Iterator;
import java.util.LinkedList;

//只是简单的priority比较的level队列
public class PriorityJobQueue {
    private LinkedList<JobWorker> positiveQueue = new LinkedList<>();
    private LinkedList<JobWorker> zeroQueue = new LinkedList<>();
    private LinkedList<JobWorker> negativeQueue = new LinkedList<>();

    /**
     * startTime is in milliseconds, so starting 10 ms earlier is worth one priority point.
     */
    private int timeWeight = 10;

    public int size() {
        return positiveQueue.size() + zeroQueue.size() + negativeQueue.size();
    }

    /**
     * Workers are split by the sign of priority. Zero-priority workers are kept in arrival order.
     */
    public void enqueue(JobWorker worker, int priority) {
        if (priority == 0) {
            synchronized (this) {
                zeroQueue.addLast(worker);
            }
            return;
        }
        if (priority > 0) {
            insertByPriority(positiveQueue, worker, priority);
            return;
        }

        insertByPriority(negativeQueue, worker, priority);
    }

    /**
     * Keeps the list in descending order of the workers' priority field. A newcomer goes after
     * equal entries, so ties stay first-in first-out.
     */
    private synchronized void insertByPriority(LinkedList<JobWorker> list, JobWorker job, int priority) {
        Iterator<JobWorker> it = list.iterator();

        int position = 0;
        while (it.hasNext()) {
            JobWorker nextJob = it.next();
            if (priority > nextJob.priority) {
                break;
            }
            position++;
        }
        list.add(position, job);
    }

    /**
     * Compares the heads of the three lists with ageing and removes the winner. Returns null only
     * when all three are empty.
     */
    public synchronized JobWorker dequeue() {
        JobWorker positiveJob = positiveQueue.isEmpty() ? null : positiveQueue.peekFirst();
        JobWorker zeroJob = zeroQueue.isEmpty() ? null : zeroQueue.peekFirst();
        JobWorker firstWorker;
        JobWorker tmpJob = pickHigherPriority(positiveJob, zeroJob);
        // The positive and zero lists are both empty.
        if (tmpJob == null) {
            firstWorker = negativeQueue.pollFirst();
        } else {
            tmpJob = pickHigherPriority(tmpJob, negativeQueue.isEmpty() ? null : negativeQueue.peekFirst());
            if (tmpJob == null) {
                firstWorker =  null;
            } else {
                if (tmpJob == positiveJob) {
                    firstWorker = positiveQueue.pollFirst();
                } else if (tmpJob == zeroJob) {
                    firstWorker = zeroQueue.pollFirst();
                } else {
                    firstWorker = negativeQueue.pollFirst();
                }
            }
        }

        return firstWorker;
    }

    private JobWorker pickHigherPriority(JobWorker job1, JobWorker job2) {
        JobWorker result = null;
        if (job1 != null) {
            // score = priority + how much earlier the job started / timeWeight;
            // job2 wins only with a strictly higher score than job1
            if (job2 != null) {
                // Example: job1 has priority 5 and started at 1000, job2 has priority 3 and
                // started at 970. The score is 3 - 5 + 30/10 = 1 > 0, so job2 wins. A score of 0
                // keeps job1.
                int weightJob2 = job2.priority - job1.priority + (int)((job1.startTime - job2.startTime) / timeWeight);
                result = weightJob2 > 0 ? job2 : job1;
            } else {
                result = job1;
            }
        } else if (job2 != null) {
            result = job2;
        }

        return result;
    }


    public boolean isEmpty() {
        return positiveQueue.isEmpty() && zeroQueue.isEmpty() && negativeQueue.isEmpty();
    }
}
