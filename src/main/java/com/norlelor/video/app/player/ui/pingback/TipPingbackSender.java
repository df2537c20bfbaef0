package com.norlelor.video.app.player.ui.pingback;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.interactmarketing.PingbackSender;
import com.norlelor.video.app.player.ui.Tip.TipUtils;
import com.norlelor.video.app.player.utils.TipTextUtils;
import com.norlelor.video.app.player.utils.VipTypeHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.TipInfo;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackParams.C1;
import com.norlelor.video.player.feature.pingback.PingbackParams.ClickParams;
import com.norlelor.video.player.feature.pingback.PingbackParams.Qpid;
import com.norlelor.video.player.feature.pingback.PingbackParams.ShowParams;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.player.feature.pingback.PingbackUtils;

/**
 * Sends show and click pingbacks for player tips. The source type is fixed per instance and
 * decides the VIP type, the channel id and whether a live channel id is reported.
 */
public class TipPingbackSender {
    private static String TAG = "com.norlelor.video.app.player.pingback.Sender@TipPingbackSender";

    private final SourceType sourceType;

    public TipPingbackSender(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Does nothing without a tip or without a video on it. The tip's type id selects the pingback,
     * and type ids not listed below send nothing.
     */
    public void sendTipShowPingback2(PingbackRegistry pingbackStorage, TipInfo intent) {
        if (intent == null || intent.getVideo() == null) {
            return;
        }

        int type = intent.getType().getLevel();
        LogUtils.d(TAG, "sendTipShowPingback() type:" + type);
        switch (type) {
            // Types 301 and 336 share one path and report only when TipUtils reports the video as
            // available.
            case 301:
            case 336:
                if (TipUtils.isVideoAvailable(intent, sourceType)) {
                    boolean marketingEnabled = TipTextUtils.isMarketingEnabled();
                    InteractiveMarketingData data = null;
                    if (intent != null) {
                        data = intent.getMarketingData();
                    }
                    // The marketing pingback needs both the enabled switch and marketing data on
                    // the tip. If either is missing, the plain buy_trying pingback is sent
                    // instead, so exactly one of the two goes out.
                    if ((marketingEnabled) && data != null) {
                        String channelId = intent.getVideo() != null ? String.valueOf(intent.getVideo().getChannelId()) : "";
                        String qtcurl = intent.getVideo() != null ? String.valueOf(intent.getVideo().getTvId()) : "";
                        String vipTypeString = VipTypeHelper.getVipType(intent.getVideo(), sourceType);
                        PingbackSender.sendShowPingback2(pingbackStorage, data.interfaceCode, data.strategyCode, data.coverCode, channelId, qtcurl, vipTypeString);
                    } else {
                        sendBuyTryingPingback(intent.getVideo(), pingbackStorage);
                    }
                }
                break;
            case 352:
                if (TipUtils.isVideoAvailable(intent, sourceType)) {
                    boolean marketingEnabled = TipTextUtils.isMarketingEnabled();
                    InteractiveMarketingData data = null;
                    if (intent != null) {
                        data = intent.getMarketingData();
                    }
                    // Same split as above, but the marketing path forwards the show pingback and
                    // the fallback reports buy_prediction.
                    if ((marketingEnabled) && data != null) {
                        String channelId = intent.getVideo() != null ? String.valueOf(intent.getVideo().getChannelId()) : "";
                        String qtcurl = intent.getVideo() != null ? String.valueOf(intent.getVideo().getTvId()) : "";
                        String vipTypeString = VipTypeHelper.getVipType(intent.getVideo(), sourceType);
                        PingbackSender.forwardShowPingback(pingbackStorage, data.interfaceCode, data.strategyCode, data.coverCode, channelId, qtcurl, vipTypeString);
                    } else {
                        sendBuyPredictionPingback(intent.getVideo(), pingbackStorage);
                    }
                }

                break;
            case 325:
                sendChannelTipPingback(intent.getVideo());
                break;
            // The next-episode tip is reported only when it carries a runnable.
            case 307:
                if (intent.getRunnable() != null) {
                    sendNextEpisodeTipPingback(intent.getVideo());
                }
                break;
            case 328:
                sendTipPingback(intent.getVideo(), pingbackStorage, "try_dolby");
                break;
            case 329:
                sendTipPingback(intent.getVideo(), pingbackStorage, "buy_dolby");
                break;
            default:
                break;
        }
    }

    public void sendTipClickPingback2(PingbackRegistry pingbackStorage, TipInfo intent) {
        // This check runs before the null checks below, so a tip whose video is not available is
        // logged and dropped here. A null tip passes this check and is dropped by the next one.
        if (intent != null && !TipUtils.isVideoAvailable(intent, sourceType)) {
            LogUtils.d(TAG, "sendTipClickPingback() tip=" + intent);
            return;
        }

        if (intent == null || intent.getVideo() == null) {
            return;
        }
        boolean marketingEnabled = TipTextUtils.isMarketingEnabled();
        InteractiveMarketingData data = null;
        if (intent != null) {
            data = intent.getMarketingData();
        }
        int type = intent.getType().getLevel();
        LogUtils.d(TAG, "sendTipClickPingback() type:" + type);
        // Unlike the show path, 336 has no case here. Types 323 and 317 are handled only on click.
        switch (type) {
            case 301:
                // Uses the same marketing condition as the show path and falls back to the
                // buy_trying click pingback.
                if ((marketingEnabled) && data != null) {
                    String channelId = intent.getVideo() != null ? String.valueOf(intent.getVideo().getChannelId()) : "";
                    PingbackSender.sendClickPingback2(data.interfaceCode, data.strategyCode, data.coverCode, channelId);
                } else {
                    sendBuyTryingShowPingback(intent.getVideo(), pingbackStorage);
                }
                break;
            case 352:
                if ((marketingEnabled) && data != null) {
                    String channelId = intent.getVideo() != null ? String.valueOf(intent.getVideo().getChannelId()) : "";
                    PingbackSender.forwardClickPingback(data.interfaceCode, data.strategyCode, data.coverCode, channelId);
                } else {
                    sendBuyPredictionShowPingback(intent.getVideo(), pingbackStorage);
                }

                break;
            case 325:
                sendRaLogTipClickPingback(intent.getVideo());
                break;
            case 307:
                if (intent.getRunnable() != null) {
                    sendNextEpisodeTipClickPingback(intent.getVideo());
                }
                break;
            case 323:
                sendBuy4KShowPingback(intent.getVideo(), pingbackStorage);
                break;
            case 317:
                sendBuyHdrShowPingback(intent.getVideo(), pingbackStorage);
                break;
            case 328:
                sendTipDetailPingback(intent.getVideo(), pingbackStorage, "try_dolby", "try_dolby");
                break;
            case 329:
                sendTipDetailPingback(intent.getVideo(), pingbackStorage, "buy_dolby", "buy_dolby");
                break;
            default:
                break;
        }
    }

    /**
     * Sends nothing when pingbackStorage is null. Otherwise its "e" record is attached to the
     * pingback.
     */
    public void sendChangeRateTipPingback(PingbackRegistry pingbackStorage) {
        if (pingbackStorage != null) {
            PingbackManagerImpl.getInstance().getPingback(48)
                    .addItem(ShowParams.BstpAlias.ONE)
                    .addItem(ShowParams.QtcurlAlias.create("ad_chgra_tip"))
                    .addItem(pingbackStorage.getRecord("e"))
                    .addItem(ShowParams.BlockAlias.create("ad_chgra_tip"))
                    .post();
        }
    }
    /**
     * video must not be null. Its channel id fills both C1 and NowC1.
     */
    public void sendChannelTipPingback(IVideo video) {
        PingbackManagerImpl.getInstance().getPingback(54)
                .addItem(ShowParams.BstpAlias.ONE)
                .addItem(ShowParams.C1Alias.create(String.valueOf(video.getChannelId())))
                .addItem(ShowParams.QtcurlAlias.create("player"))
                .addItem(ShowParams.BlockAlias.create("ralogtips"))
                .addItem(ShowParams.NowC1Alias.create(String.valueOf(video.getChannelId())))
                .post();
    }
    /**
     * video and its album must not be null, since the album's qpId is read without a check.
     */
    public void sendRaLogTipClickPingback(IVideo video) {
        PingbackManagerImpl.getInstance().getPingback(55)
                .addItem(ClickParams.BlockAlias.create("ralogtips"))
                .addItem(ClickParams.RtAlias.DEFAULT)
                .addItem(ClickParams.RseatAlias.create("ralogtips"))
                .addItem(ClickParams.RpageAlias.create("player"))
                .addItem(ClickParams.C1Alias.create(String.valueOf(video.getChannelId())))
                .addItem(ClickParams.NowC1Alias.create(String.valueOf(video.getChannelId())))
                .addItem(ClickParams.NowQpidAlias.create(video.getAlbum().qpId))
                .post();
    }
    /**
     * pingbackStorage, video and its album must not be null. Both callers pass the same value for
     * block and rseat. C2 and NowC2 are empty unless getLiveChannelIdOrEmpty returns a live
     * channel id.
     */
    public void sendTipDetailPingback(IVideo video, PingbackRegistry pingbackStorage, String block, String rseat) {
        PingbackManagerImpl.getInstance().getPingback(57)
                .addItem(ClickParams.RpageAlias.PLAYER)
                .addItem(ClickParams.BlockAlias.create(block))
                .addItem(ClickParams.RseatAlias.create(rseat))
                .addItem(ClickParams.RtAlias.DEFAULT)
                .addItem(ClickParams.NowQpidAlias.create(video.getAlbum().qpId))
                .addItem(ClickParams.NowC2Alias.create(getLiveChannelIdOrEmpty(video)))
                .addItem(ClickParams.C2Alias.create(getLiveChannelIdOrEmpty(video)))
                .addItem(ClickParams.NowC1Alias.create(String.valueOf(video.getChannelId())))
                .addItem(ClickParams.C1Alias.create(String.valueOf(video.getChannelId())))
                .addItem(ClickParams.RParamAlias.create(""))
                .addItem(pingbackStorage.getRecord("e"))
                .addItem(ClickParams.NowSpeedAlias.create(""))
                .addItem(ClickParams.VipTypeAlias.create(VipTypeHelper.getVipType(video, sourceType)))
                .addItem(ClickParams.SortTypeAlias.create(""))
                .addItem(ClickParams.BucketAlias.create(""))
                .addItem(ClickParams.EventIdAlias.create(""))
                .post();
    }
    /**
     * Show counterpart of sendTipDetailPingback. video, its album and pingbackStorage must not be
     * null.
     */
    public void sendTipPingback(IVideo video, PingbackRegistry pingbackStorage, String block) {
        PingbackManagerImpl.getInstance().getPingback(61)
                .addItem(ShowParams.BstpAlias.ONE)
                .addItem(ShowParams.C1Alias.create(String.valueOf(video.getChannelId())))
                .addItem(ShowParams.BlockAlias.create(block))
                .addItem(ShowParams.QtcurlAlias.create("player"))
                .addItem(ShowParams.QpidAlias.create(video.getAlbum().qpId))
                .addItem(pingbackStorage.getRecord("e"))
                .addItem(ShowParams.C2Alias.create(getLiveChannelIdOrEmpty(video)))
                .addItem(ShowParams.NowC1Alias.create(String.valueOf(video.getChannelId())))
                .post();
    }
    public void sendNextEpisodeTipPingback(IVideo video) {
        PingbackManagerImpl.getInstance()
                .getPingback(103)
                .addItem(ShowParams.QtcurlAlias.create("player"))
                .addItem(ShowParams.BlockAlias.create("nextepi_tip"))
                .addItem(C1.create(PingbackUtils.getChannelId(video, sourceType)))
                .addItem(Qpid.create(PingbackUtils.getTvId(video)))
                .post();
    }

    /**
     * Reuses the overlay next-episode click with rpage "player" and block "nextepi_tip". The count
     * is -1, which goes out as "-1".
     */
    public void sendNextEpisodeTipClickPingback(IVideo video) {
        PlayerOverlayPingbackUtils.sendPlayNextClickPingback("player", "nextepi_tip",
                PingbackUtils.getChannelId(video, sourceType),
                PingbackUtils.getTvId(video),
                PlayerOverlayPingbackUtils.getSourceTypeTag(sourceType), -1);
    }

    /**
     * Returns the live channel id for a LIVE source that is not a live trailer, and for any
     * CAROUSEL source. A LIVE trailer or any other source type gives "".
     */
    protected String getLiveChannelIdOrEmpty(IVideo video) {
        boolean liveTrailer = video.isLiveTrailer();

        if ((sourceType == SourceType.LIVE && !liveTrailer)
                || sourceType == SourceType.CAROUSEL) {
            return video.getLiveChannelId();
        }
        return "";
    }

    /**
     * Sends nothing when pingbackStorage, video or album is null. Shares pingback 56 with
     * sendBuyPredictionPingback, and the two differ only in block. Qpid comes from the album's
     * tvQid, not from qpId.
     */
    public void sendBuyTryingPingback(IVideo video, PingbackRegistry pingbackStorage) {
        if (pingbackStorage == null || video == null) {
            return;
        }
        Album album = video.getAlbum();
        if (album == null) {
            return;
        }
        PingbackManagerImpl.getInstance().getPingback(56)
                .addItem(ShowParams.BstpAlias.ONE)
                .addItem(ShowParams.C1Alias.create(String.valueOf(video.getChannelId())))
                .addItem(ShowParams.QtcurlAlias.create("player"))
                .addItem(ShowParams.BlockAlias.create("buy_trying"))
                .addItem(ShowParams.NowC1Alias.create(String.valueOf(video.getChannelId())))
                .addItem(pingbackStorage.getRecord("e"))
                .addItem(ShowParams.QpidAlias.create(album.tvQid))
                .addItem(ShowParams.VipTypeAlias.create(VipTypeHelper.getVipType(video, sourceType)))
                .post();
    }

    /**
     * Same guards and fields as sendBuyTryingPingback, with block "buy_prediction".
     */
    public void sendBuyPredictionPingback(IVideo video, PingbackRegistry pingbackStorage) {
        if (pingbackStorage == null || video == null) {
            return;
        }
        Album album = video.getAlbum();
        if (album == null) {
            return;
        }
        PingbackManagerImpl.getInstance().getPingback(56)
                .addItem(ShowParams.BstpAlias.ONE)
                .addItem(ShowParams.C1Alias.create(String.valueOf(video.getChannelId())))
                .addItem(ShowParams.QtcurlAlias.create("player"))
                .addItem(ShowParams.BlockAlias.create("buy_prediction"))
                .addItem(ShowParams.NowC1Alias.create(String.valueOf(video.getChannelId())))
                .addItem(pingbackStorage.getRecord("e"))
                .addItem(ShowParams.QpidAlias.create(album.tvQid))
                .addItem(ShowParams.VipTypeAlias.create(VipTypeHelper.getVipType(video, sourceType)))
                .post();
    }

    /**
     * Sends nothing when pingbackStorage, video or album is null. RParam is always sent empty.
     */
    public void sendBuyTryingShowPingback(IVideo video, PingbackRegistry pingbackStorage) {
        if (pingbackStorage == null || video == null || video.getAlbum() == null) {
            return;
        }
        PingbackManagerImpl.getInstance().getPingback(122)
                .addItem(ClickParams.BlockAlias.create("buy_trying"))
                .addItem(ClickParams.RtAlias.DEFAULT)
                .addItem(ClickParams.RseatAlias.create("buy_trying"))
                .addItem(ClickParams.RpageAlias.PLAYER)
                .addItem(ClickParams.RParamAlias.create(""))
                .addItem(ClickParams.C1Alias.create(String.valueOf(video.getChannelId())))
                .post();
    }

    public void sendBuyPredictionShowPingback(IVideo video, PingbackRegistry pingbackStorage) {
        if (pingbackStorage == null || video == null || video.getAlbum() == null) {
            return;
        }
        PingbackManagerImpl.getInstance().getPingback(120)
                .addItem(ClickParams.BlockAlias.create("buy_prediction"))
                .addItem(ClickParams.RtAlias.DEFAULT)
                .addItem(ClickParams.RseatAlias.create("buy_prediction"))
                .addItem(ClickParams.RpageAlias.PLAYER)
                .addItem(ClickParams.RParamAlias.create(""))
                .addItem(ClickParams.C1Alias.create(String.valueOf(video.getChannelId())))
                .post();
    }

    /**
     * Same null guard as the other buy senders. Unlike the trying and prediction clicks, this one
     * adds the VIP type and sends no RParam.
     */
    public void sendBuy4KShowPingback(IVideo video, PingbackRegistry pingbackStorage) {
        if (pingbackStorage == null || video == null || video.getAlbum() == null) {
            return;
        }
        PingbackManagerImpl.getInstance().getPingback(59)
                .addItem(ClickParams.BlockAlias.create("buy_4K"))
                .addItem(ClickParams.RtAlias.DEFAULT)
                .addItem(ClickParams.RseatAlias.create("buy_4K"))
                .addItem(ClickParams.RpageAlias.PLAYER)
                .addItem(ClickParams.C1Alias.create(String.valueOf(video.getChannelId())))
                .addItem(ClickParams.VipTypeAlias.create(VipTypeHelper.getVipType(video, sourceType)))
                .post();
    }

    /**
     * Matches sendBuy4KShowPingback except for block, rseat and the pingback id.
     */
    public void sendBuyHdrShowPingback(IVideo video, PingbackRegistry pingbackStorage) {
        if (pingbackStorage == null || video == null || video.getAlbum() == null) {
            return;
        }
        PingbackManagerImpl.getInstance().getPingback(60)
                .addItem(ClickParams.BlockAlias.create("buy_HDR"))
                .addItem(ClickParams.RtAlias.DEFAULT)
                .addItem(ClickParams.RseatAlias.create("buy_HDR"))
                .addItem(ClickParams.RpageAlias.PLAYER)
                .addItem(ClickParams.C1Alias.create(String.valueOf(video.getChannelId())))
                .addItem(ClickParams.VipTypeAlias.create(VipTypeHelper.getVipType(video, sourceType)))
                .post();
    }
}
