package com.norlelor.data.carousel;

/**
 * 轮播频道信息
 */
public class CarouselChannel
{

    /**
     * Plain holder with no validation; strings stay null and numbers zero until their setter is
     * called.
     */
    private String id;

    private String name;

    private String sid;

    private String icon;

    private int type;
    
    private int ps;

    public String getId() {

        return id;
    }

    public void setId(String id) {

        this.id = id;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public String getSid() {

        return sid;
    }

    public void setSid(String sid) {

        this.sid = sid;
    }

    public String getIcon() {

        return icon;
    }

    public void setIcon(String icon) {

        this.icon = icon;
    }

    public int getType() {

        return type;
    }

    public void setType(int type) {

        this.type = type;
    }

    public int getPs() {
        return ps;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    @Override
    public String toString() {

        StringBuilder strBuilder = new StringBuilder();
        // The hex prefix is the identity hash, since hashCode is not overridden, so two channels
        // with equal fields still print differently; null fields print as null.
        strBuilder.append("CarouselChannel@").append(Integer.toHexString(
                hashCode())).append("{id=").append(id).append(",name=").append(
                name).append(",sid=").append(sid).append(",icon=").append(icon)
                .append(",type=").append(type).append(",ps=").append(ps).append("}");
        return strBuilder.toString();
    }
}
