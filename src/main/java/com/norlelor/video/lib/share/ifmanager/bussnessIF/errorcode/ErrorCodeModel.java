/*
 * Holds one entry of the error-code table as three strings, with a fixed serialVersionUID for Java
 * serialization.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode;

import java.io.Serializable;

/**
 * One entry of the error-code table: the code (e.g. a passport or data server code), the text
 * shown to the user for it, and the source it belongs to ("passport", "vrs", "boss", ...; empty
 * for any source).
 */
public class ErrorCodeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The fields start as empty strings, but the three-argument constructor and the setters store
     * whatever they are given, null included.
     */
    private String code = "";
    private String content = "";
    private String type = "";

    public ErrorCodeModel() {
    }

    public ErrorCodeModel(String code, String content, String type) {
        this.code = code;
        this.content = content;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The text to show for the error. */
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
        // The text gives the fields in the order code, type, content, as in ErrorCodeModel{E1,
        // vrs, Network error}.
        return "ErrorCodeModel{" + code + ", " + type + ", " + content + "}";
    }
}
