package com.norlelor.video.app.albumdetail.ui.overlay.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.pingback.DetailPingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarDataFactory;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarItemInfo;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarType;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarCustomView;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.home.promotion.PromotionItem;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.StringTruncator;
import com.gitvfoxconn.video.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Adapter for the detail page activity bar. Its low-frequency-user item gets its text, icon and
 * message marker from the PromotionItem requested in onStart.
 */
public class DetailActivityBarAdapter extends TopActionBarAdapter{

    private static final String TAG = "DetailActivityBarAdapter";

    private Context context;

    private PromotionItem promotionEvent;

    protected ActionBarCustomView lowFrequencyView;

    private Disposable promotionDisposable;

    public DetailActivityBarAdapter(List<ActionBarItemInfo> data, Context context) {
        super(data, context);
        this.context = context;
    }

    public DetailActivityBarAdapter(Context context) {
        // Starts from data built with a null posValue. The promotion item is added once the
        // request in onStart emits.
        this(ActionBarDataFactory.buildDetailRightActionBarData(null),context);

        from = "top_detail";
        mLeftTopActionBtnType = ActionBarType.HOME;
        entertype = 25;
        buy_from = "detail_top";
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart issues the promotion request and onStop disposes it, so no result is delivered
        // after the page stops.
        updateSportVipInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterLowFrequencyEvent();
    }

    @Override
    public View getView(int position, View parent, ViewGroup root) {
        ActionBarItemInfo itemInfo = getInfoList().get(position);
        ActionBarCustomView view = (ActionBarCustomView) super.getView(position, parent, root);
        if (itemInfo.getActionType() == ActionBarType.LOW_FREQUENCY_USER) {
            LogUtils.d(TAG, "getView, item type = LOW_FREQUENCY_USER");
            // The view is cached so later promotion results can restyle it in place instead of
            // rebuilding the bar.
            lowFrequencyView = view;
            lowFrequencyView.setMessageDrawable(R.drawable.share_action_bar_item_message);
            lowFrequencyView.getTextView();
            ImageView iconView = lowFrequencyView.getIconView();
            if (!StringUtils.isEmpty(itemInfo.getIconUrl())) {
                loadIconUrl(lowFrequencyView, itemInfo.getIconUrl());
            } else {
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
            }
            // The marker is shown when the stored unread flag is false and hidden when it is true.
            // See isPromotionRead.
            int visibility = isPromotionRead() ? View.VISIBLE : View.GONE;
            lowFrequencyView.setMessageVisible(visibility);
        }
        return view;
    }

    @Override
    public void updateActionBar() {
        super.updateActionBar();
        updateReceiveGoldenVipView();
    }

    @Override
    public void onClick(View view, int position) {
        super.onClick(view, position);
        ActionBarType type = (ActionBarType) view.getTag();
        switch (type) {
            case LOW_FREQUENCY_USER:
                // This call performs the click action for the low-frequency item: navigation and
                // pingback.
                isValidIndex(position);
                break;
        }
    }

    @Override
    public void onChildFocusChanged(View view, boolean hasFocus) {
        super.onChildFocusChanged(view, hasFocus);
        ActionBarCustomView customView = (ActionBarCustomView) view;
        ActionBarType type = (ActionBarType) view.getTag();
        if (type == ActionBarType.LOW_FREQUENCY_USER) {
            if (hasFocus) {
                customView.setTextColor(ResourceUtil.getColor(R.color.action_bar_text_focus));
            } else {
                customView.setTextColor(ResourceUtil.getColor(R.color.action_bar_text_normal));
            }
        }
    }

    public boolean getPreLoginFocusId() {
        return updateLoginView();
    }

    /**
     * Returns null until a promotion with posValue has arrived. It is also null while getView has
     * not yet cached the view.
     */
    public ActionBarCustomView updateHomeChildVisibility() {
        return updateLoginView() ? lowFrequencyView : null;
    }

