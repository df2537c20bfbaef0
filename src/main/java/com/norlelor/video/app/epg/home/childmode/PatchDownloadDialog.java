package com.norlelor.video.app.epg.home.childmode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.Window;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.app.epg.home.childmode.view.VerticalFlipperView;
import com.norlelor.video.app.epg.home.childmode.view.VerticalIndicatorView;
import com.norlelor.video.app.epg.home.helper.ResourceHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResConstants;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Full-screen dialog that flips through remote images. It advances every 8 seconds, and an
 * indicator tracks the current page.
 */
public class PatchDownloadDialog extends AlertDialog {

    private VerticalFlipperView flipper;
    private VerticalIndicatorView indicator;
    private String[] imageUrls = null;

    /**
     * Bound to the main looper, so the flip runnable touches views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reschedules itself after each flip, so flipping continues until stopAutoFlip removes it.
     */
    private Runnable autoFlipRunnable = new Runnable() {
        @Override
        public void run() {
            flipper.showNext();
            startAutoFlip();
        }
    };
    private List<Drawable> bitmapDrawables = new ArrayList<>();
    private List<Integer> loadedIndexes = new ArrayList<>();
    private Context context;

    public PatchDownloadDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_dialog_child_patch_download);
        initViews();
    }

    private void initViews() {
        initWindow();
        initFlipper();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            LogUtils.w("PatchDownloadDialog", "initWindow, current window is null");
        } else {
            // -1 for width and height is MATCH_PARENT, which makes the dialog fill the screen.
            window.setLayout(-1, -1);
            window.setAttributes(getWindow().getAttributes());
            Bitmap bg = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR , "loading_anim_reduce.png");
            if (bg != null) {
                window.setBackgroundDrawable(new BitmapDrawable(bg));
            } else {
                // Used when the local background bitmap is unavailable.
                window.setBackgroundDrawable(createDefaultBackground());
            }
        }
    }

    private void initFlipper() {
        flipper = (VerticalFlipperView) findViewById(R.id.epg_dialog_child_patch_download);
        indicator = (VerticalIndicatorView) findViewById(R.id.epg_dialog_child_patch_download_indicator);
        flipper.setItemShowListener(new VerticalFlipperView.ItemShowListener() {
            @Override
            public void onItemShown(int position) {
                LogUtils.d("PatchDownloadDialog", "onItemShow： position is ", position);
                indicator.select(position);

                // 插件下载pingback
                HomeModePingBackUtils.sendPluginDownloadPingBack(String.valueOf(position+1));
            }
        });
        indicator.setImageDrawable(R.drawable.epg_dialog_child_patch_dowload_indicator);
    }

    /**
     * Must be called before show(). loadAllImages and the completion check both read
     * imageUrls.length.
     */
    public void setImageUrls(@NonNull String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    private void loadAllImages() {
        for(int index=0; index<imageUrls.length; index++) {
            loadImage6(imageUrls[index], index);
        }
    }

    private void loadImage6(String url, final int index) {
        if (StringUtils.isEmpty(url)) {
            LogUtils.d("PatchDownloadDialog", "loadImage fail, url is null.");
        } else {
            ImageRequest imageRequest = new ImageRequest(url, null);
            imageRequest.setLasting(true);
            imageRequest.setShouldBeKilled(false);
            Activity iActivity = null;
            if (this.context != null && this.context instanceof Activity) {
                iActivity = (Activity) context;
            }
            ImageProviderApi.getImageProvider().loadImage(imageRequest, iActivity, new IImageCallbackV2() {
                @Override
                public void onSuccess(final ImageRequest imageRequest, final Bitmap bitmap) {
                    if (bitmap != null) {
                        // Inserts in URL order among the drawables loaded so far.
                        int position = 0;
                        while (position < loadedIndexes.size() && loadedIndexes.get(position) < index) {
                            position++;
                        }
                        loadedIndexes.add(position, index);
                        bitmapDrawables.add(position, new BitmapDrawable(bitmap));
                    }
                    // Flipper and indicator are filled only once every URL has produced a bitmap.
                    // If any URL is empty, returns null or fails, the count is never reached and
                    // no images are shown.
                    if (bitmapDrawables.size() == imageUrls.length) {
                        flipper.setData(bitmapDrawables);
                        LogUtils.d("PatchDownloadDialog", "mViv.getCount(), index -> ", index);
                        indicator.setCount(imageUrls.length);
                    }
                }

                @Override
                public void onFailure(final ImageRequest imageRequest, final Exception exception) {
                    LogUtils.w("PatchDownloadDialog", "loadImage fail, url is null.", exception);
                }
            });
        }
    }

    private Drawable createDefaultBackground() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xff005a60, 0xff00414e});
        return drawable;
    }

    private void startAutoFlip() {
        // A fresh 8000 ms delay each time.
        handler.postDelayed(autoFlipRunnable, 8000);
    }

    private void stopAutoFlip() {
        handler.removeCallbacks(autoFlipRunnable);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                flipper.showNext();
                // Restarting the timer keeps an auto flip from following a manual flip too soon.
                stopAutoFlip();
                startAutoFlip();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                flipper.showPrevious();
                stopAutoFlip();
                startAutoFlip();
            }
        }
        // Keys still go to super, so back and other keys keep their normal handling.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void show() {
        LogUtils.w("PatchDownloadDialog", "show() obj=" ,this);
        try {
            Context _ctx = getContext();
            // Skips showing while the owning activity is finishing. The timer and image loading
            // start only after super.show().
            if (_ctx instanceof Activity) {
                Activity activity = (Activity) _ctx;
                if (!activity.isFinishing()) {
                    super.show();
                    startAutoFlip();
                    loadAllImages();
                }
            } else {
                super.show();
                startAutoFlip();
                loadAllImages();
            }
        } catch (Exception e) {
            LogUtils.w("PatchDownloadDialog", e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        LogUtils.w("PatchDownloadDialog", "dismiss() obj=", this);
        try {
            Context _ctx = getContext();
            // super.dismiss is skipped while the activity is finishing, but the timer is still
            // stopped and the bitmaps still released.
            if (_ctx instanceof Activity) {
                Activity activity = (Activity) _ctx;
                if (!activity.isFinishing()) {
                    super.dismiss();
                }
            } else {
                super.dismiss();
            }
            stopAutoFlip();
            releaseBitmaps();
        } catch (Exception e) {
            LogUtils.w("PatchDownloadDialog", e.getMessage());
        }
    }

    /**
     * Releases each bitmap reference and empties the list.
     */
    private void releaseBitmaps() {
        Iterator<Drawable> iterator = bitmapDrawables.iterator();
        while (iterator.hasNext()) {
            Drawable drawable = iterator.next();
            Bitmap bitmap = ImageUtils.getBitmapFromDrawable(drawable);
            ImageUtils.releaseBitmapReference(bitmap);
            iterator.remove();
        }
        loadedIndexes.clear();
    }

}
