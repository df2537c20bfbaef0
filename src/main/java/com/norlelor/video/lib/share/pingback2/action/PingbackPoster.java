package com.norlelor.video.lib.share.pingback2.action;

import android.support.v4.util.ArrayMap;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback2.utils.SynchronizedObjectPool;

import java.util.Map;

/**
 * Pingback发送者
 */
public class PingbackPoster {

    private static final SynchronizedObjectPool<PingbackPoster> pool = new SynchronizedObjectPool<>(2);

    private boolean trimNullEnabled;

    private Map<String, String> params = new ArrayMap<>(0);

    public static PingbackPoster obtain() {
        PingbackPoster poster = pool.acquire();
        if (poster == null) {
            poster = new PingbackPoster();
        }

        // trimNullEnabled is not reset here. BasePingback.send() sets it on every use.
        poster.clearParams();
        return poster;
    }

    /**
     * 清理参数
     */
    private void clearParams() {
        params.clear();
    }

    /**
     * 设置是否过滤null值参数
     *
     * @param trim true:过滤null值参数
     * @return PingbackPoster
     */
    public PingbackPoster trimNull(boolean trim) {
        this.trimNullEnabled = trim;
        return this;
    }

    /**
     * 添加参数
     *
     * @param key   key
     * @param value value
     * @return PingbackPoster
     */
    public PingbackPoster addParam(String key, String value) {
        if (isValidValue(value)) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * 添加参数，若key已经在params中，则不会添加新的参数
     *
     * @param key   key
     * @param value value
     * @return PingbackPoster
     */
    public PingbackPoster addParamIfAbsent(String key, String value) {
        // With trimming on, a null value is ignored before the key check. With trimming off, a
        // null that is already stored still counts as present.
        if (isValidValue(value)) {
            if (!params.containsKey(key)) {
                params.put(key, value);
            }
        }
        return this;
    }

    /**
     * 获取key对应的值
     *
     * @param key key
     * @return String
     */
    public String getParamValue(String key) {
        return params.get(key);
    }

    private boolean isValidValue(String value) {
        // Accepts every value, null included, when trimming is off.
        return !trimNullEnabled || value != null;
    }

    /**
     * Returns the live map, so changes made through it affect what is sent.
     */
    public Map<String, String> params() {
        return params;
    }

    public void send() {
        // Posts a copy because recycle() below clears the map and the poster may be reused at
        // once.
        ArrayMap<String, String> pingbackParams = new ArrayMap<>();
        pingbackParams.putAll(params);
        PingBack.getInstance().postQYPingbackToMirror(pingbackParams);

        recycle();
    }

    public void recycle() {
        params.clear();
        try {
            pool.release(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
