package com.norlelor.video.app.epg.child;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.app.epg.home.childmode.HomeModePingBackUtils;
import com.norlelor.video.app.epg.home.childmode.view.VerticalFlipperView;
import com.norlelor.video.app.epg.home.childmode.view.VerticalIndicatorView;
import com.norlelor.video.app.epg.home.helper.ResourceHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResConstants;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Full-screen page shown during the plugin download. It has a vertical flipper of intro images
 * from dynamic config, an indicator beside it, and an automatic advance every 8 seconds.
 */
public class ChildDownloadPresenter extends ChildBaseView {

    private String[] imageUrls = null;

    private VerticalFlipperView viewFlipper;
    private VerticalIndicatorView viewIndicator;

    /**
     * Reschedules itself after every flip, so it keeps running until cancelFlip removes it from
     * the handler.
     */
    private final Runnable autoFlipRunnable = new Runnable() {
        @Override
        public void run() {
            viewFlipper.showNext();
            scheduleNextFlip();
        }
    };

    /**
     * Filled by the image callbacks and emptied by releaseBitmaps on hide.
     */
    private List<Drawable> frameDrawables = new ArrayList<>();

    /**
     * URL index of each entry in frameDrawables, kept in the same order.
     */
    private List<Integer> frameIndexes = new ArrayList<>();

    public ChildDownloadPresenter(Context context, ViewGroup container) {
        super(context, container);
    }

    /**
     * Must run before showLoadingBackground and loadIntroText, because both use view.
     */
    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.epg_dialog_child_patch_download, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(view, params);
        viewFlipper = (VerticalFlipperView) view.findViewById(R.id.epg_dialog_child_patch_download);
        viewIndicator = (VerticalIndicatorView) view.findViewById(R.id.epg_dialog_child_patch_download_indicator);

        viewFlipper.setItemShowListener(new VerticalFlipperView.ItemShowListener() {
            @Override
            public void onItemShown(int position) {
                LogUtils.d("ChildDownloadPresenter", "onItemShow： position is " + position);
                // The pingback position is 1-based, so the first image reports "1".
                viewIndicator.select(position);
                HomeModePingBackUtils.sendPluginDownloadPingBack(String.valueOf(position + 1));
            }
        });

