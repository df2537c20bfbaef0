package com.norlelor.video.app.epg.uikit.item;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.uikit.item.Item;
import com.norlelor.video.app.epg.home.data.CardData;
import com.norlelor.video.app.epg.home.data.ShortToLongData;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.app.epg.network.ShortToLongFetcher;
import com.norlelor.video.app.epg.pingback.CardPingbackHelper;
import com.norlelor.video.app.epg.uikit.contract.BgAdContract;
import com.norlelor.video.app.epg.uikit.utils.ShortToLongEnterImg;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.pingback.PingbackPageHelper;
import com.norlelor.video.lib.share.pingback2.PageIdProvider;
import com.norlelor.video.lib.share.pingback2.PingbackMapProvider;
import com.norlelor.video.lib.share.uikit2.action.server.data.CMSModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Short-to-long entry item. It fetches recommended entries for its channel, loads a normal and a
 * focused background, and supplies pingback fields for the last fully visible entry.
 */
public class ShortToLongEnterItem extends Item implements ShortToLongFetcher.ShortToLongCallback, BgAdContract.BgAdPresenter,
        ShortToLongEnterImg.BitmapListener, PageIdProvider, PingbackMapProvider {
    /**
     * The identity hash in the tag keeps log lines from several instances apart.
     */
    private String tag = "ShortToLongEnterItem@" + Integer.toHexString(hashCode());
    private BgAdContract.BgAdView view;
    private ShortToLongFetcher dataRequest;
    private ShortToLongEnterImg enterImg;
    private CardPingbackHelper pingback = new CardPingbackHelper();

    public ShortToLongEnterItem() {
    }

    /**
     * A missing model or data, and a chnId of "-1", all yield "" (no channel filter).
     */
    private String getChannelId() {
        if (getModel() == null || getModel().getData() == null) {
            return "";
        }
        String originChnId = getModel().getData().getString("chnId");
        if (TextUtils.equals("-1", originChnId)) {
            return "";
        }
        return originChnId;
    }

    @Override
    public void bindView(BgAdContract.BgAdView view) {
        this.view = view;
        addParams();
    }

    @Override
    public void startLoading() {
        if (dataRequest == null) {
            dataRequest = new ShortToLongFetcher();
        }
        // The fetch starts only when the fetcher is idle, so repeated startLoading calls during a
        // request send no second request. Background images load either way.
        if (dataRequest.isIdle()) {
            dataRequest.fetch(getChannelId(), this);
        }
        loadBgImage();
    }

    /**
     * Gives up only when both URLs are empty; one is enough to proceed. The URLs are set only when
     * enterImg is first created, so later model changes are picked up only after release() clears
     * it.
     */
    private synchronized void loadBgImage() {
        if (getModel() == null || getModel().getData() == null) {
            return;
        }
        JSONObject data = getModel().getData();
        String bgPic = data.getString("bgPic");
        String bgPicFocus = data.getString("bgPicFocus");
        if (TextUtils.isEmpty(bgPic) && TextUtils.isEmpty(bgPicFocus)) {
            LogUtils.e(tag, "down load pic failed , bgPic=", bgPic, ",bgPicFocus=", bgPicFocus);
            return;
        }
        LogUtils.d(tag, "download bg img ", bgPic, "   ", bgPicFocus, "   ", enterImg == null);

        if (enterImg == null) {
            enterImg = new ShortToLongEnterImg(this);
            enterImg.setUrls(bgPic, bgPicFocus);
        }
        // Loads again only while one of the two bitmaps is still missing and a view exists to
        // supply the target size.
        if ((!enterImg.hasBgBitmap() || !enterImg.hasBgFocusBitmap()) && view != null) {
            enterImg.loadImages(view.getBgWidth(), view.getBgHeight());
        }
    }

    /**
     * Cancels any pending fetch, recycles the bitmaps and drops the view. Callbacks that arrive
     * afterwards see a null view and do nothing.
     */
    @Override
    public void release() {
        if (dataRequest != null) {
            dataRequest.cancel();
            dataRequest = null;
        }
        if (enterImg != null) {
            enterImg.recycle();
            enterImg = null;
        }
        view = null;
    }

    @Override
    public String getBgUrl() {
        if (getModel() != null) {
            JSONObject data = getModel().getData();
            if (data != null) {
                String showName = data.getString("tvShowName");
                // Names longer than four characters become the first three plus an ellipsis, e.g.
                // "ABCDEFG" -> "ABC…". Four or fewer stay unchanged.
                if (showName != null && showName.length() > 4) {
                    showName = showName.substring(0, 3) + "…";
                }
                return showName;
            }
        }
        return "";
    }

    @Override
    public void setData(CardData data) {
        if (pingback != null && data != null) {
            pingback.postCardPingbacks(getParent(),data.getExtras(),data.getLocalExtras());
        }
        // The query keys mirror how onSuccess packs CardData: image URL holds the entry id, type
        // holds the video id, and title holds the reason. Null data writes empty strings.
        if (getModel() != null && getModel().getAction() != null) {
            HashMap<String, String> extra = getModel().getAction().query;
            // A null query is replaced by a new map stored on the action, so these writes persist.
            if (extra == null) {
                extra = new HashMap<>();
                getModel().getAction().query = extra;
            }
            extra.put("short_video_id", data == null ? "" : data.getImageUrl());
            extra.put("video_id", data == null ? "" : data.getType());
            extra.put("reason", data == null ? "" : data.getTitle());
        }
    }

    @Override
    public Drawable getBgFocusDrawable() {
        return enterImg != null ? enterImg.getBgDrawable() : null;
    }

    @Override
    public Drawable getBgDrawable() {
        return enterImg != null ? enterImg.getBgFocusDrawable() : null;
    }

    /**
     * Needs model, data and action, and uses view for the context, so bindView sets the view
     * before calling this. An early return after a failed CMSModel parse or a missing tab leaves
     * the keys already written in place.
     */
    private void addParams() {
        if (getModel() == null || getModel().getData() == null || getModel().getAction() == null) {
            return;
        }
        HashMap<String, String> extra = getModel().getAction().query;
        if (extra == null) {
            extra = new HashMap<>();
            getModel().getAction().query = extra;
        }

        CMSModel cm = null;
        try {
            cm = getModel().getData().toJavaObject(CMSModel.class);
        } catch (Exception e) {
            LogUtils.e(tag, "parse CMSModel error", e);
        }
        if (cm == null) {
            LogUtils.e(tag, "addParams: cm is null");
            return;
        }
        extra.put("tabSrc", "tab_" + HomePingbackSender.getInstance().getTabTitle());
        extra.put("pageEnterName", cm.getTvShowName());

        // A chnId of "-1" becomes 0, so the tab lookup and the query both use channel 0.
        int channelId = StringUtils.parseInt(cm.getChnId());
        if (channelId == -1) {
            channelId = 0;
        }

        extra.put("channelId", channelId + "");

        TabModel tabModel = TabProvider.getInstance().getTabByChannelId(channelId);
        if (tabModel == null) {
            LogUtils.e(tag, "addParams error: tabModel is null, channelId=", channelId);
            return;
        }

        extra.put("from", PingbackPageHelper.buildFrom(view.getContext(), "_sl" + tabModel.getTitle()));
        extra.put("tabName", tabModel.getTitle());
        LogUtils.d(tag, "scheme to SLVideoActivity: query=", extra);
    }

    @Override
    public void onTimeout() {
        if (view != null) {
            view.startDefault();
        }
    }

    @Override
    public void onSuccess4(final ShortToLongData data) {
        if (view == null) {
            return;
        }
        if (data == null) {
            LogUtils.e(tag, "request success but translate bean is null");
            return;
        }
        try {
            final List<CardData> dataSource = new ArrayList<>();
            ShortToLongData.Data dataBean = data.getData();
            if (dataBean == null) {
                LogUtils.e(tag, "short to long data is null");
                return;
            }
            Map<String, String> pingBackParams = null;
            ShortToLongData.RecDataV2 recDataV2 = dataBean.getRecDataV2();
            if (recDataV2 != null) {
                pingBackParams = new HashMap<>();
                JSONObject pingBack = recDataV2.getPingBack();
                if (pingBack != null) {
                    for (Map.Entry<String, Object> entry : pingBack.entrySet()) {
                        pingBackParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            List<ShortToLongData.Epg> epgList = data.getData().getEpg();
            // at most five entries, each with up to two reasons
            int firstEpgParam = 0;
            for (ShortToLongData.Epg epg : epgList) {
                if (firstEpgParam >= 5) {
                    break;
                }
                // Each reason becomes its own CardData copy with the same type, id and extras, so
                // up to ten rows result. For example, seven entries with three reasons each give 5
                // x 2 = 10.
                CardData cardData = new CardData();
                cardData.setType(epg.getRecItemV2().getExtension().getVideo_id());
                cardData.setImageUrl(epg.getRecItemV2().getId());
                // Every entry gets the response-level pingback params (null when recDataV2 is
                // absent). Local extras hold the entry's own fields.
                cardData.setExtras(pingBackParams);
                if(epg.getRecItemV2() != null &&epg.getRecItemV2().getPingBack()!=null){
                    Map<String,String> localExtras = new HashMap<>();
                    for (Map.Entry<String, Object> entry : epg.getRecItemV2().getPingBack().entrySet()) {
                        localExtras.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    cardData.setLocalExtras(localExtras);
                }
                int firstEpgExtraParam = 0;
                for (String title : epg.getRecItemV2().getExtension().getExtra_reasons()) {
                    if (firstEpgExtraParam >= 2) {
                        break;
                    }
                    CardData item = cardData.copy();
                    item.setTitle(title);
                    dataSource.add(item);
                    firstEpgExtraParam++;
                }
                firstEpgParam++;
            }
            if (view != null) {
                // Results are delivered on the main thread. The view is checked again there, since
                // release() may clear it before the runnable runs.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.requestDataSuccess(dataSource);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while reading the response is logged, and the view receives no data.
            LogUtils.e(tag, e.getMessage());
        }
    }

    @Override
    public void onFailure2() {
    }

    @Override
    public Map<String, String> getCommonMap() {
        return null;
    }

    @Override
    public Map<String, String> getExtraMap() {
        // Returns null with no view, layout or model, and an empty map when the last fully visible
        // item is not a CardData.
        if (view == null || view.getBarrageLayout() == null || getModel() == null) {
            return null;
        }
        Object itemInfoModel = view.getBarrageLayout().getLastFullyVisibleItem();
        Map<String, String> map = new HashMap<>();
        if (!(itemInfoModel instanceof CardData)) {
            return map;
        }
        try {
            CardData data = (CardData) itemInfoModel;
            if (data.getExtras() != null) {
                for (Map.Entry<String, String> entry : data.getExtras().entrySet()) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            // Local extras are copied after the shared extras, so on a duplicate key the entry's
            // own value wins.
            if (data.getLocalExtras() != null) {
                for (Map.Entry<String, String> entry : data.getLocalExtras().entrySet()) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            LogUtils.e("ShortToLongEnterPingback",e.getMessage());
        }
        return map;
    }

    @Override
    public String getPageId() {
        if (view != null && view.getBarrageLayout() != null) {
            Object moduleModel = view.getBarrageLayout().getLastFullyVisibleItem();
            if (moduleModel instanceof CardData) {
                CardData data = (CardData) moduleModel;
                String title = TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle();
                String imageUrl = TextUtils.isEmpty(data.getImageUrl()) ? "" : data.getImageUrl();
                // The page id is the title followed by the entry id, with missing parts treated as
                // "". It is null when no CardData is visible.
                return title + imageUrl;
            }
        }
        return null;
    }


    @Override
    public void onBgLoaded(BitmapDrawable drawable) {
        if (view != null) {
            view.downloadBgSuccess(drawable);
        }
    }

    @Override
    public void onBgFocusLoaded(BitmapDrawable drawable) {
        if (view != null) {
            view.downloadBgFocusSuccess(drawable);
        }
    }
}
