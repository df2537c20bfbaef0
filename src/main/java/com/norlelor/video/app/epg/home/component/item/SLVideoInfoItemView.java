package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.tileui.utils.ResUtils;
import com.norlelor.uikit.utils.Constants;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.app.epg.home.component.play.SLVideoPlayerHelper.PositionProvider;
import com.norlelor.video.app.epg.ui.shortvideo.ActivityLifeCycleManager;
import com.norlelor.video.app.epg.ui.shortvideo.PlayerCallback;
import com.norlelor.video.app.epg.uikit.view.barrage.BarrageCreator;
import com.norlelor.video.app.epg.uikit.view.barrage.BarrageItemFactory;
import com.norlelor.video.app.epg.uikit.view.barrage.BarrageLayout;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.IActivityLifeCycle;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.gitvfoxconn.video.R;

public class SLVideoInfoItemView extends RelativeLayout implements View.OnClickListener,
        IViewLifecycle<ItemPresenterContract.ItemPresenter>,ItemPresenterContract.SubscribeCallback, PlayerCallback, IActivityLifeCycle {
    /**
     * Tag is built once per instance, so every log line from this item shares one tag.
     */
    private final String logTag = LogRecordUtils.buildLogTag(this, "SLVideoInfoItemView");

    private ItemPresenterContract.ItemPresenter presenter;
    private GalaImageView coverImage;
    private GalaImageView coverCornerImage;
    private TextView cornerText;// lb item
    private TextView titleText;
    private TextView tagText;
    private BarrageLayout<String> barrageLayout;
    private Button btnSeeVideoLater;
    private Button btnSeeLongVideo;

    public SLVideoInfoItemView(Context context) {
        this(context, null);
    }

    public SLVideoInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SLVideoInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        LogUtils.d(logTag, "requestFocus: direction=", direction);
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Runs when a subscribe query, subscribe or cancel returns. Types other than 1, 2 and 3 change
     * nothing.
     */
    @Override
    public void subscribeCallback(int type, boolean suc) {
        LogUtils.d(logTag, "subscribeCallback : event=", type, ", suc=", suc);


        // btnSeeVideoLater is set only in bindViews(), so results that arrive before a bind with a
        // valid presenter are dropped.
        if (btnSeeVideoLater == null) {
            return;
        }

        // 3: subscribe result (toast on success), 1: subscribed state only, 2: cancel result
        switch (type) {
            case 3:
                if (suc) {
                    QToast.makeText(getContext(), getContext().getString(R.string.short_guide_to_long_subscribe), Toast.LENGTH_SHORT).show();
                }
                // fall through
            case 1:
                if (suc) {
                    setSubscribe(true);
                } else {
                    setSubscribe(false);
                }
                break;
            // A failed cancel puts the button back to the subscribed state.
            case 2:
                if (suc) {
                    setSubscribe(false);
                    QToast.makeText(getContext(), getContext().getString(R.string.short_guide_to_long_subscribe_cancel), Toast.LENGTH_SHORT).show();
                } else {
                    setSubscribe(true);
                }
                break;
        }
    }

    /**
     * set subscribe state for 'See video later' btn
     */
    private void setSubscribe(boolean isSubscribe) {
        LogUtils.d(logTag, "setSubscribe : ", isSubscribe);
        if (isSubscribe) {
            btnSeeVideoLater.setText(getContext().getString(R.string.short_to_long_subscribe));
            if (btnSeeVideoLater.hasFocus()) {
                btnSeeVideoLater.setTextColor(ResUtils.getColorByResId(R.color.color_f8f8f8));
            } else {
                btnSeeVideoLater.setTextColor(ResUtils.getColorByResId(R.color.short_guide_to_long_subscribe));
            }
            btnSeeVideoLater.setTag(true);
        } else {
            btnSeeVideoLater.setText(getContext().getString(R.string.short_to_long_see_later));
            btnSeeVideoLater.setTextColor(ResUtils.getColorByResId(R.color.short_guide_to_long_title));
            btnSeeVideoLater.setTag(false);
        }
    }



    @Override
    public void onBind(ItemPresenterContract.ItemPresenter p) {
        LogUtils.d(logTag, "onBind: presenter=", p);
        ActivityLifeCycleManager.getInstance().addLifeCycle(this);
        this.presenter = p;

        if (isIllegalPresenter()) {
            return;
        }

        this.presenter.setCallback(this);

        bindViews();
    }


    @Override
    public void onUnbind(ItemPresenterContract.ItemPresenter p) {

        LogUtils.d(logTag, "onUnbind: presenter=", p, "  ", barrageLayout==null, "   ", coverImage==null
                , "  ", coverCornerImage==null);

        if (barrageLayout != null) {
            barrageLayout.pause();
            barrageLayout.setDataList(null);
        }

        if (coverImage != null) {
            coverImage.setImageResource(R.drawable.share_default_image);
            coverImage.setTag(null);
        }
        if (coverCornerImage != null) {
            coverCornerImage.setImageDrawable(null);
            coverCornerImage.setTag(null);
        }

        // Reasons are cleared before the field is nulled, because this is the last point that can
        // still reach them.
        if (presenter != null) {
            presenter.clearExtraReasons();
        }
        presenter = null;

        ActivityLifeCycleManager.getInstance().removeLifeCycle(this);
    }

    @Override
    public void onShow(ItemPresenterContract.ItemPresenter p) {
        LogUtils.d(logTag, "onShow: presenter=", p, "  ",
                (p == null) ? "" : JSON.toJSONString(p.getExtraReasons()));

        if (presenter == null) {
            return;
        }

        presenter.bindBackgroundImage(coverImage);

        // 加载角标
        presenter.loadBackgroundImage(coverCornerImage);

        if (barrageLayout != null) {
            // The initial item count is set again here because onHide() and onUnbind() clear the
            // data list.
            barrageLayout.setInitItemCount(3);
            barrageLayout.setDataList(presenter.getExtraReasons());
        }

        // Refreshes the subscribe state. The result comes back through subscribeCallback(), since
        // onBind() registered this view as the callback.
        presenter.query();
    }

    @Override
    public void onHide(ItemPresenterContract.ItemPresenter p) {
        LogUtils.d(logTag, "onHide: presenter=", p);
        if (barrageLayout != null) {
            barrageLayout.pause();
            barrageLayout.setDataList(null);
        }
        if (coverImage != null) {
            coverImage.setImageDrawable(getResources().getDrawable(R.drawable.share_default_image));
            coverImage.setTag(null);
        }

        // 角标
        if (coverCornerImage != null) {
            coverCornerImage.setImageDrawable(null);
            coverCornerImage.setTag(null);
        }
    }

    // ------------------ inner init. ------------------------
    private void initView(Context context) {
        inflate(context, R.layout.epg_layout_sl_video, this);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // The buttons get focus before this container does. The container stays focusable so it
        // can still take focus itself.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // Clicks are handled by the two buttons, not by the item.
        setClickable(false);

        setBackgroundColor(ResUtils.getColorByResId(R.color.short_guide_to_long_info_bg));

        setTag(Constants.TAG_FOCUS_SHAKE, true);
    }

    private void bindViews() {
        coverImage = findViewById(R.id.iv_cover);
        coverImage.setImageDrawable(getResources().getDrawable(R.drawable.share_default_image));

        coverCornerImage = findViewById(R.id.iv_corner_r_t);
        coverCornerImage.setImageDrawable(null);

        cornerText = findViewById(R.id.tv_corner_l_b);
        cornerText.setText("");

        titleText = findViewById(R.id.tv_title);
        titleText.setText("");

        tagText = findViewById(R.id.tv_tag);
        tagText.setText("");

        barrageLayout = findViewById(R.id.v_barrage);

        btnSeeVideoLater = findViewById(R.id.btn_see_video_later);
        btnSeeVideoLater.setTextColor(ResUtils.getColorByResId(R.color.color_f8f8f8));
        // Every bind starts in the unsubscribed state until the query result arrives.
        setSubscribe(false);

        btnSeeLongVideo = findViewById(R.id.btn_see_long_video);

        btnSeeLongVideo.setOnFocusChangeListener(focusChangeListener);
        btnSeeVideoLater.setOnFocusChangeListener(focusChangeListener);
        btnSeeVideoLater.setOnClickListener(this);
        btnSeeLongVideo.setOnClickListener(this);

        // presenter is always non-null here because onBind() returns early otherwise. The check
        // still keeps initBarrage() off any other path.
        if (presenter != null) {
            presenter.bindTextInfo(titleText);

            presenter.bindTags(tagText);

            presenter.bindTextStyle(cornerText);

            initBarrage();
        }

    }

    private void initBarrage() {
        BarrageItemFactory factory = new BarrageItemFactory(barrageLayout);

        factory.setItemSpacing(ResUtils.dpToPx(55));

        factory.setWidth(ResUtils.dpToPx(10));

        factory.getStyle().setBackgroundResource(R.drawable.epg_sl_video_info_barrage_item_bg);

        factory.getStyle().setGravity(Gravity.CENTER_VERTICAL);

        factory.getStyle().setPadding(
                ResUtils.dpToPx(18),
                ResUtils.dpToPx(12),
                ResUtils.dpToPx(18),
                ResUtils.dpToPx(12)
        );

        factory.getStyle().setEllipsize(TextUtils.TruncateAt.END);

        factory.getStyle().setMaxLines(1);

        factory.getStyle().setTextSize((float) ResUtils.dpToPx(26));

        factory.getStyle().setTextColor(getResources().getColor(R.color.short_guide_to_long_barrage_txt));

        barrageLayout.setInitItemCount(3);
        // Shows three reasons at once, matching the initial item count.
        barrageLayout.setVisibleCount(3);

        barrageLayout.setCreator(new BarrageCreator.Creator<String>() {
            @Override
            public String createText(int index, String data) {
                return data;
            }
        });

        barrageLayout.setTextItemFactory(factory);

        barrageLayout.setTime(0, 1500, 350);
        barrageLayout.setFocusScroll(true);
    }

    private final boolean isIllegalPresenter() {
        return presenter == null || presenter.getModel() == null;
    }

    // ------------------ inner callbacks. ---------------

    @Override
    public void onClick(View v) {
        if (v.getId() == btnSeeVideoLater.getId()) {
            if (presenter != null) {
                // A missing tag counts as not subscribed, so the click subscribes.
                Boolean btnSeeVideoLaterStatus = (Boolean)btnSeeVideoLater.getTag();
                LogUtils.d(logTag, "onClick subScribe : ", btnSeeVideoLaterStatus);
                if (btnSeeVideoLaterStatus != null && btnSeeVideoLaterStatus) {
                    presenter.subscribe(false);
                    presenter.onSubscribeClicked(false);
                } else {
                    presenter.subscribe(true);
                    presenter.onSubscribeClicked(true);
                }
            }
        } else if (v.getId() == btnSeeLongVideo.getId()) {

            // Jumping needs the full chain presenter, then video info, then long EPG data. The
            // else branch logs the first link that is null.
            if (presenter != null && presenter.getVideoInfo() != null && presenter.getVideoInfo().getLongEpgData() != null){
                String tabSrc = PingBackUtils.getTabSrc();

                AlbumDetailPlayParamBuilder albumDetailPlayParamBuilder = new AlbumDetailPlayParamBuilder();
                albumDetailPlayParamBuilder.setAlbumInfo(presenter.getVideoInfo().getLongEpgData().toAlbum());
                albumDetailPlayParamBuilder.setFrom("slcon_father");
                albumDetailPlayParamBuilder.setBuySource("");
                albumDetailPlayParamBuilder.setTabSource(tabSrc);
                albumDetailPlayParamBuilder.setIsComplete(true);
                GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startAlbumDetailPlayerPage(getContext(), albumDetailPlayParamBuilder);
                presenter.onJumpClicked();
            } else {
                if (presenter == null) {
                    LogUtils.e(logTag, "jump detail page error , presenter is null!");
                } else if (presenter.getVideoInfo() == null) {
                    LogUtils.e(logTag, "jump detail page error , getData is null!");
                } else {
                    LogUtils.e(logTag, "jump detail page error , getLongEpgData is null!");
                }
            }
        }
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LogUtils.d(logTag, "onFocusChange: v=", v, " hasFocus=", hasFocus);
            // Each button scales to 1.1 while focused and back when focus leaves.
            AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 300, false, null);

            if (v == btnSeeVideoLater) {
                Object isSubscribe = btnSeeVideoLater.getTag();
                // Only the subscribed state changes color with focus. The unsubscribed text keeps
                // its color.
                if (isSubscribe instanceof Boolean && (Boolean)isSubscribe) {
                    if (hasFocus) {
                        btnSeeVideoLater.setTextColor(ResUtils.getColorByResId(R.color.color_f8f8f8));
                    } else {
                        btnSeeVideoLater.setTextColor(ResUtils.getColorByResId(R.color.short_guide_to_long_subscribe));
                    }
                }
            }
        }
    };

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {
        if (presenter != null) {
            presenter.query();
        }
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    /**
     * The barrage runs only while the video renders. A pause stops it and rendering starts it
     * again.
     */
    @Override
    public void onVideoPause() {
        LogUtils.d(logTag, "onVideoPause ", barrageLayout == null);
        if (barrageLayout != null) {
            barrageLayout.onFocusChange(false);
        }
    }

    @Override
    public void onVideoStartRending(PositionProvider positionProvider) {
        LogUtils.d(logTag, "onVideoStartRending ", barrageLayout == null);
        if (barrageLayout != null) {
            barrageLayout.onFocusChange(true);
        }
    }
}
