package com.norlelor.video.lib.share.uikit2;

import android.content.Context;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.lib.share.uikit2.actionpolicy.PageActionPolicy2;
import com.gitvfoxconn.video.R;

public class UikitEngineFactory {

    /**
     * Each call makes a new engine with its own UikitCommonBuilder. The action policy and loading
     * layout are attached to that engine's page.
     */
    public static UIKitEngine createEngine(Context context) {
        UIKitEngine engine = UIKitEngine.newInstance(new UikitCommonBuilder(context));
        Page page = engine.getPage();
        // 注册页面行为策略
        page.registerActionPolicy(new PageActionPolicy2(page));
        // 默认加载中布局
        page.addDefaultLoading(R.layout.share_uikit_loading);
        return engine;
    }
}
