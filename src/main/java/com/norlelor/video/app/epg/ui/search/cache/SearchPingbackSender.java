package com.norlelor.video.app.epg.ui.search.cache;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Star;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.ui.search.builder.IntentQueryUtils;
import com.norlelor.video.app.epg.ui.search.data.SearchAlbumData;
import com.norlelor.video.app.epg.ui.search.data.SearchBaseData;
import com.norlelor.video.app.epg.ui.search.data.SearchCardData;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.data.SearchSuggestData;
import com.norlelor.video.app.epg.ui.search.data.HotWordItem;
import com.norlelor.video.app.epg.ui.search.data.StarSearchItem;
import com.norlelor.video.app.epg.ui.search.db.SearchHistoryBean;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.SearchVipEntryModel;
import com.norlelor.video.lib.share.data.search.SearchCardModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every event is posted through PingBack.postPingBackToLongYuan and, except the clear-history and
 * ad events, is then passed to sendPingback under its own event name.
 */
public class SearchPingbackSender {

    /**
     * A null item sends nothing. Only history, hot word and suggest items are reported; any other
     * item type returns before anything is built.
     */
    public static void sendSuggestClick(int asCelebrity, SearchDataItem celebrityList) {
        if (celebrityList != null) {
            // rseat is the 1-based position, e.g. index 0 is sent as "1".
            String rseat = String.valueOf(asCelebrity + 1);
            String keyword = celebrityList.getKeyword();
            String byId;
            if (celebrityList instanceof SearchHistoryBean) {
                byId = "搜索历史";
            } else if (celebrityList instanceof HotWordItem) {
                byId = "热门搜索";
            } else if (celebrityList instanceof SearchSuggestData) {
                byId = "猜你想搜";
            } else {
                return;
            }

            PingBackParams beanData = new PingBackParams();
            beanData
                    .add("t","20")
                    .add("rpage","搜索")
                    .add("block",byId)
                    .add("rseat",rseat)

                    .add("c1","")
                    .add("r",keyword)
            ;
            PingBack.getInstance().postPingBackToLongYuan(beanData.build());
            sendPingback("postSuggestClickPingback", beanData.build());
        }
    }

    /**
     * Fixed fields only, and posted only to LongYuan.
     */
    public static void sendClearHistory() {
        PingBackParams beanData = new PingBackParams();

        beanData
                .add("t","20")
                .add("rpage","搜索")
                .add("block","搜索历史")
                .add("rseat","清空历史")

                .add("c1","")
                .add("r","");
        PingBack.getInstance().postPingBackToLongYuan(beanData.build());
    }

    /**
     * mCurModel must be non-null whenever an item is given, because its channel id is read before
     * the type check. Only SearchSuggestData items are reported.
     */
    public static void sendPredictionClick(int asCelebrity, SearchDataItem celebrityList, AlbumInfoModel mCurModel) {
        if (celebrityList != null) {
            String rseat = String.valueOf(asCelebrity + 1);
            String c1 = String.valueOf(mCurModel.getChannelId());
            String r = celebrityList.getQipuId();
            String keyword = celebrityList.getKeyword();
            if (celebrityList instanceof SearchSuggestData) {
                SearchSuggestData suggestData = (SearchSuggestData) celebrityList;
                // With EPG data, r and c1 become its qipuId and chnId; otherwise they stay the
                // item's qipu id and the model's channel id.
                if (suggestData.getEpgData() != null) {
                    r = String.valueOf(suggestData.getEpgData().qipuId);
                    c1 = String.valueOf(suggestData.getEpgData().chnId);
                }
                PingBackParams beanData = new PingBackParams();
                beanData
                        .add("t","20")
                        .add("rpage","搜索")
                        .add("block","精选结果")
                        .add("rseat",rseat)

                        .add("c1",c1)
                        .add("r",r)
                        .add("suggest",keyword)
                ;
                PingBack.getInstance().postPingBackToLongYuan(beanData.build());
                sendPingback("postPredictionClickPingback", beanData.build());
            }
        }
    }

