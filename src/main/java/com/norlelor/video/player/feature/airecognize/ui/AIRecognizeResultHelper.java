package com.norlelor.video.player.feature.airecognize.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeSubjectInfo;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeTextInfo;
import com.norlelor.video.player.feature.airecognize.bean.config.CampaignConfig;
import com.norlelor.video.player.feature.airecognize.bean.config.LotteryDrawConfig;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeController;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.widget.view.AIRecognizeGradientTabView;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the recognition result tabs: display texts with resource fallbacks, tab view
 * creation and sizing, and tab ordering and selection.
 */
public class AIRecognizeResultHelper {
    private static final String TAG = "AIRecognizeResultHelper";

    /**
     * 获取标题
     */
    public static String resolveTitle(AIRecognizeResult recognizeResult) {
        String title = recognizeResult.getLongName();
        if (TextUtils.isEmpty(title)) {
            title = recognizeResult.getShortName();
        }
        return title;
    }

    /**
     * 获取扫码提示
     */
    public static String qrRemindText(AIRecognizeResult recognizeResult, Context context) {
        String text = null;
        if (!TextUtils.isEmpty(recognizeResult.getQrDesc())) {
            text = recognizeResult.getQrDesc();
        } else {
            text = context.getResources().getString(R.string.airecognize_recognize_result_qr_remind);
        }
        return text;
    }

    /**
     * 获取扫码提示
     */
    public static String scanAndBugText(AIRecognizeResult recognizeResult, Context context) {
        String text = null;
        if (!TextUtils.isEmpty(recognizeResult.getQrDesc())) {
            text = recognizeResult.getQrDesc();
        } else {
            text = context.getResources().getString(R.string.airecognize_recognize_scan_and_bug);
        }
        return text;
    }

    /**
     * 获取BGM提示
     */
    public static String bgmRemindText(AIRecognizeResult recognizeResult, Context context) {
        String text = null;
        if (recognizeResult.getQrDesc() != null && !recognizeResult.getQrDesc().equals("")) {
            text = recognizeResult.getQrDesc();
        } else {
            text = context.getResources().getString(R.string.airecognize_recognize_result_qr_remind_bgm);
        }
        return text;
    }

    /**
     * 获取VC提示
     */
    public static String vcRemindText(AIRecognizeResult recognizeResult, Context context) {
        String text = null;
        if (!TextUtils.isEmpty(recognizeResult.getQrDesc())) {
            text = recognizeResult.getQrDesc();
        } else {
            text = context.getResources().getString(R.string.airecognize_recognize_vc_result_qr_remind);
        }
        return text;
    }

    /**
     * 创建TAB文字颜色
     */
    public static ColorStateList createTabTextColors(Context context) {
        int title = context.getResources().getColor(R.color.color_aiwatch_video_name);
        int select = context.getResources().getColor(R.color.color_aiwatch_station_name_select);
        int enble = context.getResources().getColor(R.color.color_aiwatch_btn_action);
        int[] colors = new int[] {title,title,select,title,enble,enble};
        int[][] states = new int[][] {new int[] { android.R.attr.state_pressed},
                                      new int[] { android.R.attr.state_focused},
                                      new int[] { android.R.attr.state_selected},
                                      new int[] { android.R.attr.state_checkable},
                                      new int[] { android.R.attr.enabled},
                                      new int[] { }
        };
        return new ColorStateList(states, colors);
    }

