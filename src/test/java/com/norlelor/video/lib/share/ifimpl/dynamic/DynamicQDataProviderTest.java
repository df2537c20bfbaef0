/*
 * Checks that a "funcs" JSON passed to loadFuncsData is read into both the model from
 * getDynamicQDataModel and the store from getDynamicSP, with each key reaching its own reader. The
 * runtime env and the cache are set up first, in the order the app's start uses, before the
 * provider is fetched.
 */
package com.norlelor.video.lib.share.ifimpl.dynamic;

import android.app.Application;

import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicQDataProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The switches of the server's "funcs" answer reach the features that read them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicQDataProviderTest {

    @Test
    public void funcsSwitchesReachTheirReaders() {
        // as the app's start (AppInitializer) sets up
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        // The cache is set up before the provider is fetched and fed, keeping the app's start
        // order.
        CacheHelper.initCache(RuntimeEnvironment.getApplication());
        IDynamicQDataProvider provider = GetInterfaceTools.getIDynamicQDataProvider();
        // what epg's DynamicRequestTask hands over, each switch set
        provider.loadFuncsData("{\"funcs\":{\"tvserver_feedback_post\":true,\"display_xinai_content\":false,"
                + "\"history_timing_uploadServer\":true,\"history_timing_writeDataBase\":true,"
                + "\"showDiamondInfo\":true,\"ashmemForImage\":true}}");
        IDynamicResult model = provider.getDynamicQDataModel();
        assertTrue(model.enableTVServerFeedback());
        // display_xinai_content is the only key set to false, so this check tells that key's
        // reader apart from one that answers true whatever the input.
        assertFalse(model.enableDisplayXinaiContent());
        assertTrue(model.enableHistoryTimingUpload());
        assertTrue(model.enableHistoryTimingWriteDB());
        // isDisableShowDiamondInfo is expected to answer true for showDiamondInfo set to true.
        assertTrue(model.isDisableShowDiamondInfo());
        // ashmemForImage is read from the SP store, not from the model.
        assertTrue(provider.getDynamicSP().isAshmemForImage());
    }
}
