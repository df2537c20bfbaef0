/*
 * Plain public-field classes that a JSON answer is parsed into. The nested classes are static so
 * the parser can create them, and a field missing from the answer stays null.
 */
package com.norlelor.video.app.promotion.task.model;

import java.util.List;

/**
 * The task service's answer: groups of tasks, each with its type and channel codes and named
 * extra values (task kind, play time, ...).
 */
public class TaskResultModel {
    public List<List<TaskBean>> data;

    public static class TaskBean {
        public String typeCode;
        public String channelCode;
        public List<ExtsBean> exts;

        public static class ExtsBean {
            public String name;
            public String value;
        }
    }
}
