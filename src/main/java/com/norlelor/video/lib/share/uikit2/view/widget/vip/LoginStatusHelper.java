package com.norlelor.video.lib.share.uikit2.view.widget.vip;

import com.norlelor.video.app.iptv.IPTVInterface_share;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.AccountNameFormatter;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vipinfo.VipInfo2;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Static helpers that build user-info text from the account manager.
 */
public class LoginStatusHelper {
    /**
     * Diamond VIP takes precedence over gold. A timestamp of -1 yields an empty string; otherwise
     * the result is the date in the given pattern followed by "到期".
     */
    public static String formatVipDeadLine(String pattern) {
        String deadline;
        // format(Long) treats the number as milliseconds since the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        long timestamp = GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip() ?
                GetInterfaceTools.getIGalaAccountManager().getTvDiamondVipTimeStamp() :
                GetInterfaceTools.getIGalaAccountManager().getTvGoldVipTimeStamp();
        LogUtils.i("UserInfoHelper", "#getVipDeadLine, timestamp = ", timestamp);
        if (timestamp == -1) {
            deadline = "";
        } else {
            deadline = sdf.format(Long.valueOf(timestamp)) + "到期";
        }

        return deadline;
    }

    /**
     * 获取VIP名称及过期时间
     */
    public static String getVipExpireDate() {
        // The type name and the end date follow the same diamond-over-gold choice.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        String vipType = GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip() ?
                ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_diamond) :
                ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_gold);
        long vipVersionEndDate = GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip() ?
                GetInterfaceTools.getIGalaAccountManager().getTvDiamondVipTimeStamp() :
                GetInterfaceTools.getIGalaAccountManager().getTvGoldVipTimeStamp();
        return vipType.concat("到期日：").concat(sdf.format(Long.valueOf(vipVersionEndDate)));
    }

    private static String getTennisDeadLine() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        // Uses the type-8 deadline rather than the diamond or gold timestamps.
        long timeStamp = GetInterfaceTools.getIGalaAccountManager().getTvUserType().getVipType8Deadline();
        LogUtils.i("UserInfoHelper", "#getTennisDeadLine, timeStamp = ", timeStamp);
        return sdf.format(timeStamp) + "到期";
    }

    /**
     * IPTVInterface_share.custom_getUserName()返回true时显示IPTVInterface_share.getUserName()，
     * 否则根据项目规则进行相应的用户名显示
     */
    public static String getUserDisplayName() {
        String displayUserName;
        // A custom name from IPTVInterface_share overrides all project rules.
        if (IPTVInterface_share.custom_getUserName()) {
            displayUserName = IPTVInterface_share.getUserName();
        } else {
            String phone = GetInterfaceTools.getIGalaAccountManager().getUserPhone();
            // Opr projects show the formatted phone, or the raw user name if there is no phone,
            // with no prefix. Operator versions ignore the phone and prefix the formatted user
            // name. All other builds prefix either the formatted phone or the unformatted user
            // name.
            if (Project.getInstance().getBuild().isOprProject()) {
                if (!StringUtils.isEmpty(phone)) {
                    displayUserName = AccountNameFormatter.formatPhone(phone);
                } else {
                    displayUserName = GetInterfaceTools.getIGalaAccountManager().getUserName();
                }
            } else if (Project.getInstance().getBuild().isOperatorVersion()) {
                displayUserName = "GITV_" + AccountNameFormatter.formatUserName(GetInterfaceTools.getIGalaAccountManager().getUserName());
            } else {
                if (!StringUtils.isEmpty(phone)) {
                    displayUserName = "GITV_" + AccountNameFormatter.formatPhone(phone);
                } else {
                    displayUserName = "GITV_" + GetInterfaceTools.getIGalaAccountManager().getUserName();
                }
            }
        }
        return displayUserName;
    }

    /** 获取VIP状态文字 */
    public static String getVipStatusText() {
        // The first matching branch wins. Null or simple-format info gives the no-VIP text. After
        // that the checks run in this order: TV user, type 8, type 4, any VIP or sport VIP, and
        // finally no VIP.
        String vipText = null;
        VipInfo2 tennisCoupon = GetInterfaceTools.getIGalaAccountManager().getTvUserType();
        if (tennisCoupon != null && !tennisCoupon.isSimpleFormat()) {
            if (tennisCoupon.isTvUser()) {
                if (tennisCoupon.isCurrentVipValid()) {
                    // Here diamond versus gold is decided by type 54, not by isTvDiamondVip.
                    vipText = "已开通".concat(tennisCoupon.isVipType54Active()
                            ? ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_diamond)
                            : ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_gold)).concat("自动续费");
                } else {
                    vipText = getVipExpireDate();
                }
            } else if (tennisCoupon.isVipType8Active()) {
                vipText = getTennisDeadLine();
            } else if (tennisCoupon.isVipType4Active()) {
                if (tennisCoupon.isVipType4Expired()) {
                    vipText = "账号存在安全风险，请尝试修改密码或联系客服";
                } else {
                    vipText = formatVipDeadLine("yyyy年MM月dd日");
                }
            } else if (tennisCoupon.isAnyVip() || tennisCoupon.isSportVipActive()) {
                vipText = ResourceUtil.getStr(R.string.str_vip_overdue);
            } else {
                vipText = ResourceUtil.getStr(R.string.str_my_novip);
            }
        } else {
            vipText = ResourceUtil.getStr(R.string.str_my_novip);
        }

        return vipText;
    }

    public static boolean isVipUser() {
        VipInfo2 vipInfo = GetInterfaceTools.getIGalaAccountManager().getTvUserType();
        return vipInfo != null && vipInfo.isAnyVip();
    }

    /**
     * True only when VIP info exists and sport VIP is active.
     */
    public static boolean isDiamondUser() {
        VipInfo2 vipInfo = GetInterfaceTools.getIGalaAccountManager().getTvUserType();
        return vipInfo != null && vipInfo.isSportVipActive();
    }

}
