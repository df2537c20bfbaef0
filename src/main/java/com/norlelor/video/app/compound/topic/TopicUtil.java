package com.norlelor.video.app.compound.topic;

public class TopicUtil {
    /**
     * For example, id "42" gives "topic_42", and a null id gives "topic_null".
     */
    public static String toTopicKey(final String id) {
        return String.format("topic_%s", id);
    }
}
