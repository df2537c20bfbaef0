package com.norlelor.video.app.epg.uikit.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norlelor.tileui.utils.ResUtils;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.app.epg.home.data.CardData;
import com.norlelor.video.app.epg.uikit.contract.BgAdContract;
import com.norlelor.video.app.epg.uikit.view.barrage.BarrageCreator;
import com.norlelor.video.app.epg.uikit.view.barrage.BarrageItemFactory;
import com.norlelor.video.app.epg.uikit.view.barrage.BarrageItemLayout;
import com.norlelor.video.app.epg.uikit.view.barrage.BarrageLayout;
import com.norlelor.video.app.epg.uikit.view.barrage.defaultbg.DefaultBgView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.activity.IActivityLifeCycle;
import com.norlelor.video.lib.share.highperformance.HighPerformanceManager;
import com.gitvfoxconn.video.R;

import java.util.List;

public class ShortToLongEnterView extends FrameLayout implements IViewLifecycle<BgAdContract.BgAdPresenter> , BgAdContract.BgAdView, IActivityLifeCycle {
    /**
     * The identity hash lets logs from several cards be told apart.
     */
    private String tag = "ShortToLongEnterView@" + Integer.toHexString(hashCode());
    private BgAdContract.BgAdPresenter presenter;
    private BarrageLayout<CardData> barrageLayout;
    private TextView titleView;//标题
    private DefaultBgView defaultBgView;//默认背景View

    public ShortToLongEnterView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ShortToLongEnterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShortToLongEnterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setClickable(false);
        setFocusable(true);
        // Keeps focus on the card itself, so onFocusChanged alone drives the backgrounds and the
        // barrage focus state.
        setDescendantFocusability(FrameLayout.FOCUS_BLOCK_DESCENDANTS);

