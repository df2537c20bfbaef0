package com.norlelor.video.app.epg.home.widget.tabtip;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabLayout;
import com.norlelor.video.app.epg.home.widget.tablayout.OnHomeTabFocusChangeListener;
import com.norlelor.video.app.epg.home.widget.tablayout.OnItemBoundListener;
import com.norlelor.video.app.epg.home.widget.tablayout.TabItem;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.PopupHelper;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.q.SessionState;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Shows two tips on the home tab bar: a text hint near an image-type tab, and an anchored popup at
 * a tab looked up by id. All timed work runs on the main looper.
 */
class TabTipGuide {

    private static final String TAG = "TabTipGuide";
    private PopupHelper mTipHelper = PopupHelper.create();

    private View mLookTabTipView;

    private TextView mLookTabTipText;

    private TextView mTipText;

    private Context mContext;

    private FrameLayout mRootView;
    private FrameLayout mTipContainer;
    private ViewStub mTipViewStub;

    private HomeTabLayout mTabLayout;
    private boolean mTipShown = false;

    private final TabTipStats mCounter;

    private final String mDeviceModel;

    private boolean mPendingTipShow = false;

    /**
     * What 2 hides the text hint; what 3 releases the popup and suspends TabTipManager. Each is
     * removed before being re-sent, so only the latest of each is pending.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    TabTipGuide.this.hideTipText();
                    break;
                case 3:
                    TabTipGuide.this.initTipHelper();
                    TabTipManager.getInstance().suspend();
                    break;
            }
        }
    };

    private OnHomeTabFocusChangeListener mTabFocusListener = new OnHomeTabFocusChangeListener() {
        @Override
        public void onFocusChange(int position, @NonNull final TabItem tabItem, final boolean hasFocus) {
            LogUtils.d("TabTipGuide", "onHomeTabFocusChangeListener, hasFocus: ", hasFocus,
                    " index: ", Integer.valueOf(position));

            // The hint is offered at most once per instance (mTipShown). It is also offered only
            // while the stored click count is under 2 and the stored show count is under 5.
            if (tabItem.isImageType() && !mTipShown) {
                int clickTimes = mCounter.getClickTimes();
                int showedTimes = mCounter.getShowedTimes();

                if (clickTimes < 2 && showedTimes < 5) {
                    final TabModel tabModel = tabItem.model;

                    // Rechecked after 150 ms. hasFocus is the value from this event, not re-read.
                    // An up-key release must have set mPendingTipShow, and the focus view must be
                    // far enough from the left edge.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hasFocus && mPendingTipShow &&
                                    tabModel != null && tabModel.isChannelTab()
                                    && tabModel.getChannelId() != 1000005
                                    && TabTipGuide.this.canShowTip()) {
                                TabTipGuide.this.inflateTipView();
                                TabTipGuide.this.updateTipMargin();
                                TabTipGuide.this.showTipText();
                            }
                        }
                    }, 150L);
                }
            }
        }
    };

    private OnItemBoundListener mTabClickListener = new OnItemBoundListener() {
        @Override
        public void onItemBound(ViewGroup tabLayout, View view, TabItem tabItem, int index) {
            // Clicking an image tab hides the hint and counts the click. The count stops at 2, the
            // value that stops the hint from being offered.
            if (tabItem.isImageType()) {
                TabTipGuide.this.hideTipText();

                // update click count
                int clickTimes = mCounter.getClickTimes();

                if (clickTimes < 2) {
                    mCounter.saveClickTimes(++clickTimes);
                }
            }
        }
    };

    private final HomeTabLayout.HomeTabKeyEventListener mKeyEventListener =
            new HomeTabLayout.HomeTabKeyEventListener() {
                @Override
                public void onKeyEvent(KeyEvent event) {
                    // Only the release of DPAD_UP arms the hint. The flag is only ever set to true
                    // in this class, so once armed it stays armed.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                if (null != mTabLayout && null != mTabLayout.getAdapter()) {
                                    final TabItem focusedTab = mTabLayout.getAdapter().getCurrentTabItem();
                                    if (null != focusedTab && null != focusedTab.model && focusedTab.model.isChannelTab() &&
                                            focusedTab.model.getChannelId() != 1000005 &&
                                            canShowTip()) {
                                        mPendingTipShow = true;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            };

    /**
     * The tab layout must already have an adapter, since registerTabListeners dereferences it at
     * once.
     */
    TabTipGuide(HomeTabLayout tabLayout, FrameLayout rootView, Context context) {
        mContext = context;
        mRootView = rootView;
        mTabLayout = tabLayout;
        mTipViewStub = (ViewStub) mRootView.findViewById(R.id.epg_tab_tip_text_stub);

        mCounter = new TabTipStats();

        // The device model decides whether the popup text is cut in showTipAtPosition.
        mDeviceModel = Build.MODEL;
        LogUtils.d(TAG, "model: ", mDeviceModel);

        registerTabListeners();
    }

