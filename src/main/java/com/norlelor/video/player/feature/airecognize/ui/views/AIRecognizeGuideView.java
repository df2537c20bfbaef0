package com.norlelor.video.player.feature.airecognize.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.airecognize.ui.GuideUtils;
import com.norlelor.video.widget.view.AIRecognizeLoadingView;
import com.gitvfoxconn.video.R;

import java.util.Arrays;

/**
 * Overlay that marks a target (a scaling loading rect, or a pulsing point for goods) and reveals a
 * pop frame next to it. The frame bitmap, the goods image and a flicker sweep are painted in
 * draw() over the child views.
 */
public class AIRecognizeGuideView extends RelativeLayout {
    private Bitmap mGoodsBitmap;
    private int mGoodsImageWidth = 0;
    private int mGoodsImageHeight = 0;
    private ValueAnimator mPopSpreadAnimator;
    private ImageView mGoodsPointView;
    private ObjectAnimator mRectScaleAnimator;
    private ValueAnimator mFlickerAnimator;
    private ValueAnimator mGoodsAlphaAnimator;
    private Drawable mFlickerDrawable;
    private Bitmap mFlickerBitmap;
    private Drawable mGoodsDrawable;
    private int mPopViewWidth;
    private int mPopViewHeight;
    private int screenWidth;
    private int screenHeight;
    private Context mContext;
    private AIRecognizeLoadingView mLoadingView;
    private Rect mSrcRect;
    private Rect mDstRect;
    private Bitmap mPopBitmap;
    private Drawable mPopBgDrawable;
    private RelativeLayout mPopLayout;
    private View mPopView;
    private TextView mTipText;
    private TextView mKeyTipText;
    private int goodsSpreadx;
    private int goodsx;
    private int goodsy;
    private boolean isShow = false;
    private int personWidth = ResourceUtil.getDimen(R.dimen.dimen_365dp);
    private int personHeight = ResourceUtil.getDimen(R.dimen.dimen_139dp);

    private int rectBaseHeight = ResourceUtil.getDimen(R.dimen.dimen_234dp);
    private int rectRefHeight = ResourceUtil.getDimen(R.dimen.dimen_384dp);
    private int contentRefHeight = ResourceUtil.getDimen(R.dimen.dimen_150dp);

    private int goodsAlpha = 0;
    private boolean pendingGoodsAlpha = false;

    public enum PopViewType {
        TYPE_PERSON,
        TYPE_GOODS,
        TYPE_BP_PERSON,
        TYPE_BP_GOODS,
        TYPE_BGM,
    }

    public enum PopViewLocation {
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM,
    }


    private void init(Context context) {
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "init()");
        mContext = context;
        // A ViewGroup skips its own draw() by default, so without this the pop frame and goods
        // image painted in draw() would never appear.
        setWillNotDraw(false);

