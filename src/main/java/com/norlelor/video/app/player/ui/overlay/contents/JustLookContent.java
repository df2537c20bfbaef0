package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawable;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawableFactory;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.lib.framework.core.cache.DynamicCache;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.DefaultDrawableClearListener;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.widget.JustLookModel;
import com.norlelor.video.widget.MyHorizontalScrollView;
import com.norlelor.video.widget.MyJustLookGroupView;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Index 0 of the group view is always the "watch full video" item, and star i is shown at index i
 * + 1. Every lookup of a position or a star must keep this offset.
 */
public class JustLookContent implements Content {
    private String title;
    private View contentView;
    private MyJustLookGroupView groupView;
    private List<IStarValuePoint> starList;
    private ItemListener<IStarValuePoint> itemListener;
    /**
     * -1 until the user checks an item. fillGroupView restores this value.
     */
    int selectedPosition = -1;
    private Context context;
    private PingbackRegistry pingbackSender;
    private final BadgeStyle config;
    private IImageProvider imageProvider = ImageProviderApi.getImageProvider();
    private final String tag = "Player/Ui/JustLookContent@" + Integer.toHexString(hashCode());

    protected IVideo video;
    private WaterFallItemMode waterFallItemMode;
    private ProgressBarGlobal loadingBar;

    private int contentIndex;
    protected int unselectTextColor;
    protected int selectTextColor;
    protected int focusedTextColor;

    /**
     * 最多设三张图片
     */
    private int maxImageCount = 3;

