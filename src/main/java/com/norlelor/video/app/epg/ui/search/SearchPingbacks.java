package com.norlelor.video.app.epg.ui.search;

import android.util.SparseArray;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.ui.search.data.HotWordItem;
import com.norlelor.video.app.epg.ui.search.data.SearchBaseData;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.data.SearchSuggestData;
import com.norlelor.video.app.epg.ui.search.db.SearchHistoryBean;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.pingback2.action.BlockShowPingback;
import com.norlelor.video.lib.share.pingback2.action.ItemShowPingback;
import com.norlelor.video.lib.share.pingback2.action.PingbackPoster;
import com.norlelor.video.lib.share.pingback2.action.RseatClickPingback;
import com.norlelor.video.lib.share.pingback2.interceptor.PingbackInterceptor;
import com.norlelor.video.lib.share.pingback2.interceptor.ThrottlePingbackInterceptor;
import com.norlelor.video.lib.share.pingback2.utils.Ce;

/**
 * Builds and sends search page pingbacks. Each one passes commonInterceptor, so nothing is sent
 * while no ce is known for "search".
 */
public class SearchPingbacks {

    private static String getPageName() {
        return "search";
    }

    /**
     * Only show pingbacks use this; click pingbacks never pass through it.
     */
    private static ThrottlePingbackInterceptor throttleInterceptor = new ThrottlePingbackInterceptor();
    // Blocks the pingback when no "ce" is known for the page, otherwise adds the common params
    private static PingbackInterceptor commonInterceptor = new PingbackInterceptor() {
        @Override
        public boolean intercept(PingbackPoster poster) {
            // This is read on every send, not cached.
            String ce = Ce.get(getPageName());
            if (StringUtils.isTrimEmpty(ce)) {
                return true;
            }
            poster.addParam("ce", ce);
            poster.addParam("rpage", getPageName());
            poster.addParam("bstp", "1");
            return false;
        }
    };

    public static void sendKeyboardClick(int index) {
        String[] pingbackNames = getKeyboardPingbackNames(index);
        // Only indexes 0 to 2 have names. Any other index sends nothing.
        if (pingbackNames == null || pingbackNames.length != 2) return;

        String block = pingbackNames[0];
        String rseat = pingbackNames[1];

        if (StringUtils.isTrimEmpty(block)) return;

        // One keyboard selection sends both a block show and an item show. For example, index 1
        // uses "t9keyboard" for both block and rseat.
        newBlockShowPingback().block(block).send();
        newItemShowPingback().block(block).rseat(rseat).send();
    }

    public static void sendSmartKeyboardDone() {
        newItemShowPingback().block("smartkeyboard").rseat("done").send();
    }

    public static void sendDeleteKeyClick() {
        newRseatClickPingback().block("srch_keyboard").rseat("delect").send();
    }

    public static void sendBackDeleteClick() {
        newRseatClickPingback().block("srch_keyboard").rseat("backdelect").send();
    }

    public static void sendClearKeyClick() {
        newRseatClickPingback().block("srch_keyboard").rseat("clear").send();
    }

    public static void sendBackKeyClick() {
        newRseatClickPingback().block("srch_keyboard").rseat("back").send();
    }

    public static void sendFullKeyboardClick() {
        newRseatClickPingback().block("fullkeyboard").rseat("fullkeyboard").send();
    }

    public static void sendT9KeyboardClick() {
        newRseatClickPingback().block("t9keyboard").rseat("t9keyboard").send();
    }

    public static void sendSmartAbcClick(String abc) {
        newRseatClickPingback().block("smart_abc").rseat(abc).send();
    }

    public static void sendSmartSuggestClick(String suggest) {
        newRseatClickPingback().block("smart_suggest").rseat(suggest).send();
    }

    //done - smart suggest finished
    public static void sendSmartSuggestDone() {
        newRseatClickPingback().block("smart_suggest").rseat("done").send();
    }

    public static void sendSearchRecordsShow() {
        newBlockShowPingback().block("searchrecords").send();
        newItemShowPingback().block("searchrecords").rseat("deleterecord").send();
    }

    public static void sendDeleteRecordClick() {
        newRseatClickPingback().block("searchrecords").rseat("deleterecord").position("1").send();
    }

    public static void sendHotWordsShow() {
        newBlockShowPingback().block("hotwords").send();
    }

    public static void sendSearchSuggestShow() {
        newBlockShowPingback().block("searchsuggest").send();
    }

