package com.norlelor.video.lib.share.ifmanager.bussnessIF.msg;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.pushservice.IMsgContent;

import java.util.List;

/**
 * Fields are public and can be changed after construction. The contents list is kept as the passed
 * reference.
 */
public class MsgDialogParams {
    public List<IMsgContent> contents;
    public long delayCancelTime;
    public String imgUrl;
    public String showName;
    public int style;

    public MsgDialogParams(String imgUrl, String showName, int style, List<IMsgContent> contents, long delayCancelTime) {
        this.imgUrl = imgUrl;
        this.showName = showName;
        this.style = style;
        this.contents = contents;
        this.delayCancelTime = delayCancelTime;
    }

    @Override
    public String toString() {
        // A null contents prints as "null" in the concatenation. Its size comes from
        // ListUtils.getCount.
        return "MsgDialogParams{imgUrl='" + this.imgUrl + "', showName='" + this.showName + "', style=" + this.style + ", contents=" + this.contents + ", mDelayCancelTime=" + this.delayCancelTime + ", contents.size=" + ListUtils.getCount(this.contents) + '}';
    }
}
