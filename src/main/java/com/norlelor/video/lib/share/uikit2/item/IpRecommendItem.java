package com.norlelor.video.lib.share.uikit2.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.uikit.actionpolicy.ActionPolicy;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.protocol.ServiceManager;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.JsonUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.roundedimageview.RoundedImageView;
import com.norlelor.video.lib.share.data.callback.UiHandler;
import com.norlelor.video.lib.share.uikit2.contract.PolicyContract;
import com.norlelor.video.lib.share.uikit2.data.data.Model.IpRecommendData;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.OffLightListener;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.OffLightViewTag;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.IpRecommendUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * IP推荐item,
 * 包含自定义Item,Adapter,Presenter,ActionPolicy,ViewHolder
 * @ClassName IpRecommendItem
 *
 */
public class IpRecommendItem extends Item implements PolicyContract.PolicyHolder {
    /**
     * Created lazily. It holds this item only weakly, so it yields no rows once the item is
     * collected.
     */
    private IpRecommendAdapter adapter;
    private List<IpRecommendData> ipRecommendList = new ArrayList<>();
    private IpRecommendActionPolicy actionPolicy = new IpRecommendActionPolicy();
    private Context context;
    private CardInfoModel cardInfoModel;
    private ServiceManager serviceManager;
    private PolicyContract.PolicyShowCallback callback;

    @Override
    public IpRecommendAdapter getPolicyPresenter() {
        LogUtils.d("IpRecommendItem", "getAdapter, mIpRecommendAdapter = ", adapter);
        if(null == adapter){
            adapter = new IpRecommendAdapter(this);
        }
        return adapter;
    }

    /**
     * Copies into the item's own list, so the caller's list may change later. A null list throws
     * from addAll.
     */
    public void setDataList(List<IpRecommendData> list){
        LogUtils.d("IpRecommendItem", "setDataList, mIpRecommendAdapter = ", adapter);
        ipRecommendList.clear();
        ipRecommendList.addAll(list);
        // A newly created adapter reads the list itself, so only an existing one needs notifying.
        if(null != adapter){
            adapter.notifyDataSetChanged();
            LogUtils.d("IpRecommendItem", "setDataList, mIpRecommendAdapter not null, notifyDataSetChanged");
        }else {
            adapter = new IpRecommendAdapter(this);
        }
    }

    /**
     * Must run before view holders are created, because inflation uses the context taken here.
     */
    public void setServiceManager(ServiceManager serviceManager){
        this.serviceManager = serviceManager;
        this.context = serviceManager.getService(Context.class);
    }

    /**
     * Also handed to the action policy, which sends it with click pingbacks.
     */
    public void setCardInfoModel(CardInfoModel cardInfoModel){
        this.cardInfoModel = cardInfoModel;
        this.actionPolicy.setCardInfoModel(cardInfoModel);
    }

    @Override
    public ActionPolicy getActionPolicy() {
        return actionPolicy;
    }

    @Override
    public void bindShowCallback(PolicyContract.PolicyShowCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ResourceUtil.getDimen(R.dimen.dimen_187dp);
    }

    @Override
    public int getType() {
        return 2017;
    }

    private static class IpRecommendViewHolder extends BlocksView.ViewHolder{
        ImageView background;
        RoundedImageView productImage;
        ImageView typeImage;
        TextView titleView;
        TextView descriptionView;

        public IpRecommendViewHolder(View itemView) {
            super(itemView);
            // Marks the row for the off-light layer that OffLightListener toggles on focus.
            OffLightViewTag.setOffLightShown(itemView);
            background = (ImageView) itemView.findViewById(R.id.ip_recommend_background_image);
            productImage = (RoundedImageView) itemView.findViewById(R.id.ip_recommend_item_product_image);
            typeImage = (ImageView) itemView.findViewById(R.id.ip_recommend_item_type_image);
            titleView = (TextView) itemView.findViewById(R.id.ip_recommend_item_title);
            descriptionView = (TextView) itemView.findViewById(R.id.ip_recommend_item_description);
        }
    }

