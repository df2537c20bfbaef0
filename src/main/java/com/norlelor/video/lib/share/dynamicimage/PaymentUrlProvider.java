package com.norlelor.video.lib.share.dynamicimage;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;

public class PaymentUrlProvider implements ImageUrlProvider
{

    public static final String PAYMENT_LOCK =  "lock";
    public static final String PAYMENT_UNLOCK =  "unlock";
    private String url;
    /**
     * The URL comes from the data model current at construction, so create a new provider after
     * that data changes. Unknown types leave it null.
     */
    public PaymentUrlProvider(String type)
    {
        IDynamicResult dataModel = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        if(StringUtils.equals(type,PAYMENT_LOCK )){
            this.url = dataModel.getPaymentLockURL();
        }else if(StringUtils.equals(type,PAYMENT_UNLOCK )){
            this.url = dataModel.getPaymentUnlockURL();
        }

    }

    @Override
    public String getUrl()
    {
        return url;
    }
}
