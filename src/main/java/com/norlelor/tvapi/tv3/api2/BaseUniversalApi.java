package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIStrategyHttpDns;

import java.util.Vector;

abstract public class BaseUniversalApi implements GroupProvider {

	private static String domain = null;

	private static JAPIStrategyHttpDns httpDnsStrategy = null;

	public BaseUniversalApi() {

	}

	/**
	 * Built on the first call and then reused by every group. Later changes to the platform or the
	 * configured domain do not reach an existing strategy.
	 */
	protected static JAPIStrategyHttpDns getHttpDnsStrategy() {
		if (BaseUniversalApi.httpDnsStrategy == null) {
			Vector<String> httpDnsWhiteList = new Vector<String>(10);
			httpDnsWhiteList.add("itv.cn.tvservice.example");
			httpDnsWhiteList.add("act.vip.cn.tvservice.example");
			httpDnsWhiteList.add("wechat.cn.tvservice.example");
			httpDnsWhiteList.add("ota.cn.tvservice.example");

			// The TW branch sends vendor hosts through replaceDomain. Other platforms use fixed
			// hosts plus extra entries.
			if (PlatformManager.isTWPlatform()) {
				httpDnsWhiteList.add(BaseUniversalApi.replaceDomain("api.vip.itvvendor.example"));
				httpDnsWhiteList.add(BaseUniversalApi.replaceDomain("cmonitor.itvvendor.example"));
				httpDnsWhiteList.add(BaseUniversalApi.replaceDomain("community.itvvendor.example"));
				httpDnsWhiteList.add(BaseUniversalApi.replaceDomain("data.video.itvvendor.example"));
				httpDnsWhiteList.add(BaseUniversalApi.replaceDomain("i.vip.itvvendor.example"));
				httpDnsWhiteList.add(BaseUniversalApi.replaceDomain("l-rcd.itvvendor.example"));
				httpDnsWhiteList.add(BaseUniversalApi.replaceDomain("subscription.itvvendor.example"));
				httpDnsWhiteList.add(BaseUniversalApi.replaceDomain("vinfo.vip.itvvendor.example"));
			} else {
				httpDnsWhiteList.add("api.vip.cn.tvservice.example");
				httpDnsWhiteList.add("cmonitor.cn.tvservice.example");
				httpDnsWhiteList.add("community.cn.tvservice.example");
				httpDnsWhiteList.add("data.video.cn.tvservice.example");
				httpDnsWhiteList.add("i.vip.cn.tvservice.example");
				httpDnsWhiteList.add("l-rcd.cn.tvservice.example");
				httpDnsWhiteList.add("subscription.cn.tvservice.example");
				httpDnsWhiteList.add("vinfo.vip.cn.tvservice.example");

				httpDnsWhiteList.add("nl-rcd.cn.tvservice.example");
				httpDnsWhiteList.add("passport.cn.tvservice.example");
				httpDnsWhiteList.add("serv.vip.cn.tvservice.example");
				httpDnsWhiteList.add("subscription.cn.tvservice.example");
				httpDnsWhiteList.add("data2.itv.cn.tvservice.example");
				httpDnsWhiteList.add("openapi.vip.cn.tvservice.example");
			}
			BaseUniversalApi.httpDnsStrategy = new JAPIStrategyHttpDns(httpDnsWhiteList);
		}
		return BaseUniversalApi.httpDnsStrategy;
	}

	// Swaps the built-in base domain for the one configured in TVApiConfig
	protected static String replaceDomain(String domain) {
		String result = domain;
		if (PlatformManager.isTWPlatform()) {
			result = result.replace("tvvendor.example", TVApiConfig.get().getDomain());
		} else {
			result = result.replace("itvvendor.example", TVApiConfig.get().getDomain()).replace("tvvendor.example",
					TVApiConfig.get().getDomain());
		}
		return result;
	}

	// Format: <timestamp>_<mac>_<10 random chars>_<md5 of the given value>
	protected static String buildRequestId(String productVersion) {
		String chars = "0123456789abcdefghigklmnopqrstuvwxyz";
		String result = "";
		for (int i = 0; i < 10; i++) {
			// Math.floor of random times length always gives an index from 0 to length minus 1.
			String picked = String.valueOf(chars.charAt((int) Math.floor(Math.random() * chars.length())));
			result += picked;
			// Every occurrence of the chosen character is removed from chars, so the 10 characters
			// never repeat. The characters are letters and digits, so the regex matches them
			// literally.
			chars = chars.replaceAll(picked, "");
		}
		result = System.currentTimeMillis() + "_" + TVApiConfig.get().getMac() + "_" + result + "_"
				+ StringUtils2.md5(productVersion);
		return result;
	}

	/**
	 * Subclasses build their static group here. Until then getGroup returns null.
	 */
	abstract protected void initGroup();
};
