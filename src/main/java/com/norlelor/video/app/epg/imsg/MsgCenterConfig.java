package com.norlelor.video.app.epg.imsg;

public class MsgCenterConfig {

    /**
     * Class path with no package prefix before the leading dot.
     */
    public static String ACTIVITY_PATH =  ".app.epg.ui.imsg.MsgCenterActivity";


    /**
     * Always true, so the message center is never disabled here.
     */
    public static boolean isMsgCenterEnabled() {
        return true;
    }

}
