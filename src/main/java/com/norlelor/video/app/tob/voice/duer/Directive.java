/*
 * A plain bean with no logic: a header of four strings and a fastjson JSONObject payload, with a
 * getter and a setter for every field.
 */
package com.norlelor.video.app.tob.voice.duer;

import com.alibaba.fastjson.JSONObject;

/**
 * A voice assistant directive or event as JSON: a header naming it, and its payload.
 */
public class Directive {
    private HeaderBean header;
    /**
     * Held as a JSONObject rather than a typed bean, so the payload of any directive fits; readers
     * pick its fields by key.
     */
    private JSONObject payload;

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    /**
     * Four string fields with plain getters and setters; nothing here checks or fills them.
     */
    public static class HeaderBean {
        private String namespace;
        private String name;
        private String messageId;
        private String dialogRequestId;

        public String getNamespace() {
            return namespace;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getDialogRequestId() {
            return dialogRequestId;
        }

        public void setDialogRequestId(String dialogRequestId) {
            this.dialogRequestId = dialogRequestId;
        }
    }
}
