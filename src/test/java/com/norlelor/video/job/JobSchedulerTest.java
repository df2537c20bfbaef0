/*
 * Checks that JobScheduler orders tasks by their declared dependencies rather than by enqueue
 * order. Each job sleeps 50 ms and appends its name to a synchronized list. The tests poll that
 * list while running the main looper until both names appear or about two seconds pass.
 */
package com.norlelor.video.job;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobSchedulerTest {

    private static WorkJob job(final String name, final List<String> done) {
        return new WorkJob() {
            @Override
            public void doWork() {
                try {
                    // The sleep keeps each job busy for a while before it records its name.
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                }
                done.add(name);
            }
        };
    }

    /** A task enqueued before the one it depends on still runs after it. */
    @Test
    public void dependentTaskRunsAfterItsDependency() throws Exception {
        List<String> done = Collections.synchronizedList(new ArrayList<String>());
        // Task 902 depends on 901 and is listed first, so only the dependency can put first ahead
        // of second.
        JobScheduler.getInstance().enqueueAll(Arrays.asList(
                JobTask.createWithDependency(902, job("second", done), 901),
                new JobTask.JobTaskBuilder().setId(901).setJob(job("first", done)).build()));
        for (int i = 0; i < 100 && done.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("first", "second"), done);
    }

    /** A task whose dependency has already finished runs when it is enqueued off the main thread. */
    @Test
    public void taskEnqueuedAfterItsDependencyFinishedRuns() throws Exception {
        final List<String> done = Collections.synchronizedList(new ArrayList<String>());
        JobScheduler.getInstance().enqueueAll(Collections.singletonList(
                new JobTask.JobTaskBuilder().setId(911).setJob(job("first", done)).build()));
        for (int i = 0; i < 100 && done.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Enqueued from a separate thread after 911 has already finished, so the
                // dependency is met before 912 is known.
                JobScheduler.getInstance().enqueueAll(Collections.singletonList(
                        JobTask.createWithDependency(912, job("second", done), 911)));
            }
        });
        worker.start();
        // Waits up to five seconds for the enqueue call to return before polling for the job.
        worker.join(5000);
        for (int i = 0; i < 100 && done.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("first", "second"), done);
    }
}
