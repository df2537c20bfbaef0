/*
 * Bean of three String fields with plain getters and setters; ErrorCodeJSON wraps a list of them
 * under data for the json mapping.
 */
package com.norlelor.video.player.errorcode;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the player's error-code table (error_msg.json): the code, the text shown for it and
 * the type (source) it belongs to. Kept on disk by java serialization.
 */
public class ErrorCodeModel implements Serializable {
    /**
     * Fixed at 1: serialized files stay readable after compatible class changes, and changing the
     * number makes earlier files fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String code;
    private String content;
    private String type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ErrorCodeModel{code=" + code + ", type=" + type + ", content=" + content + "}";
    }

    /** The whole table as the json carries it: {"data": [entries]}. */
    public static class ErrorCodeJSON {
        /**
         * Null until setData is called or the json fills it.
         */
        private List<ErrorCodeModel> data;

        public List<ErrorCodeModel> getData() {
            return data;
        }

        public void setData(List<ErrorCodeModel> data) {
            this.data = data;
        }
    }
}
