package com.norlelor.video.app.player.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.utils.MapUtils;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.ui.config.PlayerConfigs;
import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.overlay.contents.CommonSettingContent;
import com.norlelor.video.app.player.ui.overlay.contents.ContentHolder2;
import com.norlelor.video.app.player.ui.overlay.contents.ContentLoader;
import com.norlelor.video.app.player.ui.overlay.contents.DetailContent;
import com.norlelor.video.app.player.ui.overlay.contents.MenuPanelContentsCreator;
import com.norlelor.video.app.player.ui.widget.views.SeekbarWidget;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.gitvfoxconn.video.R;

import java.util.LinkedHashMap;

/**
 * Seekbar widget that builds the common-settings panel on first use, refreshes its content for
 * each new video, and attaches the panel view to the container at most once.
 */
public class SeekbarCommonSettingController implements SeekbarWidget {
    private static final String TAG = "Player/Ui/SeekbarCommonSettingController";
    private Context context;
    private ViewGroup container;
    private LinkedHashMap<Integer, ContentHolder2> contentMap;
    protected final BadgeStyle config;
    private ContentLoader contentCreator;
    private ContentHolder2 commonSettingHolder;
    private final OverlayContext overlayContext;
    private ContentHolder2 seekBarHolder;
    private IVideo video;
    private View view;
    private boolean viewAdded;

    public SeekbarCommonSettingController(Context context, OverlayContext overlayContext, ViewGroup container) {
        this.config = PlayerConfigs.getPlayerFeatureConfig();
        this.viewAdded = false;
        this.contentMap = new LinkedHashMap();
        this.context = context;
        this.overlayContext = overlayContext;
        this.container = container;
    }

    @Override
    public void updateSettings(IVideo video, boolean needsync, VideoDataModel srcSource) {
        // Nothing is built or refreshed when the source type disables settings or the tiny play
        // menu is active; the previous video and holders stay as they were.
        if (!DataUtils.isSettingDisabledSourceType(this.overlayContext.getVideoProvider().getSourceType())) {
            if (!FunctionModeTool.get().isTinyPlayMenu()) {
                this.video = video;
                // The creator is fetched once; the casts below require it to be a
                // MenuPanelContentsCreator.
                if (this.contentCreator == null) {
                    this.contentCreator = MenuPanelContentsCreator.getInstance();
                }

                // The seekbar detail holder is created once and afterwards only receives the new
                // video, so the same holder serves every video.
                if (this.seekBarHolder == null) {
                    this.seekBarHolder = ((MenuPanelContentsCreator) this.contentCreator).createVideoContent(this.context, this.config, video, "seekBar", this.overlayContext.getVideoProvider().getSourceType(), srcSource);
                } else {
                    ((DetailContent) this.seekBarHolder.getContent()).updateVideo(video);
                }

                // The first call builds the holder from a fresh empty map. Later calls rebuild
                // from contentMap, which holds the previous rebuild's result and is empty before
                // the first rebuild.
                if (this.commonSettingHolder == null) {
                    this.commonSettingHolder = ((MenuPanelContentsCreator) this.contentCreator).createCommonSettingContent(new LinkedHashMap<Integer, ContentHolder2>(), this.context, this.overlayContext, this.config, video, this.seekBarHolder, CommonSettingContent.ContentType.COMSETTING_INSEEKBAR, needsync, null);
                } else {
                    LinkedHashMap<Integer, ContentHolder2> newDataMap = ((MenuPanelContentsCreator) this.contentCreator).buildContentMap(this.contentMap, this.context, this.overlayContext, this.config, video, this.seekBarHolder, needsync);
                    ((CommonSettingContent) this.commonSettingHolder.getContent()).setContentMap(newDataMap);
                    this.contentMap = newDataMap;
                    LogUtils.d(TAG, "create contentMap.size= " + this.contentMap.size(), " newDataMap.size=", newDataMap.size());
                }

                // viewAdded is set before addView so the panel is never added twice. Parameters:
                // width -1 (MATCH_PARENT), height -2 (WRAP_CONTENT), rule 12
                // (ALIGN_PARENT_BOTTOM).
                if (!this.viewAdded && this.commonSettingHolder != null && this.container != null) {
                    this.viewAdded = true;
                    this.view = this.commonSettingHolder.getContent().getView();
                    RelativeLayout.LayoutParams depthParams = new RelativeLayout.LayoutParams(-1, -2);
                    depthParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Bottom margin is the sum of two dimens, e.g. 34dp + 16dp = 50dp before
                    // density scaling.
                    int bottomMargin = ResourceUtil.getDimen(R.dimen.dimen_34dp) + ResourceUtil.getDimen(R.dimen.dimen_16dp);
                    depthParams.bottomMargin = bottomMargin;
                    this.container.addView(this.view, depthParams);
                }

            }
        }
    }

    /**
     * Requires updateSettings to have created the settings holder first.
     */
    @Override
    public void setDimmed() {
        ((CommonSettingContent) this.commonSettingHolder.getContent()).startJustLookImageAnim(0.4F, 1.1F);
    }

    @Override
    public void showSetting() {
        if (this.commonSettingHolder != null) {
            // The star value is pushed only once a video has been set.
            if (this.video != null) {
                ((CommonSettingContent) this.commonSettingHolder.getContent()).setStarValuePoint(this.video.getCurrentStar());
            }

            ((CommonSettingContent) this.commonSettingHolder.getContent()).show();
        }
    }

    @Override
    public boolean isSettingShown() {
        // False until the view is attached; View.isShown also needs every ancestor to be visible.
        return this.view != null && this.container != null ? this.view.isShown() : false;
    }

    @Override
    public void hideSetting() {
        if (this.commonSettingHolder != null) {
            ((CommonSettingContent) this.commonSettingHolder.getContent()).hide(true);
        }
    }

    @Override
    public void focusSetting(int action) {
        if (this.commonSettingHolder != null) {
            ((CommonSettingContent) this.commonSettingHolder.getContent()).refreshRate(true, action);
        }
    }

    @Override
    public void onSeekStart() {
        if (this.commonSettingHolder != null) {
            ((CommonSettingContent) this.commonSettingHolder.getContent()).refreshHdrBtn();
        }
    }

    @Override
    public void onSeekEnd() {
        if (this.commonSettingHolder != null) {
            ((CommonSettingContent) this.commonSettingHolder.getContent()).showJustLookGuidePop();
        }
    }

    @Override
    public void clearSettings() {
        if (this.commonSettingHolder != null) {
            ((CommonSettingContent) this.commonSettingHolder.getContent()).hideJustLookGuidePop();
        }
    }

    @Override
    public boolean hasCommonSetting() {
        // True only when the holder exists and its content map is non-empty.
        boolean hasCommonSet = this.commonSettingHolder != null ? !MapUtils.isEmpty(((CommonSettingContent) this.commonSettingHolder.getContent()).getContentMap()) : false;
        LogUtils.d(TAG, "hasCommonSetting=", hasCommonSet);
        return hasCommonSet;
    }
}