    private class IpRecommendActionPolicy extends ActionPolicy{
        private CardInfoModel cardInfoModel;
        /**
         * Runs on the main looper because visibility checks read view positions.
         */
        private Handler handler = new PingbackHandler(Looper.getMainLooper());
        private BlocksView blocksView;

        public void setCardInfoModel(CardInfoModel cardInfoModel) {
            this.cardInfoModel = cardInfoModel;
        }

        @Override
        public void onScrollStart(ViewGroup userView) {
            ImageProviderApi.getImageProvider().stopAllTasks();
        }

        @Override
        public void onScrollStop(ViewGroup userView) {
            if (null != callback) {
                callback.show(IpRecommendItem.this);
            }
        }

        @Override
        public void onMoveToTheBorder(ViewGroup parent, BlocksView.ViewHolder holder, View itemView, int direction) {
            AnimationUtil.shakeAnimation(parent.getContext(), itemView, direction, 500, 3, 4);
        }

        /**
         * Each focus gain cancels any pending check and schedules a new one 500 ms later. Fast
         * scrolling therefore triggers only one check after focus settles.
         */
        @Override
        public void onFocusPositionChanged(ViewGroup parent, int position, boolean gainFocus) {
            super.onFocusPositionChanged(parent, position, gainFocus);
            // Kept for checkVisibleItems, which runs later from the handler.
            blocksView = parent instanceof BlocksView ? (BlocksView) parent : null;
            // delay检测是否为未露出item。
            if (gainFocus) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(0, 500);
            }
        }