        viewIndicator.setImageDrawable(R.drawable.epg_dialog_child_patch_dowload_indicator);
    }

    private void showLoadingBackground() {
        Bitmap loadImageBackground = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR, "loading_anim_reduce.png");
        Drawable drawable;
        if (loadImageBackground != null) {
            drawable = new BitmapDrawable(loadImageBackground);
        } else {
            drawable = createDefaultBackground();
        }
        setBackgroundCompat(view, drawable);
    }

    /**
     * The config value is a comma-separated list of image URLs, sorted by the number in each name
     * before use. If the value is empty, imageUrls is left as it was.
     */
    private void loadIntroText() {
        String childPatchDownloadIntro = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getChildPatchDownloadIntro();
        LogUtils.d("ChildDownloadPresenter", "childPatchDownloadIntro -> " + childPatchDownloadIntro);
        if (!StringUtils.isEmpty(childPatchDownloadIntro)) {
            String[] downloadImgUrls = childPatchDownloadIntro.split(",");
            setImageUrls(sortByIndex(downloadImgUrls));
        }
    }

    public void setImageUrls(@NonNull String[] urls) {
        this.imageUrls = urls;
    }

    private void loadImages() {
        for (int index = 0; index < imageUrls.length; ++index) {
            loadImage5(imageUrls[index], index);
        }
    }

    /**
     * A bitmap is inserted after those with lower indexes, so the list keeps the URL order.
     */
    private void loadImage5(String url, final int index) {
        if (StringUtils.isEmpty(url)) {
            LogUtils.d("ChildDownloadPresenter", "loadImage fail, url is null.");
        } else {
            ImageRequest imageRequest = new ImageRequest(url, null);
            imageRequest.setLasting(true);
            imageRequest.setShouldBeKilled(false);
            Activity activity = GalaContextCompatHelper.toActivity(context);
            ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {
                @Override
                public void onSuccess(ImageRequest request, Bitmap bitmap) {
                    if (bitmap != null) {
                        int pos = 0;
                        while (pos < frameIndexes.size() && frameIndexes.get(pos) < index) {
                            pos++;
                        }
                        frameIndexes.add(pos, index);
                        frameDrawables.add(pos, new BitmapDrawable(bitmap));
                    }
                    // The flipper and indicator get data only when every URL has produced a
                    // bitmap. A failed or null load keeps the count short, and the flipper is
                    // never filled.
                    if (frameDrawables.size() == imageUrls.length) {
                        viewFlipper.setData(frameDrawables);
                        //设置指示器
                        LogUtils.d("ChildDownloadPresenter", "mViv.getCount(), index -> " + index);
                        viewIndicator.setCount(imageUrls.length);
                    }
                }

                @Override
                public void onFailure(ImageRequest request, Exception e) {
                    LogUtils.w("ChildDownloadPresenter", "loadImage fail, url is null.", e);
                }
            });
        }
    }

    /**
     * Gradient used when the local background bitmap cannot be loaded.
     */
    private Drawable createDefaultBackground() {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xff005a60, 0xff00414e});
    }

    /**
     * Automatic flips come 8000 ms apart.
     */
    private void scheduleNextFlip() {
        handler.postDelayed(autoFlipRunnable, 8000L);
    }

    private void cancelFlip() {
        handler.removeCallbacks(autoFlipRunnable);
    }

    @Override
    public boolean onKeyEvent(@NonNull KeyEvent event) {
        // Only key-down events are consumed, and only while enabled and visible. A manual flip
        // restarts the timer, so the next automatic flip comes a full 8 seconds after the key
        // press.
        if (isEnabled() && isVisible() && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                viewFlipper.showNext();

                // Cancel before rescheduling so only one runnable is pending. Two pending
                // runnables would flip twice per interval.
                cancelFlip();
                scheduleNextFlip();

                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                viewFlipper.showPrevious();

                cancelFlip();
                scheduleNextFlip();

                return true;
            }
        }
        return super.onKeyEvent(event);
    }

    @Override
    public void show() {
        LogUtils.w("ChildDownloadPresenter", "show() obj=" + this);
        // The view and intro config are set up only on the first show; later shows reuse them.
        if (view == null) {
            initView();
            showLoadingBackground();
            loadIntroText();
        }
        try {
            view.bringToFront();
            view.setVisibility(View.VISIBLE);
            Activity activity = GalaContextCompatHelper.toActivity(getContext());
            // If no activity can be resolved, showing still goes ahead; only a finishing activity
            // blocks it. Images are requested on every show, to pair with the release on hide.
            if (activity == null || !activity.isFinishing()) {
                super.show();
                scheduleNextFlip();
                loadImages();
            }
        } catch (Exception e) {
            LogUtils.w("ChildDownloadPresenter", e.getMessage());
        }
    }

    @Override
    public void hide() {
        LogUtils.w("ChildDownloadPresenter", "dismiss() obj=" + this);
        try {
            Activity activity = GalaContextCompatHelper.toActivity(getContext());
            // While the activity is finishing, visibility is left as is, but the timer is still
            // cancelled and the bitmaps released.
            if (activity == null || !activity.isFinishing()) {
                view.setVisibility(View.GONE);
            }
            super.hide();
            cancelFlip();
            releaseBitmaps();
        } catch (Exception e) {
            LogUtils.w("ChildDownloadPresenter", e.getMessage());
        }
    }

    /**
     * Releases each bitmap reference and empties the list, so the next show fills it again from
     * index 0.
     */
    private void releaseBitmaps() {
        Iterator<Drawable> iterator = frameDrawables.iterator();
        while (iterator.hasNext()) {
            Drawable drawable = iterator.next();
            Bitmap bitmap = ImageUtils.getBitmapFromDrawable(drawable);
            ImageUtils.releaseBitmapReference(bitmap);
            iterator.remove();
        }
        frameIndexes.clear();
    }

    /**
     * Selection sort in place by parseIndex. It returns the same array it was given, e.g.
     * {"a_3.png", "b_1.png"} becomes {"b_1.png", "a_3.png"}.
     */
    private  String[] sortByIndex(@NonNull String[] array) {
        int length = array.length;

        for (int i = 0; i < length; i++) {
            int minIndex = i;
            for (int j = i + 1; j < length; j++) {
                if (parseIndex(array[minIndex]) > parseIndex(array[j])) {
                    minIndex = j;
                }
            }

            String temp = array[minIndex];
            array[minIndex] = array[i];
            array[i] = temp;
        }
        return array;
    }

    /**
     * Parses the text between the last "_" and the last ".", so "intro_2.png" gives 2. Returns 0
     * when nothing lies between them, as in "img_.png".
     */
    private int parseIndex(String name) {
        int start = name.lastIndexOf("_") + 1;
        int end = name.lastIndexOf(".");
        if (end > start) {
            return StringUtils.parseInt(name.substring(start, end));
        }
        return 0;
    }
}