        screenWidth = DisplayUtils.getScreenWidth();
        screenHeight = DisplayUtils.getScreenHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are drawn first, so the pop frame and goods image are painted on top of them.
        super.draw(canvas);
        // mSrcRect exists only after the first spread update, and resetState() nulls it, so
        // nothing is painted after clear().
        if (mSrcRect != null && mPopBitmap!= null && getVisibility() == View.VISIBLE) {
            canvas.drawBitmap(mPopBitmap, mSrcRect, mDstRect, null);
            if(mGoodsDrawable != null && goodsAlpha > 0) {
                drawDrawableWithAlpha(canvas, mGoodsDrawable, goodsAlpha);
            }

            // goodsSpreadx stays 0 until the flicker sweep runs.
            if(mFlickerDrawable != null && goodsSpreadx > 0 && mGoodsDrawable!= null){
                drawDrawableAt(canvas, mFlickerDrawable, goodsSpreadx, goodsy);
            }
        }
    }

    public AIRecognizeGuideView(Context context) {
        super(context);
        init(context);
    }

    public AIRecognizeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AIRecognizeGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private int goodsWidth = ResourceUtil.getDimen(R.dimen.dimen_455dp);
    private int goodsHeight = ResourceUtil.getDimen(R.dimen.dimen_139dp);

    public  void showPersonView(int[] faceRect, String tipTxt, String keyTipTxt) {

        isShow = true;
        setVisibility(View.VISIBLE);
        mPopViewWidth = personWidth;
        mPopViewHeight = personHeight;
        // faceRect must hold at least 4 values. The result is used as x, y, width and height for
        // the loading rect.
        int[] faceAbsInScaleCoordinate = GuideUtils.computeAnchorPosition(faceRect[0], faceRect[1], faceRect[2], faceRect[3]);
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "show() faceAbs=", Arrays.toString(faceAbsInScaleCoordinate));


        //loading框
        if (mLoadingView == null) {
            initRectView();
        }
        setRectViewProperty(mLoadingView, faceAbsInScaleCoordinate);

        //设置loading框动画属性
        setRectViewAnimationProperty(faceAbsInScaleCoordinate);

        // 提示框
        if (mPopView == null) {
            initPopView();
        }
        //设置提示文字
        setTipContent(PopViewType.TYPE_PERSON, tipTxt, keyTipTxt);

        //判断点位于屏幕区域
        int[] pointLeftTop = GuideUtils.getCenter(faceRect[0], faceRect[1], faceRect[2], faceRect[3]);
        PopViewLocation location = getPopViewLocation(pointLeftTop[0], pointLeftTop[1]);

        int[] popXY = GuideUtils.computePopPosition(faceAbsInScaleCoordinate[0], faceAbsInScaleCoordinate[1],
                faceAbsInScaleCoordinate[2], faceAbsInScaleCoordinate[3], PopViewType.TYPE_PERSON, location);
        // The bitmaps must be set before any spread update. updateSpreadAnimation draws nothing
        // while mPopBitmap is null.
        loadPopBitmaps(PopViewType.TYPE_PERSON, location);
        setPopViewProperty(popXY, PopViewType.TYPE_PERSON, location);

        //执行动画
        startRectScaleAnimation(location, false);
    }

    /*
    * faceRect: 人脸位置
    * tipTxt: 提示文字
    * keyTipTxt: 提示文字
    * */
    public  void showGoodsView(int[] faceRect, String goodsImageUrlString, String tipTxt, String keyTipTxt) {

        isShow = true;
        setVisibility(View.VISIBLE);
        mPopViewWidth = goodsWidth;
        mPopViewHeight = goodsHeight;
        int[] pointAbsInScaleCoordinate = GuideUtils.getCenter(faceRect[0], faceRect[1], faceRect[2], faceRect[3]);
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "show() pointAbs[0]:", pointAbsInScaleCoordinate[0], "; pointAbs[1]:", pointAbsInScaleCoordinate[1]);


        //标识点
        if (mGoodsPointView == null) {
            initGoodsPoint();
        }
        setPointViewProperty(mGoodsPointView, pointAbsInScaleCoordinate);

        // 提示框
        if (mPopView == null) {
            initPopView();
        }
        //设置提示文字
        setTipContent(PopViewType.TYPE_GOODS, tipTxt, keyTipTxt);

        //判断点位于屏幕区域
        PopViewLocation location = getPopViewLocation(pointAbsInScaleCoordinate[0], pointAbsInScaleCoordinate[1]);

        // Unlike the person variants, the goods pop is positioned from the raw faceRect.
        int[] popXY = GuideUtils.computePopPosition(faceRect[0], faceRect[1],
                faceRect[2], faceRect[3], PopViewType.TYPE_GOODS, location);
        loadPopBitmaps(PopViewType.TYPE_GOODS, location);
        setPopViewProperty(popXY, PopViewType.TYPE_GOODS, location);

        //下载商品图
        loadGoodsImage(goodsImageUrlString, popXY, location);

        //执行动画
        startPointPulseAnimation();
        // There is no rect stage here, so the spread starts at once alongside the point pulse.
        startPopViewSpread(location, true);
    }


    /*
     * faceRect: 人脸位置
     * tipTxt: 提示文字
     * keyTipTxt: 提示文字
     * */
    public  void showBPPersonView(int[] faceRect, String goodsImageUrlString, String tipTxt, String keyTipTxt) {

        isShow = true;
        setVisibility(View.VISIBLE);
        // This uses the goods pop size and, as a non-person type, the goods bitmaps and padding.
        mPopViewWidth = goodsWidth;
        mPopViewHeight = goodsHeight;
        int[] faceAbsInScaleCoordinate = GuideUtils.computeAnchorPosition(faceRect[0], faceRect[1], faceRect[2], faceRect[3]);
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "show() faceAbs=", Arrays.toString(faceAbsInScaleCoordinate));

        //loading框
        if (mLoadingView == null) {
            initRectView();
        }
        setRectViewProperty(mLoadingView, faceAbsInScaleCoordinate);
        //设置loading框动画属性
        setRectViewAnimationProperty(faceAbsInScaleCoordinate);
        // 提示框
        if (mPopView == null) {
            initPopView();
        }

        //设置提示文字
        setTipContent(PopViewType.TYPE_BP_PERSON, tipTxt, keyTipTxt);

        //判断点位于屏幕区域
        int[] pointLeftTop = GuideUtils.getCenter(faceRect[0], faceRect[1], faceRect[2], faceRect[3]);
        PopViewLocation location = getPopViewLocation(pointLeftTop[0], pointLeftTop[1]);

        int[] popXY = GuideUtils.computePopPosition(faceAbsInScaleCoordinate[0], faceAbsInScaleCoordinate[1],
                faceAbsInScaleCoordinate[2], faceAbsInScaleCoordinate[3], PopViewType.TYPE_BP_PERSON, location);
        loadPopBitmaps(PopViewType.TYPE_BP_PERSON, location);
        setPopViewProperty(popXY, PopViewType.TYPE_BP_PERSON, location);

        loadGoodsImage(goodsImageUrlString, popXY, location);

        //执行动画
        startRectScaleAnimation(location, true);
    }

    public void hide(boolean needAnimate){
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "hide() needAnimation:", needAnimate, "; isShow:", isShow);

        // Hiding twice, or hiding a view that is already gone, does nothing.
        if(!isShow || getVisibility() == GONE) {
            return;
        }

        LogUtils.d("Player/Ui/AIRecognizeGuideView", "hide()");

        // This is cleared before any fade starts, so every pending animation end listener sees the
        // view as hidden and stops.
        isShow = false;

        if(needAnimate) {
            setAlpha(1f);
            animate().alpha(0f).setDuration(500L).setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The view's animator keeps its listener; drop it so later animations do not
                    // hide the view again.
                    animate().setListener(null);
                    setVisibility(View.GONE);
                    // The fade leaves alpha at 0, so it is restored here. Otherwise the next show
                    // would stay invisible.
                    setAlpha(1);
                    clear();
                }
            });
        } else{
            setVisibility(View.GONE);
            clear();
        }

    }

    private void initRectView() {
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "initRectView()");
        mLoadingView = new AIRecognizeLoadingView(mContext);
        mLoadingView.setmmIntervalTime(70);
        mLoadingView.setmTotalTime(2000);
        mLoadingView.setImageResource(R.drawable.ai_recognize_guide);
        mLoadingView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mLoadingView);
    }

    private void setRectViewAnimationProperty(int[] faceAbsInScaleCoordinate) {
        // The cast avoids integer division. For example, a face height of 192 px against a 384 px
        // reference gives scale 0.5, so the movement is half of rectBaseHeight and the content
        // height is half of contentRefHeight.
        float scale = (float) faceAbsInScaleCoordinate[3]/rectRefHeight;
        mLoadingView.setmTotalMovement((int)(rectBaseHeight * scale));
        mLoadingView.setmTotalWidth(faceAbsInScaleCoordinate[2]);
        Drawable content = ResourceUtil.getDrawable(R.drawable.ai_recognize_guide_content);
        mLoadingView.setmLoadingContent(content, faceAbsInScaleCoordinate[2], (int)(contentRefHeight * scale));
    }

    private void initPopView() {
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "initPopView()");
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Inflated without a parent, so its layout params come only from setPopViewProperty.
        mPopView = mInflater.inflate(R.layout.player_airecognize_guidepop, null);

        mPopLayout = (RelativeLayout) mPopView.findViewById(R.id.lay);

        mTipText = (TextView) mPopView.findViewById(R.id.tv_guide_tips);
        mKeyTipText = (TextView) mPopView.findViewById(R.id.tv_guide_key_tips);
        addView(mPopView);
    }


    private void initGoodsPoint() {
        mGoodsPointView = new ImageView(mContext);
        mGoodsPointView.setImageResource(R.drawable.ai_recognize_goods_guide_point);
        mGoodsPointView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mGoodsPointView);
    }

    private void setRectViewProperty(View view, int[] rectProperty) {
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "setRectViewProperty(): faceAbs:", Arrays.toString(rectProperty));
        // The margins are offsets from this layout's top-left. For the rect view, entries [0],[1]
        // are the position and [2],[3] the size.
        MarginLayoutParams marginParams = new MarginLayoutParams(new RelativeLayout.LayoutParams(rectProperty[2], rectProperty[3]));
        marginParams.setMargins(rectProperty[0], rectProperty[1], 0, 0);
        LayoutParams lp = new RelativeLayout.LayoutParams(marginParams);
        view.setLayoutParams(lp);
    }

    private int pointWidth = ResourceUtil.getDimen(R.dimen.dimen_110dp);
    private int pointHeight = ResourceUtil.getDimen(R.dimen.dimen_110dp);

    private void setPointViewProperty(View view, int[] pointProperty) {
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "setPointViewProperty(): pointX:", pointProperty[0], "; pointY:", pointProperty[1]);
        MarginLayoutParams marginParams = new MarginLayoutParams(new RelativeLayout.LayoutParams(pointWidth, pointHeight));
        // Centers the point view on the given point. For example, a 110 px view at (500, 300) gets
        // margins (445, 245).
        marginParams.setMargins(pointProperty[0] - pointWidth/2, pointProperty[1] - pointHeight/2, 0, 0);
        LayoutParams lp = new RelativeLayout.LayoutParams(marginParams);
        view.setLayoutParams(lp);
    }

    private void setTipContent(PopViewType popViewType, String tip, String keyTip) {
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "setTipContent(): type:", popViewType, "; content:", tip, "; subContent:", keyTip);
        if (popViewType == PopViewType.TYPE_PERSON) {
            if (!StringUtils.isEmpty(tip))  {
                // Supplied tips are parsed as HTML.
                mTipText.setText(Html.fromHtml(tip));
            } else {
                mTipText.setText(ResourceUtil.getStr(R.string.airecognize_recognize_guide_txt1));
            }

            if (!StringUtils.isEmpty(keyTip)) {
                mKeyTipText.setText(Html.fromHtml(keyTip));
            } else {
                String txt2 = ResourceUtil.getStr(R.string.airecognize_recognize_guide_txt2);
                SpannableStringBuilder builder = new SpannableStringBuilder(txt2);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ffb400"));
                // The span covers characters 3 to 6 of the default string, which therefore needs
                // at least 7 characters, or setSpan throws.
                builder.setSpan(redSpan, 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mKeyTipText.setText(builder);
            }
        } else {
            // Empty text is cleared explicitly, so text from an earlier show does not remain.
            if (!StringUtils.isEmpty(tip)) {
                mTipText.setText(Html.fromHtml(tip));
            } else {
                mTipText.setText("");
            }
            if (!StringUtils.isEmpty(keyTip)) {
                mKeyTipText.setText(Html.fromHtml(keyTip));
            } else {
                mKeyTipText.setText("");
            }
        }
    }

    /**
     * The margins place the pop's corner at popXY. LEFT_* puts the pop left of x and *_TOP puts it
     * above y. For example, popXY (800, 400), 455x139 and LEFT_TOP give margins (345, 261).
     */
    private void setPopViewProperty(int[] popXY, PopViewType viewType,PopViewLocation location) {
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "setPopViewProperty(): startXY:", popXY[0], "; startXY:", popXY[1]);
        MarginLayoutParams marginParams = new MarginLayoutParams(new RelativeLayout.LayoutParams(mPopViewWidth, mPopViewHeight));
        int x, y;
        int left = 0, right = 0;

        if (location == PopViewLocation.LEFT_TOP || location == PopViewLocation.LEFT_BOTTOM) {

            x = popXY[0] - mPopViewWidth;
            // Non-person types get the wide padding on the side away from popXY[0]. TYPE_PERSON
            // gets none.
            if (viewType != PopViewType.TYPE_PERSON) {
                left = ResourceUtil.getDimen(R.dimen.dimen_147dp);
                right = ResourceUtil.getDimen(R.dimen.dimen_20dp);
            }
        } else {
            x = popXY[0];
            if (viewType != PopViewType.TYPE_PERSON) {
                left = ResourceUtil.getDimen(R.dimen.dimen_20dp);
                right = ResourceUtil.getDimen(R.dimen.dimen_147dp);
            }
        }
        // Padding is always set, so padding from a previous type is reset.
        mPopView.setPadding(left, 0, right, 0);

        if (location == PopViewLocation.LEFT_TOP || location == PopViewLocation.RIGHT_TOP) {
            y = popXY[1] - mPopViewHeight;
        } else {
            y = popXY[1];
        }

        LogUtils.d("Player/Ui/AIRecognizeGuideView", "setPopViewProperty(): marginLeft:", x, "; marginTop:", y);
        marginParams.setMargins(x, y, 0, 0);

        LayoutParams lp = new RelativeLayout.LayoutParams(marginParams);
        mPopView.setLayoutParams(lp);
    }

    private void startRectScaleAnimation(final PopViewLocation location, final boolean showGoods) {
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "startRectScaleAnimation()");

        mLoadingView.setVisibility(View.VISIBLE);
        mRectScaleAnimator = ObjectAnimator.ofFloat(mLoadingView, "scaleY", 0f, 1f);
        mRectScaleAnimator.setDuration(400);
        mRectScaleAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // cancel() from clear() also delivers onAnimationEnd. Because isShow is already
                // false by then, the chain stops here instead of starting the spread on a hidden
                // view.
                if (!isShow) {
                    LogUtils.e("Player/Ui/AIRecognizeGuideView", "startRectScaleAnimation() GuideView is gone");
                    return;
                }
                startPopViewSpread(location, showGoods);
                mLoadingView.startLoading();
            }
        });
        mRectScaleAnimator.start();
    }

    private void startPointPulseAnimation() {
        AnimationUtil.startAnimation(mGoodsPointView, "alpha", 500L, 0, 1f, 0);
        AnimationUtil.scaleAnimation(mGoodsPointView, 1f, 4f, 500l);
    }

    private void startPopViewSpread(final PopViewLocation location, final boolean showGoods) {
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "startPopViewSpread()");
        mPopSpreadAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        mPopSpreadAnimator.setDuration(500);
        mPopSpreadAnimator.setInterpolator(new LinearInterpolator());

        mPopSpreadAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isShow) {
                    LogUtils.e("Player/Ui/AIRecognizeGuideView", "startPopViewSpread() GuideView is gone");
                    return;
                }

                // This applies the final fraction once more, through the pop view's message queue,
                // after the animation has finished.
                mPopView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateSpreadAnimation(1.0f, location);
                    }
                });

                // Attaches the background loaded for this location, then fades the pop layout in.
                fadeInPopBackground();

                if(showGoods){
                    if (mGoodsBitmap != null) {
                        startGoodsAlphaAnimation();
                    } else {
                        LogUtils.e("Player/Ui/AIRecognizeGuideView", "startPopViewSpread() mGoodsBitmap is null");
                        // The goods image has not arrived yet, so its fade is deferred. onSuccess
                        // checks this flag and starts it once the bitmap is ready.
                        pendingGoodsAlpha = true;
                    }
                }
            }
        });
        mPopSpreadAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                LogUtils.d("Player/Ui/AIRecognizeGuideView", "onAnimationUpdate() fraction= ", fraction, "; mPopBitmap=", mPopBitmap);
                updateSpreadAnimation(fraction, location);
            }

        });
        mPopSpreadAnimator.start();
    }

    private void fadeInPopBackground() {
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "startPopViewBgAlphaAnimation");
        if (mPopBgDrawable != null) {
            mPopLayout.setBackgroundDrawable(mPopBgDrawable);
        }
        mPopLayout.setVisibility(View.VISIBLE);
        AnimationUtil.alphaAnimation(mPopLayout, 0, 1.0f, 400l);
    }

    /**
     * The pop goes to the side away from the point. A point in the left half gets a RIGHT_* pop
     * and one in the top half gets a *_BOTTOM pop. Exactly half a screen counts as the right or
     * bottom half. For example, on 1920x1080, (400, 300) gives RIGHT_BOTTOM.
     */
    private PopViewLocation getPopViewLocation(int x, int y) {
        PopViewLocation result;
        if (x < screenWidth / 2) {
            if (y < screenHeight/2) {
                result = PopViewLocation.RIGHT_BOTTOM;
            } else {
                result = PopViewLocation.RIGHT_TOP;
            }
        } else  {
            if (y < screenHeight/2) {
                result = PopViewLocation.LEFT_BOTTOM;
            } else {
                result = PopViewLocation.LEFT_TOP;
            }
        }
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "getPopViewLocation location:", result);
        return result;
    }

    private void resetState() {
        mSrcRect = null;
        mDstRect = null;
        mPopBitmap = null;
        mPopBgDrawable = null;
        mGoodsBitmap = null;
        mGoodsDrawable = null;
        mFlickerBitmap = null;
        mFlickerDrawable = null;
        goodsAlpha = 0;
        goodsSpreadx = 0;
        pendingGoodsAlpha = false;
    }

    /**
     * Every animator is cancelled before the state is reset. Their end listeners still run, and
     * they rely on isShow being false.
     */
    private void clear() {
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "clear()");
        if (mRectScaleAnimator != null) {
            mRectScaleAnimator.cancel();
            mRectScaleAnimator = null;
        }
        if (mPopSpreadAnimator != null) {
            mPopSpreadAnimator.cancel();
            mPopSpreadAnimator = null;
        }

        if(mFlickerAnimator != null) {
            mFlickerAnimator.cancel();
            mFlickerAnimator = null;
        }

        if (mGoodsAlphaAnimator!= null) {
            mGoodsAlphaAnimator.cancel();
            mGoodsAlphaAnimator = null;
        }

        if (mPopLayout != null) {
            mPopLayout.setVisibility(View.INVISIBLE);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.stopAnimation();
        }

        resetState();
    }


    /**
     * Returns [left, top, right, bottom] inside the pop bitmap. RIGHT_* locations reveal from the
     * bitmap's left edge and LEFT_* from its right edge. For example, width 400 and spread 100
     * with a LEFT location gives [300, 0, 400, height].
     */
    private int[] computeRectRegion(int spreadWidth, int bitmapWidth, int bitmapHeight, PopViewLocation location) {
        int[] result = new int[4];
        if (location == PopViewLocation.RIGHT_TOP || location == PopViewLocation.RIGHT_BOTTOM) {
            result[0] = 0;
            result[1] = 0;
            result[2] = spreadWidth;
            result[3] = bitmapHeight;
        } else {
            result[0] = bitmapWidth - spreadWidth;
            result[1] = 0;
            result[2] = bitmapWidth;
            result[3] = bitmapHeight;
        }
        return result;
    }


    /**
     * Returns [left, top, right, bottom] in this layout's coordinates, taken from mPopView's
     * laid-out bounds, so it gives zeros until the pop view has been laid out. The strip grows
     * from the edge that faces the target point. If location is null, left and right stay 0.
     */
    private int[] computePopRegion(int spreadWidth, PopViewLocation location) {
        int[] result = new int[4];
        if (location == PopViewLocation.LEFT_TOP || location == PopViewLocation.LEFT_BOTTOM) {
            result[0] = mPopView.getRight() - spreadWidth;
            result[2] = mPopView.getRight();
        } else if (location == PopViewLocation.RIGHT_TOP || location == PopViewLocation.RIGHT_BOTTOM) {
            result[0] = mPopView.getLeft();
            result[2] = mPopView.getLeft() + spreadWidth;
        }
        result[1] = mPopView.getTop();
        result[3] = mPopView.getBottom();
        return result;
    }

    private Bitmap loadBitmap(int id) {
        Bitmap bitmap = null;
        if (id != 0) {
            // Assumes the resource is a BitmapDrawable. An id of 0 returns null.
            bitmap = ((BitmapDrawable) ResourceUtil.getDrawable(id)).getBitmap();
        }
        return  bitmap;
    }

    /**
     * TYPE_PERSON uses the person frame set, and every other type uses the goods set.
     */
    private  void loadPopBitmaps(PopViewType type, PopViewLocation location) {
        switch (location) {
            case LEFT_TOP:
                if (type == PopViewType.TYPE_PERSON) {
                    mPopBitmap = loadBitmap(R.drawable.ai_recognize_guidepop_rect_left_top);
                    mPopBgDrawable = ResourceUtil.getDrawable(R.drawable.ai_recognize_guidepop_bg_left_top);
                } else {
                    mPopBitmap = loadBitmap(R.drawable.ai_recognize_goods_guidepop_rect_left_top);
                    mPopBgDrawable = ResourceUtil.getDrawable(R.drawable.ai_recognize_goods_guidepop_bg_left_top);
                }
                break;
            case LEFT_BOTTOM:
                if (type == PopViewType.TYPE_PERSON) {
                    mPopBitmap = loadBitmap(R.drawable.ai_recognize_guidepop_rect_left_bottom);
                    mPopBgDrawable = ResourceUtil.getDrawable(R.drawable.ai_recognize_guidepop_bg_left_bottom);
                } else {
                    mPopBitmap = loadBitmap(R.drawable.ai_recognize_goods_guidepop_rect_left_bottom);
                    mPopBgDrawable = ResourceUtil.getDrawable(R.drawable.ai_recognize_goods_guidepop_bg_left_bottom);
                }
                break;
            case RIGHT_TOP:
                if (type == PopViewType.TYPE_PERSON) {
                    mPopBitmap = loadBitmap(R.drawable.ai_recognize_guidepop_rect_right_top);
                    mPopBgDrawable = ResourceUtil.getDrawable(R.drawable.ai_recognize_guidepop_bg_right_top);
                } else {
                    mPopBitmap = loadBitmap(R.drawable.ai_recognize_goods_guidepop_rect_right_top);
                    mPopBgDrawable = ResourceUtil.getDrawable(R.drawable.ai_recognize_goods_guidepop_bg_right_top);
                }
                break;
            case RIGHT_BOTTOM:
                if (type == PopViewType.TYPE_PERSON) {
                    mPopBitmap = loadBitmap(R.drawable.ai_recognize_guidepop_rect_right_bottom);
                    mPopBgDrawable = ResourceUtil.getDrawable(R.drawable.ai_recognize_guidepop_bg_right_bottom);
                } else {
                    mPopBitmap = loadBitmap(R.drawable.ai_recognize_goods_guidepop_rect_right_bottom);
                    mPopBgDrawable = ResourceUtil.getDrawable(R.drawable.ai_recognize_goods_guidepop_bg_right_bottom);
                }
                break;
            default:
                break;
        }
    }

    private void loadGoodsImage(String goodsImageUrlString, final int[] imagePosition, final PopViewLocation location) {
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "getGoodsImage url : ", goodsImageUrlString);
        // An empty URL sends no request, so mGoodsBitmap stays null and the goods image and
        // flicker are never drawn. A failure leaves the same state.
        if (!StringUtils.isEmpty(goodsImageUrlString)) {
            ImageRequest imageRequest = new ImageRequest(goodsImageUrlString);
            // RGB_565 has no alpha channel and uses half the memory of ARGB_8888.
            imageRequest.setDecodeConfig(Bitmap.Config.RGB_565);
            Activity activity = GalaContextCompatHelper.toActivity(mContext);
            ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {
                @Override
                public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                    LogUtils.d("Player/Ui/AIRecognizeGuideView", "getGoodsImage onSuccess : ", bitmap);
                    if (bitmap != null) {
                        mGoodsBitmap = bitmap;
                        int[] imageSize = GuideUtils.getGoodsImageSize(mGoodsBitmap);
                        mGoodsImageWidth = imageSize[0];
                        mGoodsImageHeight = imageSize[1];
                        mGoodsDrawable = new BitmapDrawable(mGoodsBitmap);
                        // The drawable is sized by getGoodsImageSize rather than by the bitmap
                        // itself. draw() translates it to (goodsx, goodsy) because the bounds
                        // start at 0,0.
                        mGoodsDrawable.setBounds(0, 0, mGoodsImageWidth, mGoodsImageHeight);

                        // This is called after the goods height is set, so the flicker can take
                        // the same height.
                        getFlickerDrawable();

                        int[] point = GuideUtils.getGoodsStartXY(imagePosition, location, imageSize[0], imageSize[1]);
                        goodsx = point[0];
                        goodsy = point[1];

                        if(pendingGoodsAlpha) {
                            LogUtils.d("Player/Ui/AIRecognizeGuideView", "getGoodsImage() startGoodsAlpha");
                            startGoodsAlphaAnimation();
                        }
                    }
                }

                @Override
                public void onFailure(ImageRequest imageRequest, Exception e) {
                    LogUtils.d("Player/Ui/AIRecognizeGuideView", "getGoodsImage onFailure : ", e);
                }
            });
        }
    }

    private void getFlickerDrawable() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ai_recognize_guidepop_flicker);
                BitmapDrawable bd = new BitmapDrawable(bitmap);

                // If the goods height is still 0, the flicker uses its own bitmap height.
                int height = mGoodsImageHeight != 0 ? mGoodsImageHeight : bitmap.getHeight();

                LogUtils.d("Player/Ui/AIRecognizeGuideView", "getFlickerDrawable height:", height);

                // Only half the flicker bitmap's width is drawn.
                bd.setBounds(0, 0, bitmap.getWidth()/2 , height);

                mFlickerBitmap = bitmap;
                mFlickerDrawable = bd;
            }
        });
    }

    private void startGoodsAlphaAnimation() {
        LogUtils.e("Player/Ui/AIRecognizeGuideView", "startGoodsAlpha()");
        goodsAlpha = 0;

        mGoodsAlphaAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        mGoodsAlphaAnimator.setDuration(500);
        mGoodsAlphaAnimator.setInterpolator(new LinearInterpolator());

        mGoodsAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isShow) {
                    return;
                }
                startFlickerAnimation();
            }
        });
        mGoodsAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // Maps fraction 0..1 to alpha 0..255. For example, 0.5 becomes Math.round(127.5) =
                // 128.
                goodsAlpha = Math.round(fraction * 255);
                postInvalidate();
            }
        });

        mGoodsAlphaAnimator.start();
    }

    private void drawDrawableWithAlpha(Canvas canvas, Drawable drawable, int alpha) {
        canvas.save();
        // setAlpha changes the drawable itself, so the value persists until the next call.
        drawable.setAlpha(alpha);
        canvas.translate(goodsx, goodsy);
        drawable.draw(canvas);
        canvas.restore();
    }


    private void startFlickerAnimation() {
        mFlickerAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        mFlickerAnimator.setDuration(500);
        mFlickerAnimator.setInterpolator(new LinearInterpolator());
        mFlickerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The drawable is dropped when the sweep ends, so draw() shows the flicker exactly
                // once. Cancelling also ends up here.
                mFlickerDrawable = null;
            }

        });
        mFlickerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // Frames are skipped until both bitmaps exist and the view is still shown. A
                // flicker bitmap that is decoded late only shortens the visible sweep.
                if (mGoodsBitmap == null || mFlickerBitmap == null
                        || !isShow) {
                    return;
                }

                // The sweep stops half a flicker bitmap short, so the drawn strip ends flush with
                // the goods image's right edge. For example, a 300 px goods image and an 80 px
                // flicker bitmap give a 260 px sweep with a 40 px strip.
                int flickerAnimationWidth = mGoodsImageWidth-mFlickerBitmap.getWidth()/2 ;

                goodsSpreadx = Math.round(fraction * flickerAnimationWidth + goodsx);

                postInvalidate();


            }
        });
        mFlickerAnimator.start();
    }

    private void drawDrawableAt(Canvas canvas, Drawable drawable, int x, int y) {
        canvas.save();
        canvas.translate(x, y);
        drawable.draw(canvas);
        canvas.restore();
    }

    private void updateSpreadAnimation(float fraction, PopViewLocation location) {
        LogUtils.d("Player/Ui/AIRecognizeGuideView", "updateSpreadAnimation() fraction= ", fraction, "; mPopBitmap=", mPopBitmap);
        if (mPopBitmap == null) {
            LogUtils.e("Player/Ui/AIRecognizeGuideView", "updateSpreadAnimation(): mPopBitmap is null");
            return;
        }
        int bitmapWidth = mPopBitmap.getWidth();
        int bitmapHeight = mPopBitmap.getHeight();

        LogUtils.d("Player/Ui/AIRecognizeGuideView", "updateSpreadAnimation() mBitmapWidth= ",bitmapWidth, "; mBitmapHeight=", bitmapHeight, "; mPopViewWidth=",mPopViewWidth);

        // Source and destination widths grow by the same fraction, so the frame is revealed a
        // strip at a time rather than squeezed. For example, with a 455 px pop, a 400 px bitmap
        // and fraction 0.5, 227 px of the view shows 200 px of the bitmap.
        int spreadPopWidth = (int) (mPopViewWidth * fraction);
        int spreadImageWidth = (int) (bitmapWidth * fraction);

        int[] resultPopSpread = computePopRegion(spreadPopWidth, location);
        int[] resultImageSpread = computeRectRegion(spreadImageWidth, bitmapWidth, bitmapHeight, location);
        if (mSrcRect == null) {
            mSrcRect = new Rect();
        }
        mSrcRect.left = resultImageSpread[0];
        mSrcRect.top = resultImageSpread[1];
        mSrcRect.right = resultImageSpread[2];
        mSrcRect.bottom = resultImageSpread[3];

        if (mDstRect == null) {
            mDstRect = new Rect();
        }
        mDstRect.left = resultPopSpread[0];
        mDstRect.top = resultPopSpread[1];
        mDstRect.right = resultPopSpread[2];
        mDstRect.bottom = resultPopSpread[3];
        postInvalidate();
    }
}
