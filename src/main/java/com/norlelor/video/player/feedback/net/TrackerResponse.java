package com.norlelor.video.player.feedback.net;

import java.io.Serializable;
import java.util.List;

/**
 * 日志提交后的返回response
 */
public class TrackerResponse implements Serializable {
    /** code码 */
    public String code;
    /** 数据内容 */
    public Data data;
    public String msg;

    /**
     * 返回信息
     */
    public String getMsg() {
        return msg;
    }

    /**
     * 返回码
     */
    public String getCode() {
        return code;
    }

    /**
     * Data
     * @return data
     */
    public Data getData() {
        return data;
    }

    /**
     * Filled by fastjson in TrackerUploader; on a successful upload, id is handed to the listener
     * as the record's identifier.
     */
    public static class Data implements Serializable {
        /** id */
        public String id;
        public String bizType;
        public List<Object> fields;
    }
}
