package com.norlelor.video.player.feature.airecognize.ui.viewcontroller;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeTaskState;
import com.norlelor.video.player.feature.airecognize.data.BaseResult;
import com.norlelor.video.player.feature.airecognize.data.LotteryRewardResult;
import com.norlelor.video.player.feature.airecognize.ui.OnTabActionListener;
import com.norlelor.video.player.feature.airecognize.ui.RecognizeInfoView;
import com.norlelor.video.player.feature.airecognize.ui.views.AIRecognizeActivityCardView;
import com.norlelor.video.player.feature.airecognize.ui.views.AIRecognizeNormalCardView;
import com.norlelor.video.player.feature.airecognize.ui.views.AIRecognizeWhiteCardView;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one reward card from the lottery reward list, adds it at the bottom left of the container,
 * and plays a 2.5 s grow, hold, shrink-and-slide animation.
 */
public class AIRecognizeCardViewController extends Object
{
    //上下文
    private Context context;

    /** 容器. */
    private ViewGroup container;

    private RecognizeInfoView cardView;

    private int cardType = -1;

    private boolean started = false;

    /** 数据. */
    private List<AIRecognizeTaskState> cardList;

    private AIRecognizeTaskState cardData;

    private OnTabActionListener cardListener;

    public AIRecognizeCardViewController(Context context, ViewGroup container)
    {
        this.context = context;
        this.container = container;
    }

    public void updateData(BaseResult result)
    {
        // The cast requires a LotteryRewardResult; any other BaseResult throws ClassCastException.
        // The list is copied, so later changes to the result's list do not reach the cards.
        LotteryRewardResult data = (LotteryRewardResult) result;
        this.cardList = new ArrayList<>(data.getRewardList());
        LogUtils.d("player/ui/AIRecognizeCardViewController", "updateData mCardList =  ",
                (this.cardList == null ? "null" : this.cardList.size()));
    }

    public void setStarted(boolean isStarted)
    {
        // start() does nothing until this is true, and stop() sets it back to false.
        this.started = isStarted;
    }

    /*
     * 创建卡片view
     */
    private boolean createCardView()
    {
        LogUtils.d("player/ui/AIRecognizeCardViewController", "createCardView");

        boolean isCreate = false;
        if (this.cardList == null || this.cardList.isEmpty())
        {
            LogUtils.d("player/ui/AIRecognizeCardViewController",
                    "createCardView mCardList = null or empty");
            return false;
        }

        boolean hasWhiteCard = false;
        boolean hasNormalCard = false;
        boolean hasActivityCard = false;

        // Priority 1 is taken at once and ends the scan. Otherwise the first priority 3 card
        // replaces any earlier choice, and a priority 2 or 4 card is taken only if nothing was
        // chosen yet. For priorities [2, 3, 4], the card with priority 3 is chosen with type 3.
        for (int i = 0; i < this.cardList.size(); i++)
        {
            if (this.cardList.get(i).getPriority() == 1)
            {
                this.cardData = this.cardList.get(i);
                hasWhiteCard = true;
                break;
            }
            else if (this.cardList.get(i).getPriority() == 3)
            {
                if (this.cardData == null
                        || this.cardData.getPriority() != 3)
                {
                    this.cardData = this.cardList.get(i);
                }
                hasActivityCard = true;
            }

            if (this.cardList.get(i).getPriority() == 2
                    || this.cardList.get(i)
                    .getPriority() == 4)
            {
                if (this.cardData == null)
                {
                    this.cardData = this.cardList.get(i);
                }
                hasNormalCard = true;
            }

        }

        LogUtils.d("player/ui/AIRecognizeCardViewController",
                "createCardView hasWhiteCard =  ", hasWhiteCard, ", hasActivityCard  = ",
                hasActivityCard, ", hasNormalCard =", hasNormalCard);

        // White (1) wins over activity (3), which wins over normal (2). Priority 4 cards are shown
        // as type 2.
        if (hasWhiteCard)
        {
            this.cardType = 1;
            this.cardView = new AIRecognizeWhiteCardView(this.context);
        }

        else if (hasActivityCard)
        {
            this.cardType = 3;
            this.cardView = new AIRecognizeActivityCardView(this.context);
        }

        else if (hasNormalCard)
        {
            this.cardType = 2;
            this.cardView = new AIRecognizeNormalCardView(this.context);
        }
        else
        {
            // A list with no priority 1 to 4 card adds nothing, so start() shows nothing.
            return isCreate;
        }

        ((View) this.cardView).setVisibility(View.GONE);
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.gravity = Gravity.LEFT | Gravity.BOTTOM;
        layout.leftMargin = (int) this.context.getResources()
                .getDimension(R.dimen.dimen_222dp);
        // The bottom margin depends on whether any priority 2 or 4 card exists, not on the chosen
        // type. In the [2, 3, 4] case, a type 3 card gets the 57dp margin.
        if (hasNormalCard)
        {
            layout.bottomMargin = (int) this.context.getResources()
                    .getDimension(R.dimen.dimen_57dp);
        }
        else
        {
            layout.bottomMargin = (int) this.context.getResources()
                    .getDimension(R.dimen.dimen_72dp);
        }

        // The card is added while GONE and becomes visible only in startAnimation, which may wait
        // for an image load.
        this.container.addView((View) this.cardView, layout);
        this.cardView.setName(this.cardData.getHint());
        isCreate = true;
        return isCreate;
    }

