package com.norlelor.video.app.epg.uikit.view.timeshortvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.home.eldermode.timesharing.TimeSharingPlayPingback;
import com.norlelor.video.app.epg.uikit.contract.ShortVideoContract.ShortVideoPresenter;
import com.norlelor.video.app.epg.uikit.contract.ShortVideoContract.ShortVideoView;
import com.norlelor.video.app.epg.uikit.item.TimelyShortVideoItem;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.data.callback.UiHandler;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ShortVideoModel;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimView;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Card that cycles through at most six short videos, showing the next one every 5 s while
 * unfocused. Focus stops the cycle and shows the play button. All list access assumes epgs and
 * recElement line up index by index.
 */
public class TimelyShortVideoItemView extends RelativeLayout implements IViewLifecycle<ShortVideoPresenter>, ShortVideoView, WaveAnimView.WaveItem {
    // message that advances to the next short video
    private static final int TIME_SHORT_VIDEO_PLAY = 100000;
    private static final long PLAY_INTERVAL_TIME = 5000L;

    private String logTag = "TimelyShortVideoItemView";
    private UiHandler uiExecutor = new UiHandler();
    private boolean focused;
    /**
     * -1 means nothing shown yet. The first play message moves it to 0, so the first item appears
     * at once.
     */
    private int currentPos = -1;
    private Drawable focusBgDrawable;

    private TextView titleView;
    private TextView subtitleView;
    private TextView titleTextView;
    private ImageView coverView;
    private ImageView defaultTitleIconView;
    private ImageView playBtnView;
    private ImageLoader imageLoader;
    private ShortVideoModel videoModel;
    private ShortVideoPresenter boundItem;
    private TimeSharingPlayPingback timesharingHelper;

    private Context mContext;

