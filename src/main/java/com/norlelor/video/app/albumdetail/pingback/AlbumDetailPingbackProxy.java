package com.norlelor.video.app.albumdetail.pingback;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.norlelor.video.app.albumdetail.utils.AlbumDescUtils;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingBackDetailState;
import com.norlelor.video.lib.share.pingback.SharePingbackImpl;
import com.norlelor.video.lib.share.sdk.player.AIWatchBIRecommendParams;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.player.feature.pingback.PingbackConfig;
import com.norlelor.video.player.feature.pingback.PingbackEntry;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackParams;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;

/**
 * Registry that keeps detail-page entries in a SharePingbackImpl and adds page timing. put,
 * getRecord and register only forward to that delegate.
 */
public class AlbumDetailPingbackProxy implements PingbackRegistry {

    private boolean pageLoadedSent = false;
    private long pageStartTime;
    /**
     * -1 means no page-call time; every duration derived from it is then reported as -1.
     */
    private long pageCallTime = -1;

    private final Context context;
    private final PingbackRegistry pingbackDelegate = new SharePingbackImpl();

    public AlbumDetailPingbackProxy(Context context) {
        this.context = context;
    }

    public void onIntent(Intent intent) {
        // This must be a SystemClock.uptimeMillis() stamp, since every duration subtracts it from
        // uptimeMillis. A missing extra leaves -1.
        pageCallTime = intent.getLongExtra("pagecall", -1);

        // A fresh event id is made per intent. It replaces album_detail_e, so later events from
        // this page carry the new id.
        PingbackEntry eEntry = PingbackParams.E.create(PingBackUtils.createEventId());

        String hcdnStatus = PreferenceHelper.isHcdnEnabled(context) ? "1" : "0";
        PingbackEntry hcdnEntry = PingbackParams.Hcdn.create(hcdnStatus);

        String from = intent.getStringExtra("from");
        PingBackDetailState.getInstance().setSourceTag(from);
        PingBackDetailState.getInstance().setFromPage("detail");

        PingBackDetailState.getInstance().setPageBlock(from);
        AIWatchBIRecommendParams aiWatchBIRecommendParams =
                (AIWatchBIRecommendParams) intent.getSerializableExtra("bi_recommend");
        PingBackDetailState.getInstance().setRecommendParams(aiWatchBIRecommendParams);

        // Entries must be put before the setE/setRfr calls and the post below, which read them
        // back through getRecord.
        put("album_detail_e", eEntry);
        put("hcdn", hcdnEntry);
        put("rpage", PingbackParams.Rpage.DETAIL);
        put("rfr", PingbackParams.Rfr.RESOURCE);
        put("s2", PingbackParams.S2.create(from));

        PingBackCollectionFieldUtils.setE(getRecord("album_detail_e").getValue());
        PingBackCollectionFieldUtils.setRfr(getRecord("rfr").getValue());

        // Example: a pagecall of 1000 with uptime 1350 gives td "350". A zero or negative pagecall
        // gives "-1".
        long td = pageCallTime > 0 ? SystemClock.uptimeMillis() - pageCallTime : -1;
        PingbackManagerImpl.getInstance().getPingback(1)
                .addItem(getRecord("album_detail_e"))
                .addItem(PingbackParams.LocalTime.create(AlbumDescUtils.getLocalTime()))
                .addItem(getRecord("hcdn"))
                .addItem(getRecord("rpage"))
                .addItem(PingbackParams.Td.create(String.valueOf(td)))
                .post();
    }

    public void recordPageStart() {
        pageStartTime = SystemClock.uptimeMillis();
    }

    public void sendPageExitPingback() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("AlbumDetailPingbackProxy", ">> sendCustomerPageExitPingback");
        }

        long pageEndTime = SystemClock.uptimeMillis();
        // pageStartTime stays 0 until recordPageStart runs, which gives td "-1".
        long pageTime = pageStartTime > 0 ? pageEndTime - pageStartTime : -1;

        PingbackManagerImpl.getInstance().getPingback(43)
                .addItem(PingbackParams.AliasGroupA.CtAlias.PAGE_EXIT)
                .addItem(PingbackParams.AliasGroupA.TdAlias.create(Long.toString(pageTime)))
                .addItem(PingbackParams.ContentType2.create(""))
                .addItem(getRecord("hcdn"))
                .addItem(getRecord("album_detail_e"))
                .addItem(PingbackParams.AliasGroupA.StAlias.create(""))
                .addItem(PingbackParams.AliasGroupA.IsPlayerStartAlias.create(""))
                .post();
    }

    public void sendPageLoadedPingback() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("AlbumDetailPingbackProxy", ">> sendCustomerPageLoadedPingback");
        }

        // Sent at most once per proxy; the flag is never reset, not even by a later onIntent.
        if (pageLoadedSent) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("AlbumDetailPingbackProxy", "sendCustomerPageLoadedPingback, send already.");
            }
            return;
        }

        long pageEndTime = SystemClock.uptimeMillis();
        long pageTime = pageCallTime > 0 ? pageEndTime - pageCallTime : -1;

        PingbackManagerImpl.getInstance().getPingback(42)
                .addItem(PingbackParams.AliasGroupB.CtAlias.PAGE_LOADED)
                .addItem(PingbackParams.AliasGroupB.TdAlias.create(Long.toString(pageTime)))
                .addItem(PingbackParams.ContentType2.create(""))
                .addItem(getRecord("hcdn"))
                .addItem(getRecord("album_detail_e"))
                .post();

        pageLoadedSent = true;
    }

    /**
     * 详情页展示pingback
     */
    public void sendPageShowPingback() {
        // Unlike the loaded event, this one is not guarded and posts on every call.
        long td = pageCallTime > 0 ? SystemClock.uptimeMillis() - pageCallTime : -1;
        PingbackManagerImpl.getInstance().getPingback(14)
                .addItem(getRecord("album_detail_e"))
                .addItem(PingbackParams.Td.create(String.valueOf(td)))
                .addItem(PingbackParams.St.create(""))
                .addItem(PingbackParams.LocalTime.create(AlbumDescUtils.getLocalTime()))
                .addItem(PingbackParams.Ec.create(""))
                .addItem(PingbackParams.Pfec.create(""))
                .addItem(PingbackParams.IsPlayerStart.create(""))
                .addItem(getRecord("rpage"))
                .addItem(getRecord("hcdn"))
                .post();
    }

    @Override
    public void put(String key, PingbackEntry pingbackEntry) {
        pingbackDelegate.put(key, pingbackEntry);
    }

    @Override
    public PingbackEntry getRecord(String key) {
        return pingbackDelegate.getRecord(key);
    }

    @Override
    public void register(PingbackConfig config) {
        pingbackDelegate.register(config);
    }
}
