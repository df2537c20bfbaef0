package com.norlelor.video.app.epg.ui.search.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.epg.ui.search.cache.SearchPingbackSender;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.data.SearchVipData;
import com.norlelor.video.app.epg.ui.search.db.SearchHistoryBean;
import com.norlelor.video.app.epg.ui.search.db.SearchHistoryDao;
import com.norlelor.video.app.epg.ui.search.SearchPageView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.widget.compat.GalaCompatRelativeLayout;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ImageCacheUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.HashMap;

/**
 * Search row pairing a result card on the left with a VIP entry tile on the right, both focusable.
 * The context must be a SearchPageView and an Activity, since the constructor and setData cast it.
 */
public class SearchVipMixView extends GalaCompatRelativeLayout {
    private static final int cardHeight = ResourceUtil.getDimen(R.dimen.dimen_232dp);
    private static final int cardWidth = ResourceUtil.getDimen(R.dimen.dimen_417dp);
    private static final int focusPadding = ResourceUtil.getDimen(R.dimen.dimen_14dp);
    private SearchResultCardView cardView;
    /**
     * The focused child scales by 1.04. The 417dp card grows about 16.7dp wide (about 8.3dp per
     * side) and goes from 232 to about 241.3dp tall, which stays inside the 14dp focusPadding.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            AnimationUtil.zoomAnimation(v, hasFocus, 1.04f, 300);
        }
    };
    private CardImageCallback imageCallback;
    private SearchPageView mHost;
    private SearchVipData mixData;
    private SearchHistoryDao sHistoryRepo;
    private SearchVipView vipView;

    /**
     * Static so it holds only the card, not this view. release() detaches it, so a load finishing
     * after a rebind or release cannot put an old poster on the card.
     */
    private static class CardImageCallback extends IImageCallbackV2 {
        private SearchResultCardView cardView;

        private CardImageCallback(SearchResultCardView cardView) {
            this.cardView = cardView;
        }

        @Override
        public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
            if (this.cardView != null) {
                this.cardView.setImageBitmap(bitmap);
            }
        }

        /**
         * Failure only logs, and the card keeps the default drawable set in setData.
         */
        @Override
        public void onFailure(ImageRequest imageRequest, Exception e) {
            if (this.cardView != null) {
                LogUtils.e("SearchVipMixView", "cardView loadBitmap() -> onFailure e:", e);
            }
        }

