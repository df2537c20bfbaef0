package com.norlelor.video.lib.share.dynamicimage;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;

public class InteractVipCornerUrlProvider implements ImageUrlProvider
{


    public static final String TYPE_HDVIPMARK = "hdvipmark_zc";
    private String url;
    /**
     * Only the exact hdvipmark_zc type fills the URL, read once here. That key differs from
     * VipCornerUrlProvider's, so the two are not interchangeable.
     */
    public InteractVipCornerUrlProvider(String type)
    {
        IDynamicResult dataModel = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        if(StringUtils.equals(type,TYPE_HDVIPMARK )){
            this.url = dataModel.getInteractZCVipConner();
        }

    }
    @Override
    public String getUrl()
    {
        return url;
    }
}