    /**
     * Kept so that stop() can cancel a running animation.
     */
    private ObjectAnimator animator;

    /**
     * 展示动画
     */
    private void startAnimation()
    {
        LogUtils.d("player/ui/AIRecognizeCardViewController", "startAnimation");

        ((View) this.cardView).setVisibility(View.VISIBLE);
        // Keyframes split the 2500 ms run into three parts. From 0 to 500 ms the card grows from
        // scale 0.1 and alpha 0.01 to full. From 500 to 2000 ms it holds. From 2000 to 2500 ms it
        // shrinks, fades and slides right by 448dp.
        PropertyValuesHolder transXHolder = PropertyValuesHolder
                .ofKeyframe("translationX", Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.2f, 0f),
                        Keyframe.ofFloat(0.8f, 0f), Keyframe.ofFloat(1.0f, this.context
                                .getResources().getDimension(R.dimen.dimen_448dp)));

        // 透明度变化
        PropertyValuesHolder alphaHolder = PropertyValuesHolder
                .ofKeyframe("alpha", Keyframe.ofFloat(0f, 0.01f), Keyframe.ofFloat(0.2f, 1f),
                        Keyframe.ofFloat(0.8f, 1f), Keyframe.ofFloat(1.0f, 0.01f));

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder
                .ofKeyframe("scaleX", Keyframe.ofFloat(0f, 0.1f), Keyframe.ofFloat(0.2f, 1f),
                        Keyframe.ofFloat(0.8f, 1f), Keyframe.ofFloat(1.0f, 0.1f));

        PropertyValuesHolder scaleYHolder = PropertyValuesHolder
                .ofKeyframe("scaleY", Keyframe.ofFloat(0f, 0.1f), Keyframe.ofFloat(0.2f, 1f),
                        Keyframe.ofFloat(0.8f, 1f), Keyframe.ofFloat(1.0f, 0.1f));

        this.animator = ObjectAnimator
                .ofPropertyValuesHolder(this.cardView, transXHolder, scaleXHolder, scaleYHolder,
                        alphaHolder);
        this.animator.setRepeatCount(0);
        this.animator.setDuration(2500);
        this.animator.start();