        @Override
        public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean focus) {
            super.onItemFocusChanged(parent, holder, focus);
            if (holder instanceof IpRecommendViewHolder) {
                IpRecommendViewHolder viewHolder = (IpRecommendViewHolder) holder;
                int position = holder.getLayoutPosition();
                IpRecommendData data = ipRecommendList.get(position);
                if (focus) {
                    // A repeat limit of -1 makes the focused description scroll endlessly.
                    // Unfocused text is cut with an ellipsis instead.
                    viewHolder.descriptionView.setSelected(true);
                    viewHolder.descriptionView.setMarqueeRepeatLimit(-1);
                    viewHolder.descriptionView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    viewHolder.descriptionView.setSelected(false);
                    viewHolder.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
                }

                // The tag is the type set in bindItemData. Shop items rebuild their price text for
                // the new focus state.
                if (viewHolder.itemView.getTag() instanceof IpRecommendData.Type) {
                    IpRecommendData.Type type = (IpRecommendData.Type) viewHolder.itemView.getTag();
                    switch (type) {
                        case SHOP:
                            SpannableStringBuilder priceText = IpRecommendUtils.buildPriceText(data, focus);
                            viewHolder.descriptionView.setText(priceText);
                            break;
                        default:
                            break;
                    }
                }

                OffLightListener.getInstance().toggleView(viewHolder.itemView, focus);
                float itemScale = ipRecommendList.get(position).scale;
                // Focus gain is skipped when the view already sits at the target scale, avoiding a
                // repeated zoom. Focus loss always animates back.
                if (!focus || itemScale != viewHolder.itemView.getScaleX()) {
                    AnimationUtil.zoomAnimation(viewHolder.itemView, focus, itemScale, focus ? 300 : 200, false);
                }
            }
        }

        @Override
        public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
            super.onFocusLost(parent, holder);
            // Drops any pending visibility check so no show pingback fires after focus leaves the
            // row.
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
            int position = holder.getLayoutPosition();
            // Positions outside the list are ignored, so no pingback or navigation happens.
            if (position >= 0 && position < ipRecommendList.size()) {
                IpRecommendData data = ipRecommendList.get(position);
                IpRecommendUtils.sendTvClickPingback(data, cardInfoModel, position);
                IpRecommendUtils.sendMirrorItemClickPingback(data, position);
                // The album is passed both as a Serializable and as JSON.
                ARouter.getInstance().build("/web/common")
                        .withInt("currentPageType", 13)
                        .withString("ipRecommendInfo", data.ipRecommendInfo)
                        .withSerializable("album", data.mDetailAlbum)
                        .withString("albumJson", JsonUtils.toJson(data.mDetailAlbum))
                        .navigation(parent.getContext());

                OffLightListener.getInstance().dismiss();
            }
        }

        /**
         * Sends each item's show pingback at most once, then clears needShowPingback.
         */
        private void checkVisibleItems() {
            int itemSize = ipRecommendList.size();
            for (int i = 0; i < itemSize; i++) {
                IpRecommendData data = ipRecommendList.get(i);
                // 被判为显示的item
                if (isItemVisible(blocksView, i) && data.needShowPingback) {
                    IpRecommendUtils.sendMirrorItemShowPingback(data, i);
                    data.needShowPingback = false;
                }
            }
        }

        /**
         * Visible when the scroll-adjusted left edge lies inside (0, screenWidth) or the right
         * edge minus padding lies inside (0, screenWidth]. A view spanning both edges, or one not
         * laid out, counts as hidden.
         */
        private boolean isItemVisible(BlocksView blocksView, int position) {
            if (blocksView == null) {
                return false;
            }
            View view = blocksView.getViewByPosition(position);
            if (null != view) {
                int left = view.getLeft() - blocksView.getScrollX();
                int right = view.getRight() - blocksView.getScrollX() - view.getPaddingRight();
                int screenWidth = ResourceUtil.getScreenWidth();
                return (left > 0 && left < screenWidth) || (right > 0 && right <= screenWidth);
            } else {
                return false;
            }
        }


        private class PingbackHandler extends Handler {
            public PingbackHandler(Looper mainLooper) {
                super(mainLooper);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                checkVisibleItems();
            }
        }
    }

    public static class IpRecommendAdapter extends BlocksView.Adapter{
        private WeakReference<IpRecommendItem> hostRef;
        private UiHandler mainThreadExecutor = new UiHandler();

        public IpRecommendAdapter(IpRecommendItem item) {
            this.hostRef = new WeakReference<>(item);
        }

        @Override
        public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * The second argument receives the view type from onCreateViewHolder. Returns null when
         * the host item is gone.
         */
        public IpRecommendViewHolder createItemViewHolder(ViewGroup parent, int position){
            final IpRecommendItem host = hostRef.get();
            IpRecommendViewHolder holder = null;
            if(null != host){
                View itemView = LayoutInflater.from(host.context).inflate(R.layout.share_layout_ip_recommend_item_view, parent, false);
                holder = new IpRecommendViewHolder(itemView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BlocksView.ViewHolder holder, int position) {
            bindItemData((IpRecommendViewHolder) holder, position);
        }

        /**
         * Types NONE and unknown return before the tag, icons and title are set. Only the
         * placeholder is shown here; the real image comes from loadImageForHolder.
         */
        public void bindItemData(IpRecommendViewHolder holder, int position){
            final IpRecommendItem host = hostRef.get();
            if(null != host){
                IpRecommendData data = host.ipRecommendList.get(position);
                if(null == data){
                    LogUtils.e("IpRecommendAdapter", "onBindViewHolder, data is null, position = ", position);
                    return;
                }
                LogUtils.d("IpRecommendAdapter", "onBindViewHolder, data = ", data.toString());
                
                int bgResId;
                int iconResId;
                String displayImageUrl = data.itemPic;
                String title = data.title;
                
                switch (data.itemType){
                case SHOP:
                    bgResId = R.drawable.share_ip_recommend_bg_shop;
                    iconResId = R.drawable.share_type_ip_recommend_shop;
                    SpannableStringBuilder sb = IpRecommendUtils.buildPriceText(data, false);
                    holder.descriptionView.setText(sb);
                    break;
                case GAME:
                    bgResId = R.drawable.share_ip_recommend_bg_game;
                    iconResId = R.drawable.share_type_ip_recommend_game;
                    String briefDescription = data.briefDescription;
                    holder.descriptionView.setText(briefDescription);
                    break;
                case CARTOON:
                    bgResId = R.drawable.share_ip_recommend_bg_cartoon;
                    iconResId = R.drawable.share_type_ip_recommend_cartoon;
                    String cartoonDescription = data.briefDescription;
                    holder.descriptionView.setText(cartoonDescription);
                    break;
                case NONE:
                    LogUtils.e("IpRecommendAdapter", "onBindViewHolder, data type is NONE, position = ", position);
                    return;
                default:
                    LogUtils.e("IpRecommendAdapter", "onBindViewHolder, unknown data type, position = ", position);
                    return;
                }
                
                LogUtils.d("IpRecommendAdapter", "onBindViewHolder, title = ", title, ", displayImageUrl = ", displayImageUrl);
                
                holder.itemView.setTag(data.itemType);
                holder.background.setImageResource(bgResId);
                holder.typeImage.setImageResource(iconResId);
                holder.productImage.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ip_recommend_default_img));
                holder.titleView.setText(title);
            }
        }

        @Override
        public int getCount() {
            final IpRecommendItem host = hostRef.get();
            return host != null ? (host.ipRecommendList == null ? 0 : host.ipRecommendList.size()) : 0;
        }

        public void loadImageForHolder(BlocksView.ViewHolder holder, int position) {
            if(holder instanceof IpRecommendViewHolder){
                IpRecommendViewHolder vh = (IpRecommendViewHolder) holder;
                final IpRecommendItem host = hostRef.get();
                // Guards against a collected host, an empty list or a position past the end.
                if(null == host || null == host.ipRecommendList || host.ipRecommendList.size() == 0 || position >= host.ipRecommendList.size()){
                    return;
                }
                IpRecommendData data = host.ipRecommendList.get(position);
                if (null != data) {
                    loadImage(data.itemPic, vh.productImage);
                }
            }
        }

        /**
         * Restores the placeholder so a recycled view shows no image from another item.
         */
        public void resetImage(BlocksView.ViewHolder holder, int position) {
            if(holder instanceof IpRecommendViewHolder){
                IpRecommendViewHolder viewHolder = (IpRecommendViewHolder) holder;
                final IpRecommendItem host = hostRef.get();
                if(null == host ){
                    return;
                }
                viewHolder.productImage.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ip_recommend_default_img));
            }
        }

        /**
         * A null or empty URL loads nothing. Exceptions are caught and logged.
         */
        private void loadImage(String url, final RoundedImageView imageView) {
            try {
                ImageLoader loader = new ImageLoader();
                if(null != url && !url.equals("")){
                    // The suffix check is case-sensitive. Only a lowercase ".gif" takes the
                    // animated path.
                    if (url.endsWith(".gif")) {
                        loader.loadGif(url, new ImageLoader.GifLoadCallback() {
                            @Override
                            public void onLoadGifSuccess(final GifDrawable drawable) {
                                LogUtils.d("IpRecommendAdapter", "onLoadGifSuccess: drawable = ", drawable);
                                // Results are posted through the UI handler before the image view
                                // is touched.
                                mainThreadExecutor.post2(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageDrawable(drawable);
                                    }
                                });
                            }
                        });
                    } else {
                        loader.setBitmapLoadCallback(new ImageLoader.BitmapLoadCallback() {
                            @Override
                            public void onLoadBitmapSuccess(final Bitmap bitmap) {
                                LogUtils.d("IpRecommendAdapter", "onLoadBitmapSuccess: bitmap = ", bitmap);
                                mainThreadExecutor.post2(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageBitmapWrapper(bitmap);
                                    }
                                });
                            }

                            @Override
                            public void onLoadBitmapFailed(String url) {
                                LogUtils.e("IpRecommendAdapter", "onLoadBitmapFailed: url = ", url);

                            }
                        });

                        IpRecommendItem item = hostRef.get();
                        if(null != item){
                            // The Activity is passed only when the context is one. Otherwise null
                            // is passed.
                            loader.loadImage(url, null, item.context instanceof Activity ? (Activity) item.context : null);
                        }
                    }

                }
            } catch (Exception e) {
                LogUtils.e("IpRecommendAdapter", "loadAdImage: exception ", e);
            }
        }
    }
}
