package com.norlelor.video.lib.share.dynamicimage;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;

public class VipCornerUrlProvider implements ImageUrlProvider
{

    public static final String TYPE_HDVIPMARK = "hdvipmark";
    private String url;
    /**
     * The URL is read once, at construction. Any type other than TYPE_HDVIPMARK leaves it null.
     */
    public VipCornerUrlProvider(String type)
    {
        IDynamicResult dataModel = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        if(StringUtils.equals(type,TYPE_HDVIPMARK )){
            this.url = dataModel.getVipConner();
        }

    }
    @Override
    public String getUrl()
    {
        return url;
    }
}
