package com.norlelor.video.lib.share.uikit2.view.widget.vip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tileui.group.TileGroup;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tileui.utils.ResUtils;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.PointLoginInfoResult;
import com.norlelor.tvapi.tv3.result.PointNoLoginInfoResult;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.OffLightViewTag;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.OffLightListener;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Entry on the "我的" tab that shows either the user's points or the play record. The type is fixed
 * in the constructor from whether the point system is enabled. Focus zoom runs through the
 * OnFocusChangeListener registered on itself.
 */
public class PointRecordItemView extends TileGroup implements View.OnFocusChangeListener {
    public static final int VIEW_TYPE_POINT = 1;
    public static final int VIEW_TYPE_RECORD = 2;
    
    private ImageTile background;
    private ImageTile iconImage;
    private TextTile countTile;     // 积分值、“我的积分”或“记录”
    private TextTile titleTile;     // 积分值后的“积分”，记录项隐藏
    private TextTile descTile;
    
    private CardInfoModel cardInfo;
    private Handler mainHandler;
    private int viewType = VIEW_TYPE_RECORD;

    public PointRecordItemView(Context context) {
        this(context, null);
    }

    public PointRecordItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointRecordItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Zooms to 1.14x on focus gain over 400 ms and back over 200 ms on loss. The scale tags keep a
     * repeated gain from restarting a zoom that is done or running.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        float startScale = 1.0f;
        if (hasFocus) {
            if (getTag(R.id.focus_end_scale) != null) {
                startScale = (float) getTag(R.id.focus_end_scale);
            }
            // Skip when already fully zoomed from an earlier gain, or when a zoom-in is still
            // running.
            if (1.14f == getScaleX() && 1.14f != 1.0 && startScale != 1.0f) {
                return;
            } else if (startScale == 1.14f && AnimationUtil.isZoomStarted(this)) {
                return;
            }
            setTag(R.id.focus_start_scale, 1.0f);
            setTag(R.id.focus_end_scale, 1.14f);
        } else {
            setTag(R.id.focus_start_scale, 1.14f);
            setTag(R.id.focus_end_scale, 1.0f);
        }
        int animationTime = hasFocus ? 400 : 200;
        AnimationUtil.zoomAnimation(this, hasFocus, 1.14f, animationTime, false, null);
        setTag(R.id.animation_time, animationTime);
        CardFocusHelper.triggerFocus(this, hasFocus);
        OffLightListener.getInstance().toggleView(this, hasFocus);
    }

    private void init() {
        // Created before binding, because bindPointItem starts the async point request whose
        // result is posted through this handler.
        mainHandler = new Handler(Looper.getMainLooper());
        remeasure();
        layoutContent();
        dispatchFocusIfFocused();
        OffLightViewTag.setOffLightShown(this);
    }

    private void remeasure() {
        setStyle("point_record");
    }

    private void layoutContent() {
        background = getImageTile("ID_BG");
        iconImage = getImageTile("ID_IMAGE");
        countTile = getTextTile("ID_COUNT");
        titleTile = getTextTile("ID_TITLE");
        descTile = getTextTile("ID_DESC");
        // 支持积分体系时展示积分项，否则展示记录项
        viewType = ModuleApiProvider.getPointSystemApi().enablePoint() ? VIEW_TYPE_POINT : VIEW_TYPE_RECORD;
        // Without this registration onFocusChange never runs and the item does not zoom.
        setOnFocusChangeListener(this);
    }

    private void dispatchFocusIfFocused() {
        LogUtils.i("PointRecordItemView", "#bindData, viewType:", viewType);
        switch (viewType) {
            case VIEW_TYPE_POINT:
                bindPointItem();
                break;
            case VIEW_TYPE_RECORD:
                bindRecordItem();
                break;
            default:
                bindRecordItem();
        }
    }

    private void bindRecordItem() {
        LogUtils.i("PointRecordItemView", "#bindRecordData");
        // The record item never shows the trailing "积分" label.
        titleTile.setVisibility(Tile.GONE);

        iconImage.setImage(ResUtils.getDrawableByResId(R.drawable.share_vipinfo_ic_record));
        // 运营项目中记录文字取消粗体和斜体，并上移
        if (Project.getInstance().getBuild().isOprProject()) {
            countTile.setTextBlod(false);
            countTile.setTextItalic(false);
            // Runs only from the constructor, so the text moves up by 3dp just once.
            TileGroup.LayoutParams layoutParams = countTile.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin -= ResourceUtil.getDimen(R.dimen.dimen_3dp);
            }
        }
        countTile.setFontSize(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_27dp));
        countTile.setText("记录");
        descTile.setText("查看播放记录");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // On operator builds the record page opens only when checkLogin returns true.
                // Otherwise the click does nothing and sends no report.
                if (!Project.getInstance().getBuild().isOperatorVersion() ||
                        GetInterfaceTools.getOperatorFeatureCenter().checkLogin()) {
                    LogUtils.i("PointRecordItemView", "goto record page");
                    GetInterfaceTools.getIActionRouter().startAction(getContext(), buildRecordAction(),
                        null, null, new Object());
                    reportRecordClick();
                    OffLightListener.getInstance().dismiss();
                }
            }
        });
    }

    private Action buildRecordAction() {
        Action action = new Action();
        action.host = "gala";
        action.scheme = "detail";
        action.path = "record_favourite/record";
        return action;
    }

    /**
     * Starts with the "我的积分" placeholder at 27dp and the label hidden. updatePointValue replaces
     * it later if a valid score arrives.
     */
    private void bindPointItem() {
        LogUtils.i("PointRecordItemView", "#bindPointData");
        iconImage.setImage(ResUtils.getDrawableByResId(R.drawable.share_vipinfo_ic_point));
        countTile.setText("我的积分");
        countTile.setFontSize(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_27dp));
        countTile.setVisibility(Tile.VISIBLE);
        titleTile.setVisibility(Tile.GONE);
        titleTile.setText("积分");
        updatePointValue();
        bindPointIntroDesc();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 积分H5通过ARouter进入
                LogUtils.i("PointRecordItemView", "goto point page");
                ARouter.getInstance().build("/web/common")
                        .withInt("currentPageType", 9)
                        .navigation(getContext());
                reportPointClick();
                OffLightListener.getInstance().dismiss();
            }
        });
    }

    // 根据实际积分值，设置分值、分的显示和内容项，含有效性判断
    private void setPointTitle(int score) {
        LogUtils.i("PointRecordItemView", "#setPointTitle, score: ", score);
        if (titleTile == null || countTile == null) {
            return;
        }

        // Only scores from 1 to 999999 are shown as digits at 33dp with the "积分" label after them.
        // Zero, negative values and 1000000 or more fall back to the 27dp placeholder.
        if (score > 0 && score < 1000000) {
            titleTile.setVisibility(Tile.VISIBLE);

            countTile.setText(String.valueOf(score));
            countTile.setFontSize(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_33dp));
            adjustTitleMargin(score);
        } else {
            countTile.setFontSize(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_27dp));

            titleTile.setVisibility(Tile.GONE);

            countTile.setText("我的积分");
        }
    }
    
    /**
     * Places the label just after the drawn digits. For example, 60 px of measured digit width
     * plus a 20 px count margin plus the 5dp gap (5 px at density 1) gives a left margin of 85.
     * The float is truncated to int. This runs after the 33dp font size is set.
     */
    private void adjustTitleMargin(int score) {
        String pointText = String.valueOf(score);

        float countTextWidth = countTile.getPaint().measureText(pointText) + countTile.getLayoutParams().leftMargin
                + ResourceUtil.getDimen(R.dimen.dimen_5dp);
        if (countTextWidth != titleTile.getLayoutParams().leftMargin) {
            titleTile.getLayoutParams().leftMargin = (int) countTextWidth;
        }
    }

    private void bindPointIntroDesc() {
        // 积分引导描述超过8个字符时只取前8个
        String value = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getPointIntroDesc();
        String showDesc = value;
        // Null or empty text is passed through unchanged. A 10-character description keeps its
        // first 8 characters.
        if (!TextUtils.isEmpty(showDesc) && showDesc.length() > 8) {
            showDesc = showDesc.substring(0, 8);
        }
        descTile.setText(showDesc);
    }

    /**
     * Called from outside to refresh the score. It is ignored for the record item.
     */
    public void notifyPointValueUpdate() {
        if (viewType == VIEW_TYPE_POINT) {
            updatePointValue();
        }
    }

    /**
     * Fetches the score asynchronously. Logged-in users use the login endpoint with cookie and
     * UID; others use the no-login endpoint. Both endpoints get the server time. Failures and
     * empty results are only logged or dropped, so the placeholder stays.
     */
    private void updatePointValue() {
        if (!ModuleApiProvider.getPointSystemApi().enablePoint()) {
            LogUtils.e("#updatePointValue, do not support point system.");
            return;
        }
        boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(getContext());
        LogUtils.i("PointRecordItemView", "#updatePointValue, isLogin: ", isLogin);
        if (isLogin) {
            ITVApi.pointLoginInfoApi().callAsync(new IApiCallback<PointLoginInfoResult>() {
                @Override
                public void onSuccess(PointLoginInfoResult result) {
                    handleLoginPointResult(result);
                }

                public void handleLoginPointResult(PointLoginInfoResult result) {
                    if (result == null || result.data == null || result.data.size() <= 0) {
                        return;
                    }
                    // Only the first entry is used. Its score is narrowed to int before the range
                    // check in setPointTitle.
                    int score = (int) result.data.get(0).totalScore;
                    LogUtils.i("PointRecordItemView", "updatePointValue, value: ", score);
                    if (mainHandler != null) {
                        // Tiles are changed only from the main looper, whatever thread the
                        // callback runs on.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setPointTitle(score);
                            }
                        });
                    }
                }

                @Override
                public void onException(ApiException error) {
                    LogUtils.e("PointRecordItemView", "getLoginPoint failed, error: ", error);
                }
            }, GetInterfaceTools.getIGalaAccountManager().getAuthCookie(),
                GetInterfaceTools.getIGalaAccountManager().getUID(),
                String.valueOf(DeviceUtils.getServerTimeMillis()));
        } else {
            ITVApi.pointNoLoginInfoApi().callAsync(new IApiCallback<PointNoLoginInfoResult>() {
                @Override
                public void onSuccess(PointNoLoginInfoResult result) {
                    handleNoLoginPointResult(result);
                }

                public void handleNoLoginPointResult(PointNoLoginInfoResult result) {
                    if (result == null || result.data == null || result.data.data == null ||
                        result.data.data.size() <= 0) {
                        return;
                    }

                    int score = (int) result.data.data.get(0).totalScore;
                    LogUtils.i("PointRecordItemView", "updatePointValue, value: ", score);
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setPointTitle(score);
                            }
                        });
                    }
                }

                @Override
                public void onException(ApiException error) {
                    LogUtils.e("PointRecordItemView", "getNoLoginPoint failed, error: ", error);
                }
            }, String.valueOf(DeviceUtils.getServerTimeMillis()));
        }
    }

    public void setCardInfoModel(CardInfoModel cardInfo) {
        this.cardInfo = cardInfo;
    }

    private void reportPointClick() {
        LogUtils.d("PointRecordItemView", "sendPointClickPingBack");
        
        // A card named "vip" gives "card_vip". Without a card model the block is the empty string.
        String blockStr = cardInfo != null ? "card_" + cardInfo.getName() : "";

        PingBackParams params = new PingBackParams();
        params.add("t", "20")
                .add("rt", "i")
                .add("rpage", "tab_我的")
                .add("block", blockStr)
                .add("rseat", "积分")
                .add("r", "H5_积分");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    private void reportRecordClick() {
        LogUtils.d("PointRecordItemView", "sendRecordClickPingBack");

        String blockStr = cardInfo != null ? "card_" + cardInfo.getName() : "";

        PingBackParams params = new PingBackParams();
        params.add("t", "20")
                .add("rt", "i")
                .add("rpage", "tab_我的")
                .add("block", blockStr)
                .add("rseat", "记录")
                .add("r", "记录");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
}
