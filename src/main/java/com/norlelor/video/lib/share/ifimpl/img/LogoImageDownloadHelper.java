package com.norlelor.video.lib.share.ifimpl.img;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.img.ILogoImageDownloadHelper;
import com.norlelor.video.lib.share.project.Project;

public class LogoImageDownloadHelper extends ILogoImageDownloadHelper.LogoImageDownloadHelperStub {
    @Override
    public boolean isSupportLogo() {
        // Logos are supported on every build except the home version.
        return Project.getInstance().getBuild().isHomeVersion() == false;
    }

    @Override
    public boolean isSupportVipLogo() {
        String fromOS = Project.getInstance().getBuild().getLogoStatusFlag();

        LogUtils.d("LogoImageDownloadHelper", "isSupportVipLogo = ", fromOS);
        // False only when the flag is exactly "false"; null or any other value turns VIP logos on.
        return "true".equals(fromOS) || !"false".equals(fromOS);
    }
}
