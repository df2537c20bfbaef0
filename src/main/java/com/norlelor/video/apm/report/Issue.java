package com.norlelor.video.apm.report;

import java.util.HashMap;
import java.util.Map;

/* apm issue struct */
public class Issue {
    /**
     * Issue type values. IssueHelper reads memory figures only when the type equals TYPE_MEMORY.
     */
    public static final String TYPE_ANR = "anr";
    public static final String TYPE_ANR_IMMEDIATELY = "anr_immediately";
    public static final String TYPE_FPS = "fps";
    public static final String TYPE_FPS_FROZEN = "fps_frozen";
    public static final String TYPE_MEMORY = "memory";

    /**
     * Keys into the content map. Every value is stored as a String, so numbers and flags are kept
     * as text.
     */
    public static final String ISSUE_REPORT_TIME = "time";
    public static final String ISSUE_REPORT_FILE_PATH = "report_file_path";
    public static final String ISSUE_REPORT_VISIBLE_SCENE = "visible_scene";
    public static final String ISSUE_REPORT_EXTRA_INFO = "extra_info";
    public static final String ISSUE_REPORT_TRACE_FILE_PATH = "trace_file_path";

    /**
     * The value under this key is one of the VALUE_MEMORY_TYPE_ constants below. It selects which
     * total/used pair IssueHelper returns.
     */
    public static final String ISSUE_REPORT_MEMORY_TYPE = "type";
    public static final String ISSUE_REPORT_MEMORY_APP_OTHER = "other";
    public static final String ISSUE_REPORT_MEMORY_APP_GRAPHICS = "graphics";
    public static final String ISSUE_REPORT_MEMORY_APP_CODE = "code";
    public static final String ISSUE_REPORT_MEMORY_APP_JAVA = "java";
    public static final String ISSUE_REPORT_MEMORY_APP_STACK = "stack";
    public static final String ISSUE_REPORT_MEMORY_APP_NATIVE = "native";
    public static final String ISSUE_REPORT_MEMORY_APP_PSS = "pss";
    public static final String ISSUE_REPORT_MEMORY_APP_MEM = "appmem";
    public static final String ISSUE_REPORT_MEMORY_APP_MEM_USED = "appmemused";
    public static final String ISSUE_REPORT_MEMORY_APP_USS = "uss";
    public static final String ISSUE_REPORT_MEMORY_SYSTEM_MEMORY = "sysmem";
    public static final String ISSUE_REPORT_MEMORY_SYSTEM_MEM_USED = "sysmemused";
    public static final String ISSUE_REPORT_MEMORY_SYSTEM_THRESHOLD = "systhreshold";
    public static final String ISSUE_REPORT_MEMORY_SYSTEM_IS_LOW = "sysislow";
    public static final String ISSUE_REPORT_MEMORY_VMSIZE = "vmsize";
    public static final String ISSUE_REPORT_MEMORY_VMSIZE_USED = "vmsizeused";
    public static final String ISSUE_REPORT_MEMORY_APP_NATIVE_MEMORY = "nativemem";
    public static final String ISSUE_REPORT_MEMORY_APP_NATIVE_MEMORY_USED = "nativememused";
    public static final String ISSUE_REPORT_MEMORY_STARTED_TIME = "starttime";
    public static final String ISSUE_REPORT_MEMORY_RATIO = "reportratio";

    /**
     * Values stored under ISSUE_REPORT_MEMORY_TYPE. Only the java-heap and system values map to a
     * total/used pair in IssueHelper.
     */
    public static final String VALUE_MEMORY_TYPE_JAVA = "javaHeap";
    public static final String VALUE_MEMORY_TYPE_SYSTEM = "system";
    public static final String VALUE_MEMORY_TYPE_NATIVE = "nativeHeap";
    public static final String VALUE_MEMORY_TYPE_VM_SIZE = "vmSize";

    public static final String ISSUE_REPORT_FRAME_FPS = "frame_fps";
    public static final String ISSUE_REPORT_FRAME_METHOD_TIME_CONSUMING = "frame_method_time_consuming";
    public static final String ISSUE_REPORT_FRAME_DROP_LEVEL = "frame_drop_level";
    public static final String ISSUE_REPORT_FRAME_DROP_SUM = "frame_drop_sum";

    /**
     * These are plain int thresholds, not content keys.
     */
    public static final int VALUE_FPS_HIGH = 50;
    public static final int VALUE_FPS_MIDDLE = 40;
    public static final int VALUE_FPS_LOW = 30;

    /**
     * Created once and never replaced. getContent hands out this same mutable map, so callers fill
     * an issue by writing into it.
     */
    private final Map<String, String> content = new HashMap<>();
    private String type;


    /**
     * Type stays null until setType is called. Such an issue is never treated as a memory issue.
     */
    public Issue() {}
    public Issue(String type) {
        this.type = type;
    }

    public Map<String, String> getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return String.format("type[%s];content[%s]", type, content != null ? content.toString() : "null");
    }
}