        titleView = new TextView(getContext());
        titleView.setTextColor(ResUtils.getColorByResId(R.color.color_f8f8f8));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPx(42));
        titleView.setIncludeFontPadding(false);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setMaxLines(1);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        params.topMargin = ResUtils.dpToPx(25);
        params.leftMargin = ResUtils.dpToPx(20);
        // Index 0; the default background and the barrage, both added later at index 0, end up
        // beneath the title.
        addView(titleView, 0, params);
    }

    /**
     * The background follows the current focus. The barrage layout is built once per bind, since
     * onUnbind removes it and sets it to null. It stays 0x0 until onShow sizes it from this view's
     * measured size.
     */
    @Override
    public void onBind(BgAdContract.BgAdPresenter bgAdPresenter) {
        LogUtils.d(tag, "onBind   ", barrageLayout == null, " width is :", getMeasuredWidth(), "  height is : ", getMeasuredHeight());
        if(hasFocus()) {
            setBackgroundDrawable(ResUtils.getDrawableByResId(R.drawable.epg_barrage_focus_bg));
        } else {
            setBackgroundDrawable(ResUtils.getDrawableByResId(R.drawable.epg_barrage_default_bg));
        }
        ensureDefaultBg();
        if(barrageLayout == null) {
            LayoutParams params = new LayoutParams(0, 0);
            params.gravity = Gravity.TOP;
            barrageLayout = new BarrageLayout<>(getContext());
            addView(barrageLayout, 0, params);

            BarrageItemFactory itemFactory = new BarrageItemFactory(barrageLayout);
            itemFactory.setItemSpacing(ResUtils.dpToPx(50));//单行滚动文字间隔
            itemFactory.setWidth(ResUtils.dpToPx(10));
            itemFactory.getStyle().setBackgroundResource(R.drawable.epg_barrage_itembg);//单行滚动文字的背景
            itemFactory.getStyle().setTextSize(16);//设置文字尺寸
            itemFactory.getStyle().setPadding(ResUtils.dpToPx(16), ResUtils.dpToPx(12), ResUtils.dpToPx(16), ResUtils.dpToPx(12));//文字到背景边框的距离
            itemFactory.getStyle().setMargins(ResUtils.dpToPx(18), 0, ResUtils.dpToPx(18), 0);//背景边框到展示边框的距离，该文左右一致
            itemFactory.getStyle().setEllipsize(TextUtils.TruncateAt.END);//一行无法显示则省略
            try {
                // One line per item when the style width exceeds 253dp, otherwise two. Any
                // exception in this chain, such as a missing model or style, also falls back to
                // two lines.
                itemFactory.getStyle().setMaxLines(bgAdPresenter.getModel().getStyle().getW() > ResUtils.dpToPx(253) ? 1 : 2);
            }catch (Exception e) {
                itemFactory.getStyle().setMaxLines(2);//长文字控制最多显示2行
            }
            itemFactory.getStyle().setCornerRadius((float) ResUtils.dpToPx(26));
            itemFactory.getStyle().setTextColor(getResources().getColor(R.color.color_F8F8F8));
            barrageLayout.setItemLayoutPadding(0, 0, 0, ResUtils.dpToPx(30));
            barrageLayout.setInitItemCount(2);//默认两个item
            barrageLayout.setVisibleCount(2);//可见/可分页区域内展示两个item
            barrageLayout.setCreator(new BarrageCreator.Creator<CardData>() {
                @Override
                public String createText(int pos, CardData data) {
                    return data.getTitle();
                }
            });
            barrageLayout.setTextItemFactory(itemFactory);
            barrageLayout.setTime(1500, 350);
            // Focus scrolling is turned off when high performance mode is on.
            barrageLayout.setFocusScroll(!HighPerformanceManager.isHighPerformance(getContext().getApplicationContext()));
            barrageLayout.setItemChangeListener(itemChangeListener);
        } else {
            // A layout that survived from an earlier bind is shrunk back to 0x0 until the next
            // onShow.
            LayoutParams layoutParams = (LayoutParams) barrageLayout.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.height = 0;
            barrageLayout.setLayoutParams(layoutParams);
        }
        presenter = bgAdPresenter;
        if(presenter != null) {
            presenter.bindView(this);
        }

        titleView.setText(presenter == null ? "" : presenter.getBgUrl());
        // Registered on every bind and removed in onUnbind, so the barrage pauses and resumes with
        // the activity only while bound.
        ActivityLifeCycleDispatcher.getInstance().addLifeCycle(this);
    }

    /**
     * The barrage is told focus is lost before removal, so it stops its focus scrolling. Clearing
     * the field forces onBind to build a fresh layout.
     */
    @Override
    public void onUnbind(BgAdContract.BgAdPresenter bgAdPresenter) {
        LogUtils.d(tag, "onUnbind  ", bgAdPresenter);
        if(barrageLayout != null) {
            barrageLayout.onFocusChange(false);
            removeView(barrageLayout);
            barrageLayout = null;
        }
        setBackgroundDrawable(ResUtils.getDrawableByResId(R.drawable.epg_barrage_default_bg));

        if(bgAdPresenter != null) {
            bgAdPresenter.release();
        }
        removeDefaultBg();
        ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);
    }

    @Override
    public void onShow(BgAdContract.BgAdPresenter bgAdPresenter) {
        LogUtils.d(tag, "onShow  width is : ", getMeasuredWidth(), ",height is : ", getMeasuredHeight(),
                "  , barragelayout is null ? ", barrageLayout == null, "   ,barragelayout width :", barrageLayout == null ? null : barrageLayout.getMeasuredWidth(),
                ", barragelayout height is :", barrageLayout == null ? null : barrageLayout.getMeasuredHeight());
        // The barrage can only be sized here, from this view's measured size, before it resumes.
        // Loading starts on the presenter stored at bind, not the argument.
        if(barrageLayout != null) {
            LayoutParams layoutParams= (LayoutParams) barrageLayout.getLayoutParams();
            layoutParams.width = getMeasuredWidth();
            layoutParams.height = getMeasuredHeight();
            barrageLayout.setLayoutParams(layoutParams);
            barrageLayout.resume();
        }
        if(presenter != null) {
            presenter.startLoading();
        }
    }

    @Override
    public void onHide(BgAdContract.BgAdPresenter bgAdPresenter) {
        if(barrageLayout != null) {
            barrageLayout.pause();
        }
    }

    @Override
    public void startDefault() {
        LogUtils.d(tag, "startDefault");
        if(barrageLayout != null) {
            barrageLayout.useDefault();
        }
    }

    @Override
    public void requestDataSuccess(List<CardData> cardDataList) {
        LogUtils.d(tag, "requestDataSuccess : ", cardDataList == null ? "null" : JSON.toJSONString(cardDataList));
        if(barrageLayout != null) {
            barrageLayout.setDataList(cardDataList);
        }
    }

    /**
     * Null or recycled bitmaps are logged and dropped. This copy applies only while the card is
     * unfocused.
     */
    @Override
    public void downloadBgSuccess(BitmapDrawable bg) {
        LogUtils.d(tag, "downloadBgSuccess ");
        if(bg != null) {
            if(bg.getBitmap() == null || bg.getBitmap().isRecycled()) {
                LogUtils.e(tag, " set bg error : ", bg.getBitmap() == null ? "bgfocus is null" : bg.getBitmap().isRecycled()) ;
            } else {
                if (!hasFocus()) {
                    hideDefaultBg();
                    setBackgroundDrawable(bg);
                }
            }
        }
    }

    /**
     * Null or recycled bitmaps are dropped. This copy applies only while the card is focused.
     */
    @Override
    public void downloadBgFocusSuccess(BitmapDrawable bgFocus) {
        LogUtils.d(tag, "downloadBgFocusSuccess ");
        if(bgFocus != null) {
            if(bgFocus.getBitmap() == null || bgFocus.getBitmap().isRecycled()) {
                LogUtils.e(tag, " set bgFocus error : ", bgFocus.getBitmap() == null ? "bg is null" : bgFocus.getBitmap().isRecycled()) ;
            } else {
                if (hasFocus()) {
                    hideDefaultBg();
                    setBackgroundDrawable(bgFocus);
                }
            }
        }
    }

    public void recycle() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityResume() {
        if(barrageLayout != null) {
            barrageLayout.resume();
        }
    }

    @Override
    public void onActivityPause() {
        if(barrageLayout != null) {
            barrageLayout.pause();
        }
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public int getBgWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getBgHeight() {
        return getMeasuredHeight();
    }

    @Override
    public BarrageLayout getBarrageLayout() {
        return barrageLayout;
    }

    /**
     * Without a presenter, only the bundled drawables and the default view are used. The
     * background is set before super runs.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        LogUtils.d(tag, "onFocusChanged  ", gainFocus, " ,presenter is null? ", presenter == null);
        if(presenter != null) {
            if(barrageLayout != null) {
                barrageLayout.onFocusChange(gainFocus);
            }
            if(gainFocus) {
                Drawable bg = presenter.getBgDrawable();
                if(bg != null) {
                    setBackgroundDrawable(bg);
                    hideDefaultBg();
                } else { //没有下载好的背景，展示默认背景
                    setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.epg_barrage_focus_bg));
                    showDefaultBg();
                }
            } else {
                Drawable bgFocus = presenter.getBgFocusDrawable();
                if(bgFocus != null) {
                    setBackgroundDrawable(bgFocus);
                    hideDefaultBg();
                } else {
                    setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.epg_barrage_default_bg));
                    showDefaultBg();
                }
            }
        } else {
            showDefaultBg();
            if(gainFocus) {
                setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.epg_barrage_focus_bg));
            } else {
                setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.epg_barrage_default_bg));
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Both the newly shown first item and the reset item are passed to the presenter as its
     * current data.
     */
    BarrageItemLayout.ItemChangeListener<CardData> itemChangeListener = new BarrageItemLayout.ItemChangeListener<CardData>() {
        @Override
        public void onItemChanged(CardData first) {
            if(presenter != null) {
                presenter.setData(first);
            }
        }

        @Override
        public void onItemReset(CardData default1) {
            if(presenter != null) {
                presenter.setData(default1);
            }
        }
    };

    /**
     * Created once per bind at 144x160dp, top-aligned, and removed in onUnbind.
     */
    private void ensureDefaultBg() {
        if(defaultBgView == null) {
            defaultBgView = new DefaultBgView(getContext());
            LayoutParams params = new LayoutParams(ResUtils.dpToPx(144), ResUtils.dpToPx(160));
            params.gravity = Gravity.TOP;
            addView(defaultBgView, 0, params);
        }
    }

    private void removeDefaultBg() {
        if(defaultBgView != null) {
            removeView(defaultBgView);
            defaultBgView = null;
        }
    }

    /**
     * Visibility is only touched when it would change.
     */
    private void showDefaultBg() {
        if(defaultBgView != null && defaultBgView.getVisibility() != View.VISIBLE) {
            defaultBgView.setVisibility(View.VISIBLE);
        }
    }

    private void hideDefaultBg() {
        if(defaultBgView != null && defaultBgView.getVisibility() != View.GONE) {
            defaultBgView.setVisibility(View.GONE);
        }
    }
}
