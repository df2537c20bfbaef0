package com.norlelor.video.app.epg.home.component.item;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.uikit.utils.Constants;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleListener;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.rxbinding.RxViewFocus;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.OffLightListener;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimHelper;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.uikit2.view.standard.wrapper.AbsStandardItemWrapperView;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Item view that plays a preview in playerLayout, under the standard item view, once focus has
 * stayed for 1200 ms. All play scheduling is gated on smallWindowEnabled.
 */
public class FocusedPlayView extends AbsStandardItemWrapperView<FocusedPlayContract.Presenter> implements FocusedPlayContract.ItemPlayerView{

    private static final String TAG = "FocusedPlayView";
    private static final int ANIM_DURATION = 800;
    private FrameLayout playerLayout;

    private long playStartTime;
    private Handler handler = new Handler(Looper.getMainLooper());
    private FocusedPlayContract.Presenter presenter;
    private ImageView gifImageView;
    private ObjectAnimator fadeOutAnimator;
    private TextView titleView;
    /**
     * Read once per instance, so a mode change only affects views created afterwards.
     */
    private boolean smallWindowEnabled = FunctionModeTool.get().isSupportHomePageWindowPlay();
    /**
     * Used only by the resume path. Focus loss, hide, unbind and the Enter key all remove it so a
     * queued start cannot fire later.
     */
    private Runnable startPlayTask = new Runnable() {
        @Override
        public void run() {
            startPlay();
        }
    };
    private Disposable focusDisposable;
    private ActivityLifeCycleListener lifeCycleListener;

    public FocusedPlayView(@NonNull Context context) {
        super(context);
        initPlayerLayout();

        setTag(Constants.TAG_FOCUS_SHAKE, true);
    }

    @Override
    public void onBind(FocusedPlayContract.Presenter data) {
        LogUtils.i(TAG, "onBind, smallWindowEnable: ", smallWindowEnabled);
        this.presenter = data;
        this.presenter.bindView(this);

        if(smallWindowEnabled) {
            presenter.resetScale();

            // Pause drops the focus subscription and stops playback. Resume rebuilds the
            // subscription. The listener is removed on unbind or on activity destroy.
            lifeCycleListener = new ActivityLifeCycleListener() {
                @Override
                public void onActivityPause() {
                    super.onActivityPause();
                    LogUtils.i(TAG, "onActivityPause");
                    if (focusDisposable != null) {
                        focusDisposable.dispose();
                        focusDisposable = null;
                    }
                    if (presenter != null) {
                        presenter.stopPlayback();
                    }
                }

                @Override
                public void onActivityResume() {
                    super.onActivityResume();
                    LogUtils.i(TAG, "onActivityResume");
                    // Focus that is already held at resume gets its own delayed start through the
                    // handler, with the same 1200 ms delay the focus stream uses.
                    createStandardItemView();
                    if (hasFocus()) {
                        playStartTime = System.currentTimeMillis();
                        handler.removeCallbacks(startPlayTask);
                        handler.postDelayed(startPlayTask, 1200);
                    }
                }

                @Override
                public void onActivityDestroy() {
                    super.onActivityDestroy();
                    LogUtils.i(TAG, "onActivityDestroy");
                    ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);

                }
            };
            ActivityLifeCycleDispatcher.getInstance().addLifeCycle(lifeCycleListener);
            createStandardItemView();
        }

