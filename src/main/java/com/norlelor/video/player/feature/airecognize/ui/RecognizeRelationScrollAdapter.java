package com.norlelor.video.player.feature.airecognize.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawable;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawableFactory;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.base.WeakRefHolder;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.TagKeyUtil;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeRelationInfo;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for recognized relation items: name, role and a circular picture. While it has no data
 * it reports 5 placeholder items.
 */
public class RecognizeRelationScrollAdapter extends RecyclerView.Adapter {
    private static final int imageTagKey = TagKeyUtil.generateTagKey();
    private Context context;
    private List<AIRecognizeRelationInfo> items = new ArrayList();

    public static class RelationViewHolder extends RecyclerView.ViewHolder {

        public RelationViewHolder(View view) {
            super(view);
        }
    }

    public RecognizeRelationScrollAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RelationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * With no data the placeholder items are made unfocusable and left unbound. Content is bound
     * only when items exist.
     */
    public void bindItem(RelationViewHolder viewHolder, int position) {
        View itemView = viewHolder.itemView;
        if (ListUtils.isEmpty(this.items)) {
            itemView.setFocusable(false);
        } else {
            itemView.setFocusable(true);
            setItemContent(position, itemView);
        }
    }

    public RelationViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LogUtils.d("Player/ui/RecognizeRelationScrollAdapter", "onCreateViewHolder");
        // Inflated with a null parent, so the root's layout_ attributes are not turned into layout
        // params here.
        return new RelationViewHolder(LayoutInflater.from(this.context).inflate(R.layout.player_airecognize_relation_item, null));
    }

    @Override
    public int getCount() {
        // placeholder items are shown while there is no data
        if (ListUtils.isEmpty(this.items)) {
            return 5;
        }
        return ListUtils.getCount(this.items);
    }

    public int getItemWidth() {
        return ResourceUtil.getDimen(R.dimen.dimen_142dp);
    }

    public int getItemHeight() {
        int imageHeight = ResourceUtil.getDimen(R.dimen.dimen_244dp);
        LogUtils.d("Player/ui/RecognizeRelationScrollAdapter", " consultHeight height=", Integer.valueOf(imageHeight));
        return imageHeight;
    }

    public void cancelAllTasks() {
        LogUtils.d("Player/ui/RecognizeRelationScrollAdapter", "onCancelAllTasks");
        ImageProviderApi.getImageProvider().stopAllTasks();
    }

    private void setItemContent(int position, View convertView) {
        if (convertView != null) {
            LogUtils.d("Player/ui/RecognizeRelationScrollAdapter", new Object[]{"setAlbumViewContent(", Integer.valueOf(position), ")"});
            if (ListUtils.isEmpty(this.items) || position >= getCount()) {
                LogUtils.e("Player/ui/RecognizeRelationScrollAdapter", new Object[]{"setAlbumViewContent(", Integer.valueOf(position), ") invalid position!"});
                return;
            }
            AIRecognizeRelationInfo data = this.items.get(position);
            ((TextView) convertView.findViewById(R.id.player_airecognizing_relation_item_name)).setText(data.getName());
            ((TextView) convertView.findViewById(R.id.player_airecognizing_relation_item_relation)).setText(data.getRole());
            ImageView itemImage = (ImageView) convertView.findViewById(R.id.player_airecognizing_relation_item_pic);
            // The placeholder is set before every load, so a recycled view never shows the
            // previous item's picture.
            showDefaultImage(itemImage);
            // The relation type value is the image source and is turned into a thumbnail URL.
            // Without it the placeholder stays.
            if (data.getRelationType() != null && !StringUtils.isEmpty(data.getRelationType())) {
                LogUtils.e("Player/ui/RecognizeRelationScrollAdapter", new Object[]{"updateImage, url is ", data.getRelationType()});
                loadItemImage(itemImage, AIRecognizeResultHelper.toThumbnailUrl(data.getRelationType()));
            }
        }
    }

    private void loadItemImage(ImageView imageView, String imageUrl) {
        ImageRequest request = new ImageRequest(imageUrl, new WeakRefHolder(imageView));
        // The URL tag is written before the request, so the callback can tell whether the view has
        // been rebound since.
        imageView.setTag(imageTagKey, imageUrl);
        Activity activity = GalaContextCompatHelper.toActivity(this.context);
        // Decoded at dimen_142dp square in RGB_565, which uses 2 bytes per pixel instead of 4. If
        // the dimen is 142 px, the bitmap takes 142×142×2 = 40,328 bytes instead of 80,656.
        request.setTargetWidth(ResourceUtil.getDimen(R.dimen.dimen_142dp));
        request.setTargetHeight(ResourceUtil.getDimen(R.dimen.dimen_142dp));
        request.setDecodeConfig(Bitmap.Config.RGB_565);
        ImageProviderApi.getImageProvider().loadImage(request, activity, new IImageCallbackV2() {
            public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                WeakRefHolder refHolder = (WeakRefHolder) imageRequest.getCookie();
                if (refHolder != null && refHolder.get() != null) {
                    String currentTag = (String) ((ImageView) refHolder.get()).getTag(RecognizeRelationScrollAdapter.imageTagKey);
                    // A result for a URL the view no longer carries is dropped, so it neither
                    // shows a stale picture nor clears the picture of the view's current item.
                    if (currentTag == null || !currentTag.equals(imageRequest.getUrl())) {
                        return;
                    }
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(RecognizeRelationScrollAdapter.this.context.getResources(), bitmap);
                    circularBitmapDrawable.setCircular(true);
                    ((ImageView) refHolder.get()).setImageDrawable(circularBitmapDrawable);
                }
            }

            public void onFailure(ImageRequest imageRequest, Exception exception) {
                WeakRefHolder refHolder = (WeakRefHolder) imageRequest.getCookie();
                if (refHolder != null && refHolder.get() != null
                        && imageRequest.getUrl().equals(((ImageView) refHolder.get()).getTag(RecognizeRelationScrollAdapter.imageTagKey))) {
                    RecognizeRelationScrollAdapter.this.showDefaultImage((ImageView) refHolder.get());
                }
            }
        });
    }

    private void showDefaultImage(ImageView imageView) {
        imageView.setImageResource(R.drawable.share_default_circle_image);
    }

    /**
     * Copies datas into the adapter's own list and redraws all items. datas must be non-null.
     */
    public void setData(List<AIRecognizeRelationInfo> datas) {
        LogUtils.d("Player/ui/RecognizeRelationScrollAdapter", new Object[]{">> changeDataSet, datas.size=", Integer.valueOf(datas.size())});
        this.items.clear();
        this.items.addAll(datas);
        notifyDataSetChanged();
    }
}