    /**
     * Only SearchCardData cards are reported. Without EPG data, r stays empty and c1 stays the
     * model's channel id. A null item sends an empty suggest.
     */
    public static void sendResultClick(int asCelebrity, SearchBaseData searchCardData, SearchDataItem celebrityList, AlbumInfoModel mCurModel) {
        if (searchCardData != null && mCurModel != null) {
            String rseat = String.valueOf(asCelebrity + 1);
            String c1 = String.valueOf(mCurModel.getChannelId());
            String r = "";
            String keyword = celebrityList == null ? "" : celebrityList.getKeyword();
            if (searchCardData instanceof SearchCardData) {
                if (searchCardData.getEpgData() != null) {
                    r = String.valueOf(searchCardData.getEpgData().qipuId);
                    c1 = String.valueOf(searchCardData.getEpgData().chnId);
                }
                PingBackParams beanData = new PingBackParams();
                beanData
                        .add("t","20")
                        .add("rpage","搜索")
                        .add("block","搜索结果")
                        .add("rseat",rseat)

                        .add("c1",c1)
                        .add("r",r)
                        .add("suggest",keyword)
                ;
                PingBack.getInstance().postPingBackToLongYuan(beanData.build());
                sendPingback("postResultClickPingback", beanData.build());
            }
        }
    }

    public static void sendVipEntryClick(SearchVipEntryModel model) {
        if (model != null) {
            // rseat and block share the prefix "interfaceCode_strategyCode_coverCode_". Codes "a",
            // "b" and "c" give "a_b_c_rseat" and "a_b_c_block", and a null code is joined as the
            // text "null".
            String baseStr = model.interfaceCode + "_" + model.strategyCode + "_" + model.coverCode+ "_";
            String rseat = baseStr + "rseat";
            String block = baseStr + "block";
            PingBackParams beanData = new PingBackParams();
            beanData
                    .add("t","20")
                    .add("rpage","搜索")
                    .add("rseat",rseat)
                    .add("block", block)

                    .add("c1","")
                    .add("qpid","")
                    .add("r","")
                    .add("bstp","56")
                    .add("mcnt","qiyue_interact")
            ;
            PingBack.getInstance().postPingBackToLongYuan(beanData.build());
            sendPingback("postVipEntryClickPingback", beanData.build());
        }
    }

    /**
     * Only SearchAlbumData cards are reported.
     */
    public static void sendIntentClick(int asCelebrity, SearchBaseData searchCardData, SearchDataItem celebrityList, AlbumInfoModel mCurModel) {
        if (searchCardData != null && mCurModel != null) {
            String rseat = String.valueOf(asCelebrity + 1);
            String block = "意图识别card";
            String keyword = celebrityList == null ? "" : celebrityList.getKeyword();
            if (searchCardData instanceof SearchAlbumData) {
                SearchAlbumData albumData = (SearchAlbumData) searchCardData;
                String r = "内容";
                EPGData epgData = searchCardData.getEpgData();
                // Without card EPG data the album's EPG bean is used instead and r changes from
                // "内容" to "全部内容".
                if (epgData == null) {
                    epgData = albumData.getEpgBean();
                    r = "全部内容";
                }
                // The intention is sent empty when neither EPG source is present.
                String intent_type = epgData != null ? IntentQueryUtils.getIntention(epgData.termQuery) : "";
                PingBackParams beanData = new PingBackParams();
                beanData
                        .add("t","20")
                        .add("rpage","搜索结果")
                        .add("block",block)
                        .add("rseat",rseat)

                        .add("c1","")
                        .add("r",r)
                        .add("suggest",keyword)
                        .add("intention",intent_type)
                ;
                PingBack.getInstance().postPingBackToLongYuan(beanData.build());
                sendPingback("postIntentClickPingback", beanData.build());

            }
        }
    }

