/*
 * Builds a campaign tab from a parsed dynamic config and checks that CampaignsController shows its
 * card title and enter tip in the result layout. The config JSON is parsed into the DynamicConfig
 * singleton and handed to the AIRecognizeController singleton together with a proxy
 * RecognizeConfig. buildTabList then turns an empty result list into a tab list whose first entry
 * is the campaign. The controller is bound to an inflated layout, given the campaign and told to
 * show it, in that order.
 */
package com.norlelor.video.player.feature.airecognize.ui.viewcontroller;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gitvfoxconn.video.R;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeSubjectInfo;
import com.norlelor.video.player.feature.airecognize.bean.config.DynamicConfig;
import com.norlelor.video.player.feature.airecognize.controller.RecognizeConfig;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeController;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.airecognize.ui.AIRecognizeResultHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** A campaign of the recognition config, shown as its own tab's card in the recognition result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CampaignsControllerTest {

    @Test
    public void aCampaignsCardShowsItsCardTitleAsTheHeadline() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        CacheHelper.initCache(RuntimeEnvironment.getApplication());
        // The single campaign config has different tabTitle and cardTitle values, so the assertion
        // can tell which of the two ends up as the headline.
        DynamicConfig.getInstance().parse("{\"campaigns\":{\"configs\":[{\"tabTitle\":\"Cards\","
                + "\"cardTitle\":\"Collect the cast cards\",\"enterTip\":\"Press OK to join\","
                + "\"cardBgUrl\":\"http://pic0.images.example/image/poster_blue.png\",\"url\":\"http://h5.example/cards\"}]}}");
        AIRecognizeController data = AIRecognizeController.getInstance();
        data.setDynamicConfig(DynamicConfig.getInstance());
        // A dynamic proxy implements RecognizeConfig, so no class implementing the interface is
        // needed.
        data.setAdapter((RecognizeConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{RecognizeConfig.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Any method that returns String answers an empty string, and any other
                        // method answers null.
                        return method.getReturnType() == String.class ? "" : null;
                    }
                }));
        // With no recognition results, the first tab built comes from the campaign config, and the
        // cast to AIRecognizeSubjectInfo relies on that.
        AIRecognizeSubjectInfo campaign = (AIRecognizeSubjectInfo) AIRecognizeResultHelper.buildTabList(new ArrayList<AIRecognizeResult>()).get(0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.player_airecognize_result, null);
        CampaignsController controller = new CampaignsController(activity);
        // bindView comes first so that showCampaign writes into the TextViews of root, which the
        // assertions then read.
        controller.bindView(root);
        controller.setCampaign(campaign);
        controller.showCampaign();

        // The headline must be the cardTitle, not the tabTitle "Cards".
        assertEquals("Collect the cast cards", ((TextView) root.findViewById(R.id.player_airecognize_campaigns_title)).getText().toString());
        assertEquals("Press OK to join", ((TextView) root.findViewById(R.id.player_airecognize_campaigns_jump_remind)).getText().toString());
    }
}