    /**
     * Runs on the main looper because it touches views. Each message steps one item forward, and
     * showCurrentItem wraps the index. With empty data it shows the default cover and schedules
     * nothing, so the cycle stops.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_SHORT_VIDEO_PLAY:
                    if (!TimelyShortVideoItemView.this.isDataEmpty(TimelyShortVideoItemView.this.videoModel)) {
                        TimelyShortVideoItemView.this.currentPos = TimelyShortVideoItemView.this.currentPos+ 1;
                        TimelyShortVideoItemView.this.showCurrentItem();
                    } else {
                        LogUtils.i(logTag, "shortVideo_Handler---ListUtils.isEmpty(mDailyNewsData)");
                        if (TimelyShortVideoItemView.this.coverView != null) {
                            TimelyShortVideoItemView.this.coverView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.time_short_video_default_icon_unfocused));
                        }
                    }

                    break;
            }
        }
    };

    public TimelyShortVideoItemView(@NonNull Context context) {
        this(context, null);
    }

    public TimelyShortVideoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelyShortVideoItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageLoader = new ImageLoader();
        mContext = context;
        initView();
    }

    private void initView() {
        // The hashCode suffix tells apart log lines from several cards on screen.
        logTag = "TimelyShortVideoItemView" + hashCode();
        setClickable(true);
        setFocusable(true);
        // Keeps focus on the whole card. Child views never take it, so focus changes arrive
        // through shortVideoViewFocusChanged.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setBackgroundResource(R.drawable.time_short_video_bg_unfocused);
        setTag(CardFocusHelper.TAG_FOCUS_RES, "time_short_video_focus_bg");
        loadFocusBg();
        createChildViews();
    }

    private void setViewParams(ItemInfoModel model) {
        // This cast requires the view to be laid out inside a BlocksView.
        BlocksView.LayoutParams params = (BlocksView.LayoutParams) getLayoutParams();
        params.leftMargin = TimelyShortVideoItem.rightPadding;
        // Must match getItemScale, which the wave animation uses.
        model.getStyle().setScale(1.1f);
    }

    @Override
    public void onBind(ShortVideoPresenter shortVideoPresenter) {
        LogUtils.d(logTag, "onBind");
        setViewParams(shortVideoPresenter.getModel());
        // The presenter is kept for refreshShortVideoData and the click pingback, and it gets this
        // view before loadData so it can call back.
        boundItem = shortVideoPresenter;
        shortVideoPresenter.setView(this);
        shortVideoPresenter.loadData();
        videoModel = shortVideoPresenter.getShortVideoModel();
        if (timesharingHelper == null)
        {
            // Created once and kept across rebinds. Assumes the presenter is also an Item.
            timesharingHelper = new TimeSharingPlayPingback( ((Item)shortVideoPresenter).getParent(),getContext());
        }
    }

    @Override
    public void onUnbind(ShortVideoPresenter shortVideoPresenter) {
        LogUtils.d(logTag, "onUnBind");
        shortVideoPresenter.release();
        recycle();
    }

    @Override
    public void onShow(ShortVideoPresenter shortVideoPresenter) {
        LogUtils.d(logTag, "onShow");
        videoModel = shortVideoPresenter.getShortVideoModel();
        // With no data the cycle is not started.
        if (isDataEmpty(videoModel)) {
            LogUtils.e(logTag, "short video data is null!");
        } else {
            currentPos = -1;
            Message m = messageHandler.obtainMessage();
            m.what = TIME_SHORT_VIDEO_PLAY;
            // Clearing first leaves exactly one pending play message.
            messageHandler.removeMessages(TIME_SHORT_VIDEO_PLAY);
            messageHandler.sendMessage(m);
        }
    }

    @Override
    public void onHide(ShortVideoPresenter shortVideoPresenter) {
        LogUtils.d(logTag, "onHide");
        recycle();
    }

    @Override
    public void recycle() {
        messageHandler.removeMessages(TIME_SHORT_VIDEO_PLAY);
        resetImage();
    }

    private void resetImage() {
        if (imageLoader != null && !imageLoader.isRecycled()) {
            imageLoader.recycle();
        }
        coverView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.time_short_video_default_icon_unfocused));
    }

    @Override
    public void shortVideoViewFocusChanged(boolean focused) {
        subtitleView.setSelected(focused);
        this.focused = focused;
        setItemBg(focused);
        // Without data the card shows only the default focused or unfocused icon, and the play
        // button stays hidden even when focused.
        if (isDataEmpty(videoModel)) {
            updateIcon(focused);
        }
        if (focused) {
            playBtnView.setVisibility(View.VISIBLE);
            subtitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 makes the marquee repeat without end while focused.
            subtitleView.setMarqueeRepeatLimit(-1);
            subtitleView.setTextColor(ResourceUtil.getColor(R.color.color_epg_elder_mode_quit_dialog_bg));
            messageHandler.removeMessages(TIME_SHORT_VIDEO_PLAY);
        } else {
            playBtnView.setVisibility(View.INVISIBLE);
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            subtitleView.setTextColor(ResourceUtil.getColor(R.color.color_epg_elder_mode_short_video_secondary_title));
            // Unfocusing resumes the cycle after one full interval rather than at once.
            messageHandler.sendEmptyMessageDelayed(TIME_SHORT_VIDEO_PLAY, PLAY_INTERVAL_TIME);
        }
        if (isDataEmpty(videoModel)) {
            playBtnView.setVisibility(View.INVISIBLE);
        }
    }

    private void setItemBg(boolean isFocus) {
        // Uses the plain unfocused background when the dynamic focus bitmap failed to load.
        if (isFocus && focusBgDrawable != null) {
            setBackgroundDrawable(focusBgDrawable);
        } else {
            setBackgroundResource(R.drawable.time_short_video_bg_unfocused);
        }
    }

    private void updateIcon(boolean isFocus) {
        if (isFocus) {
            coverView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.time_short_video_default_icon_focused));
        } else {
            coverView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.time_short_video_default_icon_unfocused));
        }
    }

    @Override
    public void shortVideoViewClick() {
        LogUtils.d(logTag, "short video onclick");

        int pos = currentPos;
        LogUtils.d(logTag, "mCurrenPos in shortVideo is :", currentPos);

        if (!isDataEmpty(videoModel)) {
            // Only positions 0..5 are clickable, matching the six-item cap in showCurrentItem. -1
            // (nothing shown yet) is ignored.
            if (pos < 6 && pos >= 0) {
                ARouter.getInstance().build("/subject/compoundTopic")
                        .withString("showLevel", "2")
                        .withString("defaultTypeL2", "pls")
                        .withString("groupdetailId", videoModel.recElement.get(pos).resource_group_id)
                        .withString("defaultIdTvId", videoModel.recElement.get(pos).tv_id)
                        .withString("defaultResId", videoModel.recElement.get(pos).resource_id)
                        .withString("defaultPlsId", "")
                        .withString("defaultAlbumId", videoModel.epgs.get(pos).albumId + "")
                        .withString("from", HomePingbackSender.getInstance().getTabTitle())
                        .withString("tvShowName", videoModel.recElement.get(pos).father_title)
                        .withString("tab_src", "tab_" + HomePingbackSender.getInstance().getTabTitle())
                        .navigation(getContext(), 3);
                // Stops cycling so the card does not move on while the user has opened the item.
                messageHandler.removeMessages(TIME_SHORT_VIDEO_PLAY);
                LogUtils.d(logTag, "short video click data , resource_group_id : ", videoModel.recElement.get(pos).resource_group_id,
                        " tv_id : ", videoModel.recElement.get(pos).tv_id,
                        " resource_id : ", videoModel.recElement.get(pos).resource_id,
                        " albumId : ", videoModel.epgs.get(pos).albumId,
                        " father_title : ", videoModel.recElement.get(pos).father_title);
                reportItemPingback();
            }
        }
    }

    private void reportItemPingback()
    {
        // Same bounds as the click path. The position tag is "3_" plus the index, e.g. "3_2" for
        // the third item.
        if (timesharingHelper != null && boundItem != null
                && currentPos >= 0 && currentPos < 6) {
            String from = "reclist";
            String name = String.valueOf(videoModel.epgs.get(currentPos).albumId);
            String tvId = String.valueOf(videoModel.epgs.get(currentPos).qipuId);
            timesharingHelper.postTabClickPingback(from, name, tvId, (Item)boundItem, "3_" + currentPos);
        }
    }

    @Override
    public float getPlayBtnCenterX() {
        if (playBtnView.getLayoutParams() != null) {
            // Center = right edge minus half the width, e.g. right 300 and width 84 give 258.
            return (float) playBtnView.getRight() - ((float) playBtnView.getWidth()) / 2.0f;
        }
        return 0.0f;
    }

    @Override
    public float getPlayBtnCenterY() {
        if (playBtnView.getLayoutParams() != null) {
            return (float) playBtnView.getBottom() - ((float) playBtnView.getHeight()) / 2.0f;
        }
        return 0.0f;
    }

    @Override
    public boolean enableWaveAnim() {
        // The wave runs only when the play button is visible, has a drawable, and there is data.
        return (playBtnView == null || playBtnView.getVisibility() == View.INVISIBLE || playBtnView.getDrawable() == null || isDataEmpty(videoModel)) ? false : true;
    }

    @Override
    public void hidePlayCuteImage() {
        playBtnView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showPlayCuteImage() {
        if (!isDataEmpty(videoModel)) {
            playBtnView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public float getItemScale() {
        return 1.1f;
    }

    @Override
    public int getWaveColor() {
        return ResourceUtil.getColor(R.color.uk_ripple_cor);
    }

    @Override
    public Drawable getPlayBtn() {
        return playBtnView.getDrawable();
    }

    @Override
    public void refreshShortVideoData() {
        LogUtils.d(logTag, "refreshShortVideoData");
        if (boundItem != null) {
            videoModel = boundItem.getShortVideoModel();
            currentPos = -1;
            Message m = messageHandler.obtainMessage();
            m.what = TIME_SHORT_VIDEO_PLAY;
            messageHandler.removeMessages(TIME_SHORT_VIDEO_PLAY);
            messageHandler.sendMessage(m);
        }
    }

    private void showCurrentItem() {
        // Wraps to 0 at the cap of six or at the end of the shorter list. For example, with 4 epgs
        // and 5 recElements, index 4 wraps back to 0.
        if (currentPos >= 6 || currentPos >= videoModel.epgs.size() || currentPos >= videoModel.recElement.size()) {
            currentPos = 0;
        }
        if (ListUtils.isLegal(videoModel.recElement, currentPos) && ListUtils.isLegal(videoModel.epgs, currentPos)) {
            ShortVideoModel.RecElement tempRecElement = videoModel.recElement.get(currentPos);
            EPGData tempEpgData = videoModel.epgs.get(currentPos);
            setData(tempRecElement.father_title, tempEpgData);
        }
        // The next step is scheduled only while unfocused. Focus clears it and unfocus re-posts
        // it.
        if (currentPos != -1 && messageHandler != null && !focused) {
            messageHandler.removeMessages(TIME_SHORT_VIDEO_PLAY);
            messageHandler.sendEmptyMessageDelayed(TIME_SHORT_VIDEO_PLAY, PLAY_INTERVAL_TIME);
        }
    }

    public void setData(String title, EPGData epgData) {
        titleView.setText(title);
        String subTitle;
        // Prefers the short name and falls back to the full name when it is empty.
        if (StringUtils.isEmpty(epgData.shortName)) {
            subTitle = epgData.name;
        } else {
            subTitle = epgData.shortName;
        }
        subtitleView.setText(subTitle);
        // Requests a sized cover, e.g. "a/b.jpg" becomes "a/b_480_270.jpg".
        String coverUrl = insertSuffix(epgData.albumPic, "_480_270");
        loadImage(coverUrl, coverView);
    }

    private void loadFocusBg() {
        // A null bitmap leaves focusBgDrawable null, and setItemBg then keeps the unfocused
        // background.
        Bitmap bm = DynamicResManager.get().loadByLocal("time_short_video_bg_focused");
        if (bm != null) {
            focusBgDrawable = new BitmapDrawable(bm);
        }
    }

    private void createChildViews() {
        titleView = new TextView(getContext());
        titleView.setSingleLine();
        titleView.setMaxEms(5);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(ResourceUtil.getColor(R.color.white));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getPx(42));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = ResourceUtil.getPx(12);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(titleView, titleParams);
        coverView = new ImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(ResourceUtil.getPx(357), ResourceUtil.getPx(201));
        coverParams.topMargin = ResourceUtil.getPx(118);
        coverParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(coverView, coverParams);
        subtitleView = new TextView(getContext());
        subtitleView.setSingleLine();
        subtitleView.setMaxEms(10);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setTextColor(ResourceUtil.getColor(R.color.color_epg_elder_mode_short_video_secondary_title));
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getPx(34));
        subtitleView.setPadding(ResourceUtil.getPx(6), 0, ResourceUtil.getPx(6), 0);
        subtitleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams subTitleParams = new RelativeLayout.LayoutParams(ResourceUtil.getPx(357), ResourceUtil.getPx(70));
        subTitleParams.topMargin = ResourceUtil.getPx(319);
        subTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(subtitleView, subTitleParams);
        // Without a dynamic title text, a default title image is shown. Otherwise the text is
        // drawn, and texts over 5 characters are capped at 4 ems with an ellipsis.
        String itemTitleIcon = getItemTitleIcon();
        if (StringUtils.isEmpty(itemTitleIcon)) {
            defaultTitleIconView = new ImageView(getContext());
            defaultTitleIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            defaultTitleIconView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.time_short_video_default_title_icon));
            RelativeLayout.LayoutParams defaultTitleParams = new RelativeLayout.LayoutParams(ResourceUtil.getPx(232), ResourceUtil.getPx(74));
            defaultTitleParams.bottomMargin = ResourceUtil.getPx(20);
            defaultTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            defaultTitleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(defaultTitleIconView, defaultTitleParams);
        } else {
            titleTextView = new TextView(getContext());
            titleTextView.setSingleLine();
            if (itemTitleIcon.length() > 5) {
                titleTextView.setMaxEms(4);
                titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setTextColor(ResourceUtil.getColor(R.color.color_btn_common));
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getPx(50));
            titleTextView.setTypeface(FontManager.getInstance().getSerifTypeface(), Typeface.BOLD);
            titleTextView.setText(itemTitleIcon);

            RelativeLayout.LayoutParams titleTextParans = new RelativeLayout.LayoutParams(ResourceUtil.getPx(250), LayoutParams.WRAP_CONTENT);
            titleTextParans.bottomMargin = ResourceUtil.getPx(27);
            titleTextParans.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleTextParans.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(titleTextView, titleTextParans);
        }
        playBtnView = new ImageView(getContext());
        playBtnView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams playBtnParams = new RelativeLayout.LayoutParams(ResourceUtil.getPx(84), ResourceUtil.getPx(84));
        playBtnParams.topMargin = ResourceUtil.getPx(186);
        playBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        playBtnView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.share_item_play_btn_normal));
        playBtnView.setVisibility(View.INVISIBLE);
        addView(playBtnView, playBtnParams);
    }

    public static String getItemTitleIcon() {
        return GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getShortVideoTitleIcon();
    }

    /**
     * Picks the GIF or bitmap path by the ".gif" extension, and both post their result to the UI
     * thread. Empty urls, including those from insertSuffix, are only logged, and any exception is
     * logged rather than thrown. An Activity is passed only when the context is one.
     */
    private void loadImage(String url, final ImageView imageView) {
        try {
            if (url != null && !url.equals("")) {
                Activity act = null;
                if (mContext instanceof Activity) {
                    act = (Activity) mContext;
                }
                if (url.endsWith(".gif")) {
                    imageLoader.loadGif(url, new ImageLoader.GifLoadCallback() {
                        @Override
                        public void onLoadGifSuccess(final GifDrawable drawable) {
                            LogUtils.d(logTag, "onLoadGifSuccess: drawable = ", drawable);
                            if (TimelyShortVideoItemView.this.uiExecutor != null) {
                                TimelyShortVideoItemView.this.uiExecutor.post2(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (drawable != null) {
                                            drawable.setCornerRadius(94.0f);
                                            imageView.setImageDrawable(drawable);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    imageLoader.setBitmapLoadCallback(new ImageLoader.BitmapLoadCallback() {
                        @Override
                        public void onLoadBitmapSuccess(final Bitmap bitmap) {
                            LogUtils.d(logTag, "onLoadBitmapSuccess: bitmap = ", bitmap);
                            if (TimelyShortVideoItemView.this.uiExecutor != null) {
                                TimelyShortVideoItemView.this.uiExecutor.post2(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (imageView != null) {
                                            imageView.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onLoadBitmapFailed(String url) {
                            LogUtils.e(logTag, "onLoadBitmapFailed: url = ", url);
                        }
                    });
                    imageLoader.loadImage(url, null, act);
                }
            } else {
                LogUtils.i(logTag, "loadImage url is null!");
            }
        } catch (Exception e) {
            LogUtils.e(logTag, "loadImage: exception ", e);
        }
    }

    /**
     * Inserts the suffix before the last dot. Returns "" when the url is empty or has no dot,
     * which loadImage then skips.
     */
    private String insertSuffix(String url, String suffix) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        int pivot = url.lastIndexOf(".");
        if (pivot < 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        sb.insert(pivot, suffix);
        return sb.toString();
    }

    /**
     * True when the model is null or either list is empty. Both lists are needed because every
     * shown item reads the same index from each.
     */
    private boolean isDataEmpty(ShortVideoModel model) {
        if (model == null || ListUtils.isEmpty(model.epgs) || ListUtils.isEmpty(model.recElement)) {
            return true;
        }
        return false;
    }
}
