package com.norlelor.video.app.compound.model;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

public class PlayList extends Subject {
    public long qipuId;
    public int chnId;
    public int style;
    public String resName = "";
    public String resDesc = "";
    public String resFocus = "";
    public String resPic = "";
    public String name = "";
    public String shortName = "";
    public String coverPic = "";
    public String initIssueTime = "";
    public int resOrder;
    public EPGData.KvPairs kvPairs;
    public List<Album> contentList;

    @Override
    public long getId() {
        return qipuId;
    }

    @Override
    public String getTitle() {
        // Fallback order is resDesc, resName, shortName, then name. Because name is returned
        // without a check, an empty string comes back when all four are empty.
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

    /**
     * Deliberately ignored, so hasMore() stays false whatever callers pass.
     */
    @Override
    public void setHasMore(boolean hasMore) {

    }

    @Override
    public boolean hasMore() {
        // Always false, which tells callers this list never loads another page.
        return false;
    }

    @Override
    public void setContentList(List<Album> contentList) {
        this.contentList = contentList;
    }

    @Override
    public void appendContentList(List<Album> sublist) {
        // contentList must already be set, otherwise this throws NullPointerException; the new
        // items go after the existing ones.
        contentList.addAll(sublist);
    }
}
