package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.AdTypes;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.ui.IAdDisplayConfig;
import com.norlelor.video.player.ui.ad.AdQrImageListener;
import com.norlelor.video.player.ui.ad.FrontAdManager;
import com.norlelor.video.player.ui.ad.PlayerAdUiUtils;
import com.norlelor.video.player.ui.ad.common.QRLayoutParams;
import com.norlelor.video.player.ui.ad.common.QRMaxViewPanel;
import com.norlelor.video.player.ui.ad.common.QRPanel;
import com.gitvfoxconn.video.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * QR ad view
 */
public class QrAdContentView implements FrontAdView {
    private static String TAG;
    private Context context;
    private ViewGroup container;
    private RelativeLayout multiContainer;
    private QRPanel qrPanel;
    private QRMaxViewPanel qrMaxPanel;
    private ImageView guideImage;
    private TextView multiText;

    private AdItem adItem;
    private int sdkVersion = Build.VERSION.SDK_INT;

    private boolean fullScreen;
    private float scale = 1.0f;
    private float qrScale = 1.0f;

    /**
     * Shared by all instances; each first initViews call takes the next value, so every guide
     * image gets its own id for multiText's BELOW rule to point at.
     */
    private static final AtomicInteger idSeed = new AtomicInteger(0x924a);
    /**
     * Set to 1 by show() for a QR ad and to 2 by hide(); the QR image callback only fills a panel
     * while this is 1.
     */
    private int state;

    /**
     * qrShown is true once a bitmap has been placed; maxShown keeps notifyPlayerShowChanged from
     * sending the windowed state more than once.
     */
    private boolean qrShown, maxShown;

    /**
     * Bitmap for the current item that arrived before show(); show() fills it in.
     */
    private Bitmap pendingQr;

    public QrAdContentView(Context context, ViewGroup container, IAdDisplayConfig displayConfig) {
        // TAG is static, so each new instance relabels the logs of every existing instance with
        // its own hash.
        TAG = "QRContent@" + Integer.toHexString(this.hashCode());
        this.context = context;
        this.container = container;
        initViews();
    }

