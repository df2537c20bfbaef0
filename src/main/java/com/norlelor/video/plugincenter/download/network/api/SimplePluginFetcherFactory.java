package com.norlelor.video.plugincenter.download.network.api;

import android.support.annotation.NonNull;

import com.norlelor.video.plugincenter.download.network.api.mock.HostPluginFetcher;
import com.norlelor.video.plugincenter.download.network.api.mock.MockPluginFetcher;
import com.norlelor.video.plugincenter.download.network.api.mock.PluginCenterParser;

public class SimplePluginFetcherFactory {
    /**
     * Only 0, 1 and 2 are matched explicitly. MOCK_UPDATE_FETCHER and any other value fall through
     * to the host mock fetcher.
     */
    public interface FETCHER_TYPE{
        int CENTER_FETCHER = 0;
        int UPDATE_FETCHER = 1;
        int MOCK_CENTER_FETCHER = 2;
        int MOCK_UPDATE_FETCHER=3;
    }

    public static IPluginFetcher createFetcher(@NonNull int fetcherType, @NonNull PluginRequestParams params ) {
        switch (fetcherType){
            case FETCHER_TYPE.CENTER_FETCHER:
                return new PluginCenterFetcher(params.packageName,params.product);
            case FETCHER_TYPE.UPDATE_FETCHER:
                return new PluginUpgradeFetcher(params.product,params.pluginKeys);
            case FETCHER_TYPE.MOCK_CENTER_FETCHER:
                // Mock fetchers read their JSON from a file name, not from the network.
                return new MockPluginFetcher(new PluginCenterParser(params.packageName), "PluginCenter.json");
            default:
                return new MockPluginFetcher(new HostPluginFetcher(),"host_plugins.json");

        }
    }
}
