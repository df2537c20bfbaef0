package com.norlelor.sdk.player;

import java.util.List;

/**
 * Plain holder. The lists are stored and returned by reference with no copy, and they stay null
 * until set.
 */
public class StarValuePoint implements IStarValuePoint {
    private String mID;
    private List<SvpStarInfo> mSvpStarInfoList;
    private List<SvpStarLine> mSvpStarLineList;

    @Override
    public String getID() {
        return this.mID;
    }

    @Override
    public List<SvpStarLine> getSvpStarLineList() {
        return this.mSvpStarLineList;
    }

    @Override
    public List<SvpStarInfo> getSvpStarInfoList() {
        return this.mSvpStarInfoList;
    }

    public void setID(String id) {
        this.mID = id;
    }

    public void setSvpStarLineList(List<SvpStarLine> svpStarLine) {
        this.mSvpStarLineList = svpStarLine;
    }

    public void setSvpStarInfoList(List<SvpStarInfo> topStarInfo) {
        this.mSvpStarInfoList = topStarInfo;
    }

    @Override
    public String toString() {
        return "StarValuePoint{mID='" + this.mID + "', mSvpStarLineList=" + this.mSvpStarLineList + ", mSvpStarInfoList=" + this.mSvpStarInfoList + '}';
    }
}
