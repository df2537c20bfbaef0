/*
 * A plain mutable carrier for one loader event. The sender fills only the public fields it needs
 * and leaves the rest at their defaults (0, false, null), and receivers read them directly.
 * Nothing here checks or derives a value; ProcessorRegistry, for instance, fills only eventType
 * 48, pageId and engineId. The copy constructor copies every field at once, so a copy and its
 * source refer to the same lists and models, and a change made through one is seen through the
 * other.
 */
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
    /** The kind of event, e.g. 32 for a page's data arriving, 17 to add the next page's cards, 34 a card changed. */
    public int eventType;
    public int subType;
    /** Where the data came from (a card's source, "app", or the loader's "1" first page / "2" refresh). */
    public String source;
    public int loadMode;
    public int mode;
    /** Whether adding cards animates: "needAnim" or "notAnim". */
    public String animType;

    public String pageId;
    public String groupId;
    /** The uikit engine (page) the event is for. */
    public int engineId;
    public int pageNo;
    public int pageCount;
    public String sourceId;
    /** The card session the update belongs to. */
    public long sessionId;
    public String tag;

    /** The raw items of the server's answer, for pages that keep them. */
    public List<JSONObject> serverDataList;
    /** The page's data the event brings (e.g. a page loaded, event 32; the page to add after, 17). */
    public PageInfoModel pageInfo;
    /** The card the event concerns. */
    public CardInfoModel card;
    public int cardId;
    /** The ad slot (azt) whose item goes into the card, and the item's position there. */
    public String cardKey;
    public String position;
    /** The ads waiting to be filled into the card (market or promotion items). */
    public List<Advertisement> pendingItems;

    public String background;
    public boolean backgroundScrolling;
    public boolean notifyUi;
    public boolean activeUpdate;
    public boolean refreshing;
    public boolean needAnimation;

    /** Whatever else the event carries. */
    public Object extra;
    /** When the task was made or last refreshed (ms, the caller's clock). */
    public long timestamp;

    /**
     * An empty task: every field keeps its default until the caller sets it.
     */
    public LoadTask() {
    }

    /** A copy of other (null: an empty task); lists and models are shared, not copied. */
    public LoadTask(LoadTask other) {
        // A null source gives the same all-default task as the no-argument constructor instead of
        // throwing.
        if (other == null) {
            return;
        }
        this.eventType = other.eventType;
        this.subType = other.subType;
        this.source = other.source;
        this.loadMode = other.loadMode;
        this.mode = other.mode;
        this.animType = other.animType;
        this.pageId = other.pageId;
        this.groupId = other.groupId;
        this.engineId = other.engineId;
        this.pageNo = other.pageNo;
        this.pageCount = other.pageCount;
        this.sourceId = other.sourceId;
        this.sessionId = other.sessionId;
        this.tag = other.tag;
        // Only the reference is copied, so adding to or removing from this list also changes
        // other's list.
        this.serverDataList = other.serverDataList;
        this.pageInfo = other.pageInfo;
        this.card = other.card;
        this.cardId = other.cardId;
        this.cardKey = other.cardKey;
        this.position = other.position;
        this.pendingItems = other.pendingItems;
        this.background = other.background;
        this.backgroundScrolling = other.backgroundScrolling;
        this.notifyUi = other.notifyUi;
        this.activeUpdate = other.activeUpdate;
        this.refreshing = other.refreshing;
        this.needAnimation = other.needAnimation;
        // extra is shared the same way, so a mutable object put here stays linked between the
        // copies.
        this.extra = other.extra;
        this.timestamp = other.timestamp;
    }

    /**
     * Nothing checks the value, so a timestamp may move backwards; the meaning of the clock is
     * left to the caller.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
