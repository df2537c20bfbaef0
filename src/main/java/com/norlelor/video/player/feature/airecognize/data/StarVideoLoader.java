package com.norlelor.video.player.feature.airecognize.data;

import com.norlelor.sdk.player.AIDataError;
import com.norlelor.sdk.player.AIRecognizeStarVideo;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.ItvStarVideosEpgData;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.util.StringUtils;
import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VipInfo;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.player.feature.airecognize.ui.AIRecognizeVideoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of videos for the star whose id is held in tag, turns each entry into an
 * AIRecognizeVideoData and reports the list through LoaderCallback.
 */
public class StarVideoLoader {
    private String tag;
    /**
     * Checked inside both fetch callbacks, so a response that arrives after cancel() is dropped.
     * load() clears it again.
     */
    private boolean cancelled = false;

    private int page = 1;
    private int pageSize = 30;

    private String defaultTypes = "1,2,6";
    private List<String> contentTypes = new ArrayList<>();

    private LoaderCallback listener;

    public interface LoaderCallback {
        void onLoaded(String tag, List<AIRecognizeVideoData> videos);

        void onFailed2(String tag, AIDataError e);
    }

    /**
     * Content types sent with every request: 1, 2, 5 and 6.
     */
    public StarVideoLoader() {
        contentTypes.add("1");
        contentTypes.add("2");
        contentTypes.add("5");
        contentTypes.add("6");
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Always asks for page 1 with 30 items. The tag string is parsed as a long and used as the
     * star id, so call setTag() before load().
     */
    public void load() {
        cancelled = false;
        PlayerSdk.getInstance().getDataManager().fetchAIRecognizeStarVideoList("", StringUtils.parseLong(tag),
                contentTypes, page, pageSize, 0,
                new DataManager.OnAIRecognizeStarVideoListFetchedListener() {
                    @Override
                    public void onDataReady(AIRecognizeStarVideo starVideo) {
                        LogUtils.d("Player/Data/AIRecognizeStarVideoLoader",
                                "fetchAIRecognizeStarVideoList mIsCancel =", cancelled);
                        // When the request was cancelled, neither onLoaded nor onFailed2 is
                        // called, so the caller hears nothing. A null response or one that holds
                        // no entries is delivered as an empty list.
                        if (!cancelled && starVideo != null && starVideo.lItvStarVideosEpgData != null && !starVideo
                                .lItvStarVideosEpgData.isEmpty()) {
                            List<ItvStarVideosEpgData> lItvStarVideosEpgData = starVideo.lItvStarVideosEpgData;
                            List<AIRecognizeVideoData> list = new ArrayList<>();
                            for (ItvStarVideosEpgData data : lItvStarVideosEpgData) {
                                Album album = toAlbum(data);
                                // Entries that toAlbum() rejects are skipped. The delivered list
                                // can therefore be shorter than the response, or empty.
                                if (album != null) {
                                    AIRecognizeVideoData item = new AIRecognizeVideoData(album, SourceType.VOD,
                                            QLayoutKind.PORTRAIT);
                                    item.setExtraText(data.getsCharacter());
                                    list.add(item);
                                }
                            }
                            //将数据返回
                            if (listener != null) {
                                listener.onLoaded(tag, list);
                            }
                        } else if (!cancelled && listener != null) {
                            listener.onLoaded(tag, new ArrayList<AIRecognizeVideoData>());
                        }
                    }

                    @Override
                    public void onFailed(AIDataError e) {
                        // A failure after cancel() is dropped without notifying the listener.
                        if (!cancelled) {
                            LogUtils.d("Player/Data/AIRecognizeStarVideoLoader",
                                    "fetchAIRecognizeStarVideoList callSync onException: code=", e.getCode(), " msg=",
                                    e.getMsg());
                            if (listener != null) {
                                listener.onFailed2(tag, e);
                            }
                        }
                    }
                });
    }

    public void cancel() {
        cancelled = true;
    }

    public void setListener(LoaderCallback listener) {
        this.listener = listener;
    }

    /**
     * Builds an Album from one star-video entry. Returns null when an album-type entry has no
     * default episode or its episode id is not positive, and when any other entry's own id is not
     * positive.
     */
    private Album toAlbum(ItvStarVideosEpgData itvStarVideosEpgData) {
        Album album = new Album();
        album.order = itvStarVideosEpgData.getnOrder();
        EPGData.ResourceType type = resolveResourceType(itvStarVideosEpgData.getnQipuId());
        // For album ids, the entry's own id is the album id. The episode id, length, publish time,
        // name and content type come from the default episode.
        if (type == EPGData.ResourceType.ALBUM) {
            album.name = itvStarVideosEpgData.getsName();
            album.qpId = String.valueOf(itvStarVideosEpgData.getnQipuId());
            if (itvStarVideosEpgData.getitvStarVidesEpgDefaultEpiData() == null) {
                LogUtils.e("Player/Data/AIRecognizeStarVideoLoader",
                        "getAlbum() DefaultEpiData is null");
                return null;
            }

            long tvQid = itvStarVideosEpgData.getitvStarVidesEpgDefaultEpiData().getnQipuId();
            if (tvQid <= 0) {
                LogUtils.e("Player/Data/AIRecognizeStarVideoLoader", "getAlbum() tvQid=", tvQid);
                return null;
            }
            album.tvQid = String.valueOf(tvQid);
            album.len = String.valueOf(itvStarVideosEpgData.getitvStarVidesEpgDefaultEpiData().getnLen());
            album.time = itvStarVideosEpgData.getitvStarVidesEpgDefaultEpiData().getsPublishTime();
            album.tvName = itvStarVideosEpgData.getitvStarVidesEpgDefaultEpiData().getsName();
            album.contentType = TVApiTool.getContentType(
                    itvStarVideosEpgData.getitvStarVidesEpgDefaultEpiData().getnContentType(),
                    (int) itvStarVideosEpgData.getnChnId()).getValue();
        } else {
            long tvQid = itvStarVideosEpgData.getnQipuId();
            if (tvQid <= 0) {
                LogUtils.e("Player/Data/AIRecognizeStarVideoLoader", "getAlbum() tvQid=", tvQid);
                return null;
            }
            album.tvQid = String.valueOf(tvQid);
            // An album id of 0 means the entry has no parent album, so its own id also serves as
            // the album id.
            album.qpId = itvStarVideosEpgData.getnAlbumId() == 0 ? String.valueOf(itvStarVideosEpgData.getnQipuId())
                    : String.valueOf(itvStarVideosEpgData.getnAlbumId());
            album.len = String.valueOf(itvStarVideosEpgData.getnLen());
            album.time = itvStarVideosEpgData.getsPublishTime();
            album.tvName = itvStarVideosEpgData.getsName();
            album.contentType = TVApiTool.getContentType(itvStarVideosEpgData.getnContentType(),
                    (int) itvStarVideosEpgData.getnChnId()).getValue();
        }
        album.exclusive = itvStarVideosEpgData.getbExclusive() ? 1 : 0;

        // getsDolby() must not be null here. The dolby tag is appended to stream, with a comma
        // only when stream already holds a value.
        if (itvStarVideosEpgData.getsDolby().equals("1")) {
            if (album.stream.length() == 0) {
                album.stream += "720p_dolby";
            } else {
                album.stream += ",720p_dolby";
            }
        }
        album.chnId = (int) itvStarVideosEpgData.getnChnId();
        album.tvPic = itvStarVideosEpgData.getsPosterPic();
        album.pic = itvStarVideosEpgData.getsAlbumPic();
        album.sourceCode = String.valueOf(itvStarVideosEpgData.getnSourceCode());

        type = resolveResourceType(itvStarVideosEpgData.getnQipuId());
        // Every type other than VIDEO gives 1, including DIY and DEFAULT.
        album.type = type == EPGData.ResourceType.VIDEO ? 0 : 1; // album type :1-专辑，0-剧集
        album.isSeries = itvStarVideosEpgData.getbSeries() ? 1 : 0;
        album.score = itvStarVideosEpgData.getsScore();
        album.tvsets = itvStarVideosEpgData.getnTotal();
        album.is3D = itvStarVideosEpgData.getb3D() ? 1 : 0;
        album.tvCount = itvStarVideosEpgData.getnCount();
        album.initIssueTime = itvStarVideosEpgData.getsInitIssueTime();
        album.chnName = itvStarVideosEpgData.getsChnName();
        album.shortName = itvStarVideosEpgData.getsShortName();
        album.score = itvStarVideosEpgData.getsScore();

        if (itvStarVideosEpgData.getitvStarVideoEpgVipInfoData() != null) {
            VipInfo vipInfo = new VipInfo();
            // For album type 1 the pay flags fill the album-level fields and isPurchase. Otherwise
            // they fill the episode-level fields and tvIsPurchase. Either purchase flag is 1 when
            // any of VIP, TVOD or coupon is required.
            if (album.type == 1) {
                vipInfo.isVip = itvStarVideosEpgData.getitvStarVideoEpgVipInfoData().getbVip() ? 1 : 0; // 是否需要会员, 1-需要
                vipInfo.isTvod = itvStarVideosEpgData.getitvStarVideoEpgVipInfoData().getbTvod() ? 1 : 0; // 是否需要单购, 1-需要
                vipInfo.isCoupon = itvStarVideosEpgData.getitvStarVideoEpgVipInfoData().getbCoupon() ? 1 : 0; // 是否需要点播券, 1-需要
                vipInfo.payMarkUrl = itvStarVideosEpgData.getitvStarVideoEpgVipInfoData().getsPayMarkUrl();
                vipInfo.payMark = itvStarVideosEpgData.getitvStarVideoEpgVipInfoData().getsPayMark();
                album.isPurchase = (vipInfo.isVip == 1) || (vipInfo.isTvod == 1) || (vipInfo.isCoupon == 1) ? 1 : 0;
            } else {
                vipInfo.epIsVip = itvStarVideosEpgData.getitvStarVideoEpgVipInfoData().getbVip() ? 1 : 0; // 是否需要会员, 1-需要
                vipInfo.epIsTvod = itvStarVideosEpgData.getitvStarVideoEpgVipInfoData().getbTvod() ? 1 : 0; // 是否需要单购, 1-需要
                vipInfo.epIsCoupon = itvStarVideosEpgData.getitvStarVideoEpgVipInfoData().getbCoupon() ? 1 : 0; // 是否需要点播券, 1-需要
                vipInfo.epPayMarkUrl = itvStarVideosEpgData.getitvStarVideoEpgVipInfoData().getsPayMarkUrl();
                vipInfo.epPayMark = itvStarVideosEpgData.getitvStarVideoEpgVipInfoData().getsPayMark();
                album.tvIsPurchase = (vipInfo.epIsVip == 1) || (vipInfo.epIsTvod == 1) || (vipInfo.epIsCoupon == 1) ? 1 : 0;
            }
            album.vipInfo = vipInfo;
        }

        album.epVipType = itvStarVideosEpgData.getsVipType();
        album.vipType = itvStarVideosEpgData.getsVipType();

        album.dynamicRanges = itvStarVideosEpgData.getsHdr();
        album.drm = itvStarVideosEpgData.getsDrm();
        // Only content type 4 marks the album as flower.
        album.isFlower = album.contentType == 4 ? 1 : 0;

        album.superId = itvStarVideosEpgData.getnSuperId();
        return album;
    }

    /**
     * resolve ResourceType
     */
    private EPGData.ResourceType resolveResourceType(long qipuId) {
        // A negative id gives DIY. Otherwise the last two decimal digits choose the type, e.g.
        // 123456708 % 100 = 8 gives ALBUM. Unlisted remainders keep DEFAULT. The int cast cannot
        // overflow because the remainder is below 100.
        EPGData.ResourceType type = EPGData.ResourceType.DEFAULT;
        if (qipuId < 0) {
            return EPGData.ResourceType.DIY;
        } else {
            int remainder = (int) (qipuId % 100);
            switch (remainder) {
                case 0:
                case 7:
                    type = EPGData.ResourceType.VIDEO;
                    break;
                case 1:
                case 8:
                    type = EPGData.ResourceType.ALBUM;
                    break;
                case 2:
                    type = EPGData.ResourceType.COLLECTION;
                    break;
                case 5:
                    type = EPGData.ResourceType.PERSON;
                    break;
                case 12:
                    type = EPGData.ResourceType.RESOURCE_GROUP;
                    break;
                case 22:
                    type = EPGData.ResourceType.LIVE_CHANNEL;
                    break;
                case 23:
                    type = EPGData.ResourceType.LIVE;
                    break;
            }
        }

        return type;
    }

}