    private void registerTabListeners() {
        mTabLayout.getAdapter().addFocusChangeListener(mTabFocusListener);
        mTabLayout.getAdapter().addTabItemBoundListener(mTabClickListener);
        mTabLayout.setOnHomeTabKeyEventListener(mKeyEventListener);
    }

    private void inflateTipView() {
        if (mRootView == null) {
            LogUtils.d(TAG, "mRootView == null");
        } else {
            // ViewStub.inflate throws after the stub has been inflated and left its parent. The
            // catch then reuses the inflated container by its id, and mTipText keeps its earlier
            // value.
            try {
                mTipContainer = (FrameLayout) mTipViewStub.inflate();
                mTipText = (TextView) mTipContainer.findViewById(R.id.epg_tab_tip_text);
            } catch (Exception e) {
                mTipViewStub.setVisibility(View.VISIBLE);
                if (mTipContainer == null) {
                    mTipContainer = (FrameLayout) mRootView.findViewById(R.id.epg_tab_tip_text_id);
                }
            }
        }
    }

    /**
     * The popup view is inflated once, with the application context and no parent, and reused.
     * Position 0 gets its own background.
     */
    private void setupLookTabTipView(int position, boolean singleLine) {
        if (mLookTabTipView == null) {
            mLookTabTipView = LayoutInflater.from(AppRuntimeEnv.get().getApplicationContext())
                    .inflate(R.layout.epg_aiwatch_tab_tips, null);
            mLookTabTipText = (TextView) mLookTabTipView.findViewById(R.id.epg_looktab_tip_text);
        }

        if (mLookTabTipText != null) {
            mLookTabTipText.setSingleLine(singleLine);
            if (position == 0) {
                mLookTabTipText.setBackgroundResource(R.drawable.new_ai_watch);
            } else {
                mLookTabTipText.setBackgroundResource(R.drawable.ai_watch);
            }
        }
    }

    void showTipAtTab(String tabId, String text) {
        final int position = findTabPosition(tabId);

        LogUtils.d(TAG, "showTabTipAtPosition: ", position);

        // findTabPosition returns 0 when there is no adapter, so the popup then targets the first
        // tab. A negative position shows nothing.
        if (position >= 0) {
            showTipAtPosition(position, text, tabId.equalsIgnoreCase(SessionState.sourcePage));
        }
    }

    int findTabPosition(String id) {
        if (mTabLayout != null && mTabLayout.getAdapter() != null) {
            return mTabLayout.getAdapter().findTabIndex(id);
        }
        return 0;
    }

