package com.norlelor.video.lib.share.uikit2.loader;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.uikit.model.Advertisement;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.PageInfoModel;

import java.util.List;

/**
 * One piece of work or result of the card loader: which page or card it concerns, what kind of
 * event it is and the data it brings.
 */
public class LoadTask {
    /** The kind of event, e.g. 32 for a page's data arriving. */
    public int eventType;
    /** The kind of message to the UI. */
    public int msgType;
    /** The kind of update, e.g. 17 to add cards. */
    public int type;
    public int subType;
    /** Where the data came from: the net, a cache, ... */
    public int source;
    public int loadMode;
    public int mode;
    public int animType;

    public String pageId;
    public String groupId;
    public int channelId;
    public int engineId;
    public int uikitEngineId;
    public int pageNo;
    public int pageIndex;
    public int pageCount;
    public String sourceId;
    public String sessionId;
    public String tag;

    /** The page's data an event brings to the page (e.g. event 32). */
    public PageInfoModel pageData;
    /** The raw items of the server's answer, for pages that keep them. */
    public List<JSONObject> serverDataList;
    public PageInfoModel pageModel;
    public PageInfoModel pageInfoModel;
    public PageInfoModel pageInfo;
    public PageInfoModel page;
    public CardInfoModel card;
    public CardInfoModel cardModel;
    public CardInfoModel cardInfoModel;
    public int cardId;
    public String cardKey;
    public String position;

    public String adId;
    public String adLocation;
    public List<Advertisement> pendingItems;

    public String background;
    public boolean backgroundScrolling;
    public boolean notifyUi;
    public boolean activeUpdate;
    public boolean refreshing;
    public boolean needAnimation;

    /** Whatever else the event carries. */
    public Object extra;
    public Object context;
}
