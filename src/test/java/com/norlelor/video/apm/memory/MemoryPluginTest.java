/*
 * Runs the memory monitor plugin with a report ratio of zero, so any heap use reaches it. Detected
 * issues are collected in a list until the first one arrives. The test then checks that the
 * issue's type is memory and that its used amount does not exceed its total.
 */
package com.norlelor.video.apm.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.norlelor.video.apm.report.Issue;
import com.norlelor.video.apm.report.IssueDetectListener;
import com.norlelor.video.apm.report.IssueHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MemoryPluginTest {

    /** Heap use at or over the report ratio comes out as a memory issue with total and used. */
    @Test
    public void heapOverRatioIsReportedWithTotalAndUsed() throws Exception {
        // A copy-on-write list, because issues may be added from another thread while the test
        // reads the list.
        final List<Issue> issues = new CopyOnWriteArrayList<>();
        MemoryPlugin plugin = new MemoryPlugin(new MemoryPlugin.InitParam()
                .setReportRation(0f)
                .setIssueDetectListener(new IssueDetectListener() {
                    @Override
                    public void onDetectIssue(Issue issue) {
                        issues.add(issue);
                    }
                }));
        // init is called before start, and stop is called only after the polling ends.
        plugin.init(RuntimeEnvironment.getApplication(), null);
        plugin.start();
        // Waits at most 100 × 20 ms, two seconds, for the first report; if none comes, get(0)
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < 100 && issues.isEmpty(); i++) {
            Thread.sleep(20);
        }
        plugin.stop();

        Issue issue = issues.get(0);
        assertEquals("memory", issue.getType());
        Pair<String, String> usage = IssueHelper.getMemoryUsage(issue);
        assertNotNull(usage);
        // The pair is read as total first and used second, and used must never exceed total.
        assertTrue(Long.parseLong(usage.second) <= Long.parseLong(usage.first));
    }
}
