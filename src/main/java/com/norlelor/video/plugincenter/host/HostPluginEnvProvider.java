package com.norlelor.video.plugincenter.host;

import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.video.module.plugincenter.bean.CertainPlugin;
import com.norlelor.video.module.plugincenter.constant.PluginConstance;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostPluginEnvProvider {
	
	private static final String BUNDLES_KEY = "bundles";

	private static final String BUNDLE_MANIFEST_NAME = "bundle.json";

	/**
	 * Reads assets/bundle.json shaped as {"bundles":[{"version":..,"uri":..}]} and skips entries
	 * lacking either field. An unreadable file leaves infoStr empty, which then fails parsing. Any
	 * JSON error returns null rather than an empty list.
	 */
	private List<HostPluginApiParamInfo> getDefaultBundleJson() {
		List<HostPluginApiParamInfo> list = new ArrayList<HostPluginApiParamInfo>();
		String infoStr = "";
		try {
			InputStream in = PluginEnv.getApplicationContext().getAssets()
					.open(BUNDLE_MANIFEST_NAME);
			int length = in.available();

			byte[] buffer = new byte[length];

			in.read(buffer);

			in.close();

			infoStr = new String(buffer, 0, length);
		} catch (IOException e) {
			e.printStackTrace();
			infoStr = "";
		}

		try {
			JSONObject jsonBundle = new JSONObject(infoStr);
			JSONArray bundles = jsonBundle.getJSONArray(BUNDLES_KEY);
			int length = bundles.length();
			for (int i = 0; i < length; i++) {
				HostPluginApiParamInfo info = new HostPluginApiParamInfo();
				JSONObject json = bundles.getJSONObject(i);
				if (json.has("version") && json.has("uri")) {
					info.version = json.getString("version");
					info.uri = json.getString("uri");
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Uses the last host plugin list first, giving one entry per plugin with the name and version
	 * of its highest-version instance. A missing or empty list falls back to the bundled manifest,
	 * which can return null.
	 */
	public List<HostPluginApiParamInfo> getHostPluginApiParams() {
		
		List<CertainPlugin> certainPlugins = null;
		if(PluginConstance.getLastHostPluginListInfo() != null) {
			certainPlugins = PluginConstance.getLastHostPluginListInfo().certainPlugins;
		}
		if(certainPlugins != null && certainPlugins.size() > 0) {
			List<HostPluginApiParamInfo> list = new ArrayList<HostPluginApiParamInfo>();
			for(CertainPlugin certainPlugin : certainPlugins) {
				list.add(new HostPluginApiParamInfo(certainPlugin.getHighestVersionPluginConfigurationInstance().name,
						certainPlugin.getHighestVersionPluginConfigurationInstance().pluginVer));
			}
			return list;
		} else {
			return getDefaultBundleJson();
		}
	}

}
