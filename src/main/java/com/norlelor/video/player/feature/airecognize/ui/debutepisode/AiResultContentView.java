package com.norlelor.video.player.feature.airecognize.ui.debutepisode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawable;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawableFactory;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.sdk.player.ui.TabContent;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeSubjectInfo;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeTaskState;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.airecognize.data.BaseResult;
import com.norlelor.video.player.feature.airecognize.ui.AIRecognizeResultHelper;
import com.norlelor.video.player.feature.airecognize.ui.Refreshable;
import com.norlelor.video.player.feature.airecognize.ui.viewcontroller.ActivityCardViewController;
import com.norlelor.video.player.feature.airecognize.ui.viewcontroller.CampaignsController;
import com.norlelor.video.player.feature.airecognize.ui.viewcontroller.QrController;
import com.norlelor.video.player.feature.airecognize.utils.AIRecognizePingbackUtils;
import com.norlelor.video.widget.IAnimationCallBack;
import com.norlelor.video.widget.TabGroupCenterLayout;
import com.norlelor.video.widget.util.AnimationUtils;
import com.norlelor.video.widget.view.AIRecognizeGradientTabView;
import com.norlelor.video.widget.view.AIRecognizeStrokeImageView;
import com.gitvfoxconn.video.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AiResultContentView extends RelationMusicBase implements TabContent<List<AIRecognizeResult>, Object> {
    private String logTag = "Player/Ui/AIRecognizeResultContent@" + Integer.toHexString(hashCode());
    private final int MSG_NAME_SELECTED = 2;
    private final int MSG_DELAYED_REFRESH = 3;
    private final int NAME_SELECT_DELAY_MS = 2000;
    private final int SCROLL_DELAY_MS = 1500;
    private QrController cardController; //二维码卡片
    private CampaignsController eventController; //H5活动形式卡片
    private ActivityCardViewController tabController; //页签形式卡片
    private int nameTextColor; //Name文字颜色
    private int subTitleColor;//副标题颜色
    private int selectedTextColor;//聚焦时的字体颜色
    private Handler handler; //handler 跑马灯
    private ImageView adView; // 广告背景图
    private View arrowView; //小箭头 专用于指代当前选中项
    private View rootView; // 根视图
    private TabContent.ContentListener<Object> listener; //内容切换监听
    private TextView tipTitle; //识别结果文字
    private TextView nameView; //当前选中结果标题，如骑马
    private ImageView bgmCdView; //bgm cd视图
    private AIRecognizeStrokeImageView iconView; //icon
    private LinearLayout nameContainer; //右侧结果容器
    private FrameLayout iconNameContainer;
    private TextView subTitleView;//副标题
    private TabGroupCenterLayout tabLayout; //横向滑动按钮
    /**
     * A tab index and a dataList index refer to the same result. setData replaces the list, so
     * showResult must rebuild the tabs before any tab index is used again.
     */
    private List<AIRecognizeResult> dataList =
            new CopyOnWriteArrayList<AIRecognizeResult>(); //最终展示列表
    /**
     * -1 means nothing is selected. The refresh callback and icon clicks do nothing while it is
     * -1.
     */
    private int selectedIndex;
    /**
     * Only the keys matter: an id in this map lets its star result open on click.
     */
    private Map<String, Boolean> startedIds =
            new HashMap<String, Boolean>(); //已开始加载补充数据的资源集合
    private long switchTimeMillis; //上次切换页签的时间
    private String currentType; //当前选中项的类型
    /**
     * requestFocus uses this to choose between the tab strip and the icon.
     */
    private boolean tabFocused; //当前焦点状态 tab on focus = true, icon on focus = false
    private Context context;
    public AiResultContentView(Context context) {
        selectedIndex = -1;
        nameTextColor = ResourceUtil.getColor(R.color.color_f8f8f8);
        subTitleColor = ResourceUtil.getColor(R.color.jumptip_txt_color);
        selectedTextColor = ResourceUtil.getColor(R.color.local_common_select_text_color);
        switchTimeMillis = 0;
        tabFocused = false;
        // Created with no explicit Looper, so it binds to the Looper of the thread running the
        // constructor; that thread must have one.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // 选中标题以启动跑马灯
                    case MSG_NAME_SELECTED:
                        if(nameView != null){
                            nameView.setSelected(true);
                        }
                        break;
                    // Posted by scheduleTabRefresh. hideView cancels only MSG_NAME_SELECTED, so a
                    // pending refresh still runs after the view is hidden.
                    case MSG_DELAYED_REFRESH:
                        tabController.requestAddCardNum();
                        break;
                    default:
                        break;
                }
            }
        };
        this.context = context;
        tabController = new ActivityCardViewController(context);
        cardController = new QrController(context);
        eventController = new CampaignsController(context);
        // Shared by the activity card controller and the campaign controller. It acts only while a
        // "collect" or "event_H5" result is selected, and reports click type 3 ("detail").
        clickListener = new Refreshable() {
            @Override
            public void refresh() {
                // listener and selectedIndex are checked before dataList.get, because index -1
                // would throw.
                if(listener != null && selectedIndex != -1 && (TextUtils.equals(dataList.get(selectedIndex).getResType(),"collect")||TextUtils.equals(dataList.get(selectedIndex).getResType(),"event_H5"))){
                    sendActivityCardClickPingback2(dataList.get(selectedIndex),3); //跳转
                    listener.onContentSelected(dataList.get(selectedIndex), 3);
                }
            }
        };
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public View getContentView() {
        // Views are inflated on first request. getTabView returns null until this has run.
        if(rootView == null){
            initViews();
        }
        return rootView;
    }

    @Override
    public View getTabView() {
        return rootView;
    }

    public List<AIRecognizeResult> getDataList() {
        return dataList;
    }

    @Override
    public int getContentType() {
        return context.getResources().getDimensionPixelSize(R.dimen.dimen_300dp);
    }

    /**
     * data must not be null, since it is logged through toString. Only the list changes here;
     * showResult refreshes the views.
     */
    public void setData(List<AIRecognizeResult> data){
        LogUtils.e(logTag,"setData data = " , data.toString());
        dataList = AIRecognizeResultHelper.buildTabList(data);
    }

    /**
     * Requires getContentView to have run first, since tipTitle and tabLayout are created there.
     * Tabs must be added before setTabSelected, because selection calls onTabSelected, which
     * indexes dataList by the tab index.
     */
    public void showResult(){
        LogUtils.d(logTag,"AIRecognizeResultshow");
        // set title
        tipTitle.setText(R.string.airecognize_recognize_result);
        tabLayout.clear();
        addTabViews(dataList,0);
        tabController.updateCardLimitState();
        if(rootView != null){
            rootView.setVisibility(View.VISIBLE);
        }
        int collectTabIndex = AIRecognizeResultHelper.getActivityTabSelection(dataList);
        LogUtils.d(logTag, "AIRecognizeResultshow getActivityTabSelection = ",collectTabIndex);
        tabLayout.setTabSelected(collectTabIndex); //默认选中活动
    }

    /**
     * Resets selection to -1 and tabFocused to false, so the next requestFocus goes to the icon.
     * Every view field is null-checked because this can run before initViews.
     */
    public void hideView(boolean fromHomepage){
        LogUtils.d(logTag, "hideView");
        selectedIndex = -1;
        tabFocused = false;
        if(dataList != null){
            dataList.clear();
        }
        if(tabLayout != null){
            tabLayout.clear();
        }
        if(nameView != null){
            nameView.setText("");
        }
        if(subTitleView != null){
            subTitleView.setText("");
            subTitleView.setVisibility(View.GONE);
        }
        if(iconView != null){
            iconView.setImageResource(R.drawable.share_default_circle_image);
        }
        if(nameView != null){
            nameView.setSelected(false);
        }
        if(rootView != null){
            rootView.setVisibility(View.GONE);
        }
        // Cancels a pending marquee so it cannot start on the cleared title.
        handler.removeMessages(MSG_NAME_SELECTED);
        tabController.hideActivityView();
        eventController.hideCampaign();
        cardController.reset();
    }

    public void setListener(ContentListener<Object> listener) {
        this.listener = listener;
    }

    /**
     * Marks a result id as started; duplicates are ignored.
     */
    public void updateStartInfo(String id){
        LogUtils.d(logTag, "updateStartInfo id = ", id);
        if(startedIds != null && !startedIds.containsKey(id)){
            startedIds.put(id, true);
        }
    }

    /**
     * Does nothing when context is null, leaving rootView null.
     */
    private void initViews(){
        LogUtils.d(logTag, "initViews ");
        if(context != null){
            LogUtils.d(logTag,"initContentView => inflate");
            rootView = LayoutInflater.from(context).inflate(R.layout.player_airecognize_result,null);
            tipTitle = (TextView)rootView.findViewById(R.id.player_airecognizing_result_title);
            if (!"".equals("manufacturer")) {
                Typeface typeface = FontManager.getInstance().getSerifTypeface();
                if (typeface != null) {
                    tipTitle.setTypeface(typeface);
                }
            }

            iconView = (AIRecognizeStrokeImageView) rootView.findViewById(R.id.player_airecognizing_result_icon);
            iconView.setStrokeWidth(2);
            bgmCdView  = (ImageView) rootView.findViewById(R.id.player_airecognizing_result_icon_bgm_cd);
            iconNameContainer = (FrameLayout) rootView.findViewById(R.id.player_airecognizing_result_icon_and_name_container);

            nameContainer = (LinearLayout) rootView.findViewById(R.id.player_airecognizing_result_name_container);
            nameView = (TextView) rootView.findViewById(R.id.player_airecognizing_result_name);
            subTitleView = (TextView) rootView.findViewById(R.id.player_airecognizing_result_sub_title);
            subTitleView.setMaxLines(2);
            arrowView = rootView.findViewById(R.id.player_airecognizing_result_arrow);
            adView = (ImageView) rootView.findViewById(R.id.player_airecognizing_result_ad);

            // All three controllers bind to this same root view and share clickListener.
            eventController.bindView(rootView);
            tabController.setRootView(rootView);
            tabController.initViews();
            cardController.bindView(rootView);
            tabController.setClickListener(clickListener);
            eventController.setListener(clickListener);

            tabLayout = (TabGroupCenterLayout) rootView.findViewById(R.id.player_airecognizing_result_tab);

            // 设置guide线的下方控件
            tabLayout.setNextFocusDownId(R.id.player_airecognizing_result_icon);
            // 设置TabHost的分隔线
            tabLayout.initCutLine(context.getResources().getDimensionPixelSize(R.dimen.dimen_2dp),
                    context.getResources().getDimensionPixelSize(R.dimen.dimen_20dp),
                    R.drawable.ai_recognize_tab_cut_line);
            tabLayout.setOnTabListener(new TabGroupCenterLayout.OnTabListener() {
                @Override
                public void onTabSelected(int index) {
                    LogUtils.d(logTag,"onTabSelected index = ",index,"; mListener = ",listener);
                    if(index == -1 || index >= dataList.size()){
                        return;
                    }
                    LogUtils.d(logTag,"onTabSelected isbp = ",dataList.get(index).isBusiness());
                    // The pingback runs before selectedIndex and switchTimeMillis are updated,
                    // because it compares the new index with the old one and times how long the
                    // old tab was shown.
                    sendSwitchPingback(index);
                    switchTimeMillis = System.currentTimeMillis();
                    selectedIndex = index;// 更新当前选中项
                    currentType = dataList.get(index).getResType();
                    // Without a listener the selection and type are still recorded, but the card
                    // area is not switched.
                    if(listener != null){
                        tabFocused = true;
                        listener.onContentChanged(dataList.get(index), 1,false);
                        if(TextUtils.equals(currentType, "collect")){
                            showActivityCard(dataList.get(index));
                        } else if(TextUtils.equals(currentType, "star")) {
                            showStarCard(dataList.get(index));
                        } else if(TextUtils.equals(currentType, "product")) {
                            showProductCard(dataList.get(index));
                        } else if(TextUtils.equals(currentType, "bgm")) {
                            showBgmCard(dataList.get(index));
                        } else if(TextUtils.equals(currentType, "cartoon")) {
                            showCartoonCard(dataList.get(index));
                        } else if(TextUtils.equals(currentType, "event_H5")) {
                            // Assumes every "event_H5" result is an AIRecognizeSubjectInfo.
                            // selectedIndex equals index at this point.
                            eventController.setCampaign((AIRecognizeSubjectInfo)dataList.get(selectedIndex));
                            clearCardViews();
                        } else {
                            showNormalCard(dataList.get(index));
                        }
                    }
                }

                @Override
                public void onTabClicked(int index) {
                    LogUtils.d(logTag,"onTabClicked index = ",index,"; mListener = ",listener);
                    if(listener != null){
                        if(index == -1 || index >= dataList.size()){
                            return;
                        }
                        selectedIndex = index;
                        if(TextUtils.equals(currentType, "collect")||TextUtils.equals(currentType, "event_H5")){
                            sendActivityCardClickPingback2(dataList.get(index),2);
                            listener.onContentSelected(dataList.get(index), 2);
                        } else if (TextUtils.equals(currentType, "star")) {
                            // A star jumps only once updateStartInfo has recorded its id; until
                            // then the tab shakes instead.
                            if (startedIds.containsKey(dataList.get(index).getResId())) {
                                sendCardClickPingback2(dataList.get(index), 2);
                                listener.onContentSelected(dataList.get(index), 2);
                            } else {
                                AnimationUtils.shakeAnimation(context, tabLayout.getSelectedView(),
                                        View.FOCUS_RIGHT, 500, 3, 4);
                            }
                        } else {
                            // Other types send the click pingback but never call
                            // onContentSelected; the tab only shakes.
                            sendCardClickPingback2(dataList.get(index), 2);
                            AnimationUtils.shakeAnimation(context, tabLayout.getSelectedView(),
                                    View.FOCUS_RIGHT, 500, 3, 4);
                        }
                    }
                }
            });

            tabLayout.setmOnScrollChangeListener(new TabGroupCenterLayout.OnScrollEndListener() {
                @Override
                public void onScrollEnd() {
                    // Scrolling moves the selected tab on screen, so the arrow is placed again
                    // once scrolling ends.
                    locateArrow(tabLayout.getSelectedView());
                }
            });

            tabLayout.setAnimationCallBack(new IAnimationCallBack(){
                @Override
                public void startAnimation(View target, int direction, Object... params) {
                    switch (direction){
                        case 0:
                            // Only direction 0 shakes, and params[0] must be an Integer focus
                            // direction.
                            AnimationUtils.shakeAnimation(context, target, (Integer)params[0], 500, 3, 4);
                            break;
                    }
                }
            });

            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.d(logTag,"icon onClick index = ",selectedIndex,"; mListener = ",listener);
                    // Icon clicks report type 3 ("detail"). Only a started star opens; other types
                    // shake the selected tab.
                    if (listener != null && selectedIndex != -1) {
                        if (TextUtils.equals(currentType, "star")) {
                            if (startedIds.containsKey(dataList.get(selectedIndex).getResId())) {
                                sendCardClickPingback2(dataList.get(selectedIndex), 3);
                                listener.onContentSelected(dataList.get(selectedIndex), 3);
                            } else {
                                AnimationUtils.shakeAnimation(context, iconView, View.FOCUS_RIGHT, 500, 3, 4);
                            }
                        } else {
                            sendCardClickPingback2(dataList.get(selectedIndex), 3);
                            AnimationUtils.shakeAnimation(context, tabLayout.getSelectedView(),
                                    View.FOCUS_RIGHT, 500, 3, 4);
                        }
                    }
                }
            });

            iconView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isFocused) {
                    LogUtils.d(logTag, "onFocusChange  hasFocus = ", isFocused, "; v = ", view);
                    // With focus on the icon, tabFocused becomes false so focus comes back here
                    // later. The listener receives type 4 with null content, and the icon and name
                    // group zooms to 1.05.
                    if (isFocused) {
                        tabFocused = false;
                        if(listener != null){
                            listener.onContentChanged(null, 4,false);
                        }
                        iconView.setBackgroundResource(R.drawable.ai_recognize_result_icon_bg);
                        nameView.setTextColor(selectedTextColor);
                        subTitleView.setTextColor(selectedTextColor);
                        AnimationUtils.zoomAnimation(iconNameContainer,true, 1.05f, 300, true, null);
                    } else {
                        iconView.setBackgroundDrawable(null);
                        nameView.setTextColor(nameTextColor);
                        subTitleView.setTextColor(subTitleColor);
                        AnimationUtils.zoomAnimation(iconNameContainer,false, 1.05f, 300, true, null);
                    }
                }
            });
        }
    }

    /**
     * Nothing is sent on the first selection (selectedIndex -1) or when the same tab is selected
     * again. Direction is "right" when moving to a higher index. Example: last switch at 10000 ms
     * and now at 13500 ms gives a duration of "3500". Media ids fall back to "0" when playingMedia
     * is null.
     */
    private void sendSwitchPingback(int newIndex) {
        if(selectedIndex != -1 && newIndex != selectedIndex) {
            AIRecognizePingbackUtils.sendTabPingback((newIndex > selectedIndex ? "right" : "left"),
                    String.valueOf(System.currentTimeMillis() - switchTimeMillis),
                    playingMedia != null ? playingMedia.getChannelId() + "" : "0",
                    playingMedia != null ? playingMedia.getTvId() : "0",
                    playingMedia != null ? playingMedia.getAlbumId() : "0");
        }
    }

    /**
     * Tab i is inserted at startIndex + i with a fixed 44dp height and a width measured from its
     * short name; showResult always passes 0.
     */
    private void addTabViews(List<AIRecognizeResult> data, int startIndex) {
        LogUtils.d(logTag, "updateViewData ");
        for(int count = 0; count < data.size(); count++){
            AIRecognizeGradientTabView item = AIRecognizeResultHelper.createTabView(context);
            item.setText(data.get(count).getShortName());
            int h = context.getResources().getDimensionPixelSize(R.dimen.dimen_44dp);
            int width = AIRecognizeResultHelper.measureTabWidth(item, context);
            tabLayout.addTabView(item, startIndex+count, width, h);
        }
        // Posted so the tabs are laid out before the first and last are shaded and the arrow is
        // measured against the selected view.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.shadowFirstAndLast();
                locateArrow(tabLayout.getSelectedView());
            }
        });
    }

    /**
     * Loads a result icon at 110dp square, center-cropped. Callers set a placeholder before
     * calling, so the old tab's icon is not shown while loading. replaceId is shown on failure,
     * but only if this tab is still selected. If the context is not an Activity nothing is loaded
     * and the placeholder stays.
     */
    private void showIcon(String curUrl,final int replaceId){
        LogUtils.d(logTag, "showIcon getPic = ", curUrl);
        final ImageRequest imageRequest = new ImageRequest(curUrl);
        imageRequest.setTargetWidth(ResourceUtil.getDimen(R.dimen.dimen_110dp));
        imageRequest.setTargetHeight(ResourceUtil.getDimen(R.dimen.dimen_110dp));
        imageRequest.setScaleType(ImageRequest.ScaleType.CENTER_CROP);
        imageRequest.setDecodeConfig(Bitmap.Config.ARGB_8888);
        Activity activity = GalaContextCompatHelper.toActivity(context);
        if(activity != null) {
            ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {
                @Override
                public void onSuccess(ImageRequest request, final Bitmap bitmap) {
                    LogUtils.d(logTag, "ImageProviderApi onSuccess ", " curUrl = ", getCurrentPicUrl(), " imageRequest.getUrl() = ", imageRequest.getUrl());
                    // A late response for a tab the user has already left is dropped: the bitmap
                    // is applied only if its URL still equals the URL of the tab selected now.
                    // Product and bgm keep the plain bitmap; every other type is cropped to a
                    // circle.
                    if(getCurrentPicUrl().equals(imageRequest.getUrl())){// 当前显示的CK图片
                        String currentType = dataList.get(tabLayout.getSelectedIndex()).getResType();
                        if (!TextUtils.equals(currentType, "product") &&
                                !TextUtils.equals(currentType, "bgm")) {
                            RoundedBitmapDrawable roundedBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                            roundedBitmapDrawable.setCircular(true);
                            iconView.setImageDrawable(roundedBitmapDrawable);
                        } else {
                            iconView.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onFailure(ImageRequest request, Exception e) {
                    LogUtils.d(logTag, "ImageProviderApi onFailure  request = ", request.getUrl());
                    if(getCurrentPicUrl().equals(imageRequest.getUrl())){// 当前显示的CK图片
                        iconView.setImageResource(replaceId);
                    }
                }
            });
        }
    }

    /**
     * Star results are requested via the thumbnail URL in showStarCard, so the same conversion is
     * applied here. Without it the URL match in the showIcon callbacks would never succeed for
     * star tabs and their icons would never be set. Returns "" when there is no data or the tab
     * index is past the end of dataList.
     */
    private String getCurrentPicUrl(){
        String curUrl = "";
        if(!dataList.isEmpty() && tabLayout.getSelectedIndex() < dataList.size()){
            curUrl = dataList.get(tabLayout.getSelectedIndex()).getPic();
            if(curUrl == null){
                curUrl = "";
            } else {
                // 明星图片使用缩略图地址
                if (TextUtils.equals(dataList.get(tabLayout.getSelectedIndex()).getResType(),
                        "star")) {
                    curUrl = AIRecognizeResultHelper.toThumbnailUrl(curUrl);
                }
            }
        }
        return curUrl;
    }

    /**
     * Loads the business background without cropping. As with icons, the result is applied only
     * while it still matches the selected tab's background.
     */
    private void showAdverBg(String curUrl){
        LogUtils.d(logTag, "showAdverBG url = ", curUrl);
        final ImageRequest imageRequest = new ImageRequest(curUrl);
        imageRequest.setScaleType(ImageRequest.ScaleType.NO_CROP);
        imageRequest.setDecodeConfig(Bitmap.Config.ARGB_8888);
        Activity activity = GalaContextCompatHelper.toActivity(context);
        if(activity != null) {
            ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {
                @Override
                public void onSuccess(ImageRequest request, final Bitmap bitmap) {
                    LogUtils.d(logTag, "ImageProviderApi onSuccess ", " curUrl = ", getCurrentAdUrl(), " imageRequest.getUrl() = ", imageRequest.getUrl());
                    if(getCurrentAdUrl().equals(imageRequest.getUrl())){// 当前显示的CK图片
                        adView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFailure(ImageRequest request, Exception e) {
                    LogUtils.d(logTag, "ImageProviderApi onFailure  request = ", request.getUrl());
                    if(getCurrentAdUrl().equals(imageRequest.getUrl())){// 当前显示的CK图片
                        adView.setImageResource(R.drawable.ai_recognize_adver_bg);
                    }
                }
            });
        }
    }

    /**
     * Returns "" unless the selected result is a business one with a non-empty background.
     */
    private String getCurrentAdUrl(){
        String curUrl = "";
        if(!dataList.isEmpty() && tabLayout.getSelectedIndex() < dataList.size()){
            AIRecognizeResult result = dataList.get(tabLayout.getSelectedIndex());
            if (result.isBusiness() && !TextUtils.isEmpty(result.getBackground())) {
                curUrl = result.getBackground();
            }
        }
        return curUrl;
    }

    /**
     * The placeholder is set and adView cleared before the async loads, so nothing from the
     * previous tab remains while they run. The QR card is hidden when there is no QR URL.
     */
    private void showNormalCard(AIRecognizeResult result) {
        tabController.stopAnimations();
        eventController.hideCampaign();

        // set name view
        nameView.setVisibility(View.VISIBLE);
        nameView.setText(AIRecognizeResultHelper.resolveTitle(result));

        // set subtitle
        if(!TextUtils.isEmpty(result.getDesc())){
            subTitleView.setText(result.getDesc());
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        iconView.setFocusable(true);
        iconView.setShape(-1);
        iconView.setImageResource(R.drawable.share_default_circle_image);
        iconView.setVisibility(View.VISIBLE);
        bgmCdView.setVisibility(View.GONE);
        setNameContainerMargin(false);
        adView.setImageBitmap(null);
        showIcon(result.getPic(), R.drawable.share_default_circle_image);

        // set right qr
        if(!TextUtils.isEmpty(result.getQrUrl())) {
            cardController.setQRContent(result.getQrUrl(), AIRecognizeResultHelper.qrRemindText(result,context),false);
        } else {
            cardController.hideResult();
        }

        if(result.isBusiness() && !TextUtils.isEmpty(result.getBackground())){
            showAdverBg(result.getBackground());
        }
    }

    /**
     * Same as the normal card, except for shape 1 and loading the thumbnail form of the picture
     * URL.
     */
    private void showStarCard(AIRecognizeResult result) {
        tabController.stopAnimations();
        eventController.hideCampaign();

        // set name view
        nameView.setVisibility(View.VISIBLE);
        nameView.setText(AIRecognizeResultHelper.resolveTitle(result));

        // set subtitle
        if (! TextUtils.isEmpty(result.getDesc())) {
            subTitleView.setText(result.getDesc());
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        iconView.setFocusable(true);
        iconView.setShape(1);
        iconView.setImageResource(R.drawable.share_default_circle_image);
        iconView.setVisibility(View.VISIBLE);
        bgmCdView.setVisibility(View.GONE);
        setNameContainerMargin(false);
        adView.setImageBitmap(null);
        showIcon(AIRecognizeResultHelper.toThumbnailUrl(result.getPic()), R.drawable.share_default_circle_image);

        // set right qr
        if (!TextUtils.isEmpty(result.getQrUrl())) {
            cardController.setQRContent(result.getQrUrl(), AIRecognizeResultHelper.qrRemindText(result,context),false);
        } else {
            cardController.hideResult();
        }

        if (result.isBusiness() && !TextUtils.isEmpty(result.getBackground())) {
            showAdverBg(result.getBackground());
        }
    }

    /**
     * The left margin is 134dp for bgm and 125dp otherwise. The layout params object is changed in
     * place.
     */
    private void setNameContainerMargin(boolean isBgm) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) nameContainer.getLayoutParams();
        if (isBgm) {
            lp.leftMargin = ResourceUtil.getDimen(R.dimen.dimen_134dp);
        } else {
            lp.leftMargin = ResourceUtil.getDimen(R.dimen.dimen_125dp);
        }
    }

    /**
     * The long name starts scrolling 2 s after the card is shown. A business result clears the ad
     * image and loads its own background if it has one; a non-business result shows the default ad
     * background.
     */
    private void showProductCard(AIRecognizeResult result) {
        tabController.stopAnimations();
        eventController.hideCampaign();

        // set name view
        nameView.setVisibility(View.VISIBLE);
        nameView.setSelected(false);
        nameView.setText(result.getLongName());
        if(!nameView.isSelected()) {
            handler.sendEmptyMessageDelayed(MSG_NAME_SELECTED, NAME_SELECT_DELAY_MS);//延迟2秒跑马灯
        }

        iconView.setFocusable(true);
        iconView.setShape(-1);
        iconView.setImageResource(R.drawable.share_default_circle_image);
        iconView.setVisibility(View.VISIBLE);
        bgmCdView.setVisibility(View.GONE);
        setNameContainerMargin(false);
        showIcon(result.getPic(), R.drawable.share_default_circle_image);

        // set right qr
        if (! TextUtils.isEmpty(result.getQrUrl())) {
            cardController.setQRContent(result.getQrUrl(), AIRecognizeResultHelper.scanAndBugText(result,context),false);
        } else {
            cardController.hideResult();
        }

        // set subtitle
        if (! TextUtils.isEmpty(result.getDesc())) {
            subTitleView.setText(result.getDesc());
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        if (result.isBusiness()) {
            adView.setImageBitmap(null);
            if (!TextUtils.isEmpty(result.getBackground())) {
                showAdverBg(result.getBackground());
            }
        } else {
            adView.setImageResource(R.drawable.ai_recognize_adver_bg);
        }
    }

    /**
     * Shows the CD view and uses the bgm cover both as the placeholder and as the failure image.
     */
    private void showBgmCard(AIRecognizeResult result) {
        tabController.stopAnimations();
        eventController.hideCampaign();

        // set name view
        nameView.setVisibility(View.VISIBLE);
        nameView.setSelected(false);
        nameView.setText(result.getLongName());

        // set subtitle
        if(! TextUtils.isEmpty(result.getDesc())) {
            subTitleView.setText(result.getDesc());
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        if(!nameView.isSelected()) {
            handler.sendEmptyMessageDelayed(MSG_NAME_SELECTED, NAME_SELECT_DELAY_MS);//延迟2秒跑马灯
        }

        iconView.setFocusable(true);
        iconView.setShape(-1);
        iconView.setImageResource(R.drawable.ai_recognize_result_icon_bgm_cover);
        iconView.setVisibility(View.VISIBLE);
        bgmCdView.setVisibility(View.VISIBLE);
        setNameContainerMargin(true);
        adView.setImageBitmap(null);
        showIcon(result.getPic(), R.drawable.ai_recognize_result_icon_bgm_cover);

        // set right qr
        if (!TextUtils.isEmpty(result.getQrUrl())) {
            cardController.setQRContent(result.getQrUrl(), AIRecognizeResultHelper.bgmRemindText(result,context),false);
        } else {
            cardController.hideResult();
        }
    }

    /**
     * Uses the long name and the cartoon remind text for the QR card.
     */
    private void showCartoonCard(AIRecognizeResult result) {
        tabController.stopAnimations();
        eventController.hideCampaign();

        // set name view
        nameView.setVisibility(View.VISIBLE);
        nameView.setText(result.getLongName());

        // set subtitle
        if(! TextUtils.isEmpty(result.getDesc())) {
            subTitleView.setText(result.getDesc());
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        iconView.setFocusable(true);
        iconView.setVisibility(View.VISIBLE);
        iconView.setShape(1);
        iconView.setImageResource(R.drawable.share_default_circle_image);
        bgmCdView.setVisibility(View.GONE);
        setNameContainerMargin(false);
        adView.setImageBitmap(null);
        showIcon(result.getPic(), R.drawable.share_default_circle_image);

        // set right qr
        if (! TextUtils.isEmpty(result.getQrUrl())) {
            cardController.setQRContent(result.getQrUrl(),AIRecognizeResultHelper.vcRemindText(result,context),false);
        } else {
            cardController.hideResult();
        }

        if (result.isBusiness() && !TextUtils.isEmpty(result.getBackground())) {
            showAdverBg(result.getBackground());
        }
    }

    /**
     * Handles only ACTION_DOWN and returns true when the key is consumed. UP at the tab strip
     * shakes it. UP from the icon or a card control selects the current tab again. LEFT and RIGHT
     * on the icon or a card control shake it.
     */
    public boolean dispatchKeyEvent(KeyEvent event){
        LogUtils.d(logTag, "dispatchKeyEvent:" + event);
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch(event.getKeyCode()){
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (tabLayout.hasFocus()) {//tab into top border
                        AnimationUtils.shakeAnimation(context, tabLayout.getSelectedView(), View.FOCUS_UP,
                                500, 3, 4);
                        return true;
                    } else if(this.iconView.hasFocus()) { //icon to tabFocus
                        tabLayout.setTabSelected(selectedIndex);
                        return true;
                    } else if (tabController.hasDetailFocus() || eventController.hasJumpFocus()) {//DetailView to tabFocus
                        tabLayout.setTabSelected(selectedIndex);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(iconView.hasFocus()){ //release right border
                        AnimationUtils.shakeAnimation(context,iconView, View.FOCUS_RIGHT,500,3,4);
                        return true;
                    } else if(tabController.hasDetailFocus()) {
                        tabController.shakeDetailView();
                        return true;
                    } else if(eventController.hasJumpFocus()) {
                        eventController.shakeJumpRemind();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (tabLayout.hasFocus()) {
                        // DOWN from the tabs picks the first match: the activity detail, then the
                        // campaign jump, then the icon.
                        if (tabController.isActivityTabShowing()) {
                            LogUtils.d(logTag,"dispatchKeyEvent:", "isActivityTabIsShowing");
                            tabController.requestDetailFocus();
                            tabLayout.setFocusLose(true);
                        } else if(eventController.isShowing()) {
                            eventController.requestJumpFocus();
                            tabLayout.setFocusLose(true);
                        } else {
                            LogUtils.d(logTag,"dispatchKeyEvent:", "not isActivityTabIsShowing");
                            iconView.requestFocus();
                            tabLayout.setFocusLose(true);
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if(iconView.hasFocus()){
                        AnimationUtils.shakeAnimation(context,iconView, View.FOCUS_LEFT,500,3,4);
                        return true;
                    } else if(tabController.hasDetailFocus()) {
                        tabController.shakeDetailView();
                        return true;
                    } else if(eventController.hasJumpFocus()) {
                        eventController.shakeJumpRemind();
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    public void focusIcon() {
        this.iconView.requestFocus();
    }

    /**
     * Restores focus to whichever of the tab strip and the icon last had it.
     */
    public void requestFocus() {
        LogUtils.d(logTag, "requestFocus  ");
        if(tabFocused){
            tabLayout.requestFocus();
        } else {
            iconView.requestFocus();
        }
    }

    /**
     * Places the arrow under the centre of the selected tab. The x value is the tab's screen x
     * minus 464dp. A scaled-up tab is taken as 1.1 times its width. Example, with 464dp at 464 px,
     * tab x 600, tab width 100 and arrow width 20: unscaled gives 136 + 50 - 10 = 176, scaled
     * gives 136 + 55 - 10 = 181.
     */
    private void locateArrow(View selectedView){
        LogUtils.d(logTag, "locationArrorView slectedView = ", selectedView);
        if(selectedView != null){
            int[] location = new int[2];
            selectedView.getLocationOnScreen(location);
            arrowView.setX(location[0]);//TabHost location
            //hack: axis left position when scale up selection
            Rect r= new Rect();
            selectedView.getLocalVisibleRect(r);
            int wholeWith = location[0]-context.getResources().getDimensionPixelSize(R.dimen.dimen_464dp);
            int nextX = 0;
            if(selectedView.getScaleX() != 1){
                nextX = (int)(wholeWith+ (selectedView.getWidth()*1.1f)/2 - arrowView.getWidth()/2);
            } else {
                nextX = wholeWith+selectedView.getWidth()/2 - arrowView.getWidth()/2;
            }
            LogUtils.d(logTag,location[0],"/",selectedView.getWidth(),"/", selectedView.getScaleX());
            //locate
            arrowView.setX(nextX);
            //change arrow color
            int tag = tabLayout.getSelectedIndex();
            LogUtils.d(logTag, "locationArrorView index = ",tag);
            // The arrow colour follows the tab selected in tabLayout: the activity arrow for
            // "collect", the star arrow for every other type.
            if(dataList != null && tag > -1 && tag < dataList.size()){
                LogUtils.d(logTag, "locationArrorView curDataTYPE = " , dataList.get(tag).getResType());
                if(TextUtils.equals(dataList.get(tag).getResType(), "collect")){
                    arrowView.setBackgroundResource(R.drawable.ai_recognize_activity_tab_arrow);
                } else {
                    arrowView.setBackgroundResource(R.drawable.ai_recognize_star_arrow);
                }
            }
        }
    }

    //pingback
    private void sendCardClickPingback2(AIRecognizeResult bean, int tabClickType) {
        LogUtils.d(logTag, "sendCardClickPingback()");
        AIRecognizePingbackUtils.sendPanelBackPingback(
                                        bean.isBusiness() ? "sg_" + bean.getResType() + "_" + bean.getShortName() :
                                                            bean.getResType() + "_" + bean.getShortName(),
                                        tabClickType == 3 ? "detail" : "item",
                                        playingMedia != null ? playingMedia.getChannelId() + "" : "0",
                                        playingMedia != null ? playingMedia.getTvId() : "0",
                                        playingMedia != null ? playingMedia.getAlbumId() : "0");
    }

    //pingback
    private void sendActivityCardClickPingback2(AIRecognizeResult bean, int tabClickType) {
        LogUtils.d(logTag, "sendActivityCardClickPingback()");
        if (TextUtils.equals(bean.getResType(), "collect")) {
            AIRecognizePingbackUtils.sendCollectEventPingback(
                    tabClickType == 3 ? "detail" : "item",
                    playingMedia != null ? playingMedia.getChannelId() + "" : "0",
                    playingMedia != null ? playingMedia.getTvId() : "0",
                    playingMedia != null ? playingMedia.getAlbumId() : "0");
        } else if (TextUtils.equals(bean.getResType(), "event_H5")) {
            AIRecognizePingbackUtils.sendH5EventPingback(tabClickType == 3 ? "detail" : "item",
                    playingMedia != null ? playingMedia.getChannelId()+"" : "0",
                    playingMedia != null ? playingMedia.getTvId() : "0",
                    playingMedia != null ? playingMedia.getAlbumId() : "0");
        }
    }

    /**
     * Requests the activity card count after 2.5 s.
     */
    public void scheduleTabRefresh() {
        // 延迟请求活动卡片数量
        handler.sendEmptyMessageDelayed(MSG_DELAYED_REFRESH,2500L);
    }

    private Refreshable clickListener;

    /**
     * Acts only on AIRecognizeSubjectInfo results. For any other result only the campaign is
     * hidden and the card area stays as it was.
     */
    private void showActivityCard(AIRecognizeResult result){
        eventController.hideCampaign();
        if(result != null && result instanceof AIRecognizeSubjectInfo){
            AIRecognizeSubjectInfo recognizeSubjectInfo = (AIRecognizeSubjectInfo)result;
            LogUtils.d(logTag, "showActivityView title = ", recognizeSubjectInfo.getLongName());
            iconView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            bgmCdView.setVisibility(View.GONE);
            setNameContainerMargin(false);
            cardController.hideResult();
            tabController.showActivityView(recognizeSubjectInfo);
        }
    }

    /**
     * Used for "event_H5": the standard card is hidden and the campaign is shown in its place.
     */
    private void clearCardViews(){
        tabController.stopAnimations();
        adView.setImageBitmap(null);
        iconView.setVisibility(View.GONE);
        subTitleView.setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);
        bgmCdView.setVisibility(View.GONE);
        setNameContainerMargin(false);
        cardController.hideResult();
        eventController.showCampaign();
    }

    public void setRecognizeData(BaseResult data){
        tabController.setActivityCardData(data);
    }

    public void setActivityData(List<AIRecognizeTaskState> data){
        tabController.setActivityHasCollectCardData(data);
    }

    /**
     * The same selection that showResult uses as its default tab.
     */
    public int getActivityTabSelection(){
        return AIRecognizeResultHelper.getActivityTabSelection(dataList);
    }

}
