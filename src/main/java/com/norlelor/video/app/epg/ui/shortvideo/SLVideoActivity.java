package com.norlelor.video.app.epg.ui.shortvideo;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.ParamsType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.gitvfoxconn.video.R;

/**
 * The page is opened by route. Its inputs arrive as string intent extras, read in buildInfoModel.
 */
@Route(path = "/subject/shortLongVideo")
public class SLVideoActivity extends QMultiScreenActivity {

    private View backgroundView;
    private SLVideoManager manager;
    private ImageView titleIcon;
    private ImageView titleInfoBg;
    private TextView titleInfoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the manager is built, because the manager looks up views
        // under the content view and calls the title views bound here.
        initContent();

        // stop all the image tasks
        ImageProviderApi.getImageProvider().stopAllTasks();

        setPingbackPage(PingbackPage.ShortVideo);
        // The same key is passed to destroy in onDestroy, so the two must stay identical.
        UikitEventDispatcher.getInstance().init("SHORT_TO_LONG_VIDEO");
        // finish() in buildInfoModel only schedules the close, so the manager is still created and
        // initialised here.
        manager = new SLVideoManager(this, getBackgroundContainer(), buildInfoModel());
        manager.init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered lifecycle listeners are notified after the framework callback, so they see
        // the activity already started.
        ActivityLifeCycleManager.getInstance().dispatchStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager.onResume();

        ActivityLifeCycleManager.getInstance().dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.onPause();
        ActivityLifeCycleManager.getInstance().dispatchPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        manager.onStop();

        ActivityLifeCycleManager.getInstance().dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UikitEventDispatcher.getInstance().destroy("SHORT_TO_LONG_VIDEO");
        manager.release();

        ActivityLifeCycleManager.getInstance().dispatchDestroy();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // The manager gets every key first. A consumed key never reaches the base activity.
        if (manager.handleKeyEvent(event)) {
            return true;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    // Pending image loads are stopped on back or escape key-down. The key is not
                    // consumed, so the base activity still handles it.
                    ImageProviderApi.getImageProvider().stopAllTasks();
                    break;
                default:
                    break;
            }
        }
        return super.handleKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // While the page is scrolled away from the top, back returns focus to the first card and
        // scrolls up. Only a back at the top leaves the activity.
        if (!manager.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected View getBackgroundContainer() {
        // The window content view is looked up once and cached. The manager uses it as its root.
        if (backgroundView == null) {
            backgroundView = getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return backgroundView;
    }

    private void initContent() {
        setContentView(R.layout.epg_activity_short_guide_to_long);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        bindViews();
    }

    /**
     * Lists the string extras this method reads from the intent.
     */
    @ParamsType(String = {"pageId", "channelId", "tabName", "from",
            "tabSrc", "pageEnterName", "short_video_id", "video_id", "reason"})
    private SLVideoInfoModel buildInfoModel() {
        SLVideoInfoModel infoModel = null;
        Intent intent = getIntent();
        if (intent != null) {
            try {
                infoModel = new SLVideoInfoModel();
                infoModel.setPageId(intent.getStringExtra("pageId"));
                infoModel.setChannelId(intent.getStringExtra("channelId"));
                infoModel.setTabName(intent.getStringExtra("tabName"));
                infoModel.setFrom(intent.getStringExtra("from"));
                infoModel.setTabSrc(intent.getStringExtra("tabSrc"));
                infoModel.setPageEntryName(intent.getStringExtra("pageEnterName"));

                infoModel.setRecommendShortVideoId(intent.getStringExtra("short_video_id"));
                infoModel.setRecommendVideoId(intent.getStringExtra("video_id"));
                infoModel.setRecommendReason(intent.getStringExtra("reason"));
                // A missing or empty pageId closes the activity, but the model is still returned.
                if (TextUtils.isEmpty(infoModel.getPageId())) {
                    LogUtils.e("SLVideoActivity", "SLVideoActivity.onCreate() finish: intent=", intent,
                                                    " infoModel=", infoModel);
                    finish();
                }
            } catch (Exception e) {
                LogUtils.e("SLVideoActivity", "getInfoModel error", e);
                infoModel = null;
            }
        }

        return infoModel;
    }


    private void bindViews() {
        titleIcon = (ImageView) findViewById(R.id.iv_epg_sl_title_icon);
        titleInfoBg = (ImageView) findViewById(R.id.iv_epg_sl_title_info_bg);
        titleInfoText = (TextView) findViewById(R.id.iv_epg_sl_title_info);
    }

    /**
     * Called from the manager when the page collapses, and hideTitleInfo when it expands.
     */
    public void showTitleInfo() {
        titleIcon.setVisibility(View.VISIBLE);
        titleInfoBg.setVisibility(View.VISIBLE);
        titleInfoText.setVisibility(View.VISIBLE);
    }

    public void hideTitleInfo() {
        titleIcon.setVisibility(View.GONE);
        titleInfoBg.setVisibility(View.GONE);
        titleInfoText.setVisibility(View.GONE);
    }

}