    /**
     * Sent even for a null item, with an empty suggest.
     */
    public static void sendResultShow(SearchDataItem celebrityList) {
        String keyword = celebrityList == null ? "" : celebrityList.getKeyword();
        PingBackParams beanData = new PingBackParams();
        beanData
                .add("t","21")
                .add("qtcurl","搜索")
                .add("block","搜索结果")

                .add("c1","")
                .add("qpid","")
                .add("suggest",keyword);
        PingBack.getInstance().postPingBackToLongYuan(beanData.build());
        sendPingback("postResultShowPingback", beanData.build());
    }


    /**
     * Only SearchAlbumData cards are reported; the EPG bean stands in when the card has no EPG
     * data.
     */
    public static void sendIntentShow(SearchBaseData searchCardData) {
        if (searchCardData instanceof SearchAlbumData) {
            SearchAlbumData albumData = (SearchAlbumData) searchCardData;
            EPGData epgData = searchCardData.getEpgData();
            if (epgData == null) {
                epgData = albumData.getEpgBean();
            }
            String intent_type = epgData != null ? IntentQueryUtils.getIntention(epgData.termQuery) : "";
            PingBackParams beanData = new PingBackParams();
            beanData
                    .add("t","21")
                    .add("qtcurl","搜索结果")
                    .add("block", "意图识别card")
                    .add("c1", "")
                    .add("qpid", "意图识别")
                    .add("intention", intent_type);
            PingBack.getInstance().postPingBackToLongYuan(beanData.build());
            sendPingback("postIntentShowPingback", beanData.build());
        }
    }


    /**
     * Only star cards with a star set are reported, with the star's name in qpid.
     */
    public static void sendStarShow(SearchBaseData searchCardData) {
        if (searchCardData instanceof StarSearchItem) {
            Star star = ((StarSearchItem) searchCardData).getStar();
            if (star != null) {
                String name = star.name;
                PingBackParams beanData = new PingBackParams();
                beanData
                        .add("t","21")
                        .add("qtcurl","搜索结果")
                        .add("block","明星card")
                        .add("c1","")
                        .add("qpid", name);
                PingBack.getInstance().postPingBackToLongYuan(beanData.build());
                sendPingback("postStarShowPingback", beanData.build());
            }
        }
    }

    public static void sendVipEntryShow( SearchVipEntryModel model) {
        if (model != null) {
            // Same prefix rule as the click event, e.g. "a_b_c_block".
            String block = model.interfaceCode + "_" + model.strategyCode + "_" + model.coverCode+"_block";

            PingBackParams beanData = new PingBackParams();
            beanData
                    .add("t","21")
                    .add("qtcurl","搜索")
                    .add("block", block)
                    .add("c1", "")
                    .add("qpid", "")
                    .add("bstp", "56")
                    .add("mcnt","qiyue_interact")
            ;
            PingBack.getInstance().postPingBackToLongYuan(beanData.build());
            sendPingback("postVipEntryShowPingback", beanData.build());
        }

    }

    /**
     * Always reads the list at key 1 and reports page 1.
     */
    public static void sendCardClick( int asCelebrity, SearchBaseData searchCardData, SearchDataItem celebrityList, SparseArray<AlbumListResult> mSearchList, AlbumInfoModel mCurModel) {
        if (mSearchList != null) {
            int arrayIndex = 1;
            String pos = "1-16-1";
            String pType = "1";
            // Position 7 switches to "1-16-3" and "4".
            if (asCelebrity == 7) {
                pos = "1-16-3";
                pType = "4";
            }
            // sendClickVv takes pos, pType, cpos in that order, so "1-1" goes out as pos, the
            // local pos as ptype and the local pType as cpos.
            sendClickVv(searchCardData, celebrityList, mSearchList.get(arrayIndex), "1-1", pos,pType,arrayIndex, mCurModel);
        }
    }

