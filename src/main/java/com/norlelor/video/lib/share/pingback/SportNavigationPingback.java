package com.norlelor.video.lib.share.pingback;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.common.model.SportNavigationModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Tab name and model are static and shared by both send methods. Set them before sending, or a
 * send uses whatever was last set.
 */
public class SportNavigationPingback {
    private static String  tabName="";

    private static SportNavigationModel  navigationModel ;

    public static void setTabName(String tabName) {
        SportNavigationPingback.tabName = tabName;
    }

    public static void setNavigationModel(SportNavigationModel navigationModel) {
        SportNavigationPingback.navigationModel = navigationModel;
    }

    /**
     * Differs from sendShowPingback only in t: 20 here, 21 there.
     */
    public static void sendClickPingback(){
        Map<String,String> map=new HashMap();
        map.put("t","20");
        map.put("bstp","56");
        map.put("mcnt","qiyue_interact");
        // With the default empty tab name this is "tab_". A null name gives "tab_null".
        map.put("qtcurl","tab_"+tabName);
        map.put("block",buildBlock(navigationModel));
        map.put("rseat",buildRseat(navigationModel));
        PingBack.getInstance().postPingBackToLongYuan(map);
    }


    public static void sendShowPingback(){
        Map<String,String> map=new HashMap();
        map.put("t","21");
        map.put("bstp","56");
        map.put("mcnt","qiyue_interact");
        map.put("qtcurl","tab_"+tabName);
        map.put("block",buildBlock(navigationModel));
        map.put("rseat",buildRseat(navigationModel));
        PingBack.getInstance().postPingBackToLongYuan(map);
    }

    /**
     * A null model gives "". Codes a, b and c give "a_b_c_rseat".
     */
    private static String buildRseat(SportNavigationModel navigationModel) {
        if (navigationModel!=null){
            return navigationModel.interfaceCode+"_"+navigationModel.strategyCode+"_"+navigationModel.coverCode+"_rseat";
        }
        return "";
    }

    /**
     * Same codes as buildRseat with a "_block" suffix, for example "a_b_c_block". A null model
     * gives "".
     */
    private static String buildBlock(SportNavigationModel navigationModel) {
        if (navigationModel!=null){
            return navigationModel.interfaceCode+"_"+navigationModel.strategyCode+"_"+navigationModel.coverCode+"_block";
        }
        return "";
    }
}
