package com.norlelor.video.lib.share.dynamicimage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.feature.interact.ui.InteractButton;
import com.norlelor.video.player.feature.interact.ui.InteractStoryLineItemView;
import com.norlelor.video.widget.episode.EpisodeBitmap;
import com.norlelor.video.widget.episode.EpisodeListView;
import com.gitvfoxconn.video.R;

/**
 * Each method asks the shared ImageCacheProvider for one dynamic image and applies it to the given
 * view. The callback may run inside loadImage on a cache hit, or later after a network fetch.
 */
public class DynamicBitmapLoader
{




    private final String logTag ="DynamicQBitmapCache@";

    /**
     * 预先加载视频列表上的动态贴图
     */
    public void preloadDynamicImages()
    {
        // Null callbacks only start fetches that fill the cache; nothing is applied to any view
        // here.
        ImageCacheProvider.getInstance().loadImage(new PaymentUrlProvider(
                PaymentUrlProvider.PAYMENT_UNLOCK),
                null);
        ImageCacheProvider.getInstance().loadImage(
                new PaymentUrlProvider(PaymentUrlProvider.PAYMENT_LOCK), null);
        ImageCacheProvider.getInstance().loadImage(
                new VipCornerUrlProvider(VipCornerUrlProvider.TYPE_HDVIPMARK), null);
        ImageCacheProvider.getInstance().loadImage(
                new InteractVipCornerUrlProvider(InteractVipCornerUrlProvider.TYPE_HDVIPMARK), null);
    }

    /***
     * 动态加载视频列表上的动态贴图
     */
    public void loadEpisodeBitmap(final String key, final EpisodeListView episodeListView)
    {

        // Only the lock and unlock keys change the list. Any other key leaves the provider URL
        // null.
        ImageCacheProvider.getInstance().loadImage(
                new PaymentUrlProvider(key), new ImageLoadCallback()
                {
                    @Override
                    public void onError(String imageUrl, int exception, boolean fromCache)
                    {
                        // A failure only logs, so the bitmaps already in the list stay as they
                        // were.
                        LogUtils.d(logTag, "onException=", imageUrl, ",reason=", exception,",key=" +key);
                    }

                    @Override
                    public void onSuccess(String imageUrl, Drawable drawable, boolean fromCache)
                    {
                        LogUtils.d(logTag, "onSuccess=", drawable,",key=",key);

                        // Only BitmapDrawable results are used, because EpisodeBitmap takes a
                        // Bitmap. The lock key writes slot 4 and the unlock key writes slot 3,
                        // replacing whatever was there.
                        if (drawable != null && drawable instanceof BitmapDrawable){
                            if(StringUtils.equals(key, PaymentUrlProvider.PAYMENT_LOCK)){
                                //设置新锁
                                episodeListView.getItemStyleParam().getEpisodeBitmapList()
                                        .put(4, new EpisodeBitmap(DynamicDimens.episodeBitmapWidth,
                                                DynamicDimens.episodeBitmapHeight,((BitmapDrawable) drawable).getBitmap()));

                            }else if(StringUtils.equals(key, PaymentUrlProvider.PAYMENT_UNLOCK)) {
                                //设置新锁
                                episodeListView.getItemStyleParam().getEpisodeBitmapList()
                                        .put(3, new EpisodeBitmap(DynamicDimens.episodeBitmapWidth,
                                                DynamicDimens.episodeBitmapHeight,((BitmapDrawable) drawable).getBitmap()));

                            }
                        }
                    }
                });
    }



    /***
     * 加载互动剧详情页面上的VIP标志
     */
    public void loadButtonVipDrawable(final String key, final InteractButton button,final Context context)
    {

        ImageCacheProvider.getInstance().loadImage(
                new VipCornerUrlProvider(key), new ImageLoadCallback()
                {
                    @Override
                    public void onError(String imageUrl, int exception, boolean fromCache)
                    {
                        LogUtils.d(logTag, "onException=", imageUrl, ",reason=", exception,",key=" +key);
                        // A failed load falls back to the bundled VIP drawable, so the button
                        // still shows a mark. The context must not be null whenever the button
                        // isn't.
                        if(button !=null){
                            button.setVipDrawable(context.getResources().getDrawable(
                                    R.drawable.share_interact_conner_vip));
                        }

                    }

                    @Override
                    public void onSuccess(String imageUrl, Drawable drawable, boolean fromCache)
                    {
                        LogUtils.d(logTag, "onSuccess=", drawable,",key=",key);
                        // A null drawable or a null button leaves the button untouched.
                        if (drawable !=null && button !=null) {
                            button.setVipDrawable(drawable);
                        }
                    }
                });
    }



    /***
     * 加载互动剧详情页面上的VIP标志
     */
    public void loadStoryLineVipDrawable(final String key, final InteractStoryLineItemView storyLineItemView,final Context context)
    {
        ImageCacheProvider.getInstance().loadImage(
                new VipCornerUrlProvider(key), new ImageLoadCallback()
                {

                    @Override
                    public void onError(String imageUrl, int exception, boolean fromCache)
                    {
                        LogUtils.d(logTag, "onException=", imageUrl, ",reason=", exception,",key=" +key);
                        // Same fallback as the button: the bundled VIP drawable replaces a failed
                        // download. This needs a non-null context.
                        if(storyLineItemView !=null){
                            storyLineItemView.setVipDrawable(context.getResources().getDrawable(
                                    R.drawable.share_interact_conner_vip));
                        }

                    }

                    @Override
                    public void onSuccess(String imageUrl, Drawable drawable, boolean fromCache)
                    {
                        LogUtils.d(logTag, "onSuccess=", drawable,",key=",key);
                        if (drawable !=null && storyLineItemView !=null) {
                            storyLineItemView.setVipDrawable(drawable);
                        }
                    }
                });
    }


    /***
     * 加载互动剧的大VIP角标
     */
    public void loadVipCornerImage(final String key, final ImageView view)
    {
        ImageCacheProvider.getInstance().loadImage(
                new InteractVipCornerUrlProvider(key), new ImageLoadCallback()
                {

                    @Override
                    public void onError(String imageUrl, int exception, boolean fromCache)
                    {
                        LogUtils.d(logTag, "onException=", imageUrl, ",reason=", exception,",key=" +key);
                        // A failed load shows the bundled large VIP corner image.
                        if(view !=null){
                            view.setImageResource(R.drawable.share_interact_big_conner_vip);
                        }

                    }

                    @Override
                    public void onSuccess(String imageUrl, Drawable drawable, boolean fromCache)
                    {
                        LogUtils.d(logTag, "onSuccess=", drawable,",key=",key);
                        // A null drawable keeps whatever image the view already has.
                        if (drawable !=null && view !=null) {
                            view.setImageDrawable(drawable);
                        }
                    }
                });
    }





}
