package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

/**
 * Holds one VIP API group shared by all instances, because the field is static. It stays null
 * until initGroup runs.
 */
public final class ApiVipGroup extends BaseUniversalApi {
	private static final String host2 = "api.vip.itvvendor.example";
	private static JAPIGroup host;

	@Override
	public final JAPIGroup getGroup() {
		return ApiVipGroup.host;
	}

	@Override
	protected final synchronized void initGroup() {
		// The synchronized method and the null check make sure the group and its two items are
		// created only once.
		if (ApiVipGroup.host == null) {
			String hostName = BaseUniversalApi.replaceDomain(ApiVipGroup.host2);
			// A cached certificate only decides whether its path is passed. The scheme is "https"
			// either way.
			boolean isUseHttps = CertFiles.isCertCached();
			JAPIGroupConfig groupConfig = null;
			if (isUseHttps) {
				// Two 1000L-based values give 10000 and 15000. The same numbers are used in both
				// branches.
				groupConfig = new JAPIGroupConfig(hostName, "https", true, CertFiles.getCertPath(),
						2, 1000L * 10, 1000L * 15);
				ApiLog.log("ApiVipUniversalApi", "cert file exists");
			} else {
				groupConfig = new JAPIGroupConfig(hostName, "https", false, "",
						2, 1000L * 10, 1000L * 15);
			}
			// The group must be assigned before the items are created, because createLiveItem and
			// createActionItem call createAPIItem on it.
			ApiVipGroup.host = new JAPIGroup(groupConfig, null, BaseUniversalApi.getHttpDnsStrategy());
			ApiVipGroup.createLiveItem();
			ApiVipGroup.createActionItem();
		}
	}

	private static void createLiveItem() {
		JAPIItemConfig liveConfig = new JAPIItemConfig(
				"services/ckLive.action?qpid=%s&cid=CLIENT_ID&ut=%s&uuid=%s&uid=%s&play_v=%s&platform=%s&version=1.0&v=%s&P00001=%s&dfp=%s",
				JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
		LiveItemCallback liveCallback = new LiveItemCallback();
		// This item name must match ApiItemNames.liveItemName.
		ApiVipGroup.host.createAPIItem("ck_live", liveConfig, liveCallback);
	}

	private static void createActionItem() {
		JAPIItemConfig actionConfig = new JAPIItemConfig(
				"services/ck.action?aid=%s&cid=CLIENT_ID&vid=%s&ut=%s&utt=%s&platform=%s&version=1.0&v=%s&P00001=%s&deviceId=%s&dfp=%s",
				JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
		ActionItemCallback actionCallback = new ActionItemCallback();
		// This item name must match ApiItemNames.actionItemName.
		ApiVipGroup.host.createAPIItem("ck_action", actionConfig, actionCallback);
	}
}
