package com.norlelor.video.app.epg.ui.allview;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.ParamsType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.RouteUtils;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.pingback.PingBackSession;
import com.gitvfoxconn.video.R;

@Route(path = "/subject/allView")
public class AllViewActivity extends QMultiScreenActivity {
    private View backgroundView;
    private AllViewManager controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_allview);
        setPingbackPage(PingbackPage.AllUniversal);
        // Gives the window surface an alpha channel instead of the default opaque format.
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        // Cancels image loads still queued by the previous screen so they do not compete with this
        // page's loads.
        ImageProviderApi.getImageProvider().stopAllTasks();
        AllViewInfoModel model = readModelFromIntent();
        // With no intent or a failed read there is nothing to show, so the page closes at once;
        // the controller then stays null, which is why every lifecycle callback checks for null.
        if (model == null) {
            finish();
        } else {
            // Session id is the tab name plus "_rec", e.g. "Movies" gives "Movies_rec". A page
            // opened through startFromModel carries no tab name, so this becomes "null_rec".
            PingBackSession.getInstance().setSessionId(model.getTabName() + "_rec");
            controller = new AllViewManager(this, getBackgroundContainer(), model);
            controller.init();

        }
    }

    /**
     * Declares the extra keys and types the router hands over; keep it in step with the reads
     * below and with the builders in AllViewEnterUtils.
     */
    @ParamsType(Int = AllViewEnterUtils.KEY_ALL_VIEW_CHANNEL_ID,
            String = {AllViewEnterUtils.KEY_ALL_VIEW_SOURCE_ID,
                    AllViewEnterUtils.KEY_ALL_VIEW_CARD_ID,
                    AllViewEnterUtils.KEY_ALL_VIEW_SUBCARD_ID,
                    AllViewEnterUtils.KEY_ALL_VIEW_MORE_PARAMS,
                    AllViewEnterUtils.KEY_ALL_VIEW_BACKGROUND_IMG,
                    AllViewEnterUtils.KEY_ALL_VIEW_TAB_NAME,
                    AllViewEnterUtils.KEY_NAME,
                    AllViewEnterUtils.KEY_FROM,
                    AllViewEnterUtils.KEY_TAB_SRC},
            Boolean = {AllViewEnterUtils.KEY_ALL_VIEW_IS_VIP, AllViewEnterUtils.KEY_ALL_VIEW_IS_AD_TAB},
            Object = AllViewEnterUtils.KEY_CARD_MODEL
    )
    private AllViewInfoModel readModelFromIntent() {
        // Missing string extras become null, a missing channel id becomes 0 and missing flags
        // become false. Any exception while reading makes this return null, and onCreate then
        // finishes.
        Intent intent = getIntent();
        if (intent != null) {
            try {
                AllViewInfoModel model = new AllViewInfoModel();
                model.setSourceId(intent.getStringExtra(AllViewEnterUtils.KEY_ALL_VIEW_SOURCE_ID));
                model.setCardId(intent.getStringExtra(AllViewEnterUtils.KEY_ALL_VIEW_CARD_ID));
                model.setSubcardId(intent.getStringExtra(AllViewEnterUtils.KEY_ALL_VIEW_SUBCARD_ID));
                model.setMoreParams(intent.getStringExtra(AllViewEnterUtils.KEY_ALL_VIEW_MORE_PARAMS));
                model.setVip(intent.getBooleanExtra(AllViewEnterUtils.KEY_ALL_VIEW_IS_VIP, false));
                model.setIsAdTab(intent.getBooleanExtra(AllViewEnterUtils.KEY_ALL_VIEW_IS_AD_TAB, false));
                model.setBackImage(intent.getStringExtra(AllViewEnterUtils.KEY_ALL_VIEW_BACKGROUND_IMG));
                model.setChannelId(intent.getIntExtra(AllViewEnterUtils.KEY_ALL_VIEW_CHANNEL_ID, 0));
                model.setTabName(intent.getStringExtra(AllViewEnterUtils.KEY_ALL_VIEW_TAB_NAME));
                model.setFrom(intent.getStringExtra(AllViewEnterUtils.KEY_FROM));
                model.setTabSrc(intent.getStringExtra(AllViewEnterUtils.KEY_TAB_SRC));
                model.setCardInfoModel(RouteUtils.getObject(intent, AllViewEnterUtils.KEY_CARD_MODEL, CardInfoModel.class));
                return model;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (controller != null) {
            controller.onStart();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (controller != null) {
            controller.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pingback session whose id was set in onCreate, before the controller is torn
        // down.
        PingBackSession.clearInstance();
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Stops pending image loads when back or escape is pressed.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        // Only the key-down half of back or escape stops image loads; every event, up or down,
        // still goes on to the superclass.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return super.handleKeyEvent(keyEvent);
        } else {
            int keyCode = keyEvent.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    ImageProviderApi.getImageProvider().stopAllTasks();
                    break;
                default:
                    break;
            }
            return super.handleKeyEvent(keyEvent);
        }
    }

    @Override
    protected View getBackgroundContainer() {
        // The content view is looked up once and cached for later calls.
        if (backgroundView == null) {
            backgroundView = getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return backgroundView;
    }
}
