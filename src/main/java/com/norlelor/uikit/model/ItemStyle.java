package com.norlelor.uikit.model;

import com.norlelor.uikit.utils.ResourceUtil;

import java.io.Serializable;

/**
 * Holds one item's size, padding, margin, scale and position. The string forms pd and mg are
 * parsed into the per-side int fields.
 */
public class ItemStyle implements Serializable {
    private String name;
    private int w; //width
    private int h; //height
    private String pd; //padding
    private int pd_l;
    private int pd_r;
    private int pd_t;
    private int pd_b;

    private String mg; //margin
    private int mg_l;
    private int mg_r;
    private int mg_t;
    private int mg_b;

    private float scale;
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getPd() {
        return pd;
    }

    /**
     * The order is left,top,right,bottom: "10,20,30,40" sets pd_l, pd_t, pd_r and pd_b from 10,
     * 20, 30 and 40, each passed through ResourceUtil.getPx. A null or non-four-part string still
     * replaces pd but leaves the side fields unchanged.
     */
    public void setPd(String pd) {
        this.pd = pd;
        if (pd != null) {
            String[] split = pd.split(",");
            if (split != null && split.length == 4) {
                // Integer.valueOf throws on a part with spaces or non-digits, such as " 20". Sides
                // already assigned before the failing part keep their new values.
                this.pd_l = ResourceUtil.getPx(Integer.valueOf(split[0]));
                this.pd_t = ResourceUtil.getPx(Integer.valueOf(split[1]));
                this.pd_r = ResourceUtil.getPx(Integer.valueOf(split[2]));
                this.pd_b = ResourceUtil.getPx(Integer.valueOf(split[3]));
            }
        }
    }

    public int getPd_l() {
        return pd_l;
    }

    /**
     * Setting one side does not rewrite the pd string, so the two can disagree.
     */
    public void setPd_l(int pd_l) {
        this.pd_l = pd_l;
    }

    public int getPd_r() {
        return pd_r;
    }

    public void setPd_r(int pd_r) {
        this.pd_r = pd_r;
    }

    public int getPd_t() {
        return pd_t;
    }

    public void setPd_t(int pd_t) {
        this.pd_t = pd_t;
    }

    public int getPd_b() {
        return pd_b;
    }

    public void setPd_b(int pd_b) {
        this.pd_b = pd_b;
    }

    public String getMg() {
        return mg;
    }

    /**
     * This follows the same left,top,right,bottom rule as setPd. A null or non-four-part string
     * keeps the previous margin sides, and a bad number throws after earlier sides are set.
     */
    public void setMg(String mg) {
        this.mg = mg;
        if (mg != null) {
            String[] split = mg.split(",");
            if (split != null && split.length == 4) {
                this.mg_l = ResourceUtil.getPx(Integer.valueOf(split[0]));
                this.mg_t = ResourceUtil.getPx(Integer.valueOf(split[1]));
                this.mg_r = ResourceUtil.getPx(Integer.valueOf(split[2]));
                this.mg_b = ResourceUtil.getPx(Integer.valueOf(split[3]));
            }
        }
    }

    public int getMg_l() {
        return mg_l;
    }

    public void setMg_l(int mg_l) {
        this.mg_l = mg_l;
    }

    public int getMg_r() {
        return mg_r;
    }

    public void setMg_r(int mg_r) {
        this.mg_r = mg_r;
    }

    public int getMg_t() {
        return mg_t;
    }

    public void setMg_t(int mg_t) {
        this.mg_t = mg_t;
    }

    public int getMg_b() {
        return mg_b;
    }

    public void setMg_b(int mg_b) {
        this.mg_b = mg_b;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
