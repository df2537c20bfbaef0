package com.norlelor.video.apm.report;

import android.util.Pair;

import java.util.Map;

public final class IssueHelper {

    /**
     *
     * @return Pair.first-总内存<br>
     * Pair.second-已使用内存
     */
    public static final Pair<String, String> getMemoryUsage(Issue issue) {
        // Any issue that is not a memory issue yields null, so callers must null-check the pair.
        if (issue == null || !(Issue.TYPE_MEMORY.equals(issue.getType()))) {
            return null;
        }

        Map<String, String> content = issue.getContent();
        if (content == null) {
            return null;
        }

        // The type key must be present, because switching on a null String throws
        // NullPointerException.
        switch (content.get(Issue.ISSUE_REPORT_MEMORY_TYPE)) {
        case Issue.VALUE_MEMORY_TYPE_JAVA:
            // Either half of the pair is null when its key was never put.
            return new Pair<>(content.get(Issue.ISSUE_REPORT_MEMORY_APP_MEM), content.get(Issue.ISSUE_REPORT_MEMORY_APP_MEM_USED));

        case Issue.VALUE_MEMORY_TYPE_SYSTEM:
            return new Pair<>(content.get(Issue.ISSUE_REPORT_MEMORY_SYSTEM_MEMORY), content.get(Issue.ISSUE_REPORT_MEMORY_SYSTEM_MEM_USED));

        // Native and VM-size issues carry no total/used pair, so they yield null like unknown
        // types.
        case Issue.VALUE_MEMORY_TYPE_NATIVE:
        case Issue.VALUE_MEMORY_TYPE_VM_SIZE:
        default:
            return null;
        }
    }
}
