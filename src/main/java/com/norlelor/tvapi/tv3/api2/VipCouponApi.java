/*
 * Builds the shared request group for membership calls: a coupon search and a payment action. The
 * host is vipHost passed through replaceDomain, and the scheme is always https; a cached
 * certificate only adds its path and sets the flag. Both items are GET templates whose callbacks
 * return their parameters unchanged, so the caller's value order must match each template's slots.
 * The group is static and is built once, on the first initGroup call.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

import java.util.Vector;

//VIP优惠券及支付API
public final class VipCouponApi extends BaseUniversalApi
{
	public static final class VipApiNames
	{
		private static String searchCouponsName = "search_user_coupons";
		private static String payActionName = "pay_action";
	}
	
	/**
	 * Base host, which initGroup always passes through replaceDomain rather than using directly.
	 */
	private static final String vipHost = "membership.example";
	/**
	 * Shared by all instances. getGroup returns null until initGroup has run.
	 */
	private static JAPIGroup vipGroup = null;

	@Override
	public final JAPIGroup getGroup()
	{
		return vipGroup;
	}
	
	@Override
	protected final void initGroup()
	{
		if (vipGroup == null)
		{
			String domain = replaceDomain(vipHost);
			JAPIGroupConfig groupConfig;
            if (CertFiles.isCertCached())
            {
                groupConfig = new JAPIGroupConfig(domain, "https", true, CertFiles.getCertPath(), 2, 10000L, 15000L);
                ApiLog.log("ApiVipUniversalApi", "cert file exists");
            }
            else
            {
                groupConfig = new JAPIGroupConfig(domain, "https", false, "", 2, 10000L, 15000L);
            }
			// Both add methods below call createAPIItem on vipGroup, so this assignment has to
			// come first.
			vipGroup = new JAPIGroup(groupConfig, null, getHttpDnsStrategy());
			
			addSearchCouponsItem();
			addPayActionItem();
			
		}
	}
	
	private static void addSearchCouponsItem()
	{
		// Takes a single value, filling P00001, while pid, platform and app_lm are fixed in the
		// template. The last two flags are false, as in LRcdHistoryApi.
		JAPIItemConfig config = new JAPIItemConfig(
		        "client/store/h5/searchUserCouponsForTv.action?pid=PID_PLACEHOLDER&platform=PLATFORM_PLACEHOLDER&app_lm=cn&P00001=%s", 
		        JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
		JAPIItemCallback callback = new JAPIItemCallback()
		{
			@Override
			public final Vector<String> buildUrlParameters(Vector<String> parameters)
			{
				return parameters;
			}
		};
		vipGroup.createAPIItem(VipApiNames.searchCouponsName, config, callback);
	}
	
	private static void addPayActionItem()
	{
		// Six slots in the order expCard, vd, platform, P00001, aid, pid, while payType, cid and
		// version are fixed. Here the caller supplies platform and pid, whereas the coupon search
		// template fixes them.
		JAPIItemConfig config = new JAPIItemConfig(
		        "pay/exp_pay.action?expCard=%s&payType=6&vd=%s&cid=CID_PLACEHOLDER&version=1.1&platform=%s&P00001=%s&aid=%s&pid=%s",
		        JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
		JAPIItemCallback callback = new JAPIItemCallback()
		{
			@Override
			public final Vector<String> buildUrlParameters(Vector<String> parameters)
			{
				return parameters;
			}
		};
		vipGroup.createAPIItem(VipApiNames.payActionName, config, callback);
	}
}
