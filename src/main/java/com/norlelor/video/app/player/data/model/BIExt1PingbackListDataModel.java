package com.norlelor.video.app.player.data.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.share.player.framework.DataModel;
import com.norlelor.video.share.player.framework.OnNotifyPlayerListener;
import com.norlelor.video.share.player.framework.OverlayContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds BI ext1 pingback JSON strings keyed by tvid. It is seeded from the constructor and then
 * kept in step with the pingback manager through player notify events.
 */
public class BIExt1PingbackListDataModel implements DataModel {
    private final String TAG = "BIPingbackAppendListDataModel@" + Integer.toHexString(hashCode());
    private OverlayContext mOverlayContext = null;
    private Map<String, String> mBIExt1PingbackMap = new ConcurrentHashMap();
    private final OnNotifyPlayerListener mNotifyPlayerEvent =
            new OnNotifyPlayerListener() {

                @Override
                public void onEvent(int event, Object obj) {
                    LogUtils.d(TAG, "OnNotifyPlayerListener: " + event);
                    final Map<String, String> biPingbackMap;

                    // 3: replace the whole list, 4: append to it
                    if (event == 3) {

                        // The clear runs before the null/empty check. A replace event with a null
                        // or empty map empties the local copy but leaves the pingback manager's
                        // list as it was.
                        mBIExt1PingbackMap.clear();

                        // obj must be a Map<String, String>. Anything else fails this unchecked
                        // cast with ClassCastException.
                        biPingbackMap = (Map<String, String>) obj;
                        if (biPingbackMap != null && !biPingbackMap.isEmpty()) {
                            mBIExt1PingbackMap.putAll(biPingbackMap);
                            mOverlayContext.getPingbackManager()
                                    .setBIExt1PingbckList(biPingbackMap);
                        }
                    } else if (event == 4) {
                        biPingbackMap = (Map<String, String>) obj;
                        if (biPingbackMap != null && !biPingbackMap.isEmpty()) {
                            mBIExt1PingbackMap.putAll(biPingbackMap);
                            mOverlayContext.getPingbackManager()
                                    .appendBIExt1PingbckList(biPingbackMap);
                        }
                    }
                }
            };

    public BIExt1PingbackListDataModel(OverlayContext overlayContext,
                                       Map<String, String> initMap) {
        mOverlayContext = overlayContext;
        if (initMap != null && !initMap.isEmpty()) {
            mBIExt1PingbackMap.putAll(initMap);
        }
        mOverlayContext.registerNotifyPlayerReceiver(mNotifyPlayerEvent);
    }

    @Override
    public void onDestroy() {
        mBIExt1PingbackMap.clear();
    }

    /**
     * Returns a new HashMap on every call. It is empty when tvid has no entry or the stored string
     * counts as empty to isAllEmpty. A null tvid throws, because ConcurrentHashMap rejects null
     * keys.
     */
    public Map<String, String> getBIPingbackByTvid(String tvid) {
        String pingback = mBIExt1PingbackMap.get(tvid);
        Map<String, String> pingbackMap = new HashMap<>();
        if (!StringUtils2.isAllEmpty(pingback)) {
            JSONObject jobj = JSON.parseObject(pingback);
            if (jobj != null && !jobj.isEmpty()) {
                for (String key : jobj.keySet()) {
                    // Values are read back as strings. For example, a stored {"a":1} yields the
                    // entry a="1".
                    pingbackMap.put(key, jobj.getString(key));
                }
            }
        }
        return pingbackMap;

    }
}
