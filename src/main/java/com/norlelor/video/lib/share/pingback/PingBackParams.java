package com.norlelor.video.lib.share.pingback;

import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.player.feature.callback.OnIntChangeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a pingback field map. Adding an existing key overwrites its value.
 */
public class PingBackParams {
    private Map<String, String> params;
    public PingBackParams(OnIntChangeListener deviceInfoProvider){
        this();
    }

    public PingBackParams(){
        params = new HashMap<>(20);
    }
    /**
     * Returns the basic pingback field carrying the device RAM mode.
     * @return
     */
    public String getBasicFiled() {
        // Example: RAM mode 1 gives "rammode=low".
        return "rammode=" + toRammodeName(GetInterfaceTools.getIJSConfigDataProvider().getRamMode());
    }

    public PingBackParams add(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PingBackParams add(Map<String, String> paramsMap) {
        // Keys in paramsMap replace existing ones. A null map throws, as HashMap.putAll does.
        params.putAll(paramsMap);

        return this;
    }

    /**
     * Returns the internal map itself. Later add calls show up in what was returned.
     */
    public Map<String, String> build() {
        return params;
    }

    /**
     * 0 gives "lower" and 1 gives "low". 2 and any other value give "normal".
     */
    private static String toRammodeName(int rammode) {
        switch (rammode) {
            case 0:
                return "lower";
            case 1:
                return "low";
            case 2:
                return "normal";
            default:
                return "normal";
        }
    }

    /**
     * A new map on each call. Anything other than Wi-Fi is reported as "wired".
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>(20);

        params.put("rammode", toRammodeName(GetInterfaceTools.getIJSConfigDataProvider().getRamMode()));
        params.put("pu", GetInterfaceTools.getIGalaAccountManager().getUID());
        params.put("hu", GetInterfaceTools.getIGalaAccountManager().getHu());
        params.put("network", NetworkUtils.isWifiConnected() ? "wifi" : "wired");

        return params;
    }
}
