package com.norlelor.video.lib.share.utils;

import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.share.project.Project;
import com.gitvfoxconn.video.R;

public class NetStateUtils {
    public static int getNoNetworkMessageId() {
        int netState = NetWorkManager.getInstance().getNetState();
        // States 3 and 4 use the project's own error string; every other state uses result_no_net.
        return netState == 3 || netState == 4 ?
                Project.getInstance().getResProvider().getNetErrorStringId() :
                R.string.result_no_net;
    }
}