    public JustLookContent(Context context, BadgeStyle config, String title, IVideo video, int index) {
        this.title = title;
        this.context = context;
        this.config = config;
        // The context must implement PingbackRegistry, or this cast throws ClassCastException.
        this.pingbackSender = (PingbackRegistry) this.context;
        this.video = video;
        this.contentIndex = index;

        unselectTextColor = ResourceUtil.getColor(R.color.menu_content_text_unselect);
        selectTextColor = ResourceUtil.getColor(R.color.local_common_select_text_color);
        focusedTextColor = ResourceUtil.getColor(R.color.player_ui_text_color_focused);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public View getView() {
        if (contentView == null) {
            initContentView();
        }
        return contentView;
    }

    @Override
    public View getFocusableView() {
        if (groupView == null) {
            initContentView();
        }
        return groupView;
    }

    public List<IStarValuePoint> getStars() {
        return null;
    }

    public int getContentHeight() {
        return ResourceUtil.getDimen(R.dimen.dimen_130dp);
    }

    public void setStars(List<IStarValuePoint> list) {
        if (ListUtils.isEmpty(list)) {
            LogUtils.d(tag, "setData dta = null");
        } else {
            LogUtils.d(tag, "setData dta = ", list.toString());
        }
        starList = list;
        // Refills only when the view already exists and is not on screen. If the view has not been
        // built yet, initContentView fills it from starList later.
        if (contentView != null && groupView != null && !groupView.isShown()) {
            fillGroupView(groupView);
        }
    }

    public void setSelectedStar(IStarValuePoint starInfo) {
        // The position comes from the video's current star, not from the starInfo argument.
        if(groupView != null){
            //累加1处理，是因为把'观看完整视频'插入在了第一个位置
            int selectPosition = findSelectedPosition(starList);
            groupView.setSelection(selectPosition);
        }
    }


    @Override
    public void show() {
        if (contentView == null) {
            initContentView();
        }
        // Images are loaded only while the group is on screen.
        if (groupView != null && groupView.isShown()) {
            //累加1处理，是因为把'观看完整视频'插入在了第一个位置
            int selectPosition = findSelectedPosition(starList);
            LogUtils.d(tag, "show selectPosition=", selectPosition);
            groupView.requestFocusOnChild(selectPosition);
            if (starList != null) {
                for (int i = 0; i < starList.size(); i++) {
                    // Plus one skips the "watch full video" item at index 0, the same offset as
                    // the models in fillGroupView.
                    int contentPos = i + 1;

                    int size = starList.get(i).getSvpStarInfoList().size();
                    // At most maxImageCount images per star. For example, 5 infos load 3 images.
                    final int count = size > maxImageCount ? maxImageCount : size;

                    for (int index = 0; index < count; index++) {
                        // A final copy so the callback sees this loop's image index.
                        final int imagePosition = index;
                        String imageUrl = starList.get(i).getSvpStarInfoList().get(imagePosition).mImageUrl;
                        ImageRequest imageRequest = new ImageRequest(imageUrl);
                        imageRequest.setScaleType(ImageRequest.ScaleType.CENTER_CROP);
                        imageRequest.setTargetWidth((int) context.getResources().getDimension(R.dimen.dimen_47dp));
                        imageRequest.setTargetHeight((int) context.getResources().getDimension(R.dimen.dimen_47dp));
                        imageRequest.setDecodeConfig(Bitmap.Config.ARGB_8888);
                        ImageProviderApi.getImageProvider().loadImage(imageRequest, groupView, new IImageCallbackV2() {
                            @Override
                            public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                                LogUtils.d(tag, "updateImageView onSuccess url =", imageRequest.getUrl(), " contentPos=", contentPos, " imagePosition", imagePosition, " bitmap=", bitmap);
                                RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(groupView.getResources(), bitmap);//bitmap
                                rbd.setCircular(true);
                                groupView.updateImage(rbd, contentPos, imagePosition, DefaultDrawableClearListener.getInstance());
                            }

                            @Override
                            public void onFailure(ImageRequest imageRequest, Exception e) {
                                LogUtils.d(tag, "updateImageView onFailure", e);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void hide(boolean fadeOut) {

    }

    @Override
    public void setData(Object data) {
        setStars((List<IStarValuePoint>) data);
    }

    @Override
    public Object getContentData() {
        return getStars();
    }

    @Override
    public void setSelection(Object selection) {
        setSelectedStar((IStarValuePoint) selection);
    }

    @Override
    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    @Override
    public ItemListener<IStarValuePoint> getItemListener() {
        return itemListener;
    }

    /**
     * 设置图文混排样式
     */
    public void styleGroupView(MyJustLookGroupView justLook) {
        justLook.setTextSize(config.getBadgeHeight());
        justLook.setTextColors(unselectTextColor, selectTextColor, focusedTextColor, ResourceUtil.getColor(R.color.player_ui_rg_text_color_disabled));
        justLook.setSubTitleColor(Color.parseColor("#B2B2B2"));
        justLook.setItemBackground(R.drawable.player_content_btn_bg);
        int itemWidth = ResourceUtil.getDimen(R.dimen.dimen_232dp);
        int itemHeight = ResourceUtil.getDimen(R.dimen.dimen_130dp);
        justLook.setDimens(new int[]{itemWidth, itemHeight});
        justLook.setZoomEnabled(AbsTabContent.animationEnabled);
        justLook.setContentSpacing(ResourceUtil.getDimen(R.dimen.dimen_16dp));
        justLook.setAnimRatio(1.1f);
        justLook.setAnimDuration(300);
        // The index counts from 0, so 2 is the third item.
        justLook.setCenterIndex(2);//从0开始
        justLook.setKeepFocus(true);

        justLook.setDefaultDrawableID(R.drawable.player_justlook_defalut);
        justLook.setDefaultCircleImageID(R.drawable.player_justlook_circledefalut);
        justLook.setFocusCircleImageID(R.drawable.player_justlook_circlefocus);
        justLook.setSelectCircleImageID(R.drawable.player_justlook_circleselected);

        //图片宽高
        justLook.setImageWidth((int) context.getResources().getDimension(R.dimen.dimen_47dp));
        justLook.setImageHeight((int) context.getResources().getDimension(R.dimen.dimen_47dp));
        //图片之间的间隔
        justLook.setImageDivider((int) context.getResources().getDimension(R.dimen.dimen_39dp));
        //文字和图片的间距
        justLook.setTextImageDivier((int) context.getResources().getDimension(R.dimen.dimen_0dp));
        //图片距离底部的距离
        justLook.setContentImageBottom((int) context.getResources().getDimension(R.dimen.dimen_16dp));
        //1.设置明星名字大小
        justLook.setContentNameSize((int) context.getResources().getDimension(R.dimen.dimen_19dp));
        //1.1.设置明星名字距离底部的距离
        justLook.setContentNameBottom((int) context.getResources().getDimension(R.dimen.dimen_13dp));
        //2.设置本集共多少大小
        justLook.setContentDetailSize((int) context.getResources().getDimension(R.dimen.dimen_15dp));
        //2.1.设置本集共多少距离底部的距离
        justLook.setContentDetailBottom((int) context.getResources().getDimension(R.dimen.dimen_5dp));
        //3.设置观看完整视频大小
        justLook.setContentTextSize((int) context.getResources().getDimension(R.dimen.dimen_19dp));
        //图片内边距
        justLook.setImagePadding((int) context.getResources().getDimension(R.dimen.dimen_8dp));

        // Marquee setting passed as 10.
        justLook.setMarqueStarNum(10);
    }


    /**
     * 观看完整视频
     */
    public JustLookModel createNoJustLookModel() {
        // Has no images, so it needs no star data.
        JustLookModel model = new JustLookModel();
        model.imageCount = 0;
        model.noJustlook = "观看完整视频";

        return model;
    }

    /**
     * 从数据中的starid去找对应的index
     */
    public int findSelectedPosition(List<IStarValuePoint> starList){
        // Returns i + 1 when the video's current star id matches starList[i]. Returns 0, the
        // "watch full video" item, when there is no video, no current star, an empty id or no
        // match, or when starList is null.
        if (video != null && video.getCurrentStar() != null) {
            IStarValuePoint star = video.getCurrentStar();
            if (!StringUtils.isEmpty(star.getID()) && starList != null) {
                for (int i = 0; i < starList.size(); i++) {
                    if (star.getID().equals(starList.get(i).getID())) {
                        return i + 1;
                    }
                }
            }
        }
        return 0;
    }

    public void fillGroupView(MyJustLookGroupView view) {
        // With no stars, nothing is built and the loading bar stays as it was.
        if (ListUtils.isEmpty(starList)) {
            return;
        }
        //恢复上次点击的位置
        view.setSelection(selectedPosition);

        List<JustLookModel> modelList = new ArrayList<>();
        //第一个JustLookModel是观看完整数据
        modelList.add(createNoJustLookModel());

        for (int i = 0; i < starList.size(); i++) {
            List<IStarValuePoint.SvpStarInfo> svpStarInfoList = starList.get(i).getSvpStarInfoList();
            // One star with no infos or an empty first name stops the whole fill. No models are
            // set and the loading bar stays visible.
            if (ListUtils.isEmpty(starList.get(i).getSvpStarInfoList())) {
                LogUtils.e(tag, "SvpStarInfoList is isEmpty");
                return;
            }
            int imageCount = svpStarInfoList.size();
            if (imageCount <= 0) {
                LogUtils.e(tag, "SvpStarInfoList.size <= 0");
                return;
            } else if (StringUtils.isEmpty(svpStarInfoList.get(0).mName)) {
                LogUtils.e(tag, "SvpStarInfoList index 0 mName is empty");
                return;
            } else {
                JustLookModel model = new JustLookModel();
                model.imageCount = imageCount;
                // Only the image count is capped. The name loop below still joins every info. For
                // example, 4 infos with names A, B, C, D give 3 images and the name "A&B&C&D 片段".
                if (model.imageCount > maxImageCount) {
                    model.imageCount = maxImageCount;
                }
                long duration = 0;
                for (int index = 0; index < imageCount; index++) {
                    IStarValuePoint.SvpStarInfo svpStarInfo = svpStarInfoList.get(index);

                    if (StringUtils.isEmpty(model.starName)) {
                        model.starName = svpStarInfo.mName;
                    } else {
                        model.starName += ("&" + svpStarInfo.mName);
                    }
                }
                model.starName += " 片段";

                List<IStarValuePoint.SvpStarLine> starLine = starList.get(i).getSvpStarLineList();
                // Duration is the sum of end minus start over all lines. For example, lines
                // 10000–40000 and 50000–60000 give 40000. It is cast to int for stringForTime.
                for (IStarValuePoint.SvpStarLine svpStarLine : starLine) {
                    duration += (svpStarLine.mEndPosition - svpStarLine.mStartPosition);
                }
                model.txTime = "本集共" + StringUtils.stringForTime((int) duration);

                modelList.add(model);
            }
        }

        //此处会去加载图片，只有JustLookModel准备好后才能去调用这个方法
        loadingBar.setVisibility(View.GONE);
        groupView.setVisibility(View.VISIBLE);
        // The same position the show method uses, so the first display and the focus agree.
        int selectPosition = findSelectedPosition(starList);
        LogUtils.d(tag, "findDefaultSelection: selectPosition=" + selectPosition);

        view.setModelSource(modelList,selectPosition);
        view.setOnCheckedChangedListener(new MyHorizontalScrollView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index) {
                LogUtils.d(tag, "onCheckedChanged(screen): index=" + index);
                // Index 0 has no star, so the listener gets a null item.
                if (index == 0) {
                    itemListener.onItemFocused(null, index, false);
                } else {
                    itemListener.onItemFocused(starList.get(index - 1), index, false);
                }
            }

            @Override
            public void onItemChecked(int index) {
                LogUtils.d(tag, "onItemChecked(screen): " + index);
                if (index == 0) {
                    itemListener.onItemClicked(null, index);
                } else {
                    // Only a star item clears the "new" flag. The "watch full video" item does
                    // not.
                    itemListener.onItemClicked(starList.get(index - 1), index);
                    PlayerSettings.setJustLookNew(false);
                }

                // Remembered so the next fill restores this selection.
                selectedPosition = index;
            }

        });

        // Left and right keys point back to the view itself, so horizontal focus does not leave
        // it.
        view.setNextFocusLeftId(view.getId());
        view.setNextFocusRightId(view.getId());
    }

    private void initContentView() {
        LogUtils.d(tag, "initContentView => inflate");
        contentView = LayoutInflater.from(context).inflate(R.layout.player_tabpanel_justlook, null);
        LogUtils.d(tag, "initContentView <= inflate: result=", contentView);
        // The group view and loading bar must be found before styling and filling, because
        // fillGroupView uses both.
        groupView = (MyJustLookGroupView) contentView.findViewById(R.id.group_justlook);
        loadingBar = (ProgressBarGlobal) contentView.findViewById(R.id.txt_loading);
        loadingBar.init(1);

        // Styling comes before filling, so the models are laid out with the final sizes.
        styleGroupView(groupView);
        fillGroupView(groupView);
    }

    @Override
    public WaterFallItemMode getWaterFallItemMode() {
        // One instance is reused. Its fields are set again on each call.
        if (waterFallItemMode == null) {
            waterFallItemMode = new WaterFallItemMode();
        }
        waterFallItemMode.titleString = getTitle();
        waterFallItemMode.contentView = getView();
        waterFallItemMode.enableEdgeShakeAnimation = true;

        int height = getContentHeight();

        // A height of 0 falls back to dimen_220dp.
        if (height != 0) {
            LogUtils.d(tag, waterFallItemMode.titleString, " height == ", height);
            waterFallItemMode.contentHeight = height;
        } else {
            LogUtils.e(tag, waterFallItemMode.titleString, "contentHeight default");
            waterFallItemMode.contentHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_220dp);
        }

        // The title icon sizes and drawables are set only when this cache flag is on.
        if (DynamicCache.get().getBoolean("logo_status_enable_menu", false)) {
            waterFallItemMode.selectTitleIvWidth = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_30dp);
            waterFallItemMode.selectTitleIvHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_30dp);
            waterFallItemMode.defaultTitleIvWidth = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_22dp);
            waterFallItemMode.defaultTitleIvHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_22dp);

            waterFallItemMode.selectIvTitleDrawable = ResourceUtil.getDrawable(R.drawable.waterfall_select_title);
            waterFallItemMode.defaultIvTitleDrawable = ResourceUtil.getDrawable(R.drawable.waterfall_default_title);
        }
        return waterFallItemMode;
    }
}
