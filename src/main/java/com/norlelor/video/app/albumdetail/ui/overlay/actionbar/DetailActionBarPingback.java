package com.norlelor.video.app.albumdetail.ui.overlay.actionbar;

import android.util.Log;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar.IActionBarPingback;
import com.norlelor.video.lib.share.pingback.CommonPingbackUtils;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingBackDetailState;

import java.util.HashMap;

/**
 * Posts click pingbacks for the detail page top bar. Every report goes through sendPingback, so
 * all of them carry block "top" and rpage "detail".
 */
public class DetailActionBarPingback implements IActionBarPingback {
    /**
     * 点击按钮上报
     */
    @Override
    public void onClickBtn(int type, String rseat, int position) {
        Log.v("DetailActionBarPingback","onClick: " + type + ",rseat = "  + rseat +  " ,position = " + position);

        // Here rseat is sent as both rseat and r. Use reportClick when r has to differ from rseat.
        sendPingback(rseat, rseat);
    }

    public void reportClick(int type, String rseat, String r, int position) {
        Log.v("DetailActionBarPingback","onClick: " + type + ",rseat = "  + rseat +  " ,position = " + position + " ,r = " + r);
        sendPingback(rseat, r);
    }

    /**
     * 点击VIP按钮上报
     * */
    @Override
    public void onClickVipBtn(String rseat, int position, String rValue) {
        Log.v("DetailActionBarPingback","onClickVipBtn , rseat = "  + rseat +  " ,position = " + position);
        // As in onClickBtn, r repeats rseat.
        sendPingback(rseat, rseat);
    }

    public void sendPingback(String rseat,String r){
        // A new map is built per call, so ptype and the collection fields are read at send time.
        // c1 and now_c1 both take getNow_c1().
        HashMap<String, String> pingbackMap = new HashMap<String, String>();
        pingbackMap.put("now_c1", PingBackCollectionFieldUtils.getNow_c1());
        pingbackMap.put("c1", PingBackCollectionFieldUtils.getNow_c1());
        pingbackMap.put("now_qpid", PingBackCollectionFieldUtils.getNow_qpid());
        pingbackMap.put("e", PingBackCollectionFieldUtils.getE());
        pingbackMap.put("rfr", PingBackCollectionFieldUtils.getRfr());
        pingbackMap.put("block", "top");
        pingbackMap.put("rseat", rseat);
        pingbackMap.put("r", r);
        pingbackMap.put("bstp","1");

        // These three fields are always sent as empty strings.
        pingbackMap.put("mcnt", "");
        pingbackMap.put("isprevue", "");
        pingbackMap.put("now_ep", "");

        pingbackMap.put("rt", "i");
        pingbackMap.put("rpage", "detail");
        pingbackMap.put("ptype", PingBackDetailState.getInstance().getPageType());
        CommonPingbackUtils.postCommonPingback(pingbackMap);

    }
}
