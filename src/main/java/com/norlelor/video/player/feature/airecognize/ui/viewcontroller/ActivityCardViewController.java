package com.norlelor.video.player.feature.airecognize.ui.viewcontroller;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeSubjectInfo;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeTaskState;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeTextInfo;
import com.norlelor.video.player.feature.airecognize.bean.config.LotteryDrawConfig;
import com.norlelor.video.player.feature.airecognize.data.BaseResult;
import com.norlelor.video.player.feature.airecognize.data.LotteryRewardResult;
import com.norlelor.video.player.feature.airecognize.ui.Refreshable;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the activity card panel of the AI recognize result: card counts, "+N" add animation,
 * failure fade and the detail button. All view work is gated on hasInitViews, so calls made before
 * initViews() only record state or return early.
 */
public class ActivityCardViewController {
    private static final String TAG = "Player/UI/AIRecognizeResultCardViewController";

    private Context context;
    private TextView titleText;
    private View firstIcon;
    private TextView firstNumText;
    private TextView secondNumText;
    private TextView detailText;
    private View blueBackground;
    private TextView failText;
    private View firstMarkView;
    private Refreshable clickListener;
    private TextView secondTitle;
    private FrameLayout secondLayout;
    private TextView firstAddText;
    private TextView secondAddText;
    private FrameLayout addContainer;
    private ImageView adImage;
    private FrameLayout activityContainer;
    private ObjectAnimator failAnimator;
    private ObjectAnimator addAnimator;
    private boolean hasReachCardLimit = false;
    private boolean isFirstShow = true;
    private boolean hasInitViews = false;
    private List<AIRecognizeTaskState> cardList;
    private List<AIRecognizeTaskState> preWhiteCardList;
    private int lotteryCardNum = 0;
    private int otherLotteryCardNum = 0;

    private List<AIRecognizeTaskState> collectedCards;
    private boolean addAniDataReady = false;
    private AIRecognizeSubjectInfo activityInfo;
    private View rootView;
    private boolean hasCardData = false;
    private boolean isCardListUpdate = false;
    private boolean addCardRequested = false;