    private void showTipAtPosition(final int position, final String text, final boolean single) {
        // Nothing is shown while the tab bar has a positive scrollX.
        if (mTabLayout != null && mTabLayout.getScrollX() <= 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("TabTipGuide", "showTabTipAtPosition at: ", Integer.valueOf(position));
                    TabTipGuide.this.setupLookTabTipView(position, single);

                    if (single) {
                        String tip = text;
                        // On the two listed models a single-line tip of 14 or more chars is cut to
                        // its first 13. For example, 20 chars becomes 13.
                        if (text.length() >= 14 &&
                                ("MiBOX4C".equalsIgnoreCase(TabTipGuide.this.mDeviceModel)
                                        || "MiBOX4".equalsIgnoreCase(TabTipGuide.this.mDeviceModel))) {
                            tip = text.substring(0, 13);
                        }
                        TabTipGuide.this.mLookTabTipText.setText(tip);
                    } else {
                        TabTipGuide.this.mLookTabTipText.setText(text);
                    }

                    TabTipGuide.this.startTipAnimation(position);
                }
            }, 150L);
        }
    }

    private void showTipText() {
        if (mTipText != null) {
            initTipHelper();
            mTipText.setVisibility(View.VISIBLE);
            mTipText.bringToFront();
            // removeMessages drops only the queued copy, so this freshly obtained message is still
            // sent. The hint hides after 3 s.
            final Message hideMsg = mHandler.obtainMessage(2);
            mHandler.removeMessages(2);
            mHandler.sendMessageDelayed(hideMsg, 3000L);
            // Marks the hint as shown for this instance and raises the persisted show count, which
            // caps offers at 5.
            mTipShown = true;

            int showedTimes = mCounter.getShowedTimes();
            mCounter.saveShowedTimes(++showedTimes);
        }
    }

    private void startTipAnimation(final int position) {
        // The text hint is hidden first so both tips are never visible together.
        if (mTipText != null && mTipText.isShown()) {
            mTipText.setVisibility(View.GONE);
        }

        final int leftX = computeTipLeft(position);
        LogUtils.d(TAG, "leftX: ", leftX);

        try {
            // The popup needs an Activity that is not finishing. Exceptions from showing it are
            // logged and dropped.
            final Activity activity = GalaContextCompatHelper.toActivity(mContext);
            if (activity != null && !activity.isFinishing()) {
                LogUtils.d("ActionLooper", "start action aiwatch3");
                mTipHelper.showAnchored(activity, mLookTabTipView, mRootView, leftX, 0);

                // will auto dismiss after popup show 5s
                final Message dismissMsg = mHandler.obtainMessage(3);
                // Message 3 also suspends TabTipManager once the popup is released.
                mHandler.removeMessages(3);
                mHandler.sendMessageDelayed(dismissMsg, 5000L);
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.getMessage());
        }
    }

    private void hideTipText() {
        if (mTipText != null) {
            mTipText.setVisibility(View.GONE);
        }
    }

    public void initTipHelper() {
        if (mTipHelper != null) {
            mTipHelper.release(AppRuntimeEnv.get().getApplicationContext());
        }
    }

    private void updateTipMargin() {
        if (mTipText != null) {
            final int rightMargin = computeRightMargin();
            // The cast below assumes mTipText sits in a FrameLayout; any other parent type throws
            // ClassCastException.
            final ViewGroup.LayoutParams params = mTipText.getLayoutParams();

            ((FrameLayout.LayoutParams) params).rightMargin = rightMargin;
            mTipText.setLayoutParams(params);
        }
    }

    /**
     * Popup left = tab center minus getPx(101) for position 0, else minus getPx(165). With a
     * center of 400 and an unscaled getPx, that gives 299 or 235. Returns 0 when the tab view is
     * absent.
     */
    private int computeTipLeft(int position) {
        int left = 0;
        if (mTabLayout != null) {
            final View tab = mTabLayout.getViewByPosition(position);
            if (tab != null) {
                left = mTabLayout.getCenterXOfView(tab);
                LogUtils.d(TAG, "left: ", left);
                int px1 = position == 0 ? 101 : 165;
                left -= ResourceUtil.getPx(px1);
            }
        }

        return left;
    }

    /**
     * Offset = focus view left minus getPx(250), or 0 with no focus view.
     */
    private int computeTipOffset() {
        int offset = 0;
        if (mTabLayout != null && mTabLayout.getFocusView() != null) {
            offset = mTabLayout.getFocusView().getLeft() - ResourceUtil.getPx(250);
        }
        return offset;
    }

    /**
     * True only when the offset exceeds getPx(5). Unscaled, a focus left of 300 gives 50 and
     * passes, while 250 gives 0 and fails.
     */
    private boolean canShowTip() {
        int offset = computeTipOffset();
        return offset > ResourceUtil.getPx(5);
    }

    /**
     * Right margin = tab layout width minus focus center minus getPx(115). Unscaled, width 1920
     * and center 800 give 1005.
     */
    private int computeRightMargin() {
        int right = 0;
        if (mTabLayout != null) {
            View focusedView = mTabLayout.getFocusView();
            if (focusedView != null) {
                right = mTabLayout.getWidth() - mTabLayout.getCenterXOfView(focusedView) -
                        ResourceUtil.getPx(115);
            }
        }

        return right;
    }

    /**
     * Drops view references and all pending messages and runnables. The listeners on the tab
     * layout stay registered.
     */
    public void destroy() {
        if (mHandler.hasMessages(3)) {
            initTipHelper();
            TabTipManager.getInstance().suspend();
        }
        mContext = null;
        mRootView = null;
        mTipViewStub = null;
        mHandler.removeCallbacksAndMessages(null);
    }

}