    /**
     * 创建tabView
     */
    public static AIRecognizeGradientTabView createTabView(Context context) {
		AIRecognizeGradientTabView tabView = new AIRecognizeGradientTabView(context);
        tabView.setFocusable(true);
        tabView.setClickable(true);
        tabView.setIncludeFontPadding(false);
        tabView.setGradientDirection(1);
        tabView.setBackgroundResource(R.drawable.tab_group_item_bg);
        tabView.setTextColor(AIRecognizeResultHelper.createTabTextColors(context));
        tabView.setGravity(Gravity.CENTER_VERTICAL);
        tabView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dimen_23dp), 0, context.getResources().getDimensionPixelSize(R.dimen.dimen_23dp), 0);
        // The dimension is already in pixels, so the unit is PX to avoid scaling it again.
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_20sp));
        tabView.setSingleLine();
        tabView.setEllipsize(TextUtils.TruncateAt.END);
        return tabView;
    }

    /**
     * 测量TabView宽度
     */
    public static int measureTabWidth(AIRecognizeGradientTabView tabView, Context context) {
    	String text = tabView.getText().toString();
        Paint textPaint = tabView.getPaint();
        textPaint.setAntiAlias(true);
        int textWidth = (int) (textPaint.measureText(text, 0, text.length()));
        // Compound drawables come back as left, top, right, bottom, so indexes 0 and 2 are the
        // horizontal ones.
        Drawable[] drawables = tabView.getCompoundDrawables();
        if (drawables[0] != null) {
            // Drawable padding is counted on both sides. A 20px icon with 4px padding adds 28px.
            textWidth += (drawables[0].getIntrinsicWidth() + 2 * tabView.getCompoundDrawablePadding());
            LogUtils.d(TAG, "drawables[0].getIntrinsicWidth() = ", drawables[0].getIntrinsicWidth(), "; tabView.getCompoundDrawablePadding() = ", tabView.getCompoundDrawablePadding());
        }

        if (drawables[2] != null) {
            textWidth += (drawables[2].getIntrinsicWidth() + 2 * tabView.getCompoundDrawablePadding());
            LogUtils.d(TAG, "drawables[2].getIntrinsicWidth() = ", drawables[2].getIntrinsicWidth(), "; tabView.getCompoundDrawablePadding() = ", tabView.getCompoundDrawablePadding());
        }

        LogUtils.d(TAG, "textWidth = ", textWidth);
        // For example, 100px of text plus twice the side padding is returned as is unless it
        // exceeds the cap.
        if (textWidth + context.getResources().getDimensionPixelSize(R.dimen.dimen_23sp) * 2 > context.getResources().getDimensionPixelSize(R.dimen.dimen_210dp)) {
            return context.getResources().getDimensionPixelSize(R.dimen.dimen_210dp);
        } else {
            return textWidth + context.getResources().getDimensionPixelSize(R.dimen.dimen_23sp) * 2;
        }
    }

    /**
     * Inserts "_300_300" before the last dot, so "a/b.jpg" becomes "a/b_300_300.jpg". Null, empty
     * or dot-free input is returned unchanged.
     */
    public static String toThumbnailUrl(String iconUrl) {
        if (iconUrl == null || iconUrl.isEmpty()) {
            return iconUrl;
        }
        int point = iconUrl.lastIndexOf(".");
        if (point < 0) {
            return iconUrl;
        }
        return new StringBuilder(iconUrl).insert(point, "_300_300").toString();
    }

    /**
     * Picks the initially selected tab. The first type 2 result wins. Otherwise the last "collect"
     * tab wins if any scanned result's id is star-allowed. Otherwise the first "event_H5" tab
     * wins. Otherwise, or for a null or empty list, the result is 0.
     */
    public static int getActivityTabSelection(List<AIRecognizeResult> results) {
        int selection = 0;
        if (!ListUtils.isEmpty(results)) {
            boolean isAllow = false;
            int activityPos = -1;
            int questionPos = -1;
            int i;
            // The loop stops at the first type 2 result, so i equals the list size only when there
            // is none.
            for (i = 0; i < results.size(); i++) {
                if (LotteryDrawConfig.getInstance().isStarAllowed(results.get(i).getResId())) {
                    isAllow = true;
                }
                if (results.get(i).getType() == 2) {
                    break;
                }
                if (TextUtils.equals(results.get(i).getResType(), "collect")) {
                    activityPos = i;
                }
                if (TextUtils.equals(results.get(i).getResType(), "event_H5") && questionPos == -1) {
                    questionPos = i;
                }
            }

            if (i != results.size()) {
                selection = i;
            } else if (activityPos != -1 && isAllow) {
                selection = activityPos;
            } else if (questionPos != -1) {
                selection = questionPos;
            }
        }
        LogUtils.d(TAG, "getActivityTabSelection", selection);
        return selection;
    }

    /**
     * Builds the tab list in this order: one "collect" tab when allowed and configured, then one
     * "event_H5" tab per available guide, then the raw tabs. getActivityTabSelection relies on
     * these type strings.
     */
    public static List<AIRecognizeResult> buildTabList(List<AIRecognizeResult> rawTabList) {
        List<AIRecognizeResult> tabList = new ArrayList<>();
        if (LotteryDrawConfig.getInstance().isVideoAllowed()) {
            AIRecognizeTextInfo recognizeTabConfig = LotteryDrawConfig.getInstance().getAIRecognizeTabConfig();
            if (recognizeTabConfig != null) {
                AIRecognizeSubjectInfo aiRecognizeSubjectInfo = new AIRecognizeSubjectInfo();
                aiRecognizeSubjectInfo.setResType("collect");
                aiRecognizeSubjectInfo.setShortName(recognizeTabConfig.getFooter());
                aiRecognizeSubjectInfo.setLongName(recognizeTabConfig.getDetail());
                aiRecognizeSubjectInfo.setTitle(recognizeTabConfig.getSummary());
                tabList.add(aiRecognizeSubjectInfo);
            }
        }
        List<CampaignConfig> campaignConfigList = AIRecognizeController.getInstance().getAvailableGuides();
        if (!ListUtils.isEmpty(campaignConfigList)) {
            for (int i = 0; i < campaignConfigList.size(); i++) {
                AIRecognizeSubjectInfo aiRecognizeSubjectInfo = new AIRecognizeSubjectInfo();
                aiRecognizeSubjectInfo.setResType("event_H5");
                CampaignConfig campaignConfig = campaignConfigList.get(i);
                aiRecognizeSubjectInfo.setShortName(campaignConfig.getTabTitle());
                aiRecognizeSubjectInfo.setLongName(campaignConfig.getCardTitle());
                aiRecognizeSubjectInfo.setSubtitle(campaignConfig.getEnterTip());
                // The card background URL goes into the title field and the guide URL into the
                // description field.
                aiRecognizeSubjectInfo.setTitle(campaignConfig.getCardBgUrl());
                aiRecognizeSubjectInfo.setDescription(campaignConfig.getUrl());
                tabList.add(aiRecognizeSubjectInfo);
            }
        }
        // rawTabList must be non-null, since ArrayList.addAll throws on null.
        tabList.addAll(rawTabList);
        return tabList;
    }
}
