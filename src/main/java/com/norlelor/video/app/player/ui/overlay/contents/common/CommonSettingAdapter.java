package com.norlelor.video.app.player.ui.overlay.contents.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawable;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawableFactory;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.app.player.ui.overlay.contents.CommonSettingContent;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.DefaultDrawableClearListener;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.widget.JustLookView;
import com.norlelor.video.widget.episode.MenuItemView;
import com.gitvfoxconn.video.R;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binds ComSettingDataModel items to two view types: id 20 gets an inflated JustLookView layout,
 * every other id a MenuItemView built in code. Sizes and styling change when contentType is
 * COMSETTING_INSEEKBAR.
 */
public class CommonSettingAdapter extends RecyclerView.Adapter {

    /**
     * Copy-on-write list, so reads never throw ConcurrentModificationException while it is edited;
     * each write copies the whole array.
     */
    public CopyOnWriteArrayList<ComSettingDataModel> dataModels = new CopyOnWriteArrayList<>();
    private Context context;
    private CommonSettingContent.ContentType contentType;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int defaultDimen = ResourceUtil.getDimen(R.dimen.dimen_16dp);
    private final String logTag = "Player/Ui/CommonSettingAdapter@" + Integer.toHexString(hashCode());

    public CommonSettingAdapter(Context context, CommonSettingContent.ContentType contentType){
        this.context = context;
        this.contentType = contentType;
    }