    /**
     * The page is the key of the list holding the position, pos is "1-" plus the 1-based place in
     * that list, and cpos is "0".
     */
    public static void sendCardClickInRow( int asCelebrity, SearchBaseData searchCardData, SearchDataItem celebrityList, SparseArray<AlbumListResult> mSearchList, AlbumInfoModel mCurModel) {
        if (mSearchList != null) {
            int arrayIndex = findAlbumListIndex(asCelebrity, mSearchList);
            String pos = "1-" + findPositionInList(asCelebrity, mSearchList);
            String pType = "1-1";
            // Person cards report ptype "8-1" instead of "1-1".
            if (searchCardData!= null && searchCardData.getCardModel()!= null && searchCardData.getCardModel().getType()== SearchCardModel.SearchCardType.PERSON) {
                pType = "8-1";
            }
            sendClickVv(searchCardData, celebrityList, mSearchList.get(arrayIndex), pos,pType,"0",arrayIndex, mCurModel);
        }
    }

    /**
     * 寻找当前点击item所在albumList的序号（从1开始），遇到空的albumList时返回0
     */
    private static int findAlbumListIndex(int position, SparseArray<AlbumListResult> mSearchList) {
        // Lists are read by keys 1..size, so keys must run contiguously from 1.
        int totalCount = 0;
        int mAlbumListIndex = 1;
        // Sums list sizes until the running total passes position. With lists of 10 and 5,
        // position 9 gives 1, and positions 10 and 12 give 2.
        while (mAlbumListIndex < mSearchList.size() + 1 && totalCount <= position) {
            AlbumListResult albumListResult = mSearchList.get(mAlbumListIndex);
            if (albumListResult != null) {
                totalCount = totalCount + ListUtils.getCount(mSearchList.get(mAlbumListIndex).epg);
                ++mAlbumListIndex;
            } else {
                // A null list inside the key range stops the walk and yields 0.
                return 0;
            }
        }
        // A position past all items yields the last key, size.
        return mAlbumListIndex - 1;
    }

    /**
     * 寻找当前点击item在当前albumList中的位置
     * @param position
     */
    private static int findPositionInList(int position, SparseArray<AlbumListResult> mSearchList) {
        // Same walk as findAlbumListIndex, but null lists are skipped instead of ending it.
        int mAlbumListIndex = 1;
        int totalCount = 0;
        while (mAlbumListIndex < mSearchList.size() + 1 && totalCount <= position) {
            AlbumListResult albumListResult = mSearchList.get(mAlbumListIndex);
            if (albumListResult != null) {
                totalCount = totalCount + ListUtils.getCount(mSearchList.get(mAlbumListIndex).epg);
            }
            ++mAlbumListIndex;
        }
        // Subtracts the size of the last list summed to get the count before it. With lists of 10
        // and 5, position 12 gives 12 - 10 + 1 = 3, and position 9 gives 10.
        AlbumListResult albumListResult = mSearchList.get(mAlbumListIndex - 1);
        int lastCount = totalCount;
        if (albumListResult != null) {
            lastCount = totalCount - ListUtils.getCount(mSearchList.get(mAlbumListIndex - 1).epg);
        }
        return position - lastCount + 1;
    }