        public void release() {
            this.cardView = null;
        }
    }

    public SearchVipMixView(Context context) {
        this(context, null);
    }

    public SearchVipMixView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchVipMixView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mHost = (SearchPageView) context;
        initViews(context);
        this.sHistoryRepo = new SearchHistoryDao(context);
    }

    /**
     * mixData must not be null. The old callback is released first, then the placeholder is set,
     * then the new load starts, so only the latest request can set the bitmap.
     */
    public void setData(SearchVipData mixData) {
        this.mixData = mixData;
        String imageUrl = mixData.getTargetData().getImageUrl(2);
        this.cardView.setImageData(mixData.getTargetData());
        this.cardView.setTextData(mixData.getTargetData());
        this.vipView.setData(mixData.getVipEntry());
        if (this.imageCallback != null) {
            this.imageCallback.release();
        }
        this.cardView.setImageDrawable(ImageCacheUtil.getDefaultDrawable());
        this.imageCallback = new CardImageCallback(this.cardView);
        ImageProviderApi.getImageProvider().loadImage(new ImageRequest(imageUrl, this.cardView), (Activity) getContext(), this.imageCallback);
    }

    /**
     * The poster is cleared here because onUnbind leaves the card image as it is.
     */
    public void releaseData() {
        if (this.imageCallback != null) {
            this.imageCallback.release();
        }
        this.cardView.setImageBitmap(null);
        this.cardView.onUnbind();
    }

    private void initViews(final Context context) {
        setGravity(15);
        // Card clicks navigate with the outer context captured below, not with the card's own
        // context.
        this.cardView = new SearchResultCardView(context.getApplicationContext());
        this.vipView = new SearchVipView(context);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The card box is 14dp larger on every side and pulled outward by negative margins: 417 +
        // 2*14 = 445dp wide and 232 + 2*14 = 260dp tall. This leaves room for the zoomed card.
        cardParams.width = cardWidth + (focusPadding * 2);
        cardParams.height = cardHeight + (focusPadding * 2);
        cardParams.leftMargin = -focusPadding;
        cardParams.topMargin = -focusPadding;
        cardParams.bottomMargin = -focusPadding;
        cardParams.rightMargin = -focusPadding;
        RelativeLayout.LayoutParams vipParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        // The VIP tile
        // sits on the right edge and, being added later, is drawn over the card.
        vipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addView(this.cardView, 0, cardParams);
        addView(this.vipView, 1, vipParams);
        this.cardView.setFocusable(true);
        this.vipView.setFocusable(true);
        this.cardView.setFocusableInTouchMode(true);
        this.vipView.setFocusableInTouchMode(true);
        this.cardView.setNextFocusRightId(this.vipView.getId());
        this.vipView.setNextFocusLeftId(this.cardView.getId());
        this.vipView.setOnFocusChangeListener(this.focusListener);
        this.cardView.setOnFocusChangeListener(this.focusListener);
        this.cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchVipMixView.this.mixData == null || SearchVipMixView.this.mixData.getTargetData() == null) {
                    LogUtils.d("SearchVipMixView", new Object[]{"cardView click error :", SearchVipMixView.this.mixData == null ? "mMixData is null" : " cardModel is null"});
                } else {
                    SearchVipMixView.this.mixData.getTargetData().click(context, SearchVipMixView.this.mHost != null ? SearchVipMixView.this.mHost.getAlbumInfoModel() : null);
                }
                // History is saved whenever mixData exists, even when card data is missing and the
                // click was only logged.
                if (SearchVipMixView.this.mixData != null) {
                    SearchVipMixView.this.saveHistory(SearchVipMixView.this.mixData.getSearchItem());
                }
            }
        });
        this.vipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchVipMixView.this.mixData == null || SearchVipMixView.this.mixData.getVipEntry() == null) {
                    LogUtils.d("SearchVipMixView", new Object[]{"vipView click error :", SearchVipMixView.this.mixData == null ? "mMixData is null" : " vipEntryModel is null"});
                } else {
                    HashMap<String, String> params;
                    // When the type is "5" or there is no jumpUrl, a common page built from amount
                    // and auto-renew is opened; otherwise jumpUrl is opened directly. The pingback
                    // is sent in both cases.
                    if ("5".equals(SearchVipMixView.this.mixData.getVipEntry().type) || StringUtils.isEmpty(SearchVipMixView.this.mixData.getVipEntry().jumpUrl)) {
                        params = new HashMap<>();
                        params.put("amount", SearchVipMixView.this.mixData.getVipEntry().amount);
                        params.put("payAutoRenew", SearchVipMixView.this.mixData.getVipEntry().payAutoRenew);
                        ARouter.getInstance().build("/web/common").withString("pageUrl", WebUtils.generateCommonPageUrl(1, params)).withInt("enterType", 44).navigation(context);
                    } else {
                        ARouter.getInstance().build("/web/common").withString("pageUrl", SearchVipMixView.this.mixData.getVipEntry().jumpUrl).withInt("enterType", 44).navigation(context);
                    }
                    SearchPingbackSender.sendVipEntryClick(SearchVipMixView.this.mixData.getVipEntry());
                }
            }
        });
    }

    /**
     * Null data saves nothing. The write runs on a worker thread through ThreadUtils, and qpid is
     * always null.
     */
    protected void saveHistory(SearchDataItem suggestData) {
        if (suggestData == null) {
            LogUtils.d("SearchVipMixView", "ISuggestData suggestData is null,and return");
            return;
        }
        final String name = suggestData.getKeyword();
        final String type = suggestData.getType2();
        final String qpid = null;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("SearchVipMixView", new Object[]{">>>>> name: ", name, "  type: ", type, "  qpid: ", qpid});
                SearchVipMixView.this.sHistoryRepo.saveHistory(new SearchHistoryBean(name, qpid, type), 6, true);
            }
        });
    }
}