    public static void sendSearchItemClick(int index, SearchDataItem searchDataItem) {
        String block;
        String position;
        // The item type picks block and position: records 1, hot words 2, suggestions 5. Other
        // types send nothing. Results use 3 and the star card 4.
        if (searchDataItem instanceof SearchHistoryBean) {
            block = "searchrecords";
            position = "1";
        } else if (searchDataItem instanceof HotWordItem) {
            block = "hotwords";
            position = "2";
        } else if (searchDataItem instanceof SearchSuggestData) {
            block = "searchsuggest";
            position = "5";
        } else {
            return;
        }

        String ref = searchDataItem.getKeyword();

        // rseat is 1-based, so index 0 is sent as "1".
        newRseatClickPingback().block(block).rseat(String.valueOf(index + 1)).position(position).r(ref).send();
    }

    public static void sendSearchResultClick(int index, SearchBaseData data) {
        // Nothing is sent when the data, its EPG data or the converted album is null.
        if (data == null || data.getEpgData() == null) return;
        Album album = data.getEpgData().toAlbum();
        if (album == null) return;
        newRseatClickPingback().block("searchresults").rseat(String.valueOf(index + 1)).position("3").c1(getChannelCode(album)).r(album.qpId).send();
    }

    private static String getChannelCode(Album album){
        // Live programs send a fixed channel code instead of chnId.
        return album.isLiveProgram() ? "101221" : String.valueOf(album.chnId);
    }

    public static void sendStarCardShow() {
        newItemShowPingback().block("starcard").rseat("star").position("4").send();
    }

    public static void sendFollowStarClick() {
        newItemShowPingback().block("starcard").rseat("follow").position("4").send();
    }

    public static void sendCancelFollowClick() {
        newItemShowPingback().block("starcard").rseat("cancelfollow").position("4").send();
    }

    /**
     * The WithId variants send click pingbacks carrying ref as r. The plain variants send item
     * shows without it.
     */
    public static void sendFollowStarClickWithId(String ref) {
        newRseatClickPingback().block("starcard").rseat("follow").position("4").r(ref).send();
    }

    public static void sendCancelFollowClickWithId(String ref) {
        newRseatClickPingback().block("starcard").rseat("cancelfollow").position("4").r(ref).send();
    }

    //人像卡片点击行为打点
    public static void sendStarClickWithId(String ref) {
        newRseatClickPingback().block("starcard").rseat("star").position("4").r(ref).send();
    }

    private static String[] getKeyboardPingbackNames(int index) {
        String block, rseat;
        switch (index) {
            case 0:
                block = "fullkeyboard";
                rseat = "fullkeyboard";
                break;
            case 1:
                block = "t9keyboard";
                rseat = "t9keyboard";
                break;
            case 2:
                block = "smartkeyboard";
                rseat = "smartkeyboard";
                break;
            default:
                // sendKeyboardClick treats null as "send nothing".
                return null;
        }
        return new String[]{block, rseat};
    }

    public static void sendSearchRecordsShowList(SparseArray<SearchDataItem> recordMap) {
        sendRseatList(recordMap, "searchrecords", "1");
    }

    public static void sendHotWordsShowList(SparseArray<SearchDataItem> hotWordsMap) {
        sendRseatList(hotWordsMap, "hotwords", "2");
    }

    public static void sendSearchSuggestShowList(SparseArray<SearchDataItem> searchSuggestMap) {
        sendRseatList(searchSuggestMap, "searchsuggest", "5");
    }

    private static void sendRseatList(SparseArray<SearchDataItem> map, String block, String position) {
        // A null or empty map sends nothing.
        if (map == null || map.size() <= 0) return;
        for (int i = 0; i < map.size(); i++) {
            int key = map.keyAt(i);
            // rseat is the sparse-array key, not the loop index, so gaps between keys show up in
            // the sent values.
            newItemShowPingback().block(block).rseat(String.valueOf(key)).position(position).send();
        }
    }

    public static void sendSearchResultsShowList(SparseArray<Album> searchResultsMap) {
        if (searchResultsMap != null && searchResultsMap.size() > 0) {
            for (int i = 0; i < searchResultsMap.size(); i++) {
                int key = searchResultsMap.keyAt(i);
                Album album = searchResultsMap.get(key);
                // A null album is skipped and the loop carries on.
                if (album == null) continue;
                newItemShowPingback().block("searchresults").rseat(String.valueOf(key)).position("3").c1(getChannelCode(album)).r(album.qpId).send();
            }
        }
    }

    private static BlockShowPingback newBlockShowPingback() {
        // Every pingback starts at position "0". Callers that need another position set it
        // afterwards.
        return BlockShowPingback.obtain().addInterceptor(commonInterceptor).addInterceptor(throttleInterceptor).position("0");
    }

    private static RseatClickPingback newRseatClickPingback() {
        // This has no throttle interceptor, unlike the show pingbacks.
        return RseatClickPingback.obtain().addInterceptor(commonInterceptor).position("0");
    }

    private static ItemShowPingback newItemShowPingback() {
        return ItemShowPingback.obtain().addInterceptor(commonInterceptor).addInterceptor(throttleInterceptor).position("0");
    }
}