    /**
     * albumListResult must be non-null; its fields are read without checks.
     */
    public static void sendPageShowVv(List<SearchCardData> mSearchCaches, SearchDataItem celebrityList, AlbumListResult albumListResult, long time, int page) {
        String r = celebrityList == null ? "" : celebrityList.getKeyword();
        String source = "";
        String search_time = String.valueOf(time);
        int typeInt = celebrityList == null ? -1 : celebrityList.getDisplayType();
        // Display type 0, 1 and 2 map to hot, suggest and history. Any other type, including a
        // null item (-1), sends an empty source.
        switch (typeInt) {
            case 0:
                source = "hot";
                break;
            case 1:
                source = "suggest";
                break;
            case 2:
                source = "history";
                break;
        }
        String real_query = albumListResult.realQuery == null ? "" : albumListResult.realQuery;
        JSONObject intentObject = albumListResult.graphType;
        String type = null;
        // qr is "1" when isreplaced is "true", otherwise "0", and it is overridden by "10"
        // whenever graphType is present.
        if ("true".equals(albumListResult.isreplaced)) {
            type = "1";
        } else {
            type = "0";
        }
        String qr = type;
        if (intentObject != null) {
            qr = "10";
        }
        String intent_type = getIntentType(intentObject);
        String e = albumListResult.eventId == null ? "" : albumListResult.eventId;

        StringBuilder docIds = buildDocIds(mSearchCaches);

        PingBackParams beanData = new PingBackParams();

        // The time argument goes out as "time", while "search_time" carries albumListResult.time.
        beanData
                .add("t","9")
                .add("s1","1")
                .add("s2","3")
                .add("rt","3")
                .add("source",source)
                .add("docIDs",docIds.toString())
                .add("c1","")
                .add("e",e)
                .add("bkt",albumListResult.bkt)
                .add("search_time",String.valueOf(albumListResult.time))
                .add("url","")
                .add("r",r)
                .add("keyword", r)
                .add("time",String.valueOf(search_time))
                .add("page", String.valueOf(page))
                .add("ref","")
                .add("qr",qr)
                .add("real_query",real_query)
                .add("mode","")
                .add("intent_type",intent_type)
        ;
        PingBack.getInstance().postPingBackToLongYuan(beanData.build());
        sendPingback("postPageShowVvPingBack", beanData.build());
    }

    /**
     * A null or empty cache list gives an empty string.
     */
    @NonNull
    private static StringBuilder buildDocIds(List<SearchCardData> mSearchCaches) {
        StringBuilder docIds = new StringBuilder();
        docIds.append("");
        if (mSearchCaches != null) {
            List<EPGData> temp = new ArrayList<>();
            for (SearchCardData albumData : mSearchCaches) {
                // Cards without EPG data add nothing.
                if (albumData.getEpgData() != null) {
                    // Intent cards contribute their nested epg entries in place of themselves.
                    if ("true".equals(albumData.getEpgData().isIntent)) {
                        if (albumData.getEpgData().epg != null) {
                            EPGData epgData = albumData.getEpgData();
                            if (epgData.epg!= null) {
                                temp.addAll(epgData.epg);
                            }
                        }
                    } else {
                        temp.add(albumData.getEpgData());
                    }
                }
            }

            for (EPGData epgData : temp) {
                int site;
                // The channel is chnId, or c1 when chnId is 0.
                if (epgData.chnId == 0) {
                    site = epgData.c1;
                } else {
                    site = epgData.chnId;
                }
                // Each entry is "docId,site,channel;" with a trailing semicolon. For example,
                // docId "d1", site "s", chnId 0 and c1 2 give "d1,s,2;".
                docIds.append(epgData.docId).append(",")
                        .append(epgData.site).append(",").append(site).append(";");
            }
        }
        return docIds;
    }

    /**
     * Maps type and intent_sub_type to a code: type 1 with sub type 1-5 gives "1"-"5", type 2 with
     * sub type 1-8 gives "6"-"13", e.g. type 2 and sub type 3 give "8". Every other pair, and a
     * null object, gives "0". fastjson's getIntValue returns 0 for a missing key.
     */
    private static String getIntentType(JSONObject intentObject) {
        String intentType = "0";
        if (intentObject != null) {
            int type = intentObject.getIntValue("type");
            int sub_type = intentObject.getIntValue("intent_sub_type");
            if (type == 1 && sub_type == 1) {
                intentType = "1";
            }

            if (type == 1 && sub_type == 2) {
                intentType = "2";
            }

            if (type == 1 && sub_type == 3) {
                intentType = "3";
            }

            if (type == 1 && sub_type == 4) {
                intentType = "4";
            }
            if (type == 1 && sub_type == 5) {
                intentType = "5";
            }

            if (type == 2 && sub_type == 1) {
                intentType = "6";
            }

            if (type == 2 && sub_type == 2) {
                intentType = "7";
            }

            if (type == 2 && sub_type == 3) {
                intentType = "8";
            }
            if (type == 2 && sub_type == 4) {
                intentType = "9";
            }

            if (type == 2 && sub_type == 5) {
                intentType = "10";
            }

            if (type == 2 && sub_type == 6) {
                intentType = "11";
            }

            if (type == 2 && sub_type == 7) {
                intentType = "12";
            }
            if (type == 2 && sub_type == 8) {
                intentType = "13";
            }
        }
        return intentType;
    }


