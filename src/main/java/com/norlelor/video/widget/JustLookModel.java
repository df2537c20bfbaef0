/*
 * A plain holder of public fields with no behaviour; imageCount is the only number, and the rest
 * are display strings.
 */
package com.norlelor.video.widget;

/**
 * One entry of the "just look at" list: the star's name, its text, the total time of its clips,
 * how many pictures it has, and the text shown when there is nothing to look at.
 */
public class JustLookModel {
    public String starName;
    public String textString;
    public String txTime;
    public String noJustlook;
    public int imageCount;
}
