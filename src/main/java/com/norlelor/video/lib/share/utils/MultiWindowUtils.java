package com.norlelor.video.lib.share.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.uikit2.data.data.Model.MultiDimensionSmallWindowData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the multi-dimension small window tabs from subcards and copies the BI pingback fields to
 * and from request headers.
 */
public class MultiWindowUtils
{
    private static final String TAG = "MultiWindowUtils";

    public static void parseSmallWindowCards(CardInfoModel cardInfoModel, List<MultiDimensionSmallWindowData> smallWindowDataList)
    {

        if (cardInfoModel == null || cardInfoModel.getSubcards() == null) {
            LogUtils.e(TAG, "original is null or original. getSubcards() is null");
            return;
        }
        if (null == smallWindowDataList) {
            smallWindowDataList = new ArrayList<MultiDimensionSmallWindowData>();
        }
        List<CardInfoModel> suborical = cardInfoModel.getSubcards();
        long costTime = 0L;
        // Stops once 7 tabs are kept. Skipped subcards do not count toward that limit.
        for (int i = 0; (i < suborical.size()) && (smallWindowDataList.size() != 7); i++) {
            try {
                CardInfoModel subcard = suborical.get(i);
                if (null == subcard) {
                    LogUtils.e(TAG, "subcard index ", i, " is null, do not show!");
                    continue;
                }

                MultiDimensionSmallWindowData data = new MultiDimensionSmallWindowData();
                data.isSupportSmallWindow = FunctionModeTool.get().isSupportHomePageWindowPlay();
                // tabIndex is the position among kept tabs, so it stays contiguous when subcards
                // are dropped. The source index i is only used in logs.
                data.tabIndex = smallWindowDataList.size();
                data.tabId = subcard.getSubcardId();
                data.sourceData = subcard.getSourceData();
                data.BI_pingback = subcard.getBI_pingback();
                long start = System.currentTimeMillis();
                // The source JSON is serialized and parsed again into EPGData; costTime measures
                // only this step.
                EPGData epgData = JSON.parseObject(subcard.getSourceData().toJSONString(), EPGData.class);
                long end = System.currentTimeMillis();
                costTime += end - start;
                if (null == epgData) {
                    LogUtils.i(TAG, "data is null,continue");
                    continue;
                }

                // A source type of OTHERS is marked and then dropped by the continue.
                switch (getOriDataSourceType(subcard)) {
                    case ALBUM:
                        //如果专辑合法，显示，非法丢弃
                        if (isValidAlbum(epgData.toAlbum())) {
                            data.dataSourceType = MultiDimensionSmallWindowData.OriDataSourceType.ALBUM;
                        } else {
                            LogUtils.i(TAG, "not valid Album! continue");
                            continue;
                        }
                        break;
                    case PLAYLIST:
                        //如果PlayList过滤完vip影片后没有合法数据，丢弃
                        if (!filterValidEpgList(epgData)) {
                            LogUtils.i(TAG, "not valid PlayList! continue");
                            continue;
                        }
                        data.dataSourceType = MultiDimensionSmallWindowData.OriDataSourceType.PLAYLIST;
                        break;

                    case PERSON:
                        if (!filterValidEpgList(epgData)) {
                            LogUtils.i(TAG, "not valid PlayList! continue");
                            continue;
                        }
                        data.dataSourceType = MultiDimensionSmallWindowData.OriDataSourceType.PERSON;
                        break;

                    default:
                        data.dataSourceType = MultiDimensionSmallWindowData.OriDataSourceType.OTHERS;
                        continue;
                }
                // Must come after dataSourceType is set, because the title and icon source depend
                // on it.
                setTabTitleAndIcon(data, subcard);
                data.epgData = epgData;
                //如果TabTitle为空则丢弃
                if (!resolveTabTitle(i, data)) {
                    smallWindowDataList.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "parse EpgData costTime=" + costTime);
    }

    /**
     * 设置fanStar卡以名字为标题和头像
     */
    private static void setTabTitleAndIcon(MultiDimensionSmallWindowData data, CardInfoModel subcard)
    {
        if (data.dataSourceType == MultiDimensionSmallWindowData.OriDataSourceType.PERSON) {
            //人物类型可以取名字
            JSONObject startInfo = subcard.getSourceData().getJSONObject("starInfo");
            data.tabTitle = startInfo.getString("name");
            data.tabIconUrl = startInfo.getString("avatar");
        } else {
            data.tabTitle = subcard.getTitle();
            data.tabIconUrl = subcard.getIcon();
        }
    }

    /**
     * 根据不同类型取不同的title, 若title仍为空，丢弃该数据
     *
     * @param index
     * @param data
     * @return 是否将tab标题判断为空
     */
    private static boolean resolveTabTitle(int index, MultiDimensionSmallWindowData data)
    {
        boolean isTabTitleEmpty = false;
        // Fallback order: shortName first, then name for PLAYLIST and PERSON, or albumName for the
        // other types.
        if (StringUtils.isEmpty(data.tabTitle)) {
            if (!StringUtils.isEmpty(data.epgData.shortName)) {
                data.tabTitle = data.epgData.shortName;
            } else if ((data.dataSourceType == MultiDimensionSmallWindowData.OriDataSourceType.PLAYLIST)
                    || (data.dataSourceType == MultiDimensionSmallWindowData.OriDataSourceType.PERSON)) {
                data.tabTitle = data.epgData.name;
            } else {
                data.tabTitle = data.epgData.albumName;

            }
        }

        if (StringUtils.isEmpty(data.tabTitle)) {
            LogUtils.e(TAG, "subcard index ", index, " , title is null, do not show!");
            isTabTitleEmpty = true;
        } else {
            // Caps the title at 10 width units, which is 5 wide characters.
            data.tabTitle = truncateByWidth(data.tabTitle, 10);
            isTabTitleEmpty = false;
        }

        return isTabTitleEmpty;

    }

    /**
     * 按照显示宽度(1个中文字符==两个英文字符)截取字符串
     *
     * @return 以str为形参，混杂中英文情况下，以UI所用的截取
     */
    private static String truncateByWidth(String str, int maxW)
    {

        // A negative maxW returns the string unchanged, and 0 returns "".
        if (maxW >= 0) {
            if (maxW == 0) {
                str = "";
            } else if (!TextUtils.isEmpty(str)) {
                int runWeight = 0;
                int charCount = 0;
                for (int i = 0; i < str.length(); i++) {
                    char c = str.charAt(i);
                    if (isWideChar(c)) {
                        runWeight += 2;
                    } else {
                        runWeight += 1;
                    }
                    charCount += 1;
                    // Cuts before the character that would cross maxW. With maxW 10 and widths
                    // 2,2,1,1,1,2,2 the total reaches 11 at the 7th character, so 6 characters
                    // (width 9) are kept.
                    if (runWeight == maxW) {
                        str = str.substring(0, charCount);
                        break;
                    } else if (runWeight > maxW) {
                        str = str.substring(0, charCount - 1);
                        break;
                    }
                }
            }
        }
        return str;
    }

    /**
     * 遍历单字符
     *
     * @return 判定是否是宽字符，包括汉字及中文标点符号等
     */
    private static boolean isWideChar(char ch)
    {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
        if (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS // 汉字
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS // 兼容汉字
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION // 常用标点符号
                || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION // 中文符号和标点
                || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS // 全/半角
        ) {
            return true;
        }
        return false;
    }

    /**
     * Description 判断数据属于哪一种类型
     */
    private static MultiDimensionSmallWindowData.OriDataSourceType getOriDataSourceType(CardInfoModel cardInfoModel)
    {

        if (cardInfoModel.getSource().equals("episodelist")) {
            return MultiDimensionSmallWindowData.OriDataSourceType.ALBUM;
        } else if (cardInfoModel.getSource().equals("playlist")) {
            // A playlist that carries starInfo is treated as a person card.
            if (cardInfoModel.getSourceData() != null && cardInfoModel.getSourceData().get("starInfo") != null) {
                return MultiDimensionSmallWindowData.OriDataSourceType.PERSON;
            } else {
                return MultiDimensionSmallWindowData.OriDataSourceType.PLAYLIST;
            }
        } else if (cardInfoModel.getSource().equals("biRepeatRecommend")) {
            return MultiDimensionSmallWindowData.OriDataSourceType.PERSON;
        } else {
            return MultiDimensionSmallWindowData.OriDataSourceType.OTHERS;
        }
    }

    private static boolean filterValidEpgList(EPGData epgData)
    {
        boolean isValid = false;
        if (!ListUtils.isEmpty(epgData.epg)) {
            Iterator<EPGData> iterator = epgData.epg.iterator();
            while (iterator.hasNext()) {
                EPGData temp = iterator.next();
                // An entry is removed if it is VIP or is not of type VIDEO. The playlist stays
                // valid only if at least one entry survives.
                if (VipUtils.isVip(temp) || (temp.toAlbum().getType() != AlbumType.VIDEO)) {
                    iterator.remove();
                }
            }
            if (!ListUtils.isEmpty(epgData.epg)) {
                isValid = true;
            }
        }
        return isValid;
    }

    private static boolean isValidAlbum(Album album)
    {
        // A qpId of "0" counts as missing.
        return !TextUtils.isEmpty(album.qpId) && !album.qpId.equals("0");
    }

    /**
     * headers must be non-null whenever data has BI pingback. Missing area, event_id, bucket and
     * cardid are written as null, cardresource defaults to "01" and cardname defaults to "".
     */
    public static void fillBiPingback(MultiDimensionSmallWindowData data, HashMap<String, String> headers)
    {
        if (data != null && data.BI_pingback != null) {
            Map<String, String> BI_pingback = data.BI_pingback;

            String area = BI_pingback.get("area");
            String event_id = BI_pingback.get("event_id");
            String bucket = BI_pingback.get("bucket");
            String cardid = BI_pingback.get("cardid");
            String resourceType = BI_pingback.get("cardType");
            if (StringUtils.isEmpty(resourceType)) {
                resourceType = "01";
            }
            String cardname = BI_pingback.get("cardname");
            if (StringUtils.isEmpty(cardname)) {
                cardname = "";
            }

            headers.put("area", area);
            headers.put("event_id", event_id);
            headers.put("bucket", bucket);
            headers.put("cardid", cardid);
            headers.put("cardresource", resourceType);//为空时默认为"01"
            headers.put("cardname", cardname);
        }
    }

    /**
     * Every key is saved as read, so keys absent from headers are saved as null.
     */
    public static void saveBiParams(HashMap<String, String> headers)
    {
        String area = headers.get("area");
        String event_id = headers.get("event_id");
        String bucket = headers.get("bucket");
        String cardid = headers.get("cardid");
        String cardpostlist = headers.get("cardpostlist");
        String itemlist = headers.get("itemlist");
        String resourcelist = headers.get("resourcelist");
        String cardrank = headers.get("cardrank");
        String c1list = headers.get("c1list");
        String block = headers.get("block");
        String line = headers.get("line");
        String allline = headers.get("allline");
        String rpage = headers.get("rpage");
        String count = headers.get("count");
        String tabresource = headers.get("tabresource");
        String cardResource = headers.get("cardresource");
        String cardname = headers.get("cardname");
        String column = headers.get("column");

        PingbackUtils2.saveBiArea(area);
        PingbackUtils2.saveBiBucket(bucket);
        PingbackUtils2.saveBiCardId(cardid);
        PingbackUtils2.saveBiCardPostList(cardpostlist);
        PingbackUtils2.saveBiEventId(event_id);
        PingbackUtils2.saveBiResourceList(resourcelist);
        PingbackUtils2.saveBiCardRank(cardrank);
        PingbackUtils2.saveBiItemList(itemlist);
        PingbackUtils2.saveBiC1List(c1list);
        PingbackUtils2.saveBiCardResource(cardResource);
        PingbackUtils2.saveBiCardName(cardname);

        PingbackUtils2.saveBlock(block);
        PingbackUtils2.saveLine(line);
        PingbackUtils2.saveAllLine(allline);
        PingbackUtils2.saveRPage(rpage);
        PingbackUtils2.saveCount(count);
        PingbackUtils2.saveTabResource(tabresource);
        PingbackUtils2.saveColumn(column);
    }

    /**
     * Also clears card line, rseat and station id, which saveBiParams never sets, but leaves
     * column as it was.
     */
    public static void clearBiParams()
    {
        PingbackUtils2.saveBiArea("");
        PingbackUtils2.saveBiBucket("");
        PingbackUtils2.saveBiCardId("");
        PingbackUtils2.saveBiCardPostList("");
        PingbackUtils2.saveBiEventId("");
        PingbackUtils2.saveBiResourceList("");
        PingbackUtils2.saveBiCardRank("");
        PingbackUtils2.saveBiItemList("");
        PingbackUtils2.saveBiC1List("");
        PingbackUtils2.saveBiCardResource("");
        PingbackUtils2.saveBiCardName("");

        PingbackUtils2.saveBlock("");
        PingbackUtils2.saveLine("");
        PingbackUtils2.saveAllLine("");
        PingbackUtils2.saveRPage("");
        PingbackUtils2.saveCount("");
        PingbackUtils2.saveTabResource("");
        PingbackUtils2.saveCardLine("");
        PingbackUtils2.saveRseat("");
        PingbackUtils2.saveStationId("");
    }
}
