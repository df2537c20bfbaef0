package com.norlelor.video.lib.share.utils;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.pingback.PingBackDetailState;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.uikit2.data.data.Model.IpRecommendData;
import com.gitvfoxconn.video.R;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the "recommends" array of a card into display items, builds their price text and sends
 * their click and exposure pingbacks.
 */
public class IpRecommendUtils
{
    private static final String TAG = "IpRecommendUtils";
    private static final String DATA_KEY = "recommends";

    private static final String PINGBACK_ITEM_TYPE_CODE_SHOP = "6000";
    private static final String PINGBACK_ITEM_TYPE_CODE_BOOK = "6001";
    private static final String PINGBACK_ITEM_TYPE_CODE_GAME = "8005";
    private static final String PINGBACK_ITEM_TYPE_CODE_CARTOON = "9008";
    private static final String PINGBACK_RPAGE_VALUE = "video_detail_tv";
    private static final String PINGBACK_PARAM_TYPE_VALUE = "21";
    private static final String PINGBACK_PARAM_TYPE_VALUE_FOR_CLICK = "20";

    /**
     * 装载electronic merchandise/cartoon/game数据，装载数据包括图片，描述文字，价格等
     */
    public static void loadIpRecommendCards(final CardInfoModel model, List<IpRecommendData> ipRecommendDataList)
    {
        /**
         * 动态配置控制Ip种草开关， 若该开关为false，则数据不展示
         */
        boolean isSupportIpRecommend = true;
        // With no dynamic config the feature stays on; only an explicit false from the config
        // hides the card.
        IDynamicResult mDynamicResult = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        if (mDynamicResult != null) {
            isSupportIpRecommend = mDynamicResult.isSupportIpRecommend();
            LogUtils.d(TAG, "isSupportIpRecommend from getDynamicQData is ", isSupportIpRecommend);
        }

        if (!isSupportIpRecommend) {
            LogUtils.w(TAG, "isSupportIpRecommend false, not show ip recommend card ");
            return;
        }

        // Callers that pass null get a list local to this method, so nothing is handed back to
        // them.
        if (null == ipRecommendDataList) {
            ipRecommendDataList = new ArrayList<IpRecommendData>();
        }

        if (model == null || model.getSourceData() == null) {
            return;
        }

        JSONObject ipRecommendCardInfoModel = model.getSourceData();
        JSONArray recommends = ipRecommendCardInfoModel.getJSONArray(DATA_KEY);
        if (null == recommends) {
            return;
        }

        // 客户端支持的数据类型：shop / game / cartoon
        for (int i = 0; i < recommends.size(); i++) {
            try {
                IpRecommendData ipRecommendData = new IpRecommendData();
                JSONObject recommendInfo = recommends.getJSONObject(i);
                if (null == recommendInfo || recommendInfo.isEmpty()) {
                    continue;
                }

                // for epg
                JSONObject epgObject = recommendInfo.getJSONObject("epg");
                if (null == epgObject || epgObject.isEmpty()) {
                    continue;
                }

                // Only shop, game and cartoon are shown; any other itemType, or none, skips the
                // entry.
                String itemType = epgObject.getString("itemType");
                if ("shop".equals(itemType)) {
                    ipRecommendData.itemType = IpRecommendData.Type.SHOP;
                } else if ("game".equals(itemType)) {
                    ipRecommendData.itemType = IpRecommendData.Type.GAME;
                } else if ("cartoon".equals(itemType)) {
                    ipRecommendData.itemType = IpRecommendData.Type.CARTOON;
                } else {
                    LogUtils.e(TAG, "unknown data type: ", itemType, ", do not show!");
                    continue;
                }

                String title = epgObject.getString("title");
                String subordinateTitle = epgObject.getString("subordinateTitle");
                //漫画取title字段，商品和游戏在title为空时取subordinateTitle字段
                if (ipRecommendData.itemType == IpRecommendData.Type.CARTOON || (title != null && !title.isEmpty())) {
                    ipRecommendData.title = title;
                } else {
                    ipRecommendData.title = subordinateTitle;
                }

                // Only cartoon pictures get the size suffix, so "a/b.jpg" becomes
                // "a/b_600_600.jpg".
                String itemPic = epgObject.getString("itemPic");
                if (ipRecommendData.itemType == IpRecommendData.Type.CARTOON) {
                    if (itemPic != null) {
                        itemPic = appendImageSuffix(itemPic, "_600_600");
                    }
                }
                ipRecommendData.itemPic = itemPic;

                // Prices arrive in hundredths: 1999 becomes "19.99", and a missing price becomes
                // "0".
                BigInteger price = epgObject.getBigInteger("price");
                BigInteger discountPrice = epgObject.getBigInteger("discountPrice");
                ipRecommendData.price = formatPrice(price);
                ipRecommendData.discountPrice = formatPrice(discountPrice);
                ipRecommendData.qipuId = epgObject.getString("qipuId");
                ipRecommendData.briefDescription = epgObject.getString("briefDescription");

                // for pingback
                ipRecommendData.recItem = recommends.getString(i);
                ipRecommendData.ip_id = ipRecommendCardInfoModel.getString("ip_id");
                ipRecommendData.scale = model.getBody().getStyle().getScale();
                ipRecommendData.mDetailAlbum = model.getMyTags().getTag("detailAlbum", Album.class);

                ipRecommendData.sourceFrom = recommendInfo.getString("source_from");
                ipRecommendData.recId = recommendInfo.getString("rec_id");
                ipRecommendData.type = recommendInfo.getString("type");

                Map<String, String> bi_pingback = model.getBI_pingback();
                if (bi_pingback != null) {
                    ipRecommendData.area = bi_pingback.get("area");
                    ipRecommendData.bucket = bi_pingback.get("bucket");
                    ipRecommendData.event_id = bi_pingback.get("event_id");
                    ipRecommendData.aid = bi_pingback.get("cardid");

                    // recAttributes is only set when the card has BI pingback data; otherwise it
                    // keeps whatever IpRecommendData starts with.
                    JSONObject recAttributes = new JSONObject();
                    recAttributes.put("area", ipRecommendData.area);
                    recAttributes.put("bucket", ipRecommendData.bucket);
                    recAttributes.put("event_id", ipRecommendData.event_id);
                    recAttributes.put("aid", ipRecommendData.aid);
                    ipRecommendData.recAttributes = recAttributes.toString();
                }

                JSONObject ipRecommendInfo = new JSONObject();
                ipRecommendInfo.put("recItem", JSONObject.parse(ipRecommendData.recItem));
                ipRecommendInfo.put("recAttributes", JSONObject.parse(ipRecommendData.recAttributes));
                ipRecommendData.ipRecommendInfo = ipRecommendInfo.toString();

                ipRecommendDataList.add(ipRecommendData);

                LogUtils.d(TAG, "ipRecommendData : ", ipRecommendData.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // count is the final list size, set on every item after the loop, so it also counts items
        // already in a list passed in by the caller. The mirror pingback blocks read it.
        int size = ipRecommendDataList.size();
        for (int i = 0; i < size; i++) {
            IpRecommendData data = ipRecommendDataList.get(i);
            data.count = size;
        }
    }

    /**
     * 创建价格的显示文本
     */
    public static SpannableStringBuilder buildPriceText(IpRecommendData ipRecommendData, boolean isFocus)
    {
        //客户端内置的html格式显示为人民币符号
        final String YUAN = String.valueOf(Html.fromHtml("&yen"));

        //客户端内置的html格式显示为空格
        final String SPACE = String.valueOf(Html.fromHtml("&#160"));

        //首行显示为："促销价 ￥10"
        final String FIRST_LINE_GUI_TIAN_PRICE = "促销价" + SPACE + SPACE + YUAN;

        //第二行直接为："￥ 40"
        final String SECOND_LINE_GUI_PRE_PRICE = SPACE + SPACE + YUAN;

        //没有打折时显示为："价格 ￥10"
        final String ONLY_ONE_PRICE = "价格" + SPACE + SPACE + YUAN;

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        //配置字符颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F37B2B"));//非焦点状态的颜色
        if (isFocus) {
            colorSpan = new ForegroundColorSpan(Color.parseColor("#f8f8f8"));//焦点状态的颜色
        }
        //配置字符大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(ResourceUtil.getDimen(R.dimen.dimen_33dp));
        //设置文本中间带中间划线
        StrikethroughSpan spanRemoveLine = new StrikethroughSpan();
        //配置推荐语文字,原价和限制字符

        if (ipRecommendData.discountPrice == null || ipRecommendData.discountPrice.equals("0") || ipRecommendData.discountPrice.equals(ipRecommendData.price)) {
            ssb.append(ONLY_ONE_PRICE).append(ipRecommendData.price);
            // Starting one back from the end of the label puts the yen sign in the color span,
            // while the size span starts after it and covers only the digits. With price "10" the
            // label is 5 characters, the color spans 4 to 7 and the size spans 5 to 7. This
            // arithmetic assumes YUAN and SPACE are one character each.
            int startIndex = ONLY_ONE_PRICE.length() - 1;
            int endIndex = ssb.length();
            ssb.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(ass, startIndex + 1, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ssb.append(FIRST_LINE_GUI_TIAN_PRICE).append(ipRecommendData.discountPrice)
                    .append(SECOND_LINE_GUI_PRE_PRICE).append(ipRecommendData.price);

            int colorFirstIndex = FIRST_LINE_GUI_TIAN_PRICE.length() - 1;
            int colorSecLastIndex = FIRST_LINE_GUI_TIAN_PRICE.length() + ipRecommendData.discountPrice.length();
            ssb.setSpan(colorSpan, colorFirstIndex, colorSecLastIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(ass, colorFirstIndex + 1, colorSecLastIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            //划线部分前两个字符需不包含在内
            if (ipRecommendData.price != null) {
                // Starts at the yen sign of the second part, so only the two spaces before it are
                // left unstruck.
                ssb.setSpan(spanRemoveLine, FIRST_LINE_GUI_TIAN_PRICE.length() + ipRecommendData.discountPrice.length() + SECOND_LINE_GUI_PRE_PRICE.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        return ssb;
    }

    /**
     * 追加图片后缀
     */
    private static String appendImageSuffix(String url, String suffix)
    {
        if (url == null || url.isEmpty()) {
            return url;
        }

        // 找到最后的"."，添加图片后缀
        int lastIndex = url.lastIndexOf(".");
        if (lastIndex >= 0) {
            StringBuilder buffer = new StringBuilder(url);
            buffer.insert(lastIndex, suffix);
            return buffer.toString();
        }

        return url;
    }

    /**
     * 格式化价格
     */
    private static String formatPrice(BigInteger price)
    {
        if (price == null) {
            return "0";
        }
        // "#####.##" drops trailing zeros, so 1050 gives "10.5" and 1000 gives "10". The integer
        // part is not limited to five digits.
        return new DecimalFormat("#####.##").format(price.floatValue() / 100);
    }

    /**
     * 用于IP种草模块点击后发送pingback给UI
     *
     * @param itemPosition:模块内点击位置，从0开始
     */
    public static void sendTvClickPingback(IpRecommendData model, CardInfoModel cardInfoModel, int itemPosition)
    {
        if (model == null || cardInfoModel == null) {
            return;
        }
        String cardName = cardInfoModel.getName();
        String block = "card_" + (StringUtils.isEmpty(cardName) ? cardInfoModel.getTitle() : cardName);
        // The ordinal depends on the declaration order of IpRecommendData.Type, so reordering that
        // enum changes the reported rseat.
        String rseat = itemPosition + "_" + model.itemType.ordinal();
        String c1 = "";
        String r = "";
        if (model.mDetailAlbum != null) {
            c1 = String.valueOf(model.mDetailAlbum.chnId);
            r = model.mDetailAlbum.qpId;
        }
        PingBackParams params = new PingBackParams();
        params.add("t", "20")
                .add("rpage", "detail")//固定为detail页面
                .add("block", block)
                .add("rseat", rseat)
                .add("c1", c1)
                .add("r", r)
                .add("ptype", PingBackDetailState.getInstance().getPageType());
        PingBack.getInstance().postPingBackToLongYuan(params.build());

        LogUtils.d(TAG, "sendTvClickPingback : block=", block, ", rseat=", rseat);
    }

    /**
     * 用于IP种草模块item曝光后发送pingback给内容营销
     *
     * @param itemPosition:模块内点击位置，从0开始
     */
    public static void sendMirrorItemShowPingback(IpRecommendData model, int itemPosition)
    {
        if (model == null) {
            return;
        }

        // The item count is capped at 6. With count 8 and position 3 the block is "P:0200116-6-3".
        String block = "P:0200116-" + Math.min(model.count, 6) + "-" + itemPosition;
        LogUtils.d(TAG, "sendMirrorItemShowPingback, block = ", block);
        postMirrorPingback(PINGBACK_PARAM_TYPE_VALUE, block, model, itemPosition);
    }

    /**
     * 用于模块内 item 点击后发送pingback给内容营销
     *
     * @param itemPosition:模块内点击位置，从0开始
     */
    public static void sendMirrorItemClickPingback(IpRecommendData model, int itemPosition)
    {
        if (model == null) {
            return;
        }

        // Unlike the show block, the click block carries no position; the position goes only into
        // rseat.
        String block = "P:0200116-" + Math.min(model.count, 6);
        postMirrorPingback(PINGBACK_PARAM_TYPE_VALUE_FOR_CLICK, block, model, itemPosition);
    }

    /**
     * 上报
     *
     * @param typeParamValue : t =20 点击， t=21 曝光
     * @param block          : P:0200116-(项数)-(位置)
     * @param model          : 数据
     * @param rseat          : 位置
     */
    private static void postMirrorPingback(String typeParamValue, String block, IpRecommendData model, int rseat)
    {
        if (model == null) {
            return;
        }

        // Every failure is caught and logged, so a pingback error never reaches the UI caller.
        try {
            Album detailAlbum = model.mDetailAlbum;
            String aid = "";
            String c1 = "";
            String r_bkt = model.bucket;
            String r_eventid = model.event_id;
            // adcrid and mcnt both carry qipuId.
            String adcrid = model.qipuId;
            if (detailAlbum != null) {
                aid = detailAlbum.qpId;
                c1 = detailAlbum.chnId + "";
            }
            String rpage = PINGBACK_RPAGE_VALUE;
            String rseatValue = rseat + "";
            // f_sid comes from the entry's "type" field, not from the itemType used for display.
            String fsid = getIpTypeCode(model);
            String ipId = model.ip_id;
            String mcnt = model.qipuId;
            PingBackParams params = new PingBackParams();
            params.add("t", typeParamValue)
                    .add("aid", aid)
                    .add("c1", c1)
                    .add("r_bkt", r_bkt)
                    .add("r_eventid", r_eventid)
                    .add("adcrid", adcrid)
                    .add("rpage", rpage)
                    .add("block", block)
                    .add("rseat", rseatValue)
                    .add("f_sid", fsid)
                    .add("ip_summary", ipId)
                    .add("mcnt", mcnt);
            PingBack.getInstance().postPingBackToMirror(params.build());
            logParams("postMirrorPingback", params.build());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "postMirrorPingback, error = ", e.toString());
        }
    }

    private static String getIpTypeCode(IpRecommendData model)
    {
        // An unrecognized type sends an empty f_sid.
        String fSid = "";
        if ("commodity".equals(model.type)) {
            fSid = PINGBACK_ITEM_TYPE_CODE_SHOP;
        } else if ("commodity_book".equals(model.type)) {
            fSid = PINGBACK_ITEM_TYPE_CODE_BOOK;
        } else if ("game".equals(model.type)) {
            fSid = PINGBACK_ITEM_TYPE_CODE_GAME;
        } else if ("comicbook".equals(model.type)) {
            fSid = PINGBACK_ITEM_TYPE_CODE_CARTOON;
        }

        return fSid;
    }

    private static String buildQueryString(Map<String, String> params)
    {
        StringBuilder buffer = new StringBuilder();
        for (String key : params.keySet()) {
            // Every pair gets a leading "&", including the first, so {t=20} becomes "&t=20".
            buffer.append("&").append(key).append("=").append(params.get(key));
        }
        return buffer.toString();
    }

    private static void logParams(String tag, Map<String, String> params)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, tag + " : " + buildQueryString(params));
        }
    }
}
