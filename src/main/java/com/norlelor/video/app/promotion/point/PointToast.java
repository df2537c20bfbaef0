package com.norlelor.video.app.promotion.point;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.gitvfoxconn.video.R;

/**
 * Static helpers for point toasts. Each toast is skipped when scores is 0 (for sign, also when
 * amount is 0). After showing, each posts a pingback naming the toast kind.
 */
public class PointToast {
    private static String toastPath = "share/integral/PointToast";

    private static void showToastWithIcon(String leftTitle, String rightTitle, boolean needNextDayMsg) {
        StringBuilder rightTitleBuilder = new StringBuilder();
        // With needNextDayMsg set, the configured text is appended after ";". For example, right
        // title "A" and config "B" give "A;B".
        if (needNextDayMsg) {
            String addText = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getPointText();
            rightTitleBuilder.append(rightTitle).append(";").append(addText);
        } else {
            rightTitleBuilder.append(rightTitle);
        }
        QToast.makeTextWithIcon(AppRuntimeEnv.get().getApplicationContext(), R.drawable.share_point_toast_gold, R.color.share_qtoast_colortext, leftTitle, rightTitleBuilder.toString(), 3000);
    }

    public static void showSignToast(int scores, int amount) {
        if (scores != 0 && amount != 0) {
            StringBuilder leftTitle = new StringBuilder();
            // The left title is "+" followed by the score and a fixed suffix. For example, scores
            // 5 gives "+5" and then the suffix.
            leftTitle.append("+").append(scores).append("\u79ef\u5206");
            StringBuilder rightTitle = new StringBuilder();
            rightTitle.append("\u7b7e\u5230\u6210\u529f!\u660e\u65e5\u9886").append(amount).append("\u79ef\u5206");
            showToastWithIcon(leftTitle.toString(), rightTitle.toString(), false);
            sendToastPingBack("\u7b7e\u5230");
        }
    }

    public static void showWatchVideoToast(int scores) {
        if (scores != 0) {
            StringBuilder leftTitle = new StringBuilder();
            leftTitle.append("+").append(scores).append("\u79ef\u5206");
            StringBuilder rightTitle = new StringBuilder();
            rightTitle.append("\u5df2\u89c2\u770b30\u5206\u949f");
            showToastWithIcon(leftTitle.toString(), rightTitle.toString(), true);
            sendToastPingBack("\u89c2\u770b\u89c6\u989130\u5206\u949f");
        }
    }

    public static void showFirstLoginToast(int scores) {
        if (scores != 0) {
            StringBuilder leftTitle = new StringBuilder();
            leftTitle.append("+").append(scores).append("\u79ef\u5206");
            StringBuilder rightTitle = new StringBuilder();
            rightTitle.append("\u767b\u5f55\u6210\u529f");
            showToastWithIcon(leftTitle.toString(), rightTitle.toString(), true);
            sendToastPingBack("\u9996\u6b21\u767b\u5f55\u5947\u5f02\u679c");
        }
    }

    public static void showRegisterLoginToast(int scores) {
        if (scores != 0) {
            StringBuilder leftTitle = new StringBuilder();
            leftTitle.append("+").append(scores).append("\u79ef\u5206");
            StringBuilder rightTitle = new StringBuilder();
            rightTitle.append("\u6ce8\u518c\u5e76\u767b\u5f55\u6210\u529f");
            showToastWithIcon(leftTitle.toString(), rightTitle.toString(), true);
            // Register-and-login and first-login toasts report under the same block value.
            sendToastPingBack("\u9996\u6b21\u767b\u5f55\u5947\u5f02\u679c");
        }
    }

    private static void sendToastPingBack(String block) {
        PingBackParams mPingBackParams = new PingBackParams();
        // Only the block value varies between toasts; the other parameters are fixed.
        mPingBackParams.add("t", "21").add("bstp", "1").add("qtcurl", "taskcomplete").add("block", block);
        PingBack.getInstance().postPingBackToLongYuan(mPingBackParams.build());
    }
}
