package com.norlelor.video.app.epg.home.eldermode.presenter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.home.logo.presenter.ILogoPresenter;
import com.norlelor.video.app.epg.home.logo.time.EpgTimePresenter;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.stub.EmptyServiceImpl;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.network.NetworkChecker;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.WeakHandler;
import com.gitvfoxconn.video.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Elder mode status area. It shows either the clock and status layout or the mode guide icon,
 * never both.
 */
public class ElderModeStatusPresenter implements ILogoPresenter {

    private final View rootView;
    private LinearLayout statusLayout;
    private ImageView modeGuideIcon;
    private EpgTimePresenter timePresenter;
    private NetworkChecker networkManager;
    private WeakHandler taskRunner = new WeakHandler();
    private boolean hasToolBarFocus = false;

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            onFocusChanged(v, hasFocus);
        }
    };

    /**
     * Main looper, so visibility changes run on the UI thread. Message 1 ends the first-start
     * guide period; message 2 is a debounced toolbar focus change.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // SWITCH_MODE_FIRST_START
                    LogUtils.i("home/ElderModeStatusPresenter", "SWITCH_MODE_FIRST_START handler, remove switch mode guide, hasToolBarFocus: ",
                        hasToolBarFocus);
                    // If the toolbar has focus when the timer fires, the guide stays visible. It
                    // is hidden by the next focus-loss message.
                    if (!hasToolBarFocus) {
                        setModeGuideVisible(false);
                    }
                    break;
                case 2: // 模式引导焦点变化
                    boolean hasFocus = (msg.arg1 == 1);

                    if (msg.obj instanceof View) {
                        View view = (View) msg.obj;
                    }
                    // A repeat of the current state is ignored, so the visibility is not
                    // reapplied.
                    if (hasToolBarFocus != hasFocus) {
                        onModeGuideStateChanged(hasFocus);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Read once per instance. Later changes to the dynamic data have no effect here.
     */
    private boolean enableModeGuide = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel()
                                                       .isEnableElderModeGuide();

    public ElderModeStatusPresenter(View view, Context context) {
        rootView = view;
        // With a null view every field stays null. onStart then does nothing, but onDestroy still
        // unregisters from EventBus.
        if (rootView != null) {
            statusLayout = rootView.findViewById(R.id.status_layout);
            modeGuideIcon = rootView.findViewById(R.id.iv_switch_mode_guide);
            TextView timeView = rootView.findViewById(R.id.epg_time);
            timePresenter = new EpgTimePresenter(timeView);

            TextView titleView = rootView.findViewById(R.id.elder_title);
            Typeface typeface = FontManager.getInstance().getSerifTypeface();
            titleView.setTypeface(typeface);

            ImageView imgNetState = rootView.findViewById(R.id.epg_net_state);
            ImageView imgUsbState = rootView.findViewById(R.id.epg_usb_storage_state);
            networkManager = NetworkChecker.getInstance();
            networkManager.init(context, null, null);
            // Network and USB icons are always hidden here, although the network checker still
            // runs.
            imgNetState.setVisibility(View.GONE);
            imgUsbState.setVisibility(View.GONE);

            initStatusView();
        }
    }

    private void initStatusView() {
        // Subscribes to EventBus only when the guide is enabled. Otherwise the status layout shows
        // at once.
        if (isModeGuideEnabled()) {
            setModeGuideVisible(true);
            EventBus.getDefault().register(this);
        } else {
            setModeGuideVisible(false);
        }
    }

    private void setModeGuideVisible(boolean visible) {
        if (visible) {
            if (statusLayout != null) {
                statusLayout.setVisibility(View.GONE);
            }
            if (modeGuideIcon != null) {
                modeGuideIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (statusLayout != null) {
                statusLayout.setVisibility(View.VISIBLE);
            }
            if (modeGuideIcon != null) {
                modeGuideIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        if (rootView != null) {
            timePresenter.start();
            if (networkManager != null) {
                networkManager.start();
            }
        }
    }

    @Override
    public void onPause() {
        if (timePresenter != null) {
            timePresenter.stop();
        }
    }

    @Override
    public void onDestroy() {
        if (timePresenter != null) {
            timePresenter.stop();
        }

        if (networkManager != null) {
            networkManager.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequest(MSMessage.RequestKind requestKind) {
        // PULLVIDEO requests are only logged. Any other kind posts a network state refresh.
        if (requestKind != MSMessage.RequestKind.PULLVIDEO) {
            taskRunner.post(new Runnable() {
                @Override
                public void run() {
                    if (networkManager != null) {
                        networkManager.refresh();
                    }
                }
            });
        } else {
            LogUtils.e("home/ElderModeStatusPresenter", "unhandled dlna notify event kind(", requestKind, ")");
        }
    }

    public View.OnFocusChangeListener getFocusChangeListener() {
        return this.focusListener;
    }

    private void onFocusChanged(View view, boolean hasFocus) {
        if (isModeGuideEnabled()) {
            // Debounce: focus lost then regained within 50 ms leaves only the "gained" message to
            // handle.
            messageHandler.removeMessages(2);
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = hasFocus ? 1 : 0;
            msg.obj = view;
            // 延迟处理，连续的焦点变化只处理最后一次
            messageHandler.sendMessageDelayed(msg, 50);
        }
    }

    private void onModeGuideStateChanged(boolean hasFocus) {
        hasToolBarFocus = hasFocus;
        LogUtils.i("home/ElderModeStatusPresenter", "onModeGuideStateChange hasFocus: ", hasFocus);

        // While the first-start timer is pending, only the focus state is recorded. The timer
        // handler then decides visibility from it.
        if (!messageHandler.hasMessages(1)) {
            setModeGuideVisible(hasToolBarFocus);
        }
    }

    private boolean isModeGuideEnabled() {
        return enableModeGuide;
    }

    /**
     * Sticky, so an event posted before registering is still delivered. The guide stays up for
     * 5000 ms after it arrives.
     */
    @Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void previewCompleted(EmptyServiceImpl completedEvent) {
        if (isModeGuideEnabled()) {
            messageHandler.sendEmptyMessageDelayed(1, 5000L);
        }
    }
}
