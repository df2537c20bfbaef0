/*
 * A model of one cover's pictures, texts, times and link.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * What a marketing cover shows and where it links.
 */
public class CoverDetailModel implements Serializable {
    public String imgUrl;
    public String imgUrl2;
    public String imgUrl3;
    public String text;
    public String text1;
    /**
     * Kept as a String, exactly as it arrives, with no parsing.
     */
    public String ctTime;
    /**
     * Kept as a String, exactly as it arrives, with no parsing.
     */
    public String validTime;
    public LinkType linkType;
}