        // The listener fires when the animation starts, not when it ends.
        if (this.cardListener != null)
        {
            this.cardListener.onAction();
        }
    }

    private void cancelAnimation()
    {
        // Null until the first startAnimation call.
        if (this.animator != null && this.animator.isRunning())
        {
            this.animator.cancel();
        }
    }

    /**
     * 开始
     */
    public void start()
    {
        LogUtils.d("player/ui/AIRecognizeCardViewController", "start mCardView = ", this.cardView);
        if (!this.started)
        {
            return;
        }
        // Each started call creates and adds another card view. stop() removes every
        // RecognizeInfoView from the container.
        boolean isCreate = this.createCardView();
        if (isCreate)
        {
            LogUtils.d("player/ui/AIRecognizeCardViewController", "start createCardView() = true",
                    ",mCardType = ", this.cardType);
            // White cards animate at once. Other types first load their label as an image when it
            // is present, and animate without one otherwise.
            if (this.cardType == 1)
            {
                this.startAnimation();
            }
            else
            {
                LogUtils.d("player/ui/AIRecognizeCardViewController", "start ",
                        ",mCardData.getCardPic() = ", this.cardData.getLabel(),
                        ",mCardView != null = ", this.cardView != null);
                // The label is what loadImage requests as the image URL.
                if (StringUtils.isNullOrEmpty(this.cardData.getLabel()))
                {
                    LogUtils.d("player/ui/AIRecognizeCardViewController", "start ",
                            ",mCardData.getCardPic() is empty");
                    if (this.cardView != null)
                    {
                        this.startAnimation();
                    }
                }
                else
                {
                    this.loadImage();
                }
            }
        }
    }

    /**
     * 停止
     */
    public void stop()
    {
        LogUtils.d("player/ui/AIRecognizeCardViewController", "stop mCardView = ", this.cardView);
        if (this.container != null)
        {
            // Walking from the last child keeps the remaining indexes valid while children are
            // removed.
            for (int i = this.container.getChildCount() - 1; i > -1; --i)
            {
                if (this.container.getChildAt(i) instanceof RecognizeInfoView)
                {
                    this.container.removeViewAt(i);
                }
            }
        }
        // A null cardView makes any image callback that is still pending skip the animation.
        this.cardView = null;
        this.started = false;
        this.cardList = null;
        this.cardData = null;
        this.cancelAnimation();
    }

    public void setCardListener(OnTabActionListener cardListener)
    {
        this.cardListener = cardListener;
    }

    private void loadImage()
    {
        LogUtils.d("player/ui/AIRecognizeCardViewController",
                "loadImage( ", " mCardData.getCardPic() = ", this.cardData.getLabel());
        final ImageRequest imageRequest = new ImageRequest(this.cardData.getLabel());
        imageRequest.setScaleType(ImageRequest.ScaleType.CENTER_CROP);
        imageRequest.setDecodeConfig(Bitmap.Config.RGB_565);
        Activity act = GalaContextCompatHelper.toActivity(this.context);
        ImageProviderApi.getImageProvider().loadImage(imageRequest, act, new IImageCallbackV2()
        {
            @Override
            public void onSuccess(ImageRequest request, Bitmap bitmap)
            {
                LogUtils.d("player/ui/AIRecognizeCardViewController", "ImageProviderApi onSuccess ",
                        " url = ", request.getUrl(), " imageRequest.getUrl() = ",
                        imageRequest.getUrl());
                // The load can finish after stop(); a null cardView means nothing is shown.
                if (AIRecognizeCardViewController.this.cardView != null)
                {
                    AIRecognizeCardViewController.this.cardView.setBitmap(bitmap);
                    AIRecognizeCardViewController.this.startAnimation();
                }

            }

            @Override
            public void onFailure(ImageRequest request, Exception e)
            {
                LogUtils.d("player/ui/AIRecognizeCardViewController",
                        "ImageProviderApi onFailure  request = ", request.getUrl());
                if (AIRecognizeCardViewController.this.cardView != null)
                {
                    // A failed load still shows the card, just without a picture.
                    AIRecognizeCardViewController.this.startAnimation();
                }
            }
        });
    }
}
