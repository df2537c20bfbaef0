package com.norlelor.video.app.epg.home.eldermode.presenter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.video.app.epg.home.widget.actionbar.pingback.HomeActionBarPingback;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.common.widget.actionbar.VipAnimationView;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarDataFactory;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAdapter;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarLayout;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarPageType;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.voice.TtsSupportEvent;
import com.gitvfoxconn.video.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Builds the elder mode action bar, remembers the focused item id and relays focus changes to the
 * listeners added here.
 */
public class ElderModeActionBarPresenter implements View.OnFocusChangeListener, View.OnKeyListener {

    private Context context;

    private ElderModeActionBarAdapter actionBarAdapter;
    private ActionBarLayout actionBarLayout;
    private final VipAnimationView vipAnimationView;
    private int focusId;
    private VipInfoObserver vipInfoObserver = new VipInfoObserver();
    private GoldenVipObserver goldenVipObserver = new GoldenVipObserver();

    /**
     * Copy-on-write, so adding a listener while onFocusChange is looping does not break that loop.
     */
    private List<View.OnFocusChangeListener> focusListeners = new CopyOnWriteArrayList<>();

    public ElderModeActionBarPresenter(Context context, View rootView) {
        this.context = context;
        actionBarLayout = rootView.findViewById(R.id.elder_action_bar);
        actionBarAdapter = new ElderModeActionBarAdapter(ActionBarPageType.ELDER_MODE_PAGE,
            ActionBarDataFactory.buildElderModeActionBarData(), this.context,
            new HomeActionBarPingback());
        actionBarLayout.setAdapter(actionBarAdapter);

        vipAnimationView = rootView.findViewById(R.id.elder_vip_animation);
        vipAnimationView.setActionBarAdpter(actionBarAdapter);

        // The cast assumes the bar's parent is a RelativeLayout and throws otherwise. With no
        // layout params, the adapter margin keeps its default.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) actionBarLayout.getLayoutParams();
        if (lp != null) {
            LogUtils.d("AlbumTopPresenter", "leftMargin: ", lp.leftMargin);
            actionBarAdapter.mActionBarLayoutLeftMargin = lp.leftMargin;
        }

        // Horizontal keys are never intercepted. Vertical keys are consumed only for DPAD_UP, as
        // decided by handleUpKey.
        actionBarAdapter.setOnBarTingleAnimationInterceptor(new ActionBarAdapter.BarTingleInterceptor() {
            @Override
            public boolean interceptHorizontal(View view, KeyEvent event) {
                return false;
            }

            @Override
            public boolean interceptVertical(View view, KeyEvent event) {
                return handleUpKey(event);
            }
        });

        // The adapter reports child focus changes here, which keeps focusId and the added
        // listeners in step.
        actionBarAdapter.setFocusChangeListener(this);
        onViewCreated(rootView);
        // Seeds focusId from the adapter before any focus change arrives.
        updatePreFocusId();
    }

    private void onViewCreated(View rootView) {
    }

    private void updatePreFocusId() {
        setFocusId(actionBarAdapter.getPreFocusId());
    }

    public int getFocusId() {
        return focusId;
    }

    private void setFocusId(int focusId) {
        this.focusId = focusId;
    }

    /**
     * Paired with onStop. The golden VIP channel is used only on operator builds, and the same
     * check in onStop keeps register and unregister symmetric.
     */
    public void onStart() {
        LogUtils.d("home/ElderModeActionBarPresenter", "onStart");
        ExtendDataBus.getInstance().register("update_userinfo_share", vipInfoObserver);
        if (Project.getInstance().getBuild().isOperatorVersion()) {
            ExtendDataBus.getInstance().register("update_golden_vip", goldenVipObserver);
        }
        // Bar data is refreshed before the adapter's own onStart runs.
        actionBarAdapter.updateActionBar();
        actionBarAdapter.onStart();
    }

    public void onStop() {
        LogUtils.d("home/ElderModeActionBarPresenter", "onStop");
        ExtendDataBus.getInstance().unRegister("update_userinfo_share", vipInfoObserver);
        if (Project.getInstance().getBuild().isOperatorVersion()) {
            ExtendDataBus.getInstance().unRegister("update_golden_vip", goldenVipObserver);
        }
        actionBarAdapter.onStop();
    }

    /**
     * Detaches this presenter from the adapter. Bus observers are handled by onStart and onStop,
     * not here.
     */
    public void release() {
        focusListeners.clear();
        if (actionBarAdapter != null) {
            actionBarAdapter.setOnBarTingleAnimationInterceptor(null);
            actionBarAdapter.setFocusChangeListener(null);
        }
    }

    public void refreshActionBar() {
        actionBarAdapter.updateActionBar();
    }

    public void onStateChanged(boolean isStateLessMode) {
    }

    public void onSwitchFinished() {
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // 记录当前聚焦位置
        setFocusId(actionBarAdapter.getPreFocusId());

        for (View.OnFocusChangeListener listener : focusListeners) {
            if (listener != null) {
                listener.onFocusChange(view, focus);
            }
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // The key is always passed on to normal dispatch; only the up-key notification side effect
        // is wanted.
        handleUpKey(event);
        return false;
    }

    /**
     * 添加焦点监听
     */
    public void addFocusChangeListener(View.OnFocusChangeListener listener) {
        if (listener != null) {
            focusListeners.add(listener);
        }
    }

    /**
     * Every DPAD_UP event counts as handled, including the release and held repeats. focusChanged
     * fires only on the first press, so holding the key gives one notification.
     */
    private boolean handleUpKey(KeyEvent event) {
        int keycode = event.getKeyCode();
        if (KeyEvent.KEYCODE_DPAD_UP == keycode) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() < 1) {
                HomeObservableManager.getInstance().focusChanged.call(true);
            }
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void handleIsSupportTTSEvent(TtsSupportEvent model) {
    }

    private void resetActionBarData() {
        // Data is reset before the layout resets its adapter, so the layout rebuilds from the new
        // data.
        if (actionBarAdapter.isResetActionBar()) {
            if (vipAnimationView != null) {
                onSwitchFinished();
            }
            actionBarAdapter.resetData();
            actionBarLayout.resetAdapter();
        }
    }

    @SubscribeOnType(sticky = true, threadMode = com.norlelor.video.lib.framework.core.bus.ThreadMode.MAIN)
    private class GoldenVipObserver implements IDataBus.DataChangeListener<String> {

        @Override
        public void onChanged(String key) {
            LogUtils.d("home/ElderModeActionBarPresenter", "UpdateGoldenVipObserver update");
            resetActionBarData();
            actionBarAdapter.updateVipViewText();
        }
    }

    @SubscribeOnType(sticky = true, threadMode = com.norlelor.video.lib.framework.core.bus.ThreadMode.MAIN)
    private class VipInfoObserver implements IDataBus.DataChangeListener<String> {

        @Override
        public void onChanged(String key) {
            LogUtils.d("update vip info", key);
            actionBarAdapter.updateVipViewText();
            LogUtils.d("update vip tip", key);
        }
    }
}
