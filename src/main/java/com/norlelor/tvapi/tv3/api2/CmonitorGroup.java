package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

/**
 * Holds one cmonitor group shared by all instances. It stays null until initGroup runs.
 */
public final class CmonitorGroup extends BaseUniversalApi {
	private static JAPIGroup group;

	@Override
	public final JAPIGroup getGroup() {
		return group;
	}

	@Override
	protected final synchronized void initGroup() {
		// The synchronized method and the null check make sure the group and its item are created
		// once.
		if (group == null) {
			String hostName = replaceDomain("cmonitor.itvvendor.example");
			// The cached certificate only decides whether its path is passed. Both branches use
			// "https" with the values 10000 and 15000.
			boolean isUseHttps = CertFiles.isCertCached();
			JAPIGroupConfig groupConfig = null;
			if (isUseHttps) {
				groupConfig = new JAPIGroupConfig(hostName, "https", true,
						CertFiles.getCertPath(),
						2,
						1000L * 10, 1000L * 15);
				ApiLog.log("CmonitorUniversalApi", "cert file exists");
			} else {
				groupConfig = new JAPIGroupConfig(hostName, "https", false, "",
						2,
						1000L * 10, 1000L * 15);
			}
			// The group must be set before createVipItem, which calls createAPIItem on it.
			group = new JAPIGroup(groupConfig, null, getHttpDnsStrategy());
			createVipItem();
		}
	}

	private static void createVipItem() {
		JAPIItemConfig vipItemConfig = new JAPIItemConfig(
				"apis/user/secure_check_vip.action?authcookie=%s&agenttype=%s&sign=%s&device_id=%s&ptid=%s",
				JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false,
				0, true, true, false, false);
		VipCheckCallback vipCheckCallback = new VipCheckCallback();
		// This item name must match CmonitorItemNames.vipItemName.
		group.createAPIItem("cmonitor_vip", vipItemConfig, vipCheckCallback);
	}
}