    /**
     * The first parameter holds the card and the second the search item; nothing is sent unless
     * both the card and the list are non-null.
     */
    private static void sendClickVv(SearchBaseData celebrityList, SearchDataItem searchCardData, AlbumListResult albumListResult, String pos, String pType,String cpos, int page, AlbumInfoModel mCurModel) {
        if (celebrityList != null && albumListResult != null) {
            EPGData epgData = celebrityList.getEpgData();
            // Without EPG data, c1, site and target are sent empty. c1 here is the EPG c1 field,
            // not chnId.
            String c1 = epgData == null ? "" : String.valueOf(epgData.c1);
            String siteId = epgData == null ? "" : epgData.site;
            String docId = epgData == null ? "" : epgData.docId;
            String s_token = "";
            String source_rank = "";
            if (mCurModel != null) {
                AlbumInfoModel.SearchInfoModel searchInfoModel = mCurModel.getSearchModel();
                if (searchInfoModel != null) {
                    String suggestBkt = searchInfoModel.getSuggestBkt();
                    String input = searchInfoModel.getInput();
                    // s_token and source_rank are set only when both the suggest bucket and the
                    // input are non-blank, e.g. "b1#abc" with its position.
                    if (!StringUtils.isTrimEmpty(suggestBkt) && !StringUtils.isTrimEmpty(input)) {
                        s_token = suggestBkt + "#" + input;
                        source_rank = String.valueOf(searchInfoModel.getPosition());
                    }
                }
            }
            String r = searchCardData == null ? "" : searchCardData.getKeyword();
            String source = "";
            int typeInt = searchCardData == null ? -1 : searchCardData.getDisplayType();
            switch (typeInt) {
                case 0:
                    source = "hot";
                    break;
                case 1:
                    source = "suggest";
                    break;
                case 2:
                    source = "history";
                    break;
            }
            PingBackParams beanData = new PingBackParams();
            beanData
                    .add("t","5")
                    .add("c1",c1)
                    .add("s1","1")
                    .add("s2","3")
                    .add("e",albumListResult.eventId)
                    .add("r",r)
                    .add("keyword",r)
                    .add("rt","3")
                    .add("a","0")
                    .add("bkt",albumListResult.bkt)
                    .add("site",siteId)
                    .add("target",docId)
                    .add("pos", pos)
                    .add("ptype", pType)
                    .add("page", String.valueOf(page))
                    .add("source",source)
                    .add("mode","")
                    .add("intent_type","")
                    .add("cpos",cpos)
                    .add("s_token",s_token)
                    .add("source_rank",source_rank)
            ;
            PingBack.getInstance().postPingBackToLongYuan(beanData.build());
            sendPingback("postClickVvPingBackv", beanData.build());
        }
    }


    /**
     * Fixed fields only, and posted only to LongYuan.
     */
    public static void sendAdShow() {
        PingBackParams beanData = new PingBackParams();
        beanData
            .add("t", "21")
            .add("qtcurl", "search")
            .add("block", "通栏广告")
            .add("c1", "")
            .add("qpid", "通栏广告")
            .add("bstp", "1")
        ;
        
        PingBack.getInstance().postPingBackToLongYuan(beanData.build());
    }
    private static void sendPingback(String func, Map<String, String> params) {
    }

}