    public ActivityCardViewController(Context context) {
        this.context = context;
    }
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
    /**
     * setRootView() must be called first. Until this finishes, the show, hide, data and reset
     * paths skip their view work.
     */
    public void initViews() {
        activityContainer = (FrameLayout) rootView.findViewById(R.id.player_airecognizing_activity_view);
        detailText = (TextView) rootView.findViewById(R.id.player_airecognizing_activity_detail);
        blueBackground = rootView.findViewById(R.id.ai_recognize_activity_detail_blue_view);
        failText = (TextView) rootView.findViewById(R.id.ai_recognize_activity_detail_fail_view);
        adImage = (ImageView) rootView.findViewById(R.id.player_airecognizing_result_ad);

        // Clicking the detail text is forwarded to the refresh listener, if one is set.
        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.refresh();
                }
            }
        });
        titleText = (TextView) rootView.findViewById(R.id.player_airecognizing_activity_first_title);
        firstIcon = rootView.findViewById(R.id.player_airecognizing_activity_first_icon);
        firstNumText = (TextView) rootView.findViewById(R.id.player_airecognizing_activity_first_num);
        firstMarkView = rootView.findViewById(R.id.player_airecognizing_activity_first_x);
        secondTitle = (TextView) rootView.findViewById(R.id.player_airecognizing_activity_second_title);
        secondLayout = (FrameLayout) rootView.findViewById(R.id.player_airecognizing_activity_second_rl);
        secondNumText = (TextView) rootView.findViewById(R.id.player_airecognizing_activity_second_num);
        firstAddText = (TextView) rootView.findViewById(R.id.ai_recognize_activity_detail_first_add_view);
        secondAddText = (TextView) rootView.findViewById(R.id.ai_recognize_activity_detail_second_add_view);
        addContainer = (FrameLayout) rootView.findViewById(R.id.ai_recognize_activity_detail_add_view_fl);
        hasInitViews = true;

        if (!"".equals("manufacturer")) {
            Typeface serifTypeface = FontManager.getInstance().getSerifTypeface();
            if (serifTypeface != null) {
                titleText.setTypeface(serifTypeface);
                secondTitle.setTypeface(serifTypeface);
            }
        }

        // The detail text is scaled to 1.1 over 300ms on focus and back when focus leaves.
        detailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    com.norlelor.video.widget.util.AnimationUtils.zoomAnimation(detailText, true, 1.1f, 300, true, null);
                } else {
                    com.norlelor.video.widget.util.AnimationUtils.zoomAnimation(detailText, false, 1.1f, 300, true, null);
                }
            }
        });
    }

    public void showActivityView(AIRecognizeSubjectInfo card) {
        LogUtils.d(TAG, "showActivityView  mHasInitViews = ", hasInitViews,
                ", isLogin = ", GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext()));
        if (!hasInitViews) {
            return;
        }
        activityInfo = card;
        activityContainer.setVisibility(View.VISIBLE);
        // 显示活动抽卡
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())) {
            AIRecognizeTextInfo config = LotteryDrawConfig.getInstance().getAIRecognizeTabConfig();
            LogUtils.d(TAG, "AIRecognizeLotteryDrawTabConfigData  data = ", config == null ? null : config.getTitle(), "/", config == null ? null : config.getSubtitle());
            if (config != null && !TextUtils.isEmpty(config.getTitle())) {
                titleText.setText(config.getTitle());
            } else {
                titleText.setText(R.string.airecognize_recognize_activity_card);
            }
            if (config != null && !TextUtils.isEmpty(config.getSubtitle())) {
                secondTitle.setText(config.getSubtitle());
            } else {
                secondTitle.setText(R.string.airecognize_recognize_other_card);
            }
            detailText.setText(getActivityDetailText());
            firstNumText.setTextColor(context.getResources().getColor(R.color.ai_recognize_result_activity_num_activity_color));
            firstIcon.setBackgroundResource(R.drawable.ai_recognize_result_activity_first_icon_bg);
            firstNumText.setText(getLotteryCardCountStr());
            secondNumText.setText(getOtherCardCountStr());

            // The logged-in layout moves the first row left to make room for the visible second
            // row. The logged-out branch uses larger margins and hides the second row.
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) addContainer.getLayoutParams();
            flp.leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_161dp);
            addContainer.setLayoutParams(flp);
            flp = (FrameLayout.LayoutParams) firstNumText.getLayoutParams();
            flp.leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_182dp);
            firstNumText.setLayoutParams(flp);
            flp = (FrameLayout.LayoutParams) firstMarkView.getLayoutParams();
            flp.leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_162dp);
            firstMarkView.setLayoutParams(flp);
            flp = (FrameLayout.LayoutParams) firstIcon.getLayoutParams();
            flp.leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_131dp);
            firstIcon.setLayoutParams(flp);
            //添加动画
            secondLayout.setVisibility(View.VISIBLE);
            firstAddText.setTextColor(context.getResources().getColor(R.color.ai_recognize_result_activity_num_activity_color));
            firstAddText.setShadowLayer(10, 5, 5, Color.parseColor("#9900FF80"));
        } else {
            // 显示登录白卡或者白卡开奖提示
            titleText.setText(context.getResources().getString(R.string.airecognize_recognize_activity_card_you_got) + "  " + context.getResources().getString(R.string.airecognize_recognize_unkown_card));
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) addContainer.getLayoutParams();
            flp.leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_303dp);
            addContainer.setLayoutParams(flp);
            flp = (FrameLayout.LayoutParams) firstNumText.getLayoutParams();
            flp.leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_320dp);
            firstNumText.setLayoutParams(flp);
            flp = (FrameLayout.LayoutParams) firstMarkView.getLayoutParams();
            flp.leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_300dp);
            firstMarkView.setLayoutParams(flp);
            flp = (FrameLayout.LayoutParams) firstIcon.getLayoutParams();
            flp.leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_269dp);
            firstIcon.setLayoutParams(flp);

            detailText.setText(getLoginDetailText());
            firstNumText.setTextColor(context.getResources().getColor(R.color.ai_recognize_result_activity_num_common_color));
            firstNumText.setText(getWhiteCardString());
            firstIcon.setBackgroundResource(R.drawable.ai_recognize_result_activity_second_icon_bg);
            secondLayout.setVisibility(View.GONE);
            firstAddText.setTextColor(context.getResources().getColor(R.color.ai_recognize_result_activity_num_common_color));
            firstAddText.setShadowLayer(10, 5, 5, context.getResources().getColor(R.color.ai_recognize_result_activity_num_common_color));

        }
        // The shake only runs on the first show after a hide, and only when the limit was reached,
        // so repeated shows while visible do not shake again.
        if (isFirstShow && hasReachCardLimit) {
            startDetailShake();
        }
        isFirstShow = false;
        // The default image is set before the async load, so the previous background never shows
        // while the new one loads or if loading fails.
        adImage.setImageResource(R.drawable.share_default_image);
        loadActivityBg(card.getTitle());
    }

    public void updateCardLimitState() {
        // Once card data has arrived, the limit is treated as not reached. Otherwise the limit is
        // reached when remaining draw times are zero or below.
        if (hasCardData) {
            hasReachCardLimit = false;
        } else {
            boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());
            int remainTimes = LotteryDrawConfig.getInstance().getRemainTimes(isLogin);
            if (remainTimes <= 0) {
                hasReachCardLimit = true;
            } else {
                hasReachCardLimit = false;
            }
        }
        LogUtils.d(TAG, "show  hasReachCardNumLimit = ", hasReachCardLimit);
    }

    public void hideActivityView() {
        LogUtils.d(TAG, "hide");
        if (!hasInitViews) {
            return;
        }

        // The animators are cancelled before the flags below are reset. Their cancel/end listeners
        // set isCardListUpdate to true and rewrite the number texts, and resetting afterwards
        // leaves the next show starting from clean state.
        if (addAnimator != null && addAnimator.isRunning()) {
            addAnimator.cancel();
        }
        if (failAnimator != null && failAnimator.isRunning()) {
            failAnimator.cancel();
        }
        cardList = null;
        // Resetting isFirstShow lets the limit shake run again on the next show.
        isFirstShow = true;
        addAniDataReady = false;
        hasCardData = false;
        isCardListUpdate = false;
        addCardRequested = false;
        preWhiteCardList = null;
        collectedCards = null;
        lotteryCardNum = 0;
        otherLotteryCardNum = 0;
        resetViews();
        stopAnimations();
    }

    public void stopAnimations() {
        if (!hasInitViews) {
            return;
        }
        if (addAnimator != null && addAnimator.isRunning()) {
            addAnimator.cancel();
            // Hides the "+N" container only when a running animation is interrupted. A finished
            // animation has already faded it to alpha 0.
            addContainer.setVisibility(View.GONE);
        }
        if (failAnimator != null && failAnimator.isRunning()) {
            failAnimator.cancel();
            addContainer.setVisibility(View.GONE);
        }
        activityContainer.setVisibility(View.GONE);
    }

    private void resetViews() {
        if (!hasInitViews) {
            return;
        }
        blueBackground.setBackgroundResource(R.drawable.ai_recognize_activity_content_blue);
        failText.setVisibility(View.GONE);
        addContainer.setVisibility(View.GONE);
        firstAddText.setVisibility(View.GONE);
        secondAddText.setVisibility(View.GONE);
    }

    public boolean isActivityTabShowing() {
        boolean isShowing = false;
        if (hasInitViews && activityContainer != null && activityContainer.isShown()) {
            isShowing = true;
        }
        LogUtils.d(TAG, "isActivityTabIsShowing =  ", isShowing);
        return isShowing;
    }
    private String getLoginDetailText() {
        LogUtils.d(TAG, "getWhiteCardString   mHasInitViews = ", hasInitViews, " mCardList = ", cardList);
        String loginText = context.getResources().getString(R.string.airecognize_recognize_login);
        String showText = "";
        if (LotteryDrawConfig.getInstance().getRemainTimes(false) <= 0 && hasReachCardLimit) {
            showText = context.getResources().getString(R.string.airecognize_recognize_white_card_times_out);
        } else if (activityInfo != null) {
            showText = activityInfo.getLongName();
        }
        return showText + " " + loginText;
    }

    private String getActivityDetailText() {
        LogUtils.d(TAG, "getActivityCardString   mHasInitViews = ", hasInitViews);
        String clickText = context.getResources().getString(R.string.airecognize_recognize_detail);
        String showText = "";
        // The time-out text needs both zero remaining times and the limit flag. Otherwise the
        // activity's display text is used, and with no activity info the result starts with a
        // blank.
        if (LotteryDrawConfig.getInstance().getRemainTimes(false) <= 0 && hasReachCardLimit) {
            showText = context.getResources().getString(R.string.airecognize_recognize_activity_card_times_out);
        } else if (activityInfo != null) {
            showText = activityInfo.getLongName();
        }
        return showText + " " + clickText;
    }

    private void loadActivityBg(String texts) {
        LogUtils.d(TAG, "loadActivityBG getPic = ", texts);
        final ImageRequest imageRequest = new ImageRequest(texts);
        imageRequest.setScaleType(ImageRequest.ScaleType.NO_CROP);
        imageRequest.setDecodeConfig(Bitmap.Config.ARGB_8888);
        Activity activity = GalaContextCompatHelper.toActivity(context);
        // When the context cannot be resolved to an Activity, no load is made and the default
        // image stays.
        if (activity != null) {
            ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {

                @Override
                public void onSuccess(ImageRequest request, Bitmap bitmap) {
                    LogUtils.d(TAG, "loadActivityBG onSuccess ", " imageRequest.getUrl() = ", imageRequest.getUrl());
                    // The callback can arrive after the panel was hidden, so the bitmap is only
                    // applied while the tab is still shown.
                    if (isActivityTabShowing()) {
                        adImage.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFailure(ImageRequest request, Exception e) {
                    LogUtils.d(TAG, "loadActivityBG onFailure  request = ", request.getUrl());
                }
            });
        }
    }

    private void startDetailShake() {
        if (detailText != null) {
            long time = System.currentTimeMillis();
            // The shake is delayed 500ms after the call.
            detailText.postDelayed(new Runnable() {

                @Override
                public void run() {
                    AnimationUtil.shakeAnimation(context, detailText, 66, 500, 3, 4);
                }
            }, 500);
        }
    }

    private void showActivityFail() {
        // The fail background is set even when the tab is hidden. resetViews() restores the blue
        // one on hide.
        blueBackground.setBackgroundResource(R.drawable.ai_recognize_activity_content_fail);
        LogUtils.d(TAG, "showActivityFail");
        if (isActivityTabShowing()) {
            // The text fades in over the first 20% (360ms of 1800ms), holds until 80%, then fades
            // out over the last 360ms.
            PropertyValuesHolder alphaValues = PropertyValuesHolder.ofKeyframe("alpha",
                    Keyframe.ofFloat(0f, 0),
                    Keyframe.ofFloat(0.2f, 1),
                    Keyframe.ofFloat(0.8f, 1),
                    Keyframe.ofFloat(1f, 0));

            failText.setVisibility(View.VISIBLE);
            failAnimator = ObjectAnimator.ofPropertyValuesHolder(failText, alphaValues);
            failAnimator.setRepeatCount(0);
            failAnimator.setDuration(1800);
            failAnimator.start();
        }
    }

    public void setActivityCardData(BaseResult data) {
        LogUtils.d(TAG, "setActivityCardData mHasInitViews =  ", hasInitViews);
        // Set before the init check, so updateCardLimitState() treats the limit as not reached
        // even when the views are not ready yet.
        hasCardData = true;
        if (!hasInitViews) {
            return;
        }
        LotteryRewardResult receiveResult = (LotteryRewardResult) data;
        if (receiveResult != null) {
            // A null reward list becomes empty, so both null and empty results take the fail path.
            cardList = receiveResult.getRewardList() == null ? new ArrayList<AIRecognizeTaskState>() : receiveResult.getRewardList();
            preWhiteCardList = receiveResult.getPendingList();
            if (cardList == null || cardList.isEmpty()) {
                showActivityFail();
            } else {
                LogUtils.d(TAG, "setActivityCardData mCardList.size() =  ", cardList.size());
                // When logged in, the animation waits for the collected list as well. If that list
                // is still null, setActivityHasCollectCardData() runs the same steps once it
                // arrives.
                if (GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())) {
                    if (collectedCards != null) {
                        addAniDataReady = true;
                        // The other-card count is taken from the full reward list before
                        // removeCollectedCards() runs. Only the activity count is taken after
                        // collected levels are removed.
                        updateOtherCardNum();
                        removeCollectedCards();
                        updateLotteryCardNum();
                        refreshAddCardNum();
                    }
                } else {
                    addAniDataReady = true;
                    // When not logged in, every reward counts as a white card, whatever its
                    // priority.
                    lotteryCardNum = cardList.size();
                    firstNumText.setText(getWhiteCardString());
                    refreshAddCardNum();
                }
            }
        }
    }

    public void setActivityHasCollectCardData(List<AIRecognizeTaskState> data) {
        // A null list is stored as empty, so the counts show "0" and the steps below can still
        // run.
        collectedCards = data == null ? new ArrayList<AIRecognizeTaskState>() : data;
        LogUtils.d(TAG, "setActivityHasCollectCardData  list = ", collectedCards.size());
        if (hasInitViews) {
            firstNumText.setText(getLotteryCardCountStr());
            secondNumText.setText(getOtherCardCountStr());
            // Must follow setting firstNumText, because the margin is chosen from that text's
            // length.
            updateDetailMargin();
        }
        if (cardList != null) {
            //刷新曝光抽卡数量
            addAniDataReady = true;
            updateOtherCardNum();
            removeCollectedCards();
            removeCollectedCards();
            updateLotteryCardNum();
            refreshAddCardNum();
        }
    }

    private void startActivityAddAni() {
        if (isActivityTabShowing()) {
            LogUtils.d(TAG, "startActivityAddAni mAddAniDataReady = ", addAniDataReady);
            // Over 500ms the container drops 30dp by the midpoint and 60dp at the end, while alpha
            // rises to 1 at the midpoint and falls back to 0.
            PropertyValuesHolder mHolder = PropertyValuesHolder.ofKeyframe("translationY",
                    Keyframe.ofFloat(0f, 0),
                    Keyframe.ofFloat(0.5f, context.getResources().getDimension(R.dimen.dimen_030dp)),
                    Keyframe.ofFloat(1f, context.getResources().getDimension(R.dimen.dimen_060dp)));
            PropertyValuesHolder amPvh = PropertyValuesHolder.ofKeyframe("alpha",
                    Keyframe.ofFloat(0f, 0f),
                    Keyframe.ofFloat(0.5f, 1f),
                    Keyframe.ofFloat(1f, 0f));
            addContainer.setVisibility(View.VISIBLE);
            // A "+N" label is shown only for a positive count. The other label keeps its GONE
            // state from resetViews().
            if (lotteryCardNum > 0) {
                firstAddText.setVisibility(View.VISIBLE);
                firstAddText.setText("" + "+" + lotteryCardNum);
            }
            if (otherLotteryCardNum > 0) {
                secondAddText.setVisibility(View.VISIBLE);
                secondAddText.setText("" + "+" + otherLotteryCardNum);
            }
            addAnimator = ObjectAnimator.ofPropertyValuesHolder(addContainer, mHolder, amPvh);
            addAnimator.setRepeatCount(0);
            addAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // From here on the count strings include the newly added cards.
                    isCardListUpdate = true;
                    if (GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())) {
                        firstNumText.setText(getLotteryCardCountStr());
                        secondNumText.setText(getOtherCardCountStr());
                        updateDetailMargin();
                    } else {
                        firstNumText.setText(getWhiteCardString());
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isCardListUpdate = true;
                    if (GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())) {
                        firstNumText.setText(getLotteryCardCountStr());
                    } else {
                        firstNumText.setText(getWhiteCardString());
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            addAnimator.setDuration(500);
            addAnimator.start();
        }
    }

    public void setClickListener(Refreshable clickListener) {
        this.clickListener = clickListener;
    }

    public boolean hasDetailFocus() {
        return detailText != null && detailText.hasFocus();
    }

    public void requestDetailFocus() {
        if (detailText != null) {
            detailText.requestFocus();
        }
    }

    public void shakeDetailView(){
        com.norlelor.video.widget.util.AnimationUtils.shakeAnimation(context, detailText,
                17, 500L, 3.0f, 4.0f);
    }

    /**
     * Marks that the add animation may run. It starts at once if data is already prepared.
     */
    public void requestAddCardNum() {
        addCardRequested = true;
        refreshAddCardNum();
    }

    private void refreshAddCardNum() {
        LogUtils.d(TAG, "addCardNum mAddAniDataReady = ", addAniDataReady,
                ",mLotteryCardNum = ", lotteryCardNum, ", mOtherLotteryCardNum = ", otherLotteryCardNum);
        // This is reached both from requestAddCardNum() and from the two data setters. The
        // animation therefore starts on whichever of request and data arrives last, and only when
        // at least one count is positive.
        if (addCardRequested && hasInitViews && addAniDataReady) {
            if (lotteryCardNum > 0 || otherLotteryCardNum > 0) {
                startActivityAddAni();
            }
        }
    }

    private void removeCollectedCards() {

        if (collectedCards != null && cardList != null) {
            // Walks cardList backwards so that remove(j) never shifts an element that is still to
            // be visited. Every reward whose level equals any collected card's level is dropped,
            // so duplicate levels in cardList all go.
            for (int j = cardList.size() - 1; j >= 0; j--) {
                for (int i = 0; i < collectedCards.size(); i++) {
                    if (collectedCards.get(i).getLevel() == cardList.get(j).getLevel()) {
                        cardList.remove(j);
                        break;
                    }
                }
            }
        }
    }

    private void updateLotteryCardNum() {
        lotteryCardNum = countActivityCards(cardList);
        // Zeroes the activity "+N" when the new total would pass the configured collect limit. For
        // example, 4 collected plus 2 new against a limit of 5 gives 6 > 5, so lotteryCardNum
        // becomes 0 and no "+N" is shown for activity cards.
        if (collectedCards != null && lotteryCardNum + countActivityCards(collectedCards) > LotteryDrawConfig.getInstance().getTotalCollectCardNum()) {
            lotteryCardNum = 0;
        }
    }

    private void updateOtherCardNum() {
        otherLotteryCardNum = countOtherLotteryCards(cardList);
        LogUtils.d(TAG, "updateOtherCardNum mOtherLotteryCardNum = ", otherLotteryCardNum);
    }

    private String getWhiteCardString() {
        int number = 0;
        if (preWhiteCardList != null) {
            LogUtils.d(TAG, "getWhiteCardString   isUpdate = ", isCardListUpdate, " , mCardList.size() = ", cardList.size(), " , mLotteryCardNum = ", lotteryCardNum, ", mPreWhiteCardList.size() = ", preWhiteCardList.size());
            // Until the add animation has ended or been cancelled (isCardListUpdate), only pending
            // white cards are counted; after that the new cards are added. For example, 2 pending
            // and 3 new show "2", then "5".
            number = isCardListUpdate ? lotteryCardNum + preWhiteCardList.size() : preWhiteCardList.size();
        } else if (LotteryDrawConfig.getInstance().getUnOpenWhiteCard() != null) {
            number = LotteryDrawConfig.getInstance().getUnOpenWhiteCard().size();
        }
        return "" + number;
    }

    private String getLotteryCardCountStr() {
        int number = 0;
        if (collectedCards != null) {
            // A null collected list shows "0". Once isCardListUpdate is set, the new cards are
            // added to the collected count.
            number = isCardListUpdate ? lotteryCardNum + countActivityCards(collectedCards) : countActivityCards(collectedCards);
        }
        return "" + number;
    }

    private String getOtherCardCountStr() {
        int number = 0;
        if (collectedCards != null) {
            number = isCardListUpdate ? otherLotteryCardNum + countOtherLotteryCards(collectedCards) : countOtherLotteryCards(collectedCards);
        }
        return "" + number;
    }

    private int countActivityCards(List<AIRecognizeTaskState> cards) {
        int num = 0;
        if (cards != null && !cards.isEmpty()) {
            for (int i = 0; i < cards.size(); i++) {
                // Only priority 3 counts as an activity card. Priorities 2 and 4 are counted by
                // countOtherLotteryCards, and any other priority falls in neither count.
                if (cards.get(i).getPriority() == 3) {
                    num++;
                }
            }
        }
        LogUtils.d(TAG, "getActivityCardNumStr num = ", num);
        return num;
    }

    private int countOtherLotteryCards(List<AIRecognizeTaskState> cards) {
        int num = 0;
        if (cards != null) {
            for (int i = 0; i < cards.size(); i++) {
                LogUtils.d(TAG, "geOtherLotteryCardNum type = ", cards.get(i).getPriority());
                if (cards.get(i).getPriority() == 2 || cards.get(i).getPriority() == 4) {
                    num++;
                }
            }
        }
        return num;
    }

    private void updateDetailMargin() {
        if (firstNumText != null && collectedCards != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) secondLayout.getLayoutParams();
            String text = firstNumText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                // The second row's offset tracks the width of the first count. Two characters give
                // 200dp, three give 220dp, and one or four and more give 185dp. Empty text keeps
                // the current margin.
                switch (text.length()) {
                    case 2:
                        layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_200dp);
                        break;
                    case 3:
                        layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_220dp);
                        break;
                    default:
                        layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_185dp);
                        break;
                }
            }
            secondLayout.setLayoutParams(layoutParams);
        }
    }

}
