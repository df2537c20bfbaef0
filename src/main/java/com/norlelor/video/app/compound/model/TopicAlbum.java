package com.norlelor.video.app.compound.model;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

public class TopicAlbum extends Subject {
    public long qipuId;
    public String resName = "";
    public String resDesc = "";
    public String albumPic;
    public String posterPic;
    public int total;
    public String name;
    public String shortName;
    public String initIssueTime = "";
    public String score = "";
    public String focus;
    public int isSeries;
    public int isDolby;
    public int isExclusive;
    public EPGData.VipInfo vipInfo;
    public long sourceCode;
    public EPGData.DefaultEpi defaultEpi;
    public int plsOrder;
    public String plsDesc;
    public EPGData.KvPairs kvPairs;
    public List<Album> contentList;

    public long chnId;
    public String chnName;
    public int count;
    public String desc;
    public long superId;

    /**
     * Starts true, so a topic counts as having more pages until setHasMore(false) is called.
     */
    private boolean hasMore = true;

    @Override
    public long getId() {
        return qipuId;
    }

    @Override
    public String getTitle() {
        // Same fallback order as PlayList, but shortName and name default to null here. When
        // resDesc and resName are empty, this can return null.
        return !TextUtils.isEmpty(resDesc) ? resDesc :
                !TextUtils.isEmpty(resName) ? resName :
                        !TextUtils.isEmpty(shortName) ? shortName : name;
    }

    @Override
    public EPGData.KvPairs getKvPairs() {
        return kvPairs;
    }

    @Override
    public List<Album> getContentList() {
        return contentList;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void setContentList(List<Album> contentList) {
        this.contentList = contentList;
    }

    @Override
    public void appendContentList(List<Album> sublist) {
        // contentList must be set before appending, or this throws NullPointerException; items are
        // added after the existing ones.
        contentList.addAll(sublist);
    }
}