    private boolean updateLoginView() {
        // True only after a promotion carrying a posValue has been received.
        return promotionEvent != null && promotionEvent.posValue != null;
    }

    /**
     * On failure the icon is hidden and the text view is widened to up to 7 CJK character widths
     * to use the freed space.
     */
    private void loadIconUrl(final ActionBarCustomView view, final String iconUrl) {
        LogUtils.d(TAG,  "loadIconUrl start, iconUrl = ", iconUrl);
        ImageRequest imageRequest = new ImageRequest(iconUrl);
        Activity activity = GalaContextCompatHelper.toActivity(context);
        ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                LogUtils.i(TAG, "onSuccess, imageRequest = ", imageRequest,", iconUrl = ",iconUrl);
                if (view != null && view.getIconView() != null) {
                    view.getIconView().setImageBitmap(bitmap);
                    LogUtils.i(TAG, "icon show = success");
                }
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
                LogUtils.i(TAG, "onSuccess, imageRequest = ", imageRequest,", iconUrl = ",iconUrl);
                if (view != null) {
                    view.getIconView().setVisibility(View.GONE);
                    TextView textView = view.getTextView();
                    if (textView != null) {
                        adjustTextViewWidth(textView.getPaint(), String.valueOf(textView.getText()), textView, 7);
                    }
                }
            }
        });
    }

    private void isValidIndex(int position) {
        LogUtils.d(TAG, "onClickLowFrequencyUsertBtn, position = ", position);
        if (!updateLoginView()) {
            LogUtils.e(TAG, "onClickLowFrequencyUsertBtn, data is invalid, can not respond");
            return;
        } else {
            //mark, set activity not read
            CreateInterfaceTools.createInactiveUserManagerProxy().setPromotionUnreadState(true);
            String activityId = String.valueOf(promotionEvent.posValue.activityId);
            // The value "jump_oldmode" in activityUrl opens elder mode instead of loading a web
            // page.
            if ("jump_oldmode".equals(promotionEvent.posValue.activityUrl)) {
                ModuleApiProvider.getHomePingbackApi().sendElderPageShowPingBack("event_jump_" + promotionEvent.posValue.activityId);
                ModuleApiProvider.getHomePingbackApi().updatePlayerSDKCommonPingbackField("1");
                CreateInterfaceTools.createEpgEntry().startElderModeActivity(context);
            } else {
                ARouter.getInstance().build("/web/common")
                        .withString("pageUrl", promotionEvent.posValue.activityUrl)
                        .withString("from", "top_sign_" + activityId)
                        .withString("businessParams", WebUtils.generateBusinessParams(
                                "distributionActivity", "activityDetail", promotionEvent.posValue))
                        .navigation(context);
            }
            // Reported as type 6 with the activity id as rseat. onClickBtn also sends it as r.
            mActionBarPingback.onClickBtn(6, activityId, position);
        }
    }

    private void updateReceiveGoldenVipView() {
        LogUtils.i(TAG, "updateLowFrequencyView mLowFrequencyView:", lowFrequencyView);
        // Does nothing until both the view exists and a promotion has arrived. A promotion without
        // posValue hides the item.
        if (lowFrequencyView != null && promotionEvent != null) {
            if (updateLoginView()) {
                int visibility = isPromotionRead() ? View.VISIBLE : View.GONE;
                lowFrequencyView.setMessageVisible(visibility);
                String showText = promotionEvent.posValue.doc1;
                // The text limit is 5 with an icon and 7 without one, so text can take the icon's
                // space.
                final int MAX_COUNT = 5;
                int maxCount = MAX_COUNT;
                int maxWidthCount = 7;
                if (StringUtils.isEmpty(promotionEvent.posValue.icon)) {
                    maxCount = maxWidthCount;
                }
                showText = StringTruncator.truncateToWidth(showText, maxCount);
                lowFrequencyView.setText(showText);
                lowFrequencyView.setVisibility(View.VISIBLE);
            } else {
                lowFrequencyView.setVisibility(View.GONE);
            }
        }

    }

    private void updateSportVipInfo() {
        // When this feature mode is off, no request is made. promotionEvent then stays null and
        // the item never shows.
        if (FunctionModeTool.get().isSupportNewUserActivity()) {
            LogUtils.i(TAG, "registerLowFrequencyEvent");
            promotionDisposable = ModuleApiProvider.getPromotionManagerApi().requestPromotionTopBarData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PromotionItem>(){
                        @Override
                        public void accept(PromotionItem lowFrequencyUserEvent) {
                            handleHomePageLowFrequencyEvent(lowFrequencyUserEvent);
                        }
                    }, HomeObservableManager.errorConsumer());
        }
    }

    private void unregisterLowFrequencyEvent() {
        // Can be called when nothing was subscribed or the subscription is already disposed.
        if (promotionDisposable != null && !promotionDisposable.isDisposed()) {
            promotionDisposable.dispose();
        }
    }

    private void handleHomePageLowFrequencyEvent(PromotionItem lowFrequencyUserEvent) {
        LogUtils.d(TAG, "handleHomePageLowFrequencyEvent, lowFrequencyUserEvent = ",
                lowFrequencyUserEvent, ", mLowFrequencyView = ", lowFrequencyView);
        // Stored first so updateLoginView and the view update see the new event. The event must be
        // non-null, since posValue is read right away.
        promotionEvent = lowFrequencyUserEvent;
        // First arrival: a full notify is needed so getView creates and caches the item view.
        // Later arrivals restyle the cached view and only run notifyAfterDataSetChanged.
        if (lowFrequencyView == null) {
            setData(ActionBarDataFactory.buildDetailRightActionBarData(lowFrequencyUserEvent.posValue));
            notifyDataSetChanged();
            return;
        }
        setData(ActionBarDataFactory.buildDetailRightActionBarData(lowFrequencyUserEvent.posValue));
        updateReceiveGoldenVipView();
        notifyAfterDataSetChanged();
    }

    public void reportAlbumExposure(Album album, boolean isFloat) {
        try {
            String chnId = "";
            String qpId = "";
            if (album != null) {
                chnId = String.valueOf(album.chnId);
                qpId = album.qpId;
            }
            // Exposure is sent only while a promotion is present. A null album sends empty chnId
            // and qpId. Exceptions are caught so reporting cannot interrupt the caller.
            if (updateLoginView()) {
                DetailPingBackUtils.sendLowFrequencyBtnShowPingback(String.valueOf(promotionEvent.posValue.activityId), chnId, qpId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isPromotionRead() {
        boolean result = false;
        // Returns the inverse of the stored unread flag.
        boolean isPromotionUnread = CreateInterfaceTools.createInactiveUserManagerProxy().getPromotionUnreadState();
        if (!isPromotionUnread) {
            result = true;
        }
        return result;
    }

    private void adjustTextViewWidth(TextPaint paint, String str, TextView view, float maxWidth) {
        String text = str;
        //max width in terms of the width of one CJK character
        float magFont = paint.measureText("\u4e00");
        // Example: maxWidth 7 with one CJK character at 24px gives a 168px cap. A 200px text gets
        // 168 + 6 = 174px, and a 100px text gets 106px. The padding is a quarter character.
        float maxWidthInMag = maxWidth * magFont;
        float width = paint.measureText(text) >= maxWidthInMag ? maxWidthInMag : paint.measureText(text);
        //add extra width.
        width += magFont / 4;
        view.setWidth((int) width);
    }

    @Override
    public void notifyDataSetChanged() {
        LogUtils.d(TAG, "notifyDataSetChanged");
        // Every full refresh also runs notifyAfterDataSetChanged. The first-arrival branch of
        // handleHomePageLowFrequencyEvent relies on this.
        super.notifyDataSetChanged();
        notifyAfterDataSetChanged();
    }

}
