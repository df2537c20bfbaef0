package com.norlelor.video.lib.share.uikit2.action.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or changing
 * members changes it, and older serialized forms then fail to read.
 */
public class StarActionData implements Serializable {
    private String id;
    private String tv_itemSource;
    private String name;
    /**
     * An int that is 0 when unset, unlike the String id.
     */
    private int qipuId;
    private String pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTv_itemSource() {
        return tv_itemSource;
    }

    public void setTv_itemSource(String tv_itemSource) {
        this.tv_itemSource = tv_itemSource;
    }

    public String getName() {
        return name;
    }

    public int getQipuId() {
        return qipuId;
    }

    public void setQipuId(int qipuId) {
        this.qipuId = qipuId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
