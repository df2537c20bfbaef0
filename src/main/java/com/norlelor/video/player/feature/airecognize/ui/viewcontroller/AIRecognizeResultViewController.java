package com.norlelor.video.player.feature.airecognize.ui.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.norlelor.sdk.player.AIDataError;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.ui.ContentHolder;
import com.norlelor.video.lib.share.sdk.player.ui.TabContent;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimViewFinder;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeRelationInfo;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeStarInfo;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeSubjectInfo;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeAlbumInfo;
import com.norlelor.video.player.feature.airecognize.bean.config.LotteryDrawConfig;
import com.norlelor.video.player.feature.airecognize.controller.ResultFilter;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeStarResult;
import com.norlelor.video.player.feature.airecognize.data.BaseResult;
import com.norlelor.video.player.feature.airecognize.data.ListResult;
import com.norlelor.video.player.feature.airecognize.data.StarListResult;
import com.norlelor.video.player.feature.airecognize.data.StarVideoLoader;
import com.norlelor.video.player.feature.airecognize.ui.AIRecognizeResultJumpType;
import com.norlelor.video.player.feature.airecognize.ui.AIRecognizeVideoData;
import com.norlelor.video.player.feature.airecognize.ui.AlbumConverter;
import com.norlelor.video.player.feature.airecognize.ui.RecognitionCallback;
import com.norlelor.video.player.feature.airecognize.ui.VideoDataListener;
import com.norlelor.video.player.feature.airecognize.ui.debutepisode.AiResultContentView;
import com.norlelor.video.player.feature.airecognize.ui.debutepisode.DebutEpisodeContent;
import com.norlelor.video.player.feature.airecognize.ui.debutepisode.RecommendVideoContent;
import com.norlelor.video.player.feature.airecognize.ui.debutepisode.RelationContentView;
import com.norlelor.video.player.feature.airecognize.ui.debutepisode.RelationMusicContent;
import com.norlelor.video.player.feature.airecognize.utils.AIRecognizePingbackUtils;
import com.norlelor.video.player.feature.ui.airecognize.DetailTabNames;
import com.norlelor.video.widget.waterfall.ISelectChangeListener;
import com.norlelor.video.widget.waterfall.WaterFallLayout;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIRecognizeResultViewController {
    private static String logTag;

    private void initWaveAnim() {
        // The wave animation view can only be added to an Activity's decor view; other contexts
        // skip it.
        if (!(mContext instanceof Activity)) {
            LogUtils.d(logTag, "initWaveAnim not Activity");
            return;
        }
        WaveAnimViewFinder.addWaveAnimViewToDecorViewEnd(mContext);
    }

    private void initView() {
        initWaveAnim();

        mWaterFallLayout = (WaterFallLayout) mRootView.findViewById(R.id.water_fall_recognition);
        // Stays hidden until content is shown; hideView sets it back to GONE.
        mWaterFallLayout.setVisibility(View.GONE);

        initWaterFallData();
    }

    /**
     * Sets up the layout's sizes, colours, initial selection and selection listener.
     */
    private synchronized void initWaterFallData() {
        LogUtils.d(logTag, "initWaterFallData");
        if (mWaterFallLayout != null) {
            mWaterFallLayout.setDefaultBottomHeight(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_52dp));
            mWaterFallLayout.setDefaultTitleSize(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_20dp));
            mWaterFallLayout.setSelectTitleSize(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_25dp));
            mWaterFallLayout.setItemBottomHeight(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_31dp));
            mWaterFallLayout.setTitlePaddingHeight(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_16dp));
            mWaterFallLayout.setMarginBottom(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_48dp));
            mWaterFallLayout.setDefaultTitleColor(Color.parseColor("#66F8F8F8"));
            mWaterFallLayout.setSelectTitleColor(ResourceUtil.getColor(R.color.local_common_select_text_color));
            mWaterFallLayout.setSelectPos(0);
            mWaterFallLayout.setSelectChangeListener(new ISelectChangeListener() {
                @Override
                public void selectChange(int position, int direction) {
                    LogUtils.d(logTag, "selectChange selectPos=", position, "; dirction=", direction);

                    // Changing section cancels any pingback still waiting, so a section left
                    // within its delay is not reported.
                    cancelPendingPingback();

                    WaterFallItemMode itemMode = mWaterFallModes.get(position);
                    if (itemMode != null && itemMode.titleView != null) {
                        itemMode.titleView.setVisibility(View.VISIBLE);
                    }
                    // Position 0 has no section above it whose title could be hidden.
                    if (position != 0) {
                        WaterFallItemMode preItemMode = mWaterFallModes.get(position - 1);
                        if (preItemMode != null && preItemMode.titleView != null) {
                            preItemMode.titleView.setVisibility(View.INVISIBLE);
                        }
                    }

                    // mContentItems holds only the shown sections, so this holder is the one at
                    // the selected position.
                    ContentHolder contentHolder = mContentItems.get(position);
                    if (contentHolder != null) {
                        TabContent tab = contentHolder.getContent();
                        if (tab.getTabView() != null && !tab.getTabView().hasFocus()) {
                            tab.getTabView().requestFocus();
                        }

                        String id = contentHolder.getTag();
                        if (DetailTabNames.airecognizeResult.equals(id)) {
                            // The icon is focused only when the selection came with direction 2.
                            if (direction == 2 && mResultContent != null) {
                                mResultContent.focusIcon();
                            }
                        } else if (DetailTabNames.airecognizeRecomVideo.equals(id)) {
                            if (mRecommendVideoContent != null) {
                                mRecommendVideoContent.getTabView().requestFocus();
                                // Cartoons use the "_comic_recom_" key, other types "_recom_"; for
                                // example type "star" and short name "A" give "star_recom_A".
                                if (mCurrentAIRecognizeData != null
                                        && TextUtils.equals(mCurrentAIRecognizeData.getResType(), "cartoon")) {
                                    sendOtherCardShowPingback(mCurrentAIRecognizeData.getResType() + "_comic_recom_"
                                            + mCurrentAIRecognizeData.getShortName());
                                } else if (mCurrentAIRecognizeData != null) {
                                    sendOtherCardShowPingback(mCurrentAIRecognizeData.getResType() + "_recom_"
                                            + mCurrentAIRecognizeData.getShortName());
                                }
                            }
                        } else if (DetailTabNames.airecognizeRelation.equals(id)) {
                            if (mRelationContent != null) {
                                mRelationContent.getTabView().requestFocus();
                                sendOtherCardShowPingback(mCurrentAIRecognizeData.getResType()
                                        + "_relationship_" + mCurrentAIRecognizeData.getShortName());
                            }
                        } else if (DetailTabNames.airecognizeDebutEpisode.equals(id)) {
                            if (mDebutEpisodeContent != null) {
                                mDebutEpisodeContent.getTabView().requestFocus();
                                sendOtherCardShowPingback(mCurrentAIRecognizeData.getResType()
                                        + "_comic_epi_" + mCurrentAIRecognizeData.getShortName());
                            }
                        } else if (DetailTabNames.airecognizeRelationMusic.equals(id)) {
                            if (mRelationMusicContent != null) {
                                mRelationMusicContent.getTabView().requestFocus();
                                sendOtherCardShowPingback(mCurrentAIRecognizeData.getResType()
                                        + "_music_album_" + mCurrentAIRecognizeData.getShortName());
                            }
                        }
                    }
                }

                @Override
                public boolean dispatchKeyEvent(int selectPos, KeyEvent keyEvent) {
                    LogUtils.d(logTag, "setSelectChangeListener selectPos = ", selectPos,
                            "; dispatchKeyEvent =", keyEvent);
                    // Keys go to the result content only when it is the selected section;
                    // returning false leaves the event to the layout.
                    ContentHolder contentHolder = mContentItems.get(selectPos);
                    if (contentHolder != null) {
                        TabContent tab = contentHolder.getContent();
                        if (tab instanceof AiResultContentView) {
                            return mResultContent.dispatchKeyEvent(keyEvent);
                        }
                    }
                    return false;
                }
            });
        }
    }

    private Context mContext;
    private View mRootView;

    private WaterFallLayout mWaterFallLayout;

    /**
     * Holds all five section modes in their built order; unlike mContentItems, entries are never
     * removed from it after showFallLayout.
     */
    private CopyOnWriteArrayList<WaterFallItemMode> mWaterFallModes;
    private WaterFallItemMode mResultMode;
    private WaterFallItemMode mRelationMode;
    private WaterFallItemMode mRelationMusicMode;
    private WaterFallItemMode mDebutEpisodeMode;
    private WaterFallItemMode mRecommendVideoMode;
    /**
     * Only the sections currently shown; hide and show methods remove and insert holders here and
     * in the layout together.
     */
    protected CopyOnWriteArrayList<ContentHolder> mContentItems;
    private ContentHolder mDebutEpisodeItem;
    private ContentHolder mRecommendVideoItem;
    private ContentHolder mResultItem;
    private ContentHolder mRelationItem;
    private ContentHolder mRelationMusicItem;

    private AiResultContentView mResultContent;
    private DebutEpisodeContent mDebutEpisodeContent;
    private RecommendVideoContent mRecommendVideoContent;
    private RelationContentView mRelationContent;
    private RelationMusicContent mRelationMusicContent;

    private IMedia mCurMedia;

    private VideoDataListener mResultListener;
    private RecognitionCallback mItemSelectListener;

    /**
     * Recommended videos per resource id, already filtered against the playing media.
     */
    private Map<String, List<AIRecognizeVideoData>> mRecomVideoListPair;
    private AIRecognizeResult mCurrentAIRecognizeData;

    private Handler mHandler;
    /**
     * True only inside showView, to keep selection callbacks from sending their own tab pingbacks.
     */
    private boolean mIsFirstTabSelected = true;
    /**
     * True when the result tab reselects the result already current; cleared by hideView.
     */
    private boolean mIsSameTabSelected;

    private StarVideoLoader mStarVideoLoader;

    private ResultFilter mResultFilter;
    private List<AIRecognizeResult> mData;
    private List<AIRecognizeResult> mPersonData;

    /**
     * 0 means no jump, 1 a star detail jump from the result section, 2 a jump from the relation
     * section; read and reset by dismissLastJump.
     */
    private int lastJumpType;

    private long mStartTime;

    public void setDataRequester(ResultFilter fetcher) {
        mResultFilter = fetcher;
    }

    /**
     * All delayed pingbacks share this one what code, so a single removeMessages call cancels
     * whichever pingback is pending and at most one is ever queued.
     */
    private static final int MSG_SEND_OTHER_CARD_SHOW_PINGBACK = 1001;
    private static final int MODE_AFTER_RECOGNIZE = 1;
    private int mMode = MODE_AFTER_RECOGNIZE;

    private StarListResult mActivityData;

    public AIRecognizeResultViewController(Context context, View rootView) {
        logTag = "Player/Ui/AIRecognizeResultViewController@" + Integer.toHexString(hashCode());

        mRecomVideoListPair = new HashMap<>();
        // Every message posted to this handler carries a Runnable callback, so Android runs that
        // callback and never calls handleMessage; the switch here does nothing on purpose.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SEND_OTHER_CARD_SHOW_PINGBACK:
                        break;
                    default:
                        break;
                }
            }
        };

        mContentItems = new CopyOnWriteArrayList<>();
        mContext = context;
        mRootView = rootView;
        mWaterFallModes = new CopyOnWriteArrayList<>();

    }

    /**
     * start time of interface call
     */
    public void setStartTime(long time) {
        mStartTime = time;
    }

    /**
     * listener for the video data of related videos
     */
    public void setResultListener(VideoDataListener resultListener) {
        mResultListener = resultListener;
    }

    public void setItemSelectListener(RecognitionCallback listener) {
        mItemSelectListener = listener;
    }

    /**
     * The view is built lazily on the first call; showFallLayout then builds the sections only
     * once.
     */
    public void setData(List<AIRecognizeResult> data) {
        LogUtils.d(logTag, "setData data = ", data);
        if (mWaterFallLayout == null) {
            initView();
        }

        showFallLayout();

        if (mResultContent != null) {
            mResultContent.setData(data);
        }

        mData = data;
        // mData must be assigned first, since getPersonData reads it.
        mPersonData = getPersonData();
    }

    public void setMedia(IMedia media) {
        LogUtils.d(logTag, "setIMedia, media =", media);
        mCurMedia = media;
        if (mResultContent != null) {
            mResultContent.setMedia(mCurMedia);
        }
        if (mDebutEpisodeContent != null) {
            mDebutEpisodeContent.updatePlayingSelection(mCurMedia);
        }
        if (mRecommendVideoContent != null) {
            mRecommendVideoContent.setMedia(mCurMedia);
        }
        if (mRelationContent != null) {
            mRelationContent.setMedia(mCurMedia);
        }
    }

    public List<AIRecognizeResult> getData() {
        return mData;
    }

    /**
     * mIsFirstTabSelected stays true while showResult runs, so selection callbacks it fires skip
     * their delayed pingbacks; the pingback for the current activity tab is instead sent right
     * away with no delay.
     */
    public void showView(int mode) {
        LogUtils.d(logTag, "showView()");
        lastJumpType = 0;
        // lastJumpType is reset so dismissLastJump does nothing until a new jump is made.
        mMode = mode;
        if (mResultContent != null) {
            mIsFirstTabSelected = true;
            mResultContent.showResult();
            sendResultContentShowPingbackAt(mResultContent.getActivityTabSelection());
            mIsFirstTabSelected = false;
        }
        if (mWaterFallLayout != null) {
            AnimationUtil.bottomViewAnimation(mWaterFallLayout, true, 300, 1F, null);
        }

        // Applies activity data that arrived through updateHasCollectCardData before the result
        // content existed.
        if (mActivityData != null) {
            mResultContent.setActivityData(mActivityData.getItems());
        }

        switch (mMode) {
            case MODE_AFTER_RECOGNIZE:
                sendResultSuccessShowPingback(mResultContent.getDataList());
                break;
            default:
                break;

        }
    }

    /**
     * A null result hides the section. A result whose url differs from the current resource id is
     * a stale response for an earlier selection and is dropped without changing the view.
     */
    public void updateVCRecommendContent(BaseResult result) {
        LogUtils.d(logTag, "updateVCRecommendContent() result=", result);
        if (mRecommendVideoContent == null) {
            LogUtils.e(logTag, "updateVCRecommendContent() mRecommendVideoContent is null");
            hideRecommendView();
            return;
        }

        if (mCurrentAIRecognizeData == null) {
            LogUtils.e(logTag, "updateVCRecommendContent() mIAIRecognizeData is null");
            hideRecommendView();
            return;
        }

        if (result == null) {
            hideRecommendView();
            return;
        }
        ListResult videosResult = (ListResult) result;
        if (!StringUtils.equals(videosResult.getUrl(), mCurrentAIRecognizeData.getResId())) {
            LogUtils.e(logTag, "updateVCRecommendContent() result videosResult.getPersonId()!=mIAIRecognizeData.getId()");
            return;
        }

        List<AIRecognizeAlbumInfo> items = videosResult.getItems();
        List<AIRecognizeVideoData> newVideoList = toVideoItems(items);
        // The playing video and its album are removed before the list is checked for emptiness.
        newVideoList = filterSelfVideos(newVideoList);

        if (ListUtils.isEmpty(newVideoList)) {
            LogUtils.e(logTag, "updateVCRecommendContent() newVideoList is empty");
            hideRecommendView();
            return;
        }

        if (mRecommendVideoContent != null) {
            mRecommendVideoContent.setData(newVideoList);
        }

        if (mResultContent != null) {
            mResultContent.updateStartInfo(videosResult.getUrl());
        }

        if (mRecommendVideoMode != null) {
            String title = mCurrentAIRecognizeData.getShortName()
                    + "的" + mContext.getString(R.string.airecognize_recognize_other_recom_video_title);
            mRecommendVideoMode.titleString = title;
            mRecommendVideoMode.titleView.setVisibility(View.VISIBLE);
            ((TextView) mRecommendVideoMode.titleView).setText(title);
        }
    }

    /**
     * A null result hides the section, while a missing current selection only returns. The section
     * is shown only when the matching star has at least one relationship.
     */
    public void updateRelationContent(BaseResult dataResult) {
        LogUtils.d(logTag, "updateRelationContent() result=", dataResult);
        if (mRelationContent == null) {
            LogUtils.e(logTag, "updateRelationContent() mRelationContent is null");
            hideRelationView();
            return;
        }
        if (dataResult == null) {
            hideRelationView();
            return;
        }
        if (mCurrentAIRecognizeData == null) {
            LogUtils.e(logTag, "updateRelationContent() mIAIRecognizeData is null");
            return;
        }
        AIRecognizeStarResult result = (AIRecognizeStarResult) dataResult;
        if (ListUtils.isEmpty(result.getStarInfos())) {
            LogUtils.e(logTag, "updateRelationContent() starInfos is empty");
            hideRelationView();
            return;
        }
        AIRecognizeStarInfo curStar = null;
        for (int i = 0; i < result.getStarInfos().size(); i++) {
            // The qipu id is turned into a string to compare it with the resource id.
            if ((result.getStarInfos().get(i).getQipuId() + "").equals(mCurrentAIRecognizeData.getResId())) {
                curStar = result.getStarInfos().get(i);
                break;
            }
        }
        LogUtils.d(logTag, "updateRelationContent() curStar = ", curStar);
        if (curStar == null || curStar.getRelationships() == null || curStar.getRelationships().isEmpty()) {
            hideRelationView();
            return;
        }

        mRelationContent.show();
        mRelationContent.setData(curStar.getRelationships());
    }

    public void updateEpisodeContent(BaseResult result) {
        LogUtils.d(logTag, "updateEpisodeContent() result=", result);
        if (mDebutEpisodeContent == null) {
            LogUtils.e(logTag, "updateEpisodeContent() mDebutEpisodeContent is null");
            hideEpisodeView();
            return;
        }

        if (result == null) {
            hideEpisodeView();
            return;
        }

        if (mCurrentAIRecognizeData == null) {
            LogUtils.e(logTag, "updateEpisodeContent() mIAIRecognizeData is null");
            return;
        }

        ListResult videosResult = (ListResult) result;
        if (!StringUtils.equals(videosResult.getUrl(), mCurrentAIRecognizeData.getResId())) {
            LogUtils.e(logTag, "updateEpisodeContent() result videosResult.getPersonId()!=mIAIRecognizeData.getId()");
            return;
        }

        // Emptiness is checked on the content's list after setData, not on the raw result.
        mDebutEpisodeContent.setData(videosResult);

        if (ListUtils.isEmpty(mDebutEpisodeContent.getDataList())) {
            hideEpisodeView();
            return;
        }

        if (mDebutEpisodeMode != null) {
            mDebutEpisodeMode.titleView.setVisibility(View.VISIBLE);
            String title = mCurrentAIRecognizeData.getShortName()
                    + "的" + mContext.getString(R.string.airecognize_recognize_debut_episode_title);
            mDebutEpisodeMode.titleString = title;
            ((TextView) mDebutEpisodeMode.titleView).setText(title);
        }
    }

    public void updateRelationMusicContent(BaseResult result) {
        LogUtils.d(logTag, "updateRelationMusicContent() result=", result);
        if (mRelationMusicContent == null) {
            LogUtils.e(logTag, "updateRelationMusicContent() mRelationMusicContent is null");
            hideRelationMusicView();
            return;
        }

        if (result == null) {
            hideRelationMusicView();
            return;
        }

        if (mCurrentAIRecognizeData == null) {
            LogUtils.e(logTag, "updateRelationMusicContent() mIAIRecognizeData is null");
            return;
        }

        ListResult videosResult = (ListResult) result;

        if (!StringUtils.equals((String) videosResult.getData(), mRelationMusicContent.logTag)) {
            LogUtils.e(logTag, "updateRelationMusicContent() result videosResult.getPersonId()!=mIAIRecognizeData.getId()");
            return;
        }

        mRelationMusicContent.setData(videosResult);

        if (ListUtils.isEmpty(mRelationMusicContent.getDataList())) {
            hideRelationMusicView();
            return;
        }

        if (mRelationMusicMode != null) {
            mRelationMusicMode.titleView.setVisibility(View.VISIBLE);
            String title = mContext.getString(R.string.airecognize_recognize_result_relation_music_title);
            mRelationMusicMode.titleString = title;
            ((TextView) mRelationMusicMode.titleView).setText(title);
        }
    }

    public void updateResultContent(BaseResult result) {
        if (mResultContent != null && result != null) {
            mResultContent.setRecognizeData(result);
        }
    }

    /**
     * If the result content does not exist yet, the data is kept for showView to apply.
     */
    public void updateHasCollectCardData(BaseResult result) {
        if (result == null) {
            return;
        }
        StarListResult dataResult = (StarListResult) result;
        if (mResultContent == null) {
            LogUtils.e(logTag, "updateHasCollectCardData() mResultContent is null");
            mActivityData = dataResult;
            return;
        }
        mResultContent.setActivityData(dataResult.getItems());
    }

    /**
     * Builds the sections only once, while mWaterFallModes is still empty. The add order (result,
     * debut episode, recommend, music, relation) is the initial section order, and the result
     * section must be at index 0 because the show methods insert after it.
     */
    private void showFallLayout() {
        LogUtils.d(logTag, "showFallLayout()");
        if (mWaterFallModes == null || mWaterFallModes.size() != 0) {
            return;
        }
        mWaterFallModes.clear();
        mWaterFallLayout.removeAllViews();

        mResultItem = createResultItem(mContext);
        mResultMode = buildItemMode(mResultItem);
        mWaterFallModes.add(mResultMode);
        mContentItems.add(mResultItem);

        mDebutEpisodeItem = createEpisodeItem(mContext);
        mDebutEpisodeMode = buildItemMode(mDebutEpisodeItem);
        // Episode and music sections use a fixed content bottom height; the others keep the
        // default.
        mDebutEpisodeMode.contentBottomHeight = ResourceUtil.getDimen(R.dimen.dimen_122dp);
        mWaterFallModes.add(mDebutEpisodeMode);
        mContentItems.add(mDebutEpisodeItem);

        mRecommendVideoItem = createRecommendItem(mContext);
        mRecommendVideoMode = buildItemMode(mRecommendVideoItem);
        mWaterFallModes.add(mRecommendVideoMode);
        mContentItems.add(mRecommendVideoItem);

        mRelationMusicItem = createMusicItem(mContext);
        mRelationMusicMode = buildItemMode(mRelationMusicItem);
        mRelationMusicMode.contentBottomHeight = ResourceUtil.getDimen(R.dimen.dimen_122dp);
        mWaterFallModes.add(mRelationMusicMode);
        mContentItems.add(mRelationMusicItem);

        mRelationItem = createRelationItem(mContext);
        mRelationMode = buildItemMode(mRelationItem);
        mWaterFallModes.add(mRelationMode);
        mContentItems.add(mRelationItem);

        if (mWaterFallLayout != null) {
            mWaterFallLayout.setSelectPos(0);
            mWaterFallLayout.refreshData(mWaterFallModes);
        }
    }

    /**
     * Returns null when the holder has no content or the content has no view. A non-zero content
     * type is used as the content height in pixels; zero falls back to 220dp.
     */
    private WaterFallItemMode buildItemMode(ContentHolder item) {
        WaterFallItemMode waterFallItemMode = null;
        TabContent content = item.getContent();
        if (content == null) {
            LogUtils.d(logTag, "addContent  content=null");
            return null;
        }
        View contentView = content.getContentView();
        if (contentView == null) {
            LogUtils.e(logTag, "addContent mCurContentView is null ");
            return null;
        }

        waterFallItemMode = new WaterFallItemMode();
        waterFallItemMode.titleString = content.getTitle();
        waterFallItemMode.titleLeftPadding = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_16dp);
        waterFallItemMode.contentView = contentView;
        int height = content.getContentType();
        if (height != 0) {
            waterFallItemMode.contentHeight = height;
        } else {
            waterFallItemMode.contentHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_220dp);
        }
        return waterFallItemMode;
    }

    /**
     * The same type code goes to the listener and to the holder, so click and selection callbacks
     * can tell the sections apart.
     */
    private ContentHolder createResultItem(Context context) {
        mResultContent = new AiResultContentView(context);
        mResultContent.setMedia(mCurMedia);
        mResultContent.setListener(new MyContentItemListener(22));
        return new ContentHolder(DetailTabNames.airecognizeResult, 22, mResultContent);
    }

    private ContentHolder createRecommendItem(Context context) {
        mRecommendVideoContent = new RecommendVideoContent(context, "");
        mRecommendVideoContent.setMedia(mCurMedia);
        mRecommendVideoContent.setItemListener(new MyContentItemListener(24));
        return new ContentHolder(DetailTabNames.airecognizeRecomVideo, 24, mRecommendVideoContent);
    }

    private ContentHolder createRelationItem(Context context) {
        mRelationContent = new RelationContentView(context, "");
        mRelationContent.setMedia(mCurMedia);
        mRelationContent.setItemListener(new MyContentItemListener(25));
        return new ContentHolder(DetailTabNames.airecognizeRelation, 25, mRelationContent);
    }

    private ContentHolder createEpisodeItem(Context context) {
        mDebutEpisodeContent = new DebutEpisodeContent(context, "");
        mDebutEpisodeContent.setItemListener(new MyContentItemListener(26));
        mDebutEpisodeContent.updatePlayingSelection(mCurMedia);
        mDebutEpisodeContent.setResultFilter(mResultFilter);
        return new ContentHolder(DetailTabNames.airecognizeDebutEpisode, 26, mDebutEpisodeContent);
    }

    private ContentHolder createMusicItem(Context context) {
        mRelationMusicContent = new RelationMusicContent(context, "");
        mRelationMusicContent.setItemListener(new MyContentItemListener(27));
        mRelationMusicContent.updatePlayingSelection(mCurMedia);
        mRelationMusicContent.setResultFilter(mResultFilter);
        return new ContentHolder(DetailTabNames.airecognizeRelationMusic, 27, mRelationMusicContent);
    }

    public void releaseContents() {
        if (mRecommendVideoContent != null) {
            mRecommendVideoContent.stopFocusWave();
        }

        if (mDebutEpisodeContent != null) {
            mDebutEpisodeContent.clearFocusWave();
        }

        if (mRelationMusicContent != null) {
            mRelationMusicContent.stopFocusWave();
        }
    }

    /**
     * The loader is reused between calls and retagged with the requested id; both callbacks are
     * posted to the main thread before touching views.
     */
    private void fetchRecommendVideoList(final AIRecognizeResult userData) {
        LogUtils.d(logTag, "fetchRecommendVideoList aiRecognizeUserData=", userData);

        if (mStarVideoLoader == null) {
            mStarVideoLoader = new StarVideoLoader();
        }

        mStarVideoLoader.setTag(userData.getResId());
        mStarVideoLoader.setListener(new StarVideoLoader.LoaderCallback() {
            @Override
            public void onLoaded(final String qipuId, final List<AIRecognizeVideoData> videos) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e(logTag, "fetchRecommendVideoList, onSuccess qipuId =", qipuId, "/", userData, "/", mCurrentAIRecognizeData);
                        // Drop the response if it was for another id or the user has since
                        // selected a different result; userData is compared by identity with the
                        // current selection.
                        if (!StringUtils.equals(qipuId, userData.getResId()) || userData != mCurrentAIRecognizeData) {
                            LogUtils.e(logTag, "fetchRecommendVideoList, qipuId != aiRecognizeUserData.getId()");
                            return;
                        }

                        if (videos != null && !videos.isEmpty()) {
                            LogUtils.d(logTag, ">> fetchRecommendVideoList, qipuId = ", qipuId, " size =", videos.size());
                            List<AIRecognizeVideoData> newVideoList = filterSelfVideos(videos);
                            LogUtils.d(logTag, ">> fetchRecommendVideoList, newVideoList size =", newVideoList.size());

                            if (newVideoList != null && !newVideoList.isEmpty()) {
                                if (mRecommendVideoContent != null) {
                                    mRecommendVideoContent.setData(newVideoList);
                                }
                                // Only the first non-empty filtered list per resource id is
                                // cached; later loads for that id update the view but not the
                                // cache. This class never clears the cache.
                                if (!mRecomVideoListPair.containsKey(qipuId)) {
                                    mRecomVideoListPair.put(qipuId, newVideoList);
                                }
                                if (mResultContent != null) {
                                    mResultContent.updateStartInfo(qipuId);
                                }
                                if (mRecommendVideoMode != null) {
                                    String title = userData.getShortName()
                                            + "的" + mContext.getString(R.string.airecognize_recognize_recom_video_title);
                                    mRecommendVideoMode.titleString = title;
                                    mRecommendVideoMode.titleView.setVisibility(View.VISIBLE);
                                    ((TextView) mRecommendVideoMode.titleView).setText(title);
                                }
                            } else {
                                hideRecommendView();
                            }
                        } else {
                            LogUtils.d(logTag, ">> fetchRecommendVideoList, empty");
                            hideRecommendView();
                        }
                    }
                });
            }

            // A failure hides the recommend section whichever id it belongs to.
            @Override
            public void onFailed2(final String qipuId, final AIDataError e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(logTag, ">> fetchRecommendVideoList, onFailed, e=", e.getMsg());
                        hideRecommendView();
                    }
                });
            }
        });
        mStarVideoLoader.load();
    }

    private void fetchRelationList(final AIRecognizeResult userData) {
        LogUtils.d(logTag, "fetchRelationList aiRecognizeUserData=", userData);
        if (mResultFilter == null || userData == null) {
            hideRelationView();
            return;
        }

        List<String> qipuId = new ArrayList<>();
        qipuId.add(userData.getResId());
        sendRequest(4104, 0, qipuId);
    }

    private void fetchVCRecommendVideoList(AIRecognizeResult userData, int pageNo, int pageCount) {
        LogUtils.d(logTag, "fetchVCRecommendVideoList pageNo = ", pageNo, "; "
                + "pageCount = ", pageCount, "; userData = ", userData);
        if (mResultFilter == null || userData == null || mCurMedia == null) {
            hideRecommendView();
            return;
        }
        // Page values are sent as strings; page 1 of 60 becomes "1" and "60".
        Map<String, String> query = new HashMap<>();
        query.put("key_album_id", mCurMedia.getAlbumId());
        query.put("key_qipu_id", userData.getResId());
        query.put("key_page_no", pageNo + "");
        query.put("key_page_count", pageCount + "");
        sendRequest(4108, 0, query);
    }

    private void cancelFetchVCRecommendVideoList() {
        LogUtils.d(logTag, "cancelFetchVCRecommendVideoList()");
        sendRequest(4109, 0, null);
    }

    /**
     * Returns a new list without entries whose tvQid matches the playing tvId or whose qpId
     * matches the playing album id; with no media every entry is kept.
     */
    private List<AIRecognizeVideoData> filterSelfVideos(List<AIRecognizeVideoData> newVideos) {
        List<AIRecognizeVideoData> nVideos = new ArrayList<>();
        if (mCurMedia != null) {
            //排除自己
            for (AIRecognizeVideoData e : newVideos) {
                if (!e.getAlbumRecord().tvQid.equals(mCurMedia.getTvId())
                        && !e.getAlbumRecord().qpId.equals(mCurMedia.getAlbumId())) {
                    nVideos.add(e);
                }
            }
        } else {
            nVideos.addAll(newVideos);
        }
        return nVideos;
    }

    /**
     * Resets the selection to the first section and drops per-session data; the recommend cache
     * and the current selection are kept.
     */
    public void hideView() {
        LogUtils.d(logTag, "hideView()");

        if (mResultContent != null) {
            mResultContent.hideView(true);
        }

        if (mRecommendVideoContent != null) {
            mRecommendVideoContent.hide(true);
        }

        if (mDebutEpisodeContent != null) {
            mDebutEpisodeContent.hide(true);
        }

        if (mWaterFallLayout != null) {
            mWaterFallLayout.setVisibility(View.GONE);
            // Refresh only when the selection actually moved away from the first section.
            if (mWaterFallLayout.getSelectPos() != 0) {
                mWaterFallLayout.setSelectPos(0);
                mWaterFallLayout.refreshData(mWaterFallModes);
            }

            mWaterFallLayout.clearFocus();
        }

        mActivityData = null;
        mPersonData = null;
        mData = null;
        mIsSameTabSelected = false;

        cancelPendingPingback();
    }

    private void hideRecommendView() {
        LogUtils.d(logTag, "hideRecommendView()");

        if (mRecommendVideoMode != null) {
            mRecommendVideoMode.titleString = "";
            mRecommendVideoMode.titleView.setVisibility(View.GONE);
        }
        if (mRecommendVideoContent != null) {
            mRecommendVideoContent.hide(false);
        }
        // The holder leaves mContentItems and the layout together so selection positions keep
        // mapping to the sections shown.
        if (mContentItems.contains(mRecommendVideoItem)) {
            mContentItems.remove(mRecommendVideoItem);
            mWaterFallLayout.removeContent(mRecommendVideoMode);
        }
    }

    /**
     * Insert after the debut episode section when it is shown, otherwise right after the result
     * section at index 1; indexOf gives -1 when the episode is absent. For example, with [result,
     * episode, relation] the index is 2.
     */
    private void showRecommendView(List<AIRecognizeVideoData> videoDataList) {
        if (!mContentItems.contains(mRecommendVideoItem)){
            int idx = mContentItems.indexOf(mDebutEpisodeItem);
            idx = idx > 0? idx+1: 1;
            mContentItems.add(idx, mRecommendVideoItem);
            mWaterFallLayout.addContent(mRecommendVideoMode, idx);
        }
        if (mRecommendVideoContent != null) {
            mRecommendVideoContent.show();
            if (!ListUtils.isEmpty(videoDataList)) {
                mRecommendVideoContent.setData(videoDataList);
            }
        }
    }

    private void hideEpisodeView() {
        LogUtils.d(logTag, "hideEpisodeView()");

        if (mDebutEpisodeMode != null) {
            mDebutEpisodeMode.titleString = "";
            mDebutEpisodeMode.titleView.setVisibility(View.GONE);
        }
        if (mDebutEpisodeContent != null) {
            mDebutEpisodeContent.hide(false);
        }
        if (mContentItems.contains(mDebutEpisodeItem)) {
            mContentItems.remove(mDebutEpisodeItem);
            mWaterFallLayout.removeContent(mDebutEpisodeMode);
        }
    }

    /**
     * The debut episode section is always placed directly after the result section.
     */
    private void showEpisodeView() {
        if (!mContentItems.contains(mDebutEpisodeItem)) {
            mContentItems.add(1, mDebutEpisodeItem);
            mWaterFallLayout.addContent(mDebutEpisodeMode, 1);
        }
        if (mDebutEpisodeContent != null) {
            mDebutEpisodeContent.show();
        }
    }

    private void hideRelationMusicView() {
        LogUtils.d(logTag, "hideRelationMusicView()");

        if (mRelationMusicMode != null) {
            mRelationMusicMode.titleString = "";
            mRelationMusicMode.titleView.setVisibility(View.GONE);
        }
        if (mRelationMusicContent != null) {
            mRelationMusicContent.hide(false);
        }
        if (mContentItems.contains(mRelationMusicItem)) {
            mContentItems.remove(mRelationMusicItem);
            mWaterFallLayout.removeContent(mRelationMusicMode);
        }
    }

    /**
     * The music section is also placed directly after the result section.
     */
    private void showRelationMusicView() {
        if (!mContentItems.contains(mRelationMusicItem)) {
            mContentItems.add(1, mRelationMusicItem);
            mWaterFallLayout.addContent(mRelationMusicMode, 1);
        }

        if (mRelationMusicContent != null) {
            mRelationMusicContent.show();
        }
    }

    /**
     * The relation section is only emptied and untitled; unlike the other sections it stays in
     * mContentItems and the layout.
     */
    private void hideRelationView() {
        if (mRelationMode != null) {
            mRelationMode.titleString = "";
            mRelationMode.titleView.setVisibility(View.GONE);
        }
        if (mRelationContent != null) {
            mRelationContent.hide(false);
        }
    }

    /**
     * Gives focus back to the section that made the last jump, then forgets it.
     */
    public void dismissLastJump() {
        switch (lastJumpType) {
            case 1:
                if (mResultContent != null) {
                    mResultContent.requestFocus();
                }
                break;
            case 2:
                if (mRelationContent != null) {
                    mRelationContent.requestFocus();
                }
                break;
            default:
                break;
        }
        lastJumpType = 0;
    }

    public boolean isViewShown() {
        return (mWaterFallLayout != null && mWaterFallLayout.isShown());
    }

    private void cancelPendingPingback() {
        mHandler.removeMessages(MSG_SEND_OTHER_CARD_SHOW_PINGBACK);
    }

    /**
     * Debounced: replaces any pending pingback and fires after 500 ms unless another selection
     * cancels it.
     */
    private void sendOtherCardShowPingback(final String key) {
        mHandler.removeMessages(MSG_SEND_OTHER_CARD_SHOW_PINGBACK);
        Message msg = Message.obtain(mHandler, new Runnable() {
            @Override
            public void run() {
                LogUtils.d(logTag, "sendOtherCardShowPingback()");
                AIRecognizePingbackUtils.sendPanelShowPingback(key,
                        mCurMedia != null ? (mCurMedia.getChannelId() + "") : "0",
                        mCurMedia != null ? mCurMedia.getTvId() : "0",
                        mCurMedia != null ? mCurMedia.getAlbumId() : "0");
            }
        });
        msg.what = MSG_SEND_OTHER_CARD_SHOW_PINGBACK;
        mHandler.sendMessageDelayed(msg, 500);
    }

    private void sendOtherCardClickPingback(AIRecognizeVideoData newVideo, final int pos, final String key) {
        LogUtils.d(logTag, "sendOtherCardClickPingback() newVideo:", newVideo);
        String aId = "";
        String tvQid = "";

        if (newVideo != null) {
            aId = String.valueOf(newVideo.getAlbumRecord().chnId);
            tvQid = newVideo.getAlbumRecord().tvQid;
        }
        // The position is reported one-based, so index 0 is sent as "1"; with no video, album and
        // tv ids are sent empty.
        AIRecognizePingbackUtils.sendPanelDetailPingback(key, String.valueOf(pos + 1), aId, tvQid,
                mCurMedia != null ? (mCurMedia.getChannelId() + "") : "0",
                mCurMedia != null ? mCurMedia.getTvId() : "0",
                mCurMedia != null ? mCurMedia.getAlbumId() : "0");
    }

    /**
     * pos indexes the result content's list and must lie within it; null or empty lists send
     * nothing.
     */
    private void sendResultContentShowPingbackAt(int pos) {
        LogUtils.d(logTag, "sendResultContentShowPingback() pos:", pos);
        List<AIRecognizeResult> collection = mResultContent.getDataList();

        if (collection == null) {
            return;
        }

        if (collection.isEmpty()) {
            return;
        }

        String pbValue = collection.get(pos).getResType();
        LogUtils.d(logTag, "sendResultContentShowPingback() dataType:", pbValue);
        if (TextUtils.equals(collection.get(pos).getResType(), "collect")) {
            sendLotterySelectedPingback((AIRecognizeSubjectInfo) collection.get(pos), 0);
        } else if (TextUtils.equals(collection.get(pos).getResType(), "event_H5")) {
            sendH5CampaignsSelectedPingback(0);
        } else {
            sendResultContentShowPingback(collection.get(pos), 0);
        }
    }

    /**
     * Skipped on the first selection inside showView and when the same result is reselected;
     * otherwise sent after 500 ms.
     */
    private void sendLotteryPingBack(final AIRecognizeSubjectInfo data) {
        LogUtils.d(logTag, "sendLotteryPingBack() mIsFirstTabSelected:", mIsFirstTabSelected,
                "; mIsSameTabSelected:", mIsSameTabSelected);
        if (mIsFirstTabSelected || mIsSameTabSelected) {
            return;
        }
        sendLotterySelectedPingback(data, 500L);
    }

    private void sendTabSelectedPingBack(AIRecognizeResult data) {
        LogUtils.d(logTag, "sendTabSelectedPingBack() mIsFirstTabSelected:", mIsFirstTabSelected,
                "; mIsSameTabSelected:", mIsSameTabSelected);
        if (mIsFirstTabSelected || mIsSameTabSelected) {
            return;
        }
        sendResultContentShowPingback(data, 500L);
    }

    private void sendH5CampaignsShowPingBack() {
        LogUtils.d(logTag, "sendH5CampaignsShowPingBack() mIsFirstTabSelected:", mIsFirstTabSelected,
                "; mIsSameTabSelected:", mIsSameTabSelected);
        if (mIsFirstTabSelected || mIsSameTabSelected) {
            return;
        }
        sendH5CampaignsSelectedPingback(500L);
    }

    /**
     * The key is "<resType>_<shortName>", prefixed with "sg_" for business results; for example a
     * business "star" named "A" gives "sg_star_A".
     */
    private void sendResultContentShowPingback(final AIRecognizeResult userData, long delay) {
        mHandler.removeMessages(MSG_SEND_OTHER_CARD_SHOW_PINGBACK);

        StringBuilder stringBuilder = new StringBuilder();
        if (userData.isBusiness()) {
            stringBuilder.append("sg_");
        }
        stringBuilder.append(userData.getResType() + "_" + userData.getShortName());

        // "0" when there is no QR url, otherwise "sgurl" for business results and "url" for the
        // rest.
        final String urlType = TextUtils.isEmpty(userData.getQrUrl()) ? "0" : userData.isBusiness() ? "sgurl" : "url";

        final String pbValue = stringBuilder.toString();

        Message msg = Message.obtain(mHandler, new Runnable() {
            @Override
            public void run() {
                LogUtils.d(logTag, "sendResultContentShowPingback() curStar = ", userData);
                AIRecognizePingbackUtils.sendPanelClickPingback(pbValue,
                        mCurMedia != null ? (mCurMedia.getChannelId() + "") : "0",
                        mCurMedia != null ? (mCurMedia.getTvId() + "") : "0", urlType,
                        mCurMedia != null ? (mCurMedia.getAlbumId() + "") : "0");
            }
        });
        msg.what = MSG_SEND_OTHER_CARD_SHOW_PINGBACK;
        mHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Builds the value for the collect panel pingback. A delayed send (a tab switch) always
     * reports "0". An immediate send (from showView) reports "limit" when draws are not allowed;
     * otherwise it scans mPersonData: any allowed star reports "1" when logged in, or when logged
     * out a comma list of "<shortName>_white" entries; with no allowed star it reports "0". For
     * example, stars A and B both allowed while logged out give "A_white,B_white".
     */
    private void sendLotterySelectedPingback(final AIRecognizeSubjectInfo data, long delay) {
        mHandler.removeMessages(MSG_SEND_OTHER_CARD_SHOW_PINGBACK);

        String pbValue = "";
        if (delay > 0) {
            pbValue = "0";
        } else {
            if (!LotteryDrawConfig.getInstance().isTimesAllowed()) {
                pbValue = "limit";
            } else if (mPersonData != null && mPersonData.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                boolean isLogin = false;
                if (!"manufacturer".equals("")) {
                    isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());
                }
                boolean isContain = false;
                for (int i = 0; i < mPersonData.size(); i++) {
                    if (LotteryDrawConfig.getInstance().isStarAllowed(mPersonData.get(i).getResId())) {
                        isContain = true;
                        if (isLogin) {
                            pbValue = "1";
                            break;
                        } else {
                            stringBuilder.append(mPersonData.get(i).getShortName()).append("_white");
                            if (i < mPersonData.size() - 1) {
                                stringBuilder.append(",");
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    pbValue = stringBuilder.toString();
                }

                // An allowed star must be found for the built value to stand; otherwise the result
                // falls back to "0".
                if (!isContain) {
                    pbValue = "0";
                }
            } else {
                pbValue = "0";
            }
        }

        final String value = pbValue;

        Message msg = Message.obtain(mHandler, new Runnable() {
            @Override
            public void run() {
                LogUtils.d(logTag, "sendLotterySelectedPingback()");
                AIRecognizePingbackUtils.sendCollectPanelPingback(value,
                        mCurMedia != null ? (mCurMedia.getChannelId() + "") : "0",
                        mCurMedia != null ? mCurMedia.getTvId() : "0",
                        mCurMedia != null ? mCurMedia.getAlbumId() : "0");
            }
        });
        msg.what = MSG_SEND_OTHER_CARD_SHOW_PINGBACK;
        mHandler.sendMessageDelayed(msg, delay);
    }

    private void sendH5CampaignsSelectedPingback(long delay) {
        mHandler.removeMessages(MSG_SEND_OTHER_CARD_SHOW_PINGBACK);
        Message msg = Message.obtain(mHandler, new Runnable() {
            @Override
            public void run() {
                LogUtils.d(logTag, "sendH5CampaignsSelectedPingback()");
                AIRecognizePingbackUtils.sendEventH5Pingback(mCurMedia != null ? (mCurMedia.getChannelId() + "") : "0",
                        mCurMedia != null ? (mCurMedia.getTvId() + "") : "0",
                        mCurMedia != null ? (mCurMedia.getAlbumId() + "") : "0");
            }
        });
        msg.what = MSG_SEND_OTHER_CARD_SHOW_PINGBACK;
        mHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Sends one pingback listing every result as a comma-joined key plus the count and the time
     * since mStartTime; for example two results "star_A" and "bgm_B" send "star_A,bgm_B" with
     * count "2".
     */
    private void sendResultSuccessShowPingback(List<AIRecognizeResult> dataList) {
        LogUtils.d(logTag, "sendResultSuccessShowPingback()");
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            AIRecognizeResult data = dataList.get(i);
            if (data.isBusiness()) {
                stringBuilder.append("sg_");
            }
            stringBuilder.append(data.getResType()).append("_").append(data.getShortName() + "");
            if (i != dataList.size() - 1) {
                stringBuilder.append(",");
            }
        }
        LogUtils.d(logTag, "sendResultSuccessShowPingback() stringBuilder.toString()=",
                stringBuilder.toString(), " count=", dataList.size());
        AIRecognizePingbackUtils.sendPanelPingback(mCurMedia != null ? (mCurMedia.getChannelId() + "") : "0",
                mCurMedia != null ? mCurMedia.getTvId() : "0",
                (System.currentTimeMillis() - mStartTime) + "",
                stringBuilder.toString(), dataList.size() + "",
                mCurMedia != null ? mCurMedia.getAlbumId() : "0");
    }

    /**
     * One listener per section; mType is the code the section was created with: 22 result, 24
     * recommend, 25 relation, 26 debut episode, 27 music.
     */
    public class MyContentItemListener<T> implements TabContent.ContentListener<T> {
        String logTag = "AIRecognizeResultViewController/MyContentItemListener";
        int mType;

        private MyContentItemListener(int type) {
            mType = type;
        }

        @Override
        public void onContentSelected(T data, int index) {
            LogUtils.d(logTag, ">> onItemClicked, mType=", mType, ", data=", data, ", index=", index);
            switch (mType) {
                case 22:
                    // Only clicks at index 2 or 3 with data act on a result.
                    if ((index == 3 || index == 2) && data != null) {
                        AIRecognizeResult userData = (AIRecognizeResult) data;
                        if (TextUtils.equals(userData.getResType(), "collect")) {
                            sendRequest(8201, 0, null);
                        } else if (TextUtils.equals(userData.getResType(), "event_H5")) {
                            AIRecognizeSubjectInfo activityData = (AIRecognizeSubjectInfo) data;
                            sendRequest(8203, 0, activityData.getDescription());
                        } else {
                            try {
                                sendRequest(8193, AIRecognizeResultJumpType.STAR_DETAIL.ordinal(), data);
                                // lastJumpType is set only if the request did not throw.
                                lastJumpType = 1;
                            } catch (JSONException e) {
                                LogUtils.d(logTag, "JSONException =", e.toString());
                            }
                        }
                    }
                    break;
                case 25:
                    if (data != null && data instanceof AIRecognizeRelationInfo) {
                        try {
                            sendRequest(8193, AIRecognizeResultJumpType.STAR_RELATION
                                    .ordinal(), data);
                            lastJumpType = 2;
                            if (mCurrentAIRecognizeData != null) {
                                String key = mCurrentAIRecognizeData.getResType() + "_relationship_"
                                        + mCurrentAIRecognizeData.getShortName();
                                sendOtherCardClickPingback(null, index, key);
                            } else {
                                LogUtils.e(AIRecognizeResultViewController.logTag,
                                        "sendOtherCardClickPingback() mCurrentAIRecognizeData is null");
                            }
                        } catch (JSONException e) {
                            LogUtils.d(logTag, "JSONException =", e.toString());
                        }
                    }
                    break;
                case 24:
                    if (data != null && data instanceof AIRecognizeVideoData) {
                        AIRecognizeVideoData newVideo = (AIRecognizeVideoData) data;
                        if (mResultListener != null) {
                            mResultListener.onVideoRemoved(newVideo);
                        }
                        if (mCurrentAIRecognizeData != null) {
                            String key = "";
                            if (TextUtils.equals(mCurrentAIRecognizeData.getResType(), "star")) {
                                key = mCurrentAIRecognizeData.getResType() +
                                        "_recom_" + mCurrentAIRecognizeData.getShortName();
                            } else if (TextUtils.equals(mCurrentAIRecognizeData.getResType(), "cartoon")) {
                                key = mCurrentAIRecognizeData.getResType()
                                        + "_comic_recom_" + mCurrentAIRecognizeData.getShortName();
                            }
                            sendOtherCardClickPingback(newVideo, index, key);
                        } else {
                            LogUtils.e(AIRecognizeResultViewController.logTag,
                                    "sendOtherCardClickPingback() mCurrentAIRecognizeData is null");
                        }
                    }
                    break;
                case 26:
                    if (data != null && data instanceof AIRecognizeVideoData) {
                        AIRecognizeVideoData newVideo = (AIRecognizeVideoData) data;
                        if (mResultListener != null) {
                            mResultListener.onVideoAdded(newVideo);
                        }
                        if (mCurrentAIRecognizeData != null) {
                            String key = mCurrentAIRecognizeData.getResType()
                                    + "_comic_epi_" + mCurrentAIRecognizeData.getShortName();
                            sendOtherCardClickPingback(newVideo, index, key);
                        } else {
                            LogUtils.e(AIRecognizeResultViewController.logTag,
                                    "sendOtherCardClickPingback() mCurrentAIRecognizeData is null");
                        }
                    }
                    break;
                case 27:
                    if (data != null && data instanceof AIRecognizeVideoData) {
                        AIRecognizeVideoData newVideo = (AIRecognizeVideoData) data;
                        if (mResultListener != null) {
                            mResultListener.onVideoRemoved(newVideo);
                        }
                        if (mCurrentAIRecognizeData != null) {
                            String key = mCurrentAIRecognizeData.getResType()
                                    + "_music_album_" + mCurrentAIRecognizeData.getShortName();
                            sendOtherCardClickPingback(newVideo, index, key);
                        } else {
                            LogUtils.e(AIRecognizeResultViewController.logTag,
                                    "sendOtherCardClickPingback() mCurrentAIRecognizeData is null");
                        }
                    }
                    break;
                default:
                    break;

            }
        }

        @Override
        public void onContentChanged(T data, int index, boolean selected) {
            LogUtils.d(logTag, ">> onItemSelected, mType=", mType, ", index=", index, ", data=", data);
            switch (mType) {
                case 22:
                    // Only selections reported with index 1 and data change the current result.
                    if (index != 1 || data == null) {
                        break;
                    }

                    // A new result selection cancels the in-flight star video load and drops the
                    // loader, so the next fetch creates a fresh one.
                    if (mStarVideoLoader != null) {
                        mStarVideoLoader.cancel();
                        mStarVideoLoader = null;
                    }

                    AIRecognizeResult curStar = (AIRecognizeResult) data;
                    // Compare by identity before overwriting the field; reselecting the same
                    // result object sets mIsSameTabSelected, which suppresses reloads and
                    // duplicate pingbacks below.
                    mIsSameTabSelected = (mCurrentAIRecognizeData != null && mCurrentAIRecognizeData == curStar);
                    mCurrentAIRecognizeData = curStar;

                    if (mRecommendVideoContent != null) {
                        mRecommendVideoContent.setUserData(mCurrentAIRecognizeData);
                    }
                    if (mRelationContent != null) {
                        mRelationContent.setUserData(mCurrentAIRecognizeData);
                    }
                    if (mDebutEpisodeContent != null) {
                        mDebutEpisodeContent.setUserData(mCurrentAIRecognizeData);
                    }
                    if (mRelationMusicContent != null) {
                        mRelationMusicContent.setUserData(mCurrentAIRecognizeData);
                    }
                    // Each result type decides which sections stay. collect, product, event_H5 and
                    // unknown types hide them all; star keeps recommend and relation; cartoon
                    // keeps episode and recommend; bgm keeps only music.
                    if (TextUtils.equals(curStar.getResType(), "collect")) {
                        hideRecommendView();
                        hideEpisodeView();
                        hideRelationView();
                        hideRelationMusicView();

                    } else if (TextUtils.equals(curStar.getResType(), "star")) {
                        hideEpisodeView();
                        hideRelationMusicView();
                        if (mRecommendVideoMode != null) {
                            mRecommendVideoMode.titleString = "";
                            mRecommendVideoMode.titleView.setVisibility(View.VISIBLE);
                            ((TextView) mRecommendVideoMode.titleView).setText(mRecommendVideoMode.titleString);
                        }
                        // A cached list is shown without a new request; when the same result is
                        // reselected the section and start info are left as they are.
                        if (mRecomVideoListPair.containsKey(curStar.getResId())) {
                            List<AIRecognizeVideoData> recomeVideos = null;
                            LogUtils.d(logTag, ">> onItemSelected, recomVideoListPair.containsKey(curStar.getId())");
                            recomeVideos = mRecomVideoListPair.get(curStar.getResId());
                            if (mRecommendVideoContent != null && !mIsSameTabSelected) {
                                showRecommendView(recomeVideos);
                            }
                            if (mResultContent != null && !mIsSameTabSelected) {
                                mResultContent.updateStartInfo(curStar.getResId());
                            }

                            LogUtils.d(logTag, ">> onItemSelected, mRecommendMode:", mRecommendVideoMode);
                            if (mRecommendVideoMode != null) {
                                mRecommendVideoMode.titleView.setVisibility(View.VISIBLE);
                                String title = curStar.getShortName()
                                        + "的" + mContext.getString(R.string.airecognize_recognize_recom_video_title);
                                mRecommendVideoMode.titleString = title;
                                ((TextView) mRecommendVideoMode.titleView).setText(mRecommendVideoMode.titleString);
                            }
                        } else {
                            LogUtils.d(logTag, ">> onItemSelected, recomVideoListPair.containsKey(curStar.getId()) no");
                            // Nothing cached yet: show the section in a loading state first, then
                            // fill it when fetchRecommendVideoList returns.
                            if (mRecommendVideoContent != null) {
                                mRecommendVideoContent.showLoading();
                                showRecommendView(null);
                                fetchRecommendVideoList(curStar);
                            }
                        }

                        if (mRelationContent != null) {
                            String title;
                            if (mRelationMode != null) {
                                if (!StringUtils.isEmpty(mCurrentAIRecognizeData.getShortName())) {
                                    title = mCurrentAIRecognizeData.getShortName()
                                            + mContext.getString(R.string.de)
                                            + mContext.getString(R.string.airecognize_recognize_relation);
                                } else {
                                    title = mContext.getString(R.string.airecognize_recognize_relation);
                                }
                                mRelationMode.titleString = title;
                                ((TextView) mRelationMode.titleView).setText(mRelationMode.titleString);
                                mRelationMode.titleView.setVisibility(View.VISIBLE);
                            }

                            fetchRelationList(curStar);
                        }
                    } else if (TextUtils.equals(curStar.getResType(), "product")) {
                        hideRecommendView();
                        hideEpisodeView();
                        hideRelationView();
                        hideRelationMusicView();
                    } else if (TextUtils.equals(curStar.getResType(), "cartoon")) {
                        hideRelationView();
                        hideRelationMusicView();
                        if (mDebutEpisodeMode != null && !mIsSameTabSelected) {
                            mDebutEpisodeMode.titleString = "";
                            mDebutEpisodeMode.titleView.setVisibility(View.VISIBLE);
                            ((TextView) mDebutEpisodeMode.titleView).setText(mDebutEpisodeMode.titleString);

                        }
                        if (mDebutEpisodeContent != null && !mIsSameTabSelected) {
                            mDebutEpisodeContent.showLoading();
                            showEpisodeView();
                        }
                        if (mRecommendVideoMode != null && !mIsSameTabSelected) {
                            mRecommendVideoMode.titleString = "";
                            mRecommendVideoMode.titleView.setVisibility(View.VISIBLE);
                            ((TextView) mRecommendVideoMode.titleView).setText(mRecommendVideoMode.titleString);
                        }
                        if (mRecommendVideoContent != null && !mIsSameTabSelected) {
                            mRecommendVideoContent.showLoading();
                            showRecommendView(null);
                            // Cancel any previous request before asking for the first page of 60
                            // items for the newly selected cartoon.
                            cancelFetchVCRecommendVideoList();
                            fetchVCRecommendVideoList(curStar, 1, 60);
                        }
                    } else if (TextUtils.equals(curStar.getResType(), "bgm")) {
                        hideRecommendView();
                        hideEpisodeView();
                        hideRelationView();
                        if (mRelationMusicMode != null && !mIsSameTabSelected) {
                            showRelationMusicView();
                        }
                    } else if (TextUtils.equals(curStar.getResType(), "event_H5")) {
                        hideRecommendView();
                        hideEpisodeView();
                        hideRelationView();
                        hideRelationMusicView();
                    } else {
                        hideRecommendView();
                        hideEpisodeView();
                        hideRelationView();
                        hideRelationMusicView();
                    }

                    // The pingback chosen follows the result type; each one is skipped during the
                    // first selection and on reselection of the same result.
                    if (TextUtils.equals(curStar.getResType(), "event_H5")) {
                        sendH5CampaignsShowPingBack();
                    } else if (TextUtils.equals(curStar.getResType(), "collect")) {
                        sendLotteryPingBack((AIRecognizeSubjectInfo) curStar);
                    } else {
                        sendTabSelectedPingBack(curStar);
                    }

                    if (mItemSelectListener != null) {
                        mItemSelectListener.onRecognized(curStar, true);
                    }
                default:
                    break;

            }
        }

        @Override
        public void onContentClear() {
            LogUtils.d(logTag, ">> onItemFilled, mType=" + mType);

        }
    }

    /**
     * Requests are silently dropped when no ResultFilter is set.
     */
    private void sendRequest(int event, int arg1, Object data) {
        if (mResultFilter != null) {
            mResultFilter.check(event, arg1, data);
        }
    }

    private List<AIRecognizeVideoData> toVideoItems(List<AIRecognizeAlbumInfo> albums) {
        List<AIRecognizeVideoData> datas = new ArrayList<>();

        for (AIRecognizeAlbumInfo e : albums) {
            Album album = AlbumConverter.toAlbum(e);

            datas.add(new AIRecognizeVideoData(album, SourceType.VOD, QLayoutKind.PORTRAIT));
        }

        return datas;
    }

    public void clearResultContent() {
        if (mResultContent != null) {
            mResultContent.scheduleTabRefresh();
        }
    }

    /**
     * Returns only "star" results from mData; an empty list, never null, when there is no data.
     */
    private List<AIRecognizeResult> getPersonData() {
        List<AIRecognizeResult> list = new ArrayList<>();
        if (!ListUtils.isEmpty(mData)) {
            for (int i = 0; i < mData.size(); i++) {
                if (TextUtils.equals(mData.get(i).getResType(), "star")) {
                    list.add(mData.get(i));
                }
            }
        }
        LogUtils.d(logTag, "getPersonData() size =", list.size());
        return list;
    }

}
