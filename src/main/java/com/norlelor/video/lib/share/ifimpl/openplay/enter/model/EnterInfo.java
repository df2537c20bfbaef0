package com.norlelor.video.lib.share.ifimpl.openplay.enter.model;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.openplay.enter.EnterCallback;
import com.norlelor.video.lib.share.ifimpl.openplay.enter.EnterManager;

import java.util.HashMap;
import java.util.Map;

public class EnterInfo {
    private String uri;
    private String from;

    private String mine;

    private Map<String, String> data;

    /**
     * uri and from stay null, so isLegal is false until both are set.
     */
    public EnterInfo() {
        data = new HashMap<>();
    }

    public EnterInfo(String uri, String from, String mine) {
        this.uri = uri;
        this.from = from;
        this.mine = mine;
        this.data = new HashMap<>();
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Only "true", in any letter case, gives true; null or any other text gives false.
     */
    public boolean isMine() {
        return Boolean.parseBoolean(mine);
    }

    public void setMine(String mine) {
        this.mine = mine;
    }

    /**
     * Returns the live map, so changes by the caller show up here.
     */
    public Map<String, String> getData() {
        return data;
    }

    /**
     * Accepts null, which getData then returns.
     */
    public void setData(Map<String, String> data) {
        this.data = data;
    }

    /**
     * Only uri and from are checked; mine and data may be anything.
     */
    public boolean isLegal() {
        return !StringUtils.isEmpty(uri) && !StringUtils.isEmpty(from);
    }

    public void start(Context context) {
        EnterManager.getInstance().navigate(context, this);
    }

    public void start(Context context, EnterCallback callback) {
        EnterManager.getInstance().navigateWithCallback(context, this, callback);
    }

    @Override
    public String toString() {
        return "EnterInfo{" +
                "uri='" + uri + '\'' +
                ", from='" + from + '\'' +
                ", mine=" + isMine() +
                ", data=" + data +
                '}';
    }
}
