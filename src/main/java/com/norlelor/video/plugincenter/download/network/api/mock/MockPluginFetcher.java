package com.norlelor.video.plugincenter.download.network.api.mock;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.basecore.utils.FileUtils;
import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;
import com.norlelor.video.plugincenter.download.network.api.ApiCallback;
import com.norlelor.video.plugincenter.download.network.api.IPluginFetcher;
import com.norlelor.video.plugincenter.download.network.entity.ApiErrorResult;

import java.io.File;

/**
 * Reads a fetch result from a local JSON file instead of the network and parses it with the
 * supplied parser.
 */
public class MockPluginFetcher implements IPluginFetcher {
    private static final String TAG = "MockPluginFetcher";

    private String mMockJson;
    private IParser<PluginListInfo> mParser;

    public  MockPluginFetcher( IParser<PluginListInfo> parser, String mockJson) {
        mParser = parser;
        mMockJson = mockJson;
    }
    @Override
    public void callAsync(final ApiCallback<PluginListInfo> callback) {
        // Every call starts a new thread, so the callback runs on that thread and not on the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                async(callback);
            }
        }).start();
    }

    private void async(final ApiCallback<PluginListInfo> callback) {
        Context context = PluginEnv.getApplicationContext();
        // The mock file is looked up in the app-private "plugin_patch" directory. getDir creates
        // that directory when it is missing.
        File basePath = context.getDir("plugin_patch",Context.MODE_PRIVATE);

        File file = new File(basePath, mMockJson);
        if (file.exists() && file.isFile()) {
            String inputJson = FileUtils.readFile(file);
            PluginDebugLog.runtimeLog(TAG, "mMockJson = " + inputJson);

            // An empty file and a parser that returns null end in the same failure below. Success
            // returns early.
            if (!TextUtils.isEmpty(inputJson)) {
                PluginListInfo pluginListInfo = mParser.parse(inputJson);

                if (pluginListInfo != null) {
                    if (callback != null) {
                        callback.onSuccess(pluginListInfo);
                    }
                    return;
                }
            }

            if (callback != null) {
                PluginDebugLog.runtimeLog(TAG, mMockJson + " is empty");
                // Mock failures use -1 for both the HTTP code and the error code, and "-1" as the
                // string code.
                callback.onFail(new ApiErrorResult(-1, -1, mMockJson + " is empty or parse error", "-1",
                        mMockJson + " is empty or parse error"));
            }
        } else {
            if (callback != null) {
                PluginDebugLog.runtimeLog(TAG, mMockJson + " is not existed.");
                callback.onFail(new ApiErrorResult(-1, -1, mMockJson + " is not existed.", "-1",
                        mMockJson + " is not existed."));
            }
        }

    }
}