        super.onBind(data);
    }

    /**
     * The non-null focusDisposable check keeps this to one subscription per view. Callers that
     * want a new one must dispose and null it first.
     */
    private void createStandardItemView() {
        if (focusDisposable != null) {
            LogUtils.i(TAG, "already registerFocusChangeListener");
            return;
        }
        LogUtils.d(TAG, "registerFocusChangeListener");
        Observable<Boolean> isFocus = RxViewFocus.focusChanges(this);
        // switchMap drops the pending delayed true when a newer focus event arrives. A blur within
        // 1200 ms therefore emits only false, and playback never starts.
        focusDisposable = isFocus.switchMap(new Function<Boolean, ObservableSource<Boolean>>() {
                @Override
                public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                    return toPlayState(aBoolean);
                }

                private ObservableSource<Boolean> toPlayState(Boolean isFocus) {
                    LogUtils.i(TAG, "switchMap: ", isFocus);
                    if (isFocus){
                        showPlayingGif();
                        // The pingback duration is measured from gaining focus, not from when
                        // playback actually begins.
                        playStartTime = System.currentTimeMillis();
                        // start playback only after the focus has stayed for a while
                        return Observable.just(true).delay(1200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
                    } else {
                        // The resume-path task is not part of this stream, so it has to be
                        // cancelled separately.
                        handler.removeCallbacks(startPlayTask);
                        return Observable.just(false);
                    }
                }

            }).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isStartPlay) {
                    LogUtils.i(TAG, "sub: ", isStartPlay);
                    if (isStartPlay){
                        startPlay();
                    }else {
                        stopPlay();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    LogUtils.e(TAG, "focusChange error: ", throwable.getMessage());
                }
            });
    }

    @Override
    public void onUnbind(FocusedPlayContract.Presenter data) {
        LogUtils.i(TAG, "onUnBind");
        super.onUnbind(data);

        if (lifeCycleListener != null) {
            ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(lifeCycleListener);
            lifeCycleListener = null;
        }

        if (smallWindowEnabled) {
            handler.removeCallbacks(startPlayTask);

            stopPlay();
        }

        // Disposing on unbind keeps a recycled view from reacting to focus for its previous
        // presenter.
        if (focusDisposable != null && !focusDisposable.isDisposed()){
            focusDisposable.dispose();
            focusDisposable = null;
        }
    }

    @Override
    public void onHide(FocusedPlayContract.Presenter data) {
        LogUtils.i(TAG, "onHide");
        super.onHide(data);

        if (smallWindowEnabled) {
            handler.removeCallbacks(startPlayTask);
            stopPlay();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(TAG, "onKeyDown keyCode is : ", keyCode, "evenAction : ", event.getAction());
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            handler.removeCallbacks(startPlayTask);
            // Resubscribing discards any delayed start still inside switchMap. Focus changes keep
            // driving playback after the click.
            if (focusDisposable != null){
                focusDisposable.dispose();
                focusDisposable = null;

                createStandardItemView();
            }

            if (presenter != null) {
                presenter.stopPlayback();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startPlay() {
        LogUtils.i(TAG, "startPlay");
        if (presenter != null) {
            presenter.startPlayback();
        }
    }

    private void stopPlay() {
        LogUtils.i(TAG, "stopPlay");
        if (presenter != null) {
            presenter.stopPlayback();
        }
    }


    @Override
    public FrameLayout requirePlayerLayout() {
        LogUtils.i(TAG, "requirePlayerLayout");
        return playerLayout;
    }

    private void initPlayerLayout() {
        LogUtils.i(TAG, "addPlayerLayout");
        playerLayout = new FrameLayout(getContext());
        // Index 0 places the player beneath every child added later: the item view, the title and
        // the GIF.
        addView(playerLayout, 0);
    }



    @Override
    public void showItemView() {
        LogUtils.i(TAG, "showItemView");
        if (mStandardItemView != null) {
            mStandardItemView.setAlpha(1.0f);
        }
    }

    @Override
    public void removePlayerTask() {
        LogUtils.i(TAG, "removePlayerTask");
        if (smallWindowEnabled) {
            handler.removeCallbacks(startPlayTask);
        }
    }

    @Override
    public void fadeOutItemView() {
        LogUtils.i(TAG, "fadeOutItemView");
        if (mStandardItemView != null) {
            // Created lazily against the item view that exists at that moment, then reused.
            // unbindAnim nulls it so the next call binds again.
            if (fadeOutAnimator == null) {
                fadeOutAnimator = ObjectAnimator.ofFloat(mStandardItemView, "alpha", 1.0f, 0.0f);
                fadeOutAnimator.setDuration(ANIM_DURATION);

            }
            // A call while the fade is running is ignored, so the fade does not restart from alpha
            // 1.
            if (fadeOutAnimator.isRunning()) {
                LogUtils.d(TAG, "#fadeOutItemView, fadeOutAnim is running.");
            } else {
                fadeOutAnimator.start();
            }
        }
    }

    @Override
    public void showTitle(String title) {
        initTitleView();
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);

            updateTitleLayout();
        }
    }

    @Override
    public void hideTitle() {
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    private void updateTitleLayout() {
        // A missing title tile counts as one line. Only exactly two lines changes the layout, and
        // nothing here reverts it.
        int lineCount = null != mStandardItemView.getTextTile("ID_TITLE") ?
                mStandardItemView.getTextTile("ID_TITLE").getLineCount() : 1;
        if (lineCount == 2) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleView.getLayoutParams();
            // The overlay grows from 54 to 88 px and extends 34 px below the bottom. The focus
            // frame delta is set to the same -34 px so the focus drawing covers it.
            lp.height = ResourceUtil.getPx(88);
            lp.bottomMargin = ResourceUtil.getPx(-34);

            mStandardItemView.setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, ResourceUtil.getPx(-34));
            CardFocusHelper.updateFocusDraw(getContext());
        }
    }

    private void initTitleView() {
        if (titleView == null) {
            titleView =  new TextView(getContext());
            // -1 is MATCH_PARENT: full width, 54 px high, anchored to the bottom.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResourceUtil.getPx(54));
            lp.gravity = Gravity.BOTTOM;
            titleView.setLayoutParams(lp);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getPx(30));
            titleView.setTextColor(getTitleTextColor());
            titleView.setBackgroundResource(getTitleBgDrawable());
            titleView.setPadding(ResourceUtil.getPx(9), 0, 0, 0);
            titleView.setVisibility(GONE);

            addView(titleView);
        }
    }

    @ColorInt
    private int getTitleTextColor() {
        int textColor;
        // Only the theme name "_vip" selects the themed color. A null presenter or any other theme
        // uses the default resource.
        if (presenter != null && "_vip".equals(presenter.getThemeName())) {
            textColor = ThemeManager.getInstance()
                    .resolveColor("uk_fap_title_ft_cor", presenter.getThemeName());
        } else {
            textColor = ResourceUtil.getColor(R.color.uk_fap_title_ft_cor);
        }
        return textColor;
    }

    @DrawableRes
    private int getTitleBgDrawable() {
        int textDrawableRes;
        if (presenter != null && "_vip".equals(presenter.getThemeName())) {
            textDrawableRes = R.drawable.uk_titleout_titlebg_fs_val_vip;
        } else {
            textDrawableRes = R.drawable.uk_titleout_titlebg_fs_val;
        }
        return textDrawableRes;
    }

    /**
     * Built once, hidden until showImageView. It is a 56dp square at the bottom-end corner, 18dp
     * above the bottom edge.
     */
    public void addImageView() {
        if (gifImageView == null) {
            gifImageView = new ImageView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_56dp),
                    ResourceUtil.getDimen(R.dimen.dimen_56dp));
            lp.gravity = Gravity.END | Gravity.BOTTOM;
            lp.bottomMargin = ResourceUtil.getDimen(R.dimen.dimen_18dp);
            gifImageView.setLayoutParams(lp);
            if (presenter != null && "_vip".equals(presenter.getThemeName())) {
                gifImageView.setImageResource(R.drawable.share_playing_gif_vip);
            } else {
                gifImageView.setImageResource(R.drawable.share_playing_gif);
            }
            gifImageView.setVisibility(GONE);

            addView(gifImageView);
        }
    }

    @Override
    public void showImageView() {
        addImageView();

        if (gifImageView != null) {
            gifImageView.setVisibility(VISIBLE);

            // Only an AnimationDrawable is animated. Any other drawable is shown as a still image.
            Drawable gif = gifImageView.getDrawable();
            if (gif instanceof AnimationDrawable) {
                ((AnimationDrawable) gif).start();
            }
        }
    }

    public void showPlayingGif() {

        // The play button image is replaced only for items with a background video. The wave
        // animation is stopped first so the two do not overlap.
        if (mStandardItemView != null && presenter != null && presenter.hasBackgroundVideo()) {
            hideWaveButton();
            ImageTile videoStartBtn = mStandardItemView.getImageTile("ID_PLAY_BTN");
            if (videoStartBtn != null) {
                Drawable gifDrawable;
                if (presenter != null && "_vip".equals(presenter.getThemeName())) {
                    gifDrawable = ResourceUtil.getDrawable(R.drawable.share_playing_gif_vip);
                } else {
                    gifDrawable = ResourceUtil.getDrawable(R.drawable.share_playing_gif);
                }
                videoStartBtn.setImage(gifDrawable);

                if (gifDrawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) gifDrawable).start();
                }
            }
        } else {
            LogUtils.i(TAG, "showPlayingGif , standardItemView null : ", mStandardItemView == null);
        }
    }

    @Override
    public void hideImageView() {
        if (gifImageView != null) {
            // Frames are stopped before hiding so the animation does not keep running while
            // invisible.
            Drawable gif = gifImageView.getDrawable();
            if (gif instanceof AnimationDrawable) {
                ((AnimationDrawable) gif).stop();
            }

            gifImageView.setVisibility(GONE);
        }
    }

    @Override
    public void enableOffLightEffect() {
        LogUtils.d(TAG, "enableOffLightEffect");
        OffLightListener.getInstance().setContextEnabled(getContext(), true);
    }

    @Override
    public void disableOffLightEffect() {
        LogUtils.d(TAG, "disableOffLightEffect");
        OffLightListener.getInstance().setContextEnabled(getContext(), false);
    }

    @Override
    public void hideWaveButton() {
        WaveAnimHelper.getInstance().stopWaveAnim(getContext());
    }

    @Override
    public void unbindAnim() {
        LogUtils.i(TAG, "unBindFadeOutAnim");
        if (fadeOutAnimator != null) {
            // end() sets alpha to the final 0 before cancel() and listener removal. showItemView
            // restores it to 1.0.
            fadeOutAnimator.end();
            fadeOutAnimator.cancel();
            fadeOutAnimator.removeAllListeners();
            fadeOutAnimator = null;
        }
    }

    @Override
    public String getPingBackTD() {
        // Milliseconds since playStartTime was last set. For example, focus at 10000 and a call at
        // 13500 give "3500". The result is empty when small-window play is off.
        return smallWindowEnabled ? String.valueOf(System.currentTimeMillis() - playStartTime) : "";
    }

    @Override
    public FrameLayout.LayoutParams getPlayerLayoutParams() {
        // Uses the current measured size, so before layout both dimensions are 0.
        return new FrameLayout.LayoutParams(getWidth(), getHeight());
    }

}