    /**
     * Builds every view once; the qrPanel null check makes the repeat call from setAdItem do
     * nothing. qrPanel and multiContainer are always created together.
     */
    private void initViews() {
        if (qrPanel == null) {

            //add qr view
            qrPanel = new QRPanel(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            qrPanel.setId(AdViewIds.QR_PANEL_ID.get());

            // Keeps the container's children ordered by id. The result is -1 for a null container
            // or an id equal to the last child's, and is clamped to 0 here.
            int position = AdViewPositionManager.getInstance().findInsertPosition(container, AdViewIds.QR_PANEL_ID.get());
            if (position < 0) {
                position = 0;
            }
            container.addView(qrPanel, position, params);
            qrPanel.setVisibility(View.GONE);

            //add qr max view
            qrMaxPanel = new QRMaxViewPanel(context);
            // Uses the index computed before qrPanel was added, so qrMaxPanel lands just before
            // qrPanel.
            container.addView(qrMaxPanel, position, params);
            qrMaxPanel.setVisibility(View.GONE);

            //add push mobile tip view
            multiContainer = new RelativeLayout(context);
            RelativeLayout.LayoutParams multiparams = new RelativeLayout.LayoutParams(
                    ResourceHelper.getDimen(context, R.dimen.startmultiad_width),
                    ResourceHelper.getDimen(context, R.dimen.startmultiad_height));

            multiparams.bottomMargin = ResourceHelper.getDimen(context, R.dimen.startmultiad_botmargin);

            multiContainer.setBackgroundColor(Color.parseColor("#00000000"));
            multiContainer.setGravity(Gravity.BOTTOM);
            multiContainer.setVisibility(View.GONE);
            multiContainer.setId(AdViewIds.MULTI_CONTAINER_ID.get());


            // Recomputed because the two QR panels have just been added.
            int multiposition = AdViewPositionManager.getInstance().findInsertPosition(container, AdViewIds.MULTI_CONTAINER_ID.get());
            LogUtils.d(TAG, "multiposition:" + multiposition);
            if (multiposition < 0) {
                multiposition = 0;
            }
            container.addView(multiContainer, multiposition, multiparams);


            guideImage = new ImageView(context);
            RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(
                    ResourceHelper.getDimen(context, R.dimen.startmultiad_guide_width),
                    ResourceHelper.getDimen(context, R.dimen.startmultiad_guide_height));
            guideParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // View.setBackground exists only from API 16; older releases need the deprecated
            // setBackgroundDrawable.
            if (sdkVersion < 16) {
                guideImage.setBackgroundDrawable(ResourceHelper.getDrawable(context, R.drawable.multi_ad_guide));
            } else {
                guideImage.setBackground(ResourceHelper.getDrawable(context, R.drawable.multi_ad_guide));
            }
            guideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An id is required because multiText is positioned BELOW this view.
            guideImage.setId(idSeed.getAndIncrement());
            multiContainer.addView(guideImage, guideParams);

            multiText = new TextView(context);
            RelativeLayout.LayoutParams multiTextParams = new RelativeLayout.LayoutParams(
                    ResourceHelper.getDimen(context, R.dimen.startmultiad_txt_width),
                    ResourceHelper.getDimen(context, R.dimen.startmultiad_txt_height));
            multiTextParams.addRule(RelativeLayout.BELOW, guideImage.getId());
            multiTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            multiTextParams.topMargin = ResourceHelper.getDimen(context, R.dimen.startmultiad_txt_topmargin);
            if (sdkVersion < 16) {
                multiText.setBackgroundDrawable(ResourceHelper.getDrawable(context, R.drawable.multi_ad_text_bg));
            } else {
                multiText.setBackground(ResourceHelper.getDrawable(context, R.drawable.multi_ad_text_bg));
            }
            multiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen(context, R.dimen.startmultiad_txt_size));
            multiText.setTextColor(Color.parseColor("#f1f1f1"));
            String desc = context.getResources().getString(R.string.multi_ad_text_desc);
            SpannableStringBuilder txts = new SpannableStringBuilder(desc);
            // Fixed span indices: the string resource must be at least 7 characters long, or
            // setSpan throws IndexOutOfBoundsException.
            txts.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ad_multi_text_desc)), 2, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            multiText.setText(txts);
            multiContainer.addView(multiText, multiTextParams);
        }
    }

    @Override
    public void setAdItem(AdItem item) {
        // hide() runs first, so state returns to 2 and qrShown to false before the new item is
        // stored.
        hide();
        adItem = item;
        // The image is requested now; a bitmap that arrives while state is still 2, before show(),
        // is kept for show() to fill.
        if (isQrAd() && !qrShown) {
            loadQrImage();
        }
        initViews();
    }

    @Override
    public void show() {
        if (adItem != null) {
            // A push-tip ad takes precedence; the two checks are mutually exclusive on
            // isNeedPushMobileTip.
            if (isPushMobileTipAd()) {
                resetMultiLayout();
                showMultiContainer();
            } else if (isQrAd()) {
                state = 1;
                // Delivery type 14 selects the large panel; any other type uses the small one.
                if (adItem.getAdDeliverType() == AdTypes.AdDeliverType.MAX_VIEW) {
                    showMaxView();
                } else {
                    showQrPanel();
                }
                if (pendingQr != null) {
                    Bitmap pending = pendingQr;
                    pendingQr = null;
                    qrLoadCallback.onQrImageReady(adItem, pending);
                }
            }
        }
    }

    private void showQrPanel() {
        if (qrPanel != null) {
            qrPanel.setVisibility(View.VISIBLE);
        }
    }

    private void showMaxView() {
        if (qrMaxPanel != null) {
            LogUtils.d(TAG, ">>updateMaxView QR show");
            qrMaxPanel.setVisibility(View.VISIBLE);
            // In full screen the player is notified from switchScreen instead.
            if (!fullScreen) {
                notifyPlayerShowChanged();
            }
        }
    }

    private void showMultiContainer() {
        if (multiContainer != null) {
            multiContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires a QR item and a non-empty click-through url; type 10 is excluded here and from push
     * tips, so such an item shows nothing.
     */
    private boolean isQrAd() {
        return adItem != null && !adItem.isNeedPushMobileTip() && adItem.getQRItem() != null && !TextUtils.isEmpty(adItem.getClickThroughUrl())
                && adItem.getType() != 10;
    }

    private boolean isPushMobileTipAd() {
        return adItem != null && adItem.isNeedPushMobileTip() && adItem.getType() != 10;
    }

    private void loadQrImage() {
        String url = adItem.getQRItem().getUrl();
        // An empty url sends no request, so no bitmap is ever filled for this item.
        if (!StringUtils.isEmpty(url)) {
            LogUtils.d(TAG, "setStartAdInfo  getQRUrl=" + url);
            PlayerAdUiUtils.createQrImage(adItem.getQRItem().getUrl(), qrLoadCallback, adItem);
        }
    }

    private AdQrImageListener qrLoadCallback = new AdQrImageListener() {
        @Override
        public void onQrImageReady(AdItem item, Bitmap bitmap) {
            LogUtils.d(TAG, "onSuccess bitmap=" + bitmap + ", mState=" + state + ", mAdItem=" + adItem + ", item=" + item);
            // The identity check drops a bitmap meant for an item replaced by setAdItem; one that
            // arrives before show() is kept for show(), and one after hide() is dropped.
            if (bitmap != null && state != 1 && adItem != null && adItem == item) {
                pendingQr = bitmap;
            }
            if (bitmap != null && state == 1 && adItem != null && adItem == item && item.isNeedQR()) {
                if (item.getAdDeliverType() == AdTypes.AdDeliverType.MAX_VIEW) {
                    fillMaxQr(bitmap);
                } else {
                    fillQrPanel(bitmap);
                    showQrPanel();
                }
                qrShown = true;
            }
        }
    };

    /**
     * Position 1 anchors the tip bottom-left; any other value anchors it bottom-right. Sizes are
     * dimens times scale, truncated by the int cast: 301 px at scale 0.8 gives 240.
     */
    private void resetMultiLayout() {
        int direction = adItem.getPushMobileTipPosition();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) multiContainer.getLayoutParams();
        LogUtils.d(TAG, "resetMultiSize:" + direction);
        if (direction == 1) {
            // removeRule exists only from API 17; before that, addRule with 0 clears the rule. The
            // opposite anchor must be cleared, or both left and right alignment would apply.
            if (sdkVersion >= 17) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            PlaylistUtils.applyLayout(multiContainer,
                    (int) (ResourceHelper.getDimen(context, R.dimen.startmultiad_width) * scale),
                    (int) (ResourceHelper.getDimen(context, R.dimen.startmultiad_height) * scale),
                    (int) (ResourceHelper.getDimen(context, R.dimen.startad_margin) * scale), -1, -1,
                    (int) (ResourceHelper.getDimen(context, R.dimen.startmultiad_botmargin) * scale), -1);
        } else {
            if (sdkVersion >= 17) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            PlaylistUtils.applyLayout(multiContainer,
                    (int) (ResourceHelper.getDimen(context, R.dimen.startmultiad_width) * scale),
                    (int) (ResourceHelper.getDimen(context, R.dimen.startmultiad_height) * scale), -1, -1,
                    (int) (ResourceHelper.getDimen(context, R.dimen.startad_margin) * scale),
                    (int) (ResourceHelper.getDimen(context, R.dimen.startmultiad_botmargin) * scale), -1);
        }
        PlaylistUtils.applyLayout(guideImage,
                (int) (ResourceHelper.getDimen(context, R.dimen.startmultiad_guide_width) * scale),
                (int) (ResourceHelper.getDimen(context, R.dimen.startmultiad_guide_height) * scale), -1, -1, -1, -1, -1);

        PlaylistUtils.applyLayout(multiText,
                (int) (ResourceHelper.getDimen(context, R.dimen.startmultiad_txt_width) * scale),
                (int) (ResourceHelper.getDimen(context, R.dimen.startmultiad_txt_height) * scale),
                -1, (int) (ResourceHelper.getDimen(context, R.dimen.startmultiad_txt_topmargin) * scale),
                -1, -1, (int) (ResourceHelper.getDimen(context, R.dimen.startmultiad_txt_size) * scale));
    }

    /**
     * Called only from the image callback, after show() has set state to 1.
     */
    private void fillQrPanel(Bitmap result) {
        if (adItem != null && adItem.getQRItem() != null) {
            qrPanel.init();
            qrPanel.resetSize(qrScale);
            layoutQrPanel();

            qrPanel.setBackgroundColor(Color.parseColor("#CC222222"));

            QRLayoutParams titleLayoutParams = new QRLayoutParams();
            titleLayoutParams.setTextSize(ResourceHelper.getDimen(context, R.dimen.dimen_18dp))
                    .setTextColor(Color.parseColor("#f8f8f8"))
                    .setHeight(ResourceHelper.getDimen(context, R.dimen.dimen_18dp))
                    .setWidth(ResourceHelper.getDimen(context, R.dimen.dimen_110dp))
                    .setTopMargin(ResourceHelper.getDimen(context, R.dimen.dimen_10dp))
                    .setLeftMargin(ResourceHelper.getDimen(context, R.dimen.dimen_20dp));
            qrPanel.setTitleParams(titleLayoutParams);
            qrPanel.setTitle(adItem.getQRItem().getTitle());

            QRLayoutParams qrsLayoutParams = new QRLayoutParams();
            qrsLayoutParams.setLeftMargin(ResourceHelper.getDimen(context, R.dimen.dimen_7dp))
                    .setTopMargin(ResourceHelper.getDimen(context, R.dimen.dimen_45dp))
                    .setWidth(ResourceHelper.getDimen(context, R.dimen.dimen_140dp))
                    .setHeight(ResourceHelper.getDimen(context, R.dimen.dimen_140dp))
                    .setPaddingBottom(ResourceHelper.getDimen(context, R.dimen.dimen_8dp))
                    .setPaddingLeft(ResourceHelper.getDimen(context, R.dimen.dimen_8dp))
                    .setPaddingRight(ResourceHelper.getDimen(context, R.dimen.dimen_8dp))
                    .setPaddingTop(ResourceHelper.getDimen(context, R.dimen.dimen_8dp))
                    .setBackgroundColor(Color.parseColor("#FFFFFF"));
            qrPanel.setQRParams(qrsLayoutParams);
            qrPanel.setBitmap(result);

            QRLayoutParams descriptionLayoutParams = new QRLayoutParams();
            descriptionLayoutParams.setLeftMargin(ResourceHelper.getDimen(context, R.dimen.dimen_7dp))
                    .setTopMargin(ResourceHelper.getDimen(context, R.dimen.dimen_193dp))
                    .setHeight(ResourceHelper.getDimen(context, R.dimen.dimen_29dp))
                    .setWidth(ResourceHelper.getDimen(context, R.dimen.dimen_140dp))
                    .setTextSize(ResourceHelper.getDimen(context, R.dimen.dimen_12dp))
                    .setTextColor(Color.parseColor("#b2b2b2"));
            qrPanel.setDescriptionParams(descriptionLayoutParams);
            qrPanel.setDescription(adItem.getQRItem().getContent());

            QRLayoutParams lineLayoutParams = new QRLayoutParams();
            lineLayoutParams.setLeftMargin(ResourceHelper.getDimen(context, R.dimen.dimen_7dp))
                    .setHeight(ResourceHelper.getDimen(context, R.dimen.dimen_1dp))
                    .setWidth(ResourceHelper.getDimen(context, R.dimen.dimen_140dp))
                    .setTopMargin(ResourceHelper.getDimen(context, R.dimen.dimen_34dp));
            qrPanel.setLineParams(lineLayoutParams);
        }
    }

    @Override
    public void hide() {
        if (qrPanel != null) {
            qrPanel.setVisibility(View.GONE);
            // Safe to reach only inside this check because multiContainer and qrPanel are created
            // together.
            multiContainer.setVisibility(View.GONE);
            qrPanel.clear();
        }
        if (qrMaxPanel != null) {
            qrMaxPanel.setVisibility(View.GONE);
            qrMaxPanel.clear();
        }
        // state 2 makes any QR bitmap still in flight be ignored; clearing adItem makes show() and
        // switchScreen do nothing until the next setAdItem.
        state = 2;
        qrShown = false;
        maxShown = false;
        pendingQr = null;
        adItem = null;
    }

    @Override
    public void switchScreen(boolean fullScreen, float scale) {
        // Stored so a later show or fill lays out at the current size.
        this.fullScreen = fullScreen;
        this.scale = scale;
        if (fullScreen) {
            qrScale = scale;
        } else {
            // Windowed QR panels shrink further: scale 1.5 gives qrScale 1.2. Push tips use scale
            // unchanged.
            qrScale = (float) (scale * 0.8);
        }
        // Only the current ad is re-laid out; with no item, the new values apply on the next fill.
        if (adItem != null) {
            if (isPushMobileTipAd()) {
                resetMultiLayout();
            } else if (isQrAd()) {
                if (adItem.getAdDeliverType() == AdTypes.AdDeliverType.MAX_VIEW) {
                    qrMaxPanel.resetSize(qrScale);
                    layoutMaxQr();
                    // Runs on every switch so the player learns both entering and leaving full
                    // screen.
                    notifyPlayerShowChanged();
                } else {
                    qrPanel.resetSize(qrScale);
                    layoutQrPanel();
                }
            }
        }
    }

    @Override
    public void setSize(int width, int height) {

    }

    @Override
    public void setAdIndex(int index) {

    }

    /**
     * Position 1 anchors the panel bottom-left, anything else bottom-right. Only the anchored
     * side's margin is written; the other keeps its earlier value. The size is 154dp by 232dp
     * times qrScale.
     */
    private void layoutQrPanel() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrPanel.getLayoutParams();
        if (adItem.getQRItem().getPosition() == 1) {
            // removeRule exists only from API 17; addRule with 0 clears the rule on older
            // releases.
            if (sdkVersion >= 17) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = (int) (ResourceHelper.getDimen(context, R.dimen.startad_margin) * qrScale);
        } else {
            if (sdkVersion >= 17) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.rightMargin = (int) (ResourceHelper.getDimen(context, R.dimen.startad_margin) * qrScale);
        }
        params.height = (int) (ResourceHelper.getDimen(context, R.dimen.dimen_232dp) * qrScale);
        params.width = (int) (ResourceHelper.getDimen(context, R.dimen.dimen_154dp) * qrScale);
        params.bottomMargin = (int) (ResourceHelper.getDimen(context, R.dimen.startad_margin_bottom) * qrScale);
        qrPanel.setLayoutParams(params);
    }

    @Override
    public void hideTemporarily() {

    }

    /**
     * Nothing is drawn without a QR item. Size and position are applied before the bitmap.
     */
    private void fillMaxQr(Bitmap result) {
        if (adItem == null || adItem.getQRItem() == null) {
            return;
        }
        qrMaxPanel.init();
        qrMaxPanel.resetSize(qrScale);
        layoutMaxQr();
        qrMaxPanel.setBackgroundColor(Color.parseColor("#FFFFFF"));
        QRLayoutParams qrsLayoutParams = new QRLayoutParams();
        qrsLayoutParams.setWidth(ResourceHelper.getDimen(context, R.dimen.dimen_205dp))
                .setHeight(ResourceHelper.getDimen(context, R.dimen.dimen_205dp))
                .setLeftMargin(ResourceHelper.getDimen(context, R.dimen.dimen_8dp))
                .setRightMargin(ResourceHelper.getDimen(context, R.dimen.dimen_8dp))
                .setTopMargin(ResourceHelper.getDimen(context, R.dimen.dimen_8dp))
                .setBottomMargin(ResourceHelper.getDimen(context, R.dimen.dimen_8dp))
                .setPaddingBottom(ResourceHelper.getDimen(context, R.dimen.dimen_7dp))
                .setPaddingLeft(ResourceHelper.getDimen(context, R.dimen.dimen_8dp))
                .setPaddingRight(ResourceHelper.getDimen(context, R.dimen.dimen_7dp))
                .setPaddingTop(ResourceHelper.getDimen(context, R.dimen.dimen_8dp))
                .setBackgroundColor(Color.parseColor("#FFFFFF"));
        qrMaxPanel.setQRParams(qrsLayoutParams);
        qrMaxPanel.setBitmap(result);
    }

    /**
     * Same anchoring rule as layoutQrPanel, with a 220dp square and 15dp margins, all times
     * qrScale.
     */
    private void layoutMaxQr() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrMaxPanel.getLayoutParams();
        int position = adItem.getQRItem().getPosition();
        LogUtils.d(TAG, ">>updateMaxView QR position: " + position);
        if (position == 1) {
            if (sdkVersion >= 17) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = (int) (ResourceHelper.getDimen(context, R.dimen.dimen_15dp) * qrScale);
        } else {
            if (sdkVersion >= 17) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.rightMargin = (int) (ResourceHelper.getDimen(context, R.dimen.dimen_15dp) * qrScale);
        }
        params.height = (int) (ResourceHelper.getDimen(context, R.dimen.dimen_220dp) * qrScale);
        params.width = (int) (ResourceHelper.getDimen(context, R.dimen.dimen_220dp) * qrScale);
        params.bottomMargin = (int) (ResourceHelper.getDimen(context, R.dimen.dimen_15dp) * qrScale);
        qrMaxPanel.setLayoutParams(params);
    }
 
    /**
     * Windowed: sends false once, until full screen resets maxShown. Full screen: sends true on
     * every call.
     */
    private void notifyPlayerShowChanged() {
        if (!fullScreen && !maxShown) {
            maxShown = true;
            FrontAdManager.getInstance().setAdPlaying(fullScreen);
        } else if (fullScreen) {
            maxShown = false;
            FrontAdManager.getInstance().setAdPlaying(fullScreen);
        }
    }
}
