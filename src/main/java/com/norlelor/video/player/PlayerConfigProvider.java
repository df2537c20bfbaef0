/*
 * Config provider singleton that resolves each key through a fixed precedence. A forceMap entry
 * wins first, then the UniPlayerSdk white list. For boolean and int keys only, it then reads
 * PlayerConfigCache for a few named keys when a context is set. Otherwise it returns the default
 * false, 0 or "". setContext and setForceMap must be called before lookups for the cache and
 * override layers to take part.
 */
package com.norlelor.video.player;

import android.content.Context;

import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.WhiteList;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.utils.PlayerConfigCache;

import java.util.Map;

public class PlayerConfigProvider implements IConfigProvider {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private volatile static PlayerConfigProvider instance;
    private Context context;
    private Map<String,String> forceMap;

    public static PlayerConfigProvider getInstance(){
        if(null == instance){
            synchronized (PlayerConfigProvider.class){
                if(null == instance){
                    instance = new PlayerConfigProvider();
                }
            }
        }
        return instance;
    }

    private PlayerConfigProvider(){

    }

    /**
     * {@langcn 获取Boolean值。
     * 获取不到是返回默认值false }
     *
     */
    @Override
    public boolean getBoolean(String key) {
        // Affects only the log line below; it is false just for keys outside the cached set.
        boolean isCached = true;

        if(null != UniPlayerSdk.getInstance().getMediaProfile()) {
        }

        boolean result;
        if(null != forceMap && forceMap.containsKey(key)){
            // Because of containsKey, a key mapped to null still wins and gives false.
            // Boolean.valueOf is true only for "true" in any case, so "1" gives false.
            result = Boolean.valueOf(forceMap.get(key));
            LogUtils.d("player/ConfigProvider", "getBoolean from forceMap. key:" +key+ ", value : " + result);
        } else {
            WhiteList whiteList = UniPlayerSdk.getInstance().getWhiteList();
            if(null != whiteList){
                // When a white list exists its answer is final, even for an absent key, and the
                // cache is never read.
                result = whiteList.getBoolean(key,false);
                LogUtils.d("player/ConfigProvider", "getBoolean from whiteList. key:" +key+  ", value : " + result);
            }else{
                if(null == context){
                    LogUtils.d("player/ConfigProvider", "getBoolean from default, Context is null. key:" +key+  ", value : " + false);
                    result = false;
                }else{
                    // Only these four keys fall back to the cache, each under the same name with
                    // default false.
                    if (key.equals("seek_before_start")) {
                        result = PlayerConfigCache.getBoolean(context, "seek_before_start", false);
                    } else if (key.equals("pause_before_seek")) {
                        result = PlayerConfigCache.getBoolean(context, "pause_before_seek", false);
                    } else if (key.equals("use_fd_local_playback")) {
                        result = PlayerConfigCache.getBoolean(context, "use_fd_local_playback", false);
                    } else if (key.equals("hcdn_clean_enabled")) {
                        result = PlayerConfigCache.getBoolean(context, "hcdn_clean_enabled", false);
                    } else {
                        isCached = false;
                        result = false;
                    }
                    LogUtils.d("player/ConfigProvider", "getBoolean from cache. key:"+key+", value : " + result + ", isCached : " + isCached);
                }
            }
        }

        return result;
    }

    /**
     * {@langcn 获取int值。
     * 获取不到时会返回默认值0。 }
     *
     */
    @Override
    public int getInt(String key) {
        int result;
        if(null != forceMap && forceMap.containsKey(key)){
            // A non-numeric or null forced value such as "abc" makes Integer.valueOf throw
            // NumberFormatException.
            result = Integer.valueOf(forceMap.get(key));
            LogUtils.d("player/ConfigProvider", "getInt from forceMap. key:" +key+ ", value : " + result);
        } else {
            WhiteList whiteList = UniPlayerSdk.getInstance().getWhiteList();
            if(null != whiteList){
                result = whiteList.getInt32(key,0);
                LogUtils.d("player/ConfigProvider", "getInt from WhiteList, key:" +key+ ", value : " + result);
            }else{
                if(null == context){
                    LogUtils.d("player/ConfigProvider", "getInt from default, Context is null. key:" +key+  ", value : 0");
                    result = 0;
                }else{
                    // surfaceFormat is the only int key read from the cache.
                    if(key.equals("surfaceFormat")){
                        result = PlayerConfigCache.getInt(context,"surfaceFormat",0);
                    }else{
                        result = 0;
                    }
                    LogUtils.d("player/ConfigProvider", "getInt from cache, key:" +key + ", value : " + result );
                }
            }
        }
        return result;
    }

    /**
     * {@langcn 获取String值。
     * 获取不到时会返回默认值""。 }
     *
     */
    @Override
    public String getString(String key) {
        String result;
        if(null != forceMap && forceMap.containsKey(key)){
            result = forceMap.get(key);
            LogUtils.d("player/ConfigProvider", "getInt from forceMap. key:" +key+ ", value : " + result);
        } else {
            WhiteList whiteList = UniPlayerSdk.getInstance().getWhiteList();
            if(null != whiteList){
                // Strings have no cache layer, so the context plays no part here.
                result = whiteList.getString(key,"");
            }else{
                result = "";
            }
            LogUtils.d("player/ConfigProvider", "getString from WhiteList, key:" +key+ ", value : " + result);
        }
        return result;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setForceMap(Map<String, String> forceMap) {
        // The map is stored by reference, so later changes by the caller show up in lookups.
        this.forceMap = forceMap;
    }
}
