package com.norlelor.video.app.albumdetail.ui.overlay.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.DetailGuideTextView;
import com.norlelor.video.lib.share.common.widget.PopupHelper;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.gitvfoxconn.video.R;

/**
 * Shows a one-off "new" image tip beside a DetailGuideTextView. Whether it was seen is kept per
 * tipKey in the given prefs file.
 */
public class NewTipWindow {
    private Context context;
    private PopupHelper popupWindow = PopupHelper.create();
    private SharedPreferences prefs;
    private final String tipKey;
    private DetailGuideTextView guideText;

    public interface ShowCallback {
        void onShown(View view);
    }

    public NewTipWindow(String sharedPrefName, Context context, DetailGuideTextView guideText, String tipName) {
        this.context = context;
        this.guideText = guideText;
        prefs = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        // A null tipName gives the plain key "first_new_tip". Otherwise the name is appended with
        // no separator: "vip" gives "first_new_tipvip". Windows with the same prefs file and
        // tipName share one flag.
        if (tipName != null) {
            tipKey = "first_new_tip" + tipName;
        } else {
            tipKey = "first_new_tip";
        }
    }

    public NewTipWindow(String sharedPrefName, Context context, DetailGuideTextView guideText) {
        this(sharedPrefName, context, guideText, null);
    }

    /**
     * Stores false. shouldShowTip defaults to true, so a tip counts as unseen until this runs.
     */
    public void markShown() {
        prefs.edit().putBoolean(tipKey, false).apply();
    }

    public boolean shouldShowTip() {
        return prefs.getBoolean(tipKey, true);
    }

    /**
     * The callback gets the inflated tip view, or null when a popup is already showing. It is
     * synchronized with dismiss.
     */
    public synchronized void show(final ShowCallback showCallback) {
        final View popView = createTipView();
        if (showCallback != null) {
            showCallback.onShown(popView);
        }
    }

    private View createTipView() {
        View rtnView = null;
        // When a popup is already showing, nothing is inflated and null is returned.
        if (!popupWindow.isShowing()) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rtnView = inflater.inflate(R.layout.player_detail_new_image_tip, null);
            final View v = rtnView;

            ImageView img = (ImageView) v.findViewById(R.id.player_detail_new_tip_img);
            // Shifts left past the text's right compound padding plus 8 px more; padding 20 gives
            // -28.
            final int xOffset = -8 - guideText.getCompoundPaddingRight();
            // Lifts the tip by the image height, minus 13 px; an image 40 px high gives -27.
            final int yOffset = 13 - PopupHelper.getImageHeight(img);
            final Layout layout = guideText.getLayout();

            // getLayout is null before the first layout pass, so the text height is unknown and
            // positioning waits for pre-draw.
            if (layout != null) {
                // Adds half the spare height to line up with vertically centred text: view 60,
                // text 36 gives +12. It is clamped at 0 when the text is taller.
                final int yOffsetActual = yOffset
                        + Math.max(0, (guideText.getHeight() - layout.getHeight()) / 2);
                // Releases any earlier popup before showing again.
                popupWindow.release(context);
                popupWindow.showAtOffset(context, v, guideText, xOffset, yOffsetActual);
                LogUtils.d("AboutNewTip", "showNewTipWindowAdDropDown  2");
            } else {
                guideText.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                // Removed first so the listener runs only once.
                                guideText.getViewTreeObserver().removeOnPreDrawListener(this);
                                Layout layout = guideText.getLayout();
                                // If the layout is still null, no centring correction is added.
                                int yOffsetActual = layout == null ? yOffset : yOffset
                                        + Math.max(0, (guideText.getHeight() - layout.getHeight()) / 2);
                                popupWindow.release(context);
                                popupWindow.showAtOffset(context, v, guideText, xOffset, yOffsetActual);
                                LogUtils.d("AboutNewTip", "showNewTipWindowAdDropDown  2");
                                // Returning false cancels this frame's draw; the next frame draws
                                // with the popup.
                                return false;
                            }
                        });
            }
        }
        return rtnView;
    }

    /**
     * A null view, which show returns when a popup was already up, or a missing image is ignored.
     * The image zooms to 1.1x over 300 ms.
     */
    public void setIconZoom(View popView, boolean expand) {
        if (popView == null) {
            return;
        }
        ImageView img = (ImageView) popView.findViewById(R.id.player_detail_new_tip_img);
        if (img == null) {
            return;
        }
        AnimationUtil.zoomAnimation(img, expand, 1.1f, 300, false);
    }

    public synchronized void dismiss() {
        LogUtils.d("AboutNewTip", "dismissNewTipWindow");
        popupWindow.release(context);
    }
}
