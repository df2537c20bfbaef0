package com.norlelor.video.app.player.interactmarketing;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.player.feature.pingback.PingbackStore;

/**
 * Builds the marketing show and click pingbacks. Block is
 * interfaceCode_strategyCode_coverCode_block, and rseat is the same with _rseat. For example,
 * codes a, b and c give a_b_c_block and a_b_c_rseat.
 */
public class PingbackSender {
    private static final String INTERACT_MCNT = "qiyue_interact";

    /**
     * Behaves the same as forwardShowPingback. Both delegate to buildShowPingback.
     */
    public static void sendShowPingback2(PingbackRegistry registry, String interfaceCode, String strategyCode, String coverCode, String c1, String qpid, String vipType) {
        buildShowPingback(registry, interfaceCode, strategyCode, coverCode, c1, qpid, vipType);
    }

    /**
     * Behaves the same as forwardClickPingback.
     */
    public static void sendClickPingback2(String interfaceCode, String strategyCode, String coverCode, String c1) {
        buildClickPingback(interfaceCode, strategyCode, coverCode, c1);
    }

    public static void forwardShowPingback(PingbackRegistry registry, String interfaceCode, String strategyCode, String coverCode, String c1, String qpid, String vipType) {
        buildShowPingback(registry, interfaceCode, strategyCode, coverCode, c1, qpid, vipType);
    }

    public static void forwardClickPingback(String interfaceCode, String strategyCode, String coverCode, String c1) {
        buildClickPingback(interfaceCode, strategyCode, coverCode, c1);
    }

    /**
     * This skip-ad show variant takes qtcurl from the caller instead of the fixed "player". It
     * sends no c1, qpid, vipType or registry record.
     */
    public static void sendSkipADShowPingback2(String qtcurl, String interfaceCode, String strategyCode, String coverCode) {
        LogUtils.i("Player/Pingback/InteractiveMarketingPingback", "sendSkipADShowPingback() interfaceCode:", interfaceCode, "; strategyCode:", strategyCode, "; coverCode:", coverCode);
        String block = interfaceCode + "_" + strategyCode + "_" + coverCode + "_block";
        PingbackManagerImpl.getInstance().getPingback(155).addItem(PingbackStore.ShowParams.BSTP.create("56")).addItem(PingbackStore.MCNT.create(INTERACT_MCNT)).addItem(PingbackStore.ShowParams.QTCURL.create(qtcurl)).addItem(PingbackStore.ShowParams.BLOCK.create(block)).post();
    }

    /**
     * This skip-ad click variant takes rpage from the caller and sends no c1.
     */
    public static void sendSkipADClickPingback2(String rpage, String interfaceCode, String strategyCode, String coverCode) {
        LogUtils.i("Player/Pingback/InteractiveMarketingPingback", "sendSkipADClickPingback() interfaceCode:", interfaceCode, "; strategyCode:", strategyCode, "; coverCode:", coverCode);
        String block = interfaceCode + "_" + strategyCode + "_" + coverCode + "_block";
        String rseat = interfaceCode + "_" + strategyCode + "_" + coverCode + "_rseat";
        PingbackManagerImpl.getInstance().getPingback(156).addItem(PingbackStore.ClickParams.BSTP.create("56")).addItem(PingbackStore.MCNT.create(INTERACT_MCNT)).addItem(PingbackStore.ClickParams.RPAGE.create(rpage)).addItem(PingbackStore.ClickParams.BLOCK.create(block)).addItem(PingbackStore.ClickParams.RSEAT.create(rseat)).post();
    }

    /**
     * registry must not be null, because its "e" record is added as is. Null codes are joined in
     * as the text "null".
     */
    private static void buildShowPingback(PingbackRegistry registry, String interfaceCode, String strategyCode, String coverCode, String c1, String qpid, String vipType) {
        LogUtils.i("Player/Pingback/InteractiveMarketingPingback", "sendShowPingback() interfaceCode:", interfaceCode, "; strategyCode:", strategyCode, "; coverCode:", coverCode);
        String block = interfaceCode + "_" + strategyCode + "_" + coverCode + "_block";
        PingbackManagerImpl.getInstance().getPingback(150).addItem(PingbackStore.ShowParams.BSTP.create("56")).addItem(PingbackStore.MCNT.create(INTERACT_MCNT)).addItem(PingbackStore.ShowParams.QTCURL.create("player")).addItem(PingbackStore.ShowParams.BLOCK.create(block)).addItem(PingbackStore.ShowParams.C1.create(c1)).addItem(PingbackStore.ShowParams.NOW_C1.create(c1)).addItem(registry.getRecord("e")).addItem(PingbackStore.ShowParams.QPID.create(qpid)).addItem(PingbackStore.ShowParams.VIP_TYPE.create(vipType)).post();
    }

    /**
     * rpage is always "player", and c1 is sent as given.
     */
    private static void buildClickPingback(String interfaceCode, String strategyCode, String coverCode, String c1) {
        LogUtils.i("Player/Pingback/InteractiveMarketingPingback", "sendClickPingback() interfaceCode:", interfaceCode, "; strategyCode:", strategyCode, "; coverCode:", coverCode);
        String block = interfaceCode + "_" + strategyCode + "_" + coverCode + "_block";
        String rseat = interfaceCode + "_" + strategyCode + "_" + coverCode + "_rseat";
        PingbackManagerImpl.getInstance().getPingback(151).addItem(PingbackStore.ClickParams.BSTP.create("56")).addItem(PingbackStore.MCNT.create(INTERACT_MCNT)).addItem(PingbackStore.ClickParams.RPAGE.create("player")).addItem(PingbackStore.ClickParams.C1.create(c1)).addItem(PingbackStore.ClickParams.BLOCK.create(block)).addItem(PingbackStore.ClickParams.RSEAT.create(rseat)).post();
    }
}