    /**
     * Binds the item at position. A null entry leaves the holder untouched, so a recycled view
     * keeps showing the previous item.
     */
    public void bindView(JustLookViewHolder viewHolder, int position) {
        ComSettingDataModel dataModel = dataModels.get(position);
        if(dataModel != null) {
            LogUtils.d(logTag ,"comSettingDataModel.id:", dataModel.id , " i=", position);
            // id 20 is the "just look" item, which uses its own layout
            if (dataModel.id == 20) {
                ViewGroup viewGroup = (ViewGroup)viewHolder.itemView;
                viewHolder.lookAtIcon.setVisibility(View.INVISIBLE);
                // Old star images are cleared first because the holder may be recycled from an
                // item with more stars, and loadStarImages only fills the slots it has urls for.
                viewHolder.justLookView.clearImageView();
                if (!dataModel.isSelected) {
                    viewHolder.justLookView.setTextString("只看TA");
                    viewHolder.justLookView.setTextColor(ResourceUtil.getColor(
                            R.color.menu_content_text_unselect));
                    // Unselected shows zero image slots; the selected branch sizes them to the
                    // star list.
                    viewHolder.justLookView.setImagesCount(0);
                } else {
                    LogUtils.d(logTag, "initJustLook comSettingDataModel.currentValuePoint" +
                            ".getSvpStarInfoList().size()=", dataModel.currentValuePoint.getSvpStarInfoList().size());
                    viewHolder.justLookView.setTextString("只看");
                    viewHolder.justLookView.setTextColor(ResourceUtil.getColor(
                            R.color.local_common_select_text_color));
                    viewHolder.justLookView
                            .setImagesCount(dataModel.currentValuePoint.getSvpStarInfoList().size());
                }
                // Runs after the text, color and image count above have been set for this bind.
                viewHolder.justLookView.initView();
                if (!dataModel.isSelected) {
                    viewHolder.justLookView.setSelectedIcon(dataModel.unCheckDrawable);
                } else {
                    viewHolder.justLookView.setSelectedIcon(dataModel.checkDrawable);
                }
                // Set before loading so image callbacks can log it against the position they
                // captured.
                viewHolder.position = position;
                loadStarImages(viewHolder, position, dataModel.currentValuePoint);
            } else {
                // getItemViewType returns 20 only for id 20, so every other item was built as a
                // MenuItemView and this cast matches.
                MenuItemView menuView = (MenuItemView)viewHolder.itemView;
                menuView.setVisibility(View.VISIBLE);
                if(dataModel.isSelected){
                    menuView.setSelectDrawable(dataModel.checkDrawable,
                            ResourceUtil.getDimen(R.dimen.dimen_22dp), ResourceUtil.getDimen(R.dimen.dimen_22dp));
                    menuView.setIconDrawable(dataModel.iconSelectDrawable,
                            ResourceUtil.getDimen(R.dimen.dimen_22dp), ResourceUtil.getDimen(R.dimen.dimen_22dp));
                    // The focused color applies only if the view holds focus at bind time and the
                    // content is not COMSETTING_INSEEKBAR.
                    if (menuView.hasFocus() && contentType != CommonSettingContent.ContentType.COMSETTING_INSEEKBAR) {
                        menuView.setTextColor(ResourceUtil.getColor(R.color.player_ui_text_color_focused));
                    } else {
                        menuView.setTextColor(ResourceUtil.getColor(R.color.local_common_select_text_color));
                    }
                } else {
                    menuView.setSelectDrawable(dataModel.unCheckDrawable,
                            ResourceUtil.getDimen(R.dimen.dimen_22dp), ResourceUtil.getDimen(R.dimen.dimen_22dp));
                    menuView.setIconDrawable(dataModel.iconDrawable,
                            ResourceUtil.getDimen(R.dimen.dimen_22dp), ResourceUtil.getDimen(R.dimen.dimen_22dp));
                    menuView.setTextColor(ResourceUtil.getColor(R.color.menu_content_text_unselect));
                }
                // Corner size stays 0 x 0 unless the type is NEW or VIP; it is written to the view
                // and, in the seek-bar layout, subtracted from the right padding.
                int cornerWidth = 0;
                int cornerHeight = 0;
                switch (dataModel.cornerType) {
                    case NEW:
                        cornerWidth = ResourceUtil.getDimen(R.dimen.dimen_16dp);
                        cornerHeight = ResourceUtil.getDimen(R.dimen.dimen_16dp);
                        // NEW reserves a 16dp square corner but sets no image here.
                        menuView.setTopRightCornerImage(null);
                        menuView.setRightIconDrawable(null,cornerWidth, cornerHeight);
                        break;
                    case VIP:
                        cornerWidth = ResourceUtil.getDimen(R.dimen.dimen_29dp);
                        cornerHeight = ResourceUtil.getDimen(R.dimen.dimen_16dp);
                        // In the seek-bar layout the VIP badge is a right-side icon of 29 x 16dp;
                        // otherwise it is drawn as a top-right corner bitmap.
                        if (contentType == CommonSettingContent.ContentType.COMSETTING_INSEEKBAR) {
                            menuView.setRightIconDrawable(
                                    ResourceUtil.getDrawable(R.drawable.player_vip_icon),
                                    cornerWidth, cornerHeight);
                        } else {
                            menuView.setTopRightCornerImage(
                                    ResourceUtil.getBitmap(R.drawable.player_vip_icon));
                        }
                        break;
                    default:
                        menuView.setTopRightCornerImage(null);
                        menuView.setRightIconDrawable(null,cornerWidth, cornerHeight);
                }
                menuView.setText(dataModel.name);
                menuView.setTopRightWidth(cornerWidth);
                menuView.setTopRightHeight(cornerHeight);
                if (contentType == CommonSettingContent.ContentType.COMSETTING_INSEEKBAR) {
                    // Right padding is 46dp minus the corner width: 17dp for VIP, 30dp for NEW,
                    // 46dp with no corner.
                    menuView.setPadding(0, 0,
                            ResourceUtil.getDimen(R.dimen.dimen_46dp) - cornerWidth, 0);
                }

                if(contentType == CommonSettingContent.ContentType.COMSETTING_INSEEKBAR) {
                    // Clipping is turned off so content drawn past the padding or the child bounds
                    // is not cut off.
                    menuView.setClipToPadding(false);
                    menuView.setClipChildren(false);
                    menuView.setCornerOutside(true);
                }
            }
            // Recorded for both view types on every bind.
            viewHolder.position = position;
            viewHolder.id = dataModel.id;
            viewHolder.itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the holder for viewType; 20 matches getItemViewType for the id 20 item, anything else
     * yields a MenuItemView. Both kinds are wrapped in JustLookViewHolder so the cast in
     * onBindViewHolder holds; only type 20 gets justLookView and lookAtIcon.
     */
    public CommonSettingAdapter.JustLookViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        CommonSettingAdapter.JustLookViewHolder ret = null;
        if(viewType == 20) {
            int id = contentType == CommonSettingContent.ContentType.COMSETTING_INSEEKBAR ?
                    R.layout.player_seek_justlookbtn : R.layout.player_com_justlookbtn;
            View view = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_lookat);
            View lookAtIcon = view.findViewById(R.id.iv_lookat);
            JustLookView justlookview = (JustLookView) view.findViewById(R.id.justlookview);
            if (contentType == CommonSettingContent.ContentType.COMSETTING_INSEEKBAR) {
                // getDimension returns pixels as a float and the cast truncates, so 20.7 becomes
                // 20.
                justlookview.setTextSize((int) context.getResources()
                        .getDimension(R.dimen.dimen_20dp));
                // In the seek-bar layout the wrapper is not focusable and gets no button
                // background.
                rl.setFocusable(false);
            } else {
                justlookview.setTextSize(ResourceUtil.getDimen(R.dimen.dimen_21dp));
                rl.setBackgroundDrawable(
                        ResourceUtil.getDrawable(R.drawable.player_content_btn_bg));
            }
            justlookview.setImagePadding((int) context.getResources()
                    .getDimension(R.dimen.dimen_2dp));
            ret = new CommonSettingAdapter.JustLookViewHolder(view);
            justlookview.setVisibility(View.VISIBLE);
            justlookview.setImageWidth(
                    (int)context.getResources().getDimension(R.dimen.dimen_39dp));
            justlookview.setImageHeight(
                    (int)context.getResources().getDimension(R.dimen.dimen_39dp));
            justlookview.setImageDivide(
                    (int)context.getResources().getDimension(R.dimen.dimen_29dp));
            justlookview.setBgDrawableId(R.drawable.player_justlook_defalut);
            justlookview.setCircleDrawableId(R.drawable.player_justlook_circleselected);
            justlookview.setTextImageDivider(
                    (int)context.getResources().getDimension(R.dimen.dimen_8dp));
            ret.justLookView = justlookview;
            ret.lookAtIcon = lookAtIcon;
        } else {
            // Created with the adapter's context, not the parent's.
            MenuItemView menuView = new MenuItemView(context);
            RecyclerView.LayoutParams param ;
            if (contentType == CommonSettingContent.ContentType.COMSETTING_INSEEKBAR) {
                menuView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ResourceUtil.getDimen(R.dimen.dimen_20dp));
                menuView.setTextViewMargin(0, ResourceUtil.getDimen(R.dimen.dimen_16dp),
                        0, 0);
                menuView.setFocusable(false);
                menuView.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
                // Height is 54dp plus the 16dp top text margin above, 70dp in all; width wraps the
                // content.
                param = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ResourceUtil.getDimen(R.dimen.dimen_54dp)
                                + ResourceUtil.getDimen(R.dimen.dimen_16dp));
            } else {
                menuView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ResourceUtil.getDimen(R.dimen.dimen_21dp));
                menuView.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.player_content_btn_bg));
                // Fixed 170 x 54dp cell with a 16dp gap before the next item.
                param = new RecyclerView.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_170dp),
                        ResourceUtil.getDimen(R.dimen.dimen_54dp));
                param.rightMargin = ResourceUtil.getDimen(R.dimen.dimen_16dp);
                menuView.setGravity(Gravity.CENTER);
            }
            menuView.setSelectViewMargin(0, 0,
                    ResourceUtil.getDimen(R.dimen.dimen_8dp), 0);
            menuView.setIconViewMargin(0, 0, ResourceUtil.getDimen(R.dimen.dimen_7dp), 0);
            menuView.setFocusable(true);
            menuView.setFocusableInTouchMode(true);
            menuView.setLayoutParams(param);
            ret = new CommonSettingAdapter.JustLookViewHolder(menuView);
        }
        return ret;
    }

    /**
     * 只看TA 按钮（id 20）使用单独的 view type，其它位置使用默认类型
     * @param position The position in the adapter for which to return the view type.
     */
    @Override
    public int getItemViewType(int position) {
        int ret;
        // An empty list falls back to the default type; otherwise position must be within the list
        // or get throws IndexOutOfBoundsException.
        if(!ListUtils.isEmpty(dataModels) && dataModels.get(position).id == 20) {
            ret = 20;
        } else {
            ret = super.getItemViewType(position);
        }
        LogUtils.d(logTag , "<< getItemViewType, position=", position, ", ret=", ret);
        return ret;
    }

    @Override
    public int getCount() {
        return  dataModels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from buildViewHolder, so this cast holds for both view types.
        bindView((JustLookViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * Requests one 40dp center-cropped image per star, in list order, and shows each as a circle
     * in the matching JustLookView slot. A null currentValuePoint loads nothing; a failed load is
     * only logged and leaves its slot as it was.
     */
    public void loadStarImages(final JustLookViewHolder viewHolder, final int position,
                               IStarValuePoint currentValuePoint) {
        if(currentValuePoint != null) {
            for (int i=0; i < currentValuePoint.getSvpStarInfoList().size(); i++) {
                String url = ((IStarValuePoint.SvpStarInfo) currentValuePoint.getSvpStarInfoList().get(i)).mImageUrl;
                final ImageRequest request = new ImageRequest(url);
                request.setScaleType(ImageRequest.ScaleType.CENTER_CROP);
                request.setTargetWidth((int)context.getResources().getDimension(R.dimen.dimen_40dp));
                request.setTargetHeight((int) context.getResources().getDimension(R.dimen.dimen_40dp));
                request.setDecodeConfig(Bitmap.Config.ARGB_8888);
                LogUtils.d(logTag, "updateImageView currentValuePoint.getSvpStarInfoList()" +
                        ".size() =", currentValuePoint.getSvpStarInfoList().size()+ " j=", i);
                Activity activity = GalaContextCompatHelper.toActivity(context);
                // Copied into a final local so each callback writes to its own slot; the anonymous
                // class cannot capture the loop variable i.
                final int starIndex = i;
                ImageProviderApi.getImageProvider().loadImage(request,
                        activity, new IImageCallbackV2() {
                            @Override
                            public void onSuccess(final ImageRequest request, final Bitmap bitmap) {
                                LogUtils.d(logTag, "updateImageView onSuccess url =",
                                        request.getUrl()+ " viewHolderPos=", position,
                                        " viewHolder.positio=", viewHolder.position);
                                RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory
                                        .create(viewHolder.justLookView.getResources(), bitmap);
                                roundDrawable.setCircular(true);
                                viewHolder.justLookView.updateImage(roundDrawable, starIndex,
                                        DefaultDrawableClearListener.getInstance());
                            }

                            @Override
                            public void onFailure(final ImageRequest request, final Exception e) {
                                LogUtils.d(logTag, "updateImageView onFailure", e);
                            }
                        });
            }
        }
    }
    /**
     * One holder class for both view types; position and id are set on every bind, the two view
     * fields only for type 20.
     */
    public static class JustLookViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public int id;
        public JustLookView justLookView;
        public View lookAtIcon;
        public JustLookViewHolder(View itemView) {
            super(itemView);
        }
    }
}
