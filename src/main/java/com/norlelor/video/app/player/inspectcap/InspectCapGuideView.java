package com.norlelor.video.app.player.inspectcap;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist4.utils.AnimationUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.utils.FontManager;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide screen for the capability inspection. Its views are inflated lazily on the first show and
 * attached to parentView.
 */
public class InspectCapGuideView extends FrameLayout {
    private Context context;

    private View rootView;
    private TextView mainTipView;
    private TextView subTipView;
    private Button confirmButton;
    private LinearLayout optionLayout;
    private ViewGroup parentView;
    private Listener listener;

    private List<InspectCapItem> options = new ArrayList<InspectCapItem>();
    private InspectCapItem selectedOption;
    private ShowType showType;


    /**
     * No views are created here. initView runs on the first applyShowType, so text and option
     * calls before show() have nothing to touch.
     */
    public InspectCapGuideView(Context context, ViewGroup parentView) {
        super(context);
        this.context = context;
        this.parentView = parentView;
        showType = ShowType.SHOW_ALL;

    }

    private void initView() {
        LogUtils.i("inspect/InspectCapGuideView", "initView()");
        // attachToRoot is true, so inflate returns this view itself. The addView below therefore
        // attaches this view to parentView, and it must happen only once; the rootView null check
        // guarantees that.
        rootView = LayoutInflater.from(context).inflate(R.layout.player_inspect_guide_view, this, true);
        rootView.setBackgroundDrawable(GetInterfaceTools.getIBackgroundManager().getDefaultBackground());
        parentView.addView(rootView);
        ((TextView) rootView.findViewById(R.id.inspect_guide_view_title)).setTypeface(FontManager.getInstance().getSerifTypeface());
        mainTipView = (TextView) rootView.findViewById(R.id.inspect_guide_view_maintip_content);
        mainTipView.setTypeface(FontManager.getInstance().getSerifTypeface());
        subTipView = (TextView) rootView.findViewById(R.id.inspect_guide_view_subtip_content);
        // Searching this view is equivalent to searching rootView, because they are the same
        // object.
        optionLayout = (LinearLayout) findViewById(R.id.inspect_option_layout);
        confirmButton = (Button) rootView.findViewById(R.id.inspect_guide_vertify_btn);
        // Stays hidden until applyShowType makes it visible.
        rootView.setVisibility(GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bDispatched = false;
        int keyCode = event.getKeyCode();
        // Only the first press is handled. Repeats and key-ups fall through to super.
        boolean onDown = (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0);

        if (onDown) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (listener != null) {
                        // Enter leaves in the EXIT and DONE states and starts inspection in ALL
                        // and SINGLE. The key is consumed only when a listener is set.
                        switch (showType) {
                            case SHOW_EXIT:
                            case SHOW_DONE:
                                listener.onExit(options);
                                break;
                            case SHOW_ALL:
                            case SHOW_SINGLE:
                                listener.onStart(options);
                                break;
                            default:
                                break;
                        }
                        bDispatched = true;
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    if (listener != null) {
                        // Back is not marked consumed, so super still receives it.
                        listener.onBack(options);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right is consumed. Left, up and down shake the button and still pass to
                    // super.
                    shakeView(confirmButton, View.FOCUS_RIGHT);
                    bDispatched = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    shakeView(confirmButton, View.FOCUS_LEFT);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    shakeView(confirmButton, View.FOCUS_UP);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    shakeView(confirmButton, View.FOCUS_DOWN);
                    break;
                default:
                    break;
            }
        }

        if (!bDispatched) {
            bDispatched = super.dispatchKeyEvent(event);
        }

        return bDispatched;
    }


    /**
     * A null or empty list is ignored entirely, selection included. A null selectedItem keeps the
     * previous selection. The items are copied into this view's own list.
     */
    public void setData(List<InspectCapItem> options, InspectCapItem selectedItem) {
        if (!ListUtils.isEmpty(options)) {
            if (selectedItem != null) {
                selectedOption = selectedItem;
            }
            this.options.clear();
            this.options.addAll(options);
        }
    }

    public void show(final ShowType type) {
        // Set before any posting, so key handling follows the new type even before the UI is
        // updated.
        showType = type;
        if (isMainThread()) {
            applyShowType(type);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    applyShowType(type);
                }
            });
        }
    }

    /**
     * Runs only on the main thread; show() posts it when called from elsewhere.
     */
    private void applyShowType(ShowType type) {
        if (rootView == null) {
            initView();
        }
        updateTexts(type);
        populateOptions();
        rootView.setVisibility(VISIBLE);
        confirmButton.setFocusable(true);
        confirmButton.setFocusableInTouchMode(true);
        confirmButton.requestFocus();
    }

    public void hide() {
        if (isMainThread()) {
            hideView();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    hideView();
                }
            });
        }
    }

    private void hideView() {

        if (rootView != null) {
            rootView.setVisibility(GONE);
        }
    }

    public boolean isShowing() {
        return rootView != null && rootView.isShown();
    }

    public void setInspectCapGuideListener(Listener listener) {
        // A null listener is ignored, so a listener once set cannot be cleared.
        if (listener != null) {
            this.listener = listener;
        }
    }


    private void updateTexts(InspectCapGuideView.ShowType type) {
        switch (type) {
            case SHOW_ALL:
                mainTipView.setText(R.string.player_inspect_maintip_all);
                subTipView.setText(R.string.player_inspect_subtip_content);
                confirmButton.setText(R.string.player_inspect_start_text);
                break;
            case SHOW_SINGLE:
                // Uses the selected option, or the first option if none is selected. With neither,
                // the main tip keeps its previous text.
                InspectCapItem item = null;
                if (selectedOption != null) {
                    item = selectedOption;
                } else if (!options.isEmpty()) {
                    item = options.get(0);
                }
                if (item != null) {
                    String title = InspectCapUtils.getCapabilityTitle(context, item.getFeature());
                    String pre = context.getResources().getString(R.string.player_inspect_maintip_single_head);
                    String post = context.getResources().getString(R.string.player_inspect_maintip_single_tail);
                    mainTipView.setText(pre + title + post);
                }
                subTipView.setText(R.string.player_inspect_subtip_content);
                confirmButton.setText(R.string.player_inspect_start_text);
                break;
            case SHOW_EXIT:
                mainTipView.setText(R.string.player_inspect_maintip_exit);
                subTipView.setText(R.string.player_inspect_subtip_exit);
                confirmButton.setText(R.string.player_inspect_exit_down);
                confirmButton.setText(R.string.player_inspect_exit_text);
                break;
            case SHOW_DONE:
                mainTipView.setText(R.string.player_inspect_maintip_down);
                subTipView.setText(R.string.player_inspect_subtip_down);
                confirmButton.setText(R.string.player_inspect_exit_down);
                break;
        }
    }




    private void populateOptions() {
        // An empty list leaves the rows from the previous show in place.
        if(!options.isEmpty()) {
            optionLayout.removeAllViews();
            for (int i = 0; i < options.size(); i++) {
                InspectCapItem item = options.get(i);
                String title = InspectCapUtils.getCapabilityTitle(context, item.getFeature());
                String statust = getResultText(context, item.getStatus());
                boolean inspected = item.isInspected();
                View view = LayoutInflater.from(context).inflate(R.layout.player_inspect_guide_view_option_item, null, false);
                TextView titleView = (TextView) view.findViewById(R.id.inspect_guide_view_option_name);
                ImageView statusImg = (ImageView) view.findViewById(R.id.inspect_guide_view_option_result_img);
                titleView.setText(title);
                titleView.getPaint().setFakeBoldText(true);

                // Status 1 shows the supported icon and -1 the not-supported icon. Any other value
                // shows the not-handled icon.
                if(item.getStatus() == 1) {
                    statusImg.setImageDrawable(context.getResources().getDrawable(R.drawable.player_inspect_result_support));
                } else if(item.getStatus() == -1) {
                    statusImg.setImageDrawable(context.getResources().getDrawable(R.drawable.player_inspect_result_not_support));
                } else {
                    statusImg.setImageDrawable(context.getResources().getDrawable(R.drawable.player_inspect_no_handle));
                }

                // From the second item on, each item is preceded by a 1dp x 99dp white divider at
                // 20% alpha. Both the divider and the item get a 35dp left margin.
                if (i == 0) {
                    LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    optionLayout.addView(view, itemParam);
                } else {
                    LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dimen_1dp),
                            context.getResources().getDimensionPixelSize(R.dimen.dimen_99dp));
                    lineParam.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_35dp);
                    View spliteLineView = new View(context);
                    spliteLineView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    spliteLineView.setAlpha(0.2f);
                    optionLayout.addView(spliteLineView, lineParam);

                    LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemParam.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_35dp);
                    optionLayout.addView(view, itemParam);
                }
            }
        }
    }

    /**
     * Returns an empty string for any status other than -1, 0 or 1.
     */
    private String getResultText(Context context, int status) {
        String statusText = "";
        switch (status) {
            case -1:
                statusText =context.getResources().getString(R.string.player_inspect_not_support);
                break;
            case 0:
                statusText =context.getResources().getString(R.string.player_inspect_not_handle);
                break;
            case 1:
                statusText =context.getResources().getString(R.string.player_inspect_support);
                break;
        }
        return statusText;
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private void shakeView(View view, int direction) {
        AnimationUtils.shakeAnimation(context, view, direction);

    }


    public enum ShowType {
        SHOW_ALL,
        SHOW_SINGLE,
        SHOW_EXIT,
        SHOW_DONE
    }

    public interface Listener {
        void onStart(List<InspectCapItem> options);

        void onExit(List<InspectCapItem> options);

        void onBack(List<InspectCapItem> options);
    }
}
