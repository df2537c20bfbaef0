package com.norlelor.video.app.player.utils;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.video.app.player.common.PushPlatform;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;

/**
 * Profile for push-started playback. The auth cookie and platform come from the push Bundle
 * instead of the account. Features are always reported disabled and interaction always enabled.
 */
public final class QiMoPushPlayerProfile extends CommonPlayerProfileImpl
{
    private String vtProt;
    private final Context appContext;
    private String extraInfo = "";
    private String extraParam = "";
    private boolean hasPushed = false;
    private String pushSrc;
    private String agentType;
    private String platformCode;
    private String authCookie;
    private SourceType sourceType;
    /**
     * bundle must not be null. It is read for push_auth_cookie, push_vt_prot and
     * push_auth_platform.
     */
    public QiMoPushPlayerProfile(SourceType type, Bundle bundle)
    {
        super();
        authCookie = bundle.getString("push_auth_cookie");
        vtProt = bundle.getString("push_vt_prot");
        sourceType = type;
        appContext = AppRuntimeEnv.get().getApplicationContext();
        checkPushParameters(bundle);
    }

    @Override
    public boolean isLogin()
    {
        // Logged-in state follows only AbTestUtils.isValid on the pushed cookie.
        return AbTestUtils.isValid(authCookie);
    }

    @Override
    public String getAuthCookie()
    {
        return authCookie;
    }

    /* (non-Javadoc)
     * @see com.norlelor.video.app.player.utils.CommonPlayerProfileImpl#isFeatureDisabled()
     */
    @Override
    public boolean isFeatureDisabled()
    {
        return true;
    }

    /* (non-Javadoc)
     * @see com.norlelor.video.app.player.utils.CommonPlayerProfileImpl#getUid()
     */
    @Override
    public String getUid()
    {
        // Returns the value last passed to onPlayerEvent, or "" before any call.
        return extraInfo;
    }

    /* (non-Javadoc)
     * @see com.norlelor.video.app.player.utils.CommonPlayerProfileImpl#onPlayerEvent(java.lang.String)
     */
    @Override
    public void onPlayerEvent(String newUid)
    {
        extraInfo = newUid;
    }

    /* (non-Javadoc)
     * @see com.norlelor.video.app.player.utils.CommonPlayerProfileImpl#getUserVipInfoJson()
     */
    @Override
    public String getUserVipInfoJson()
    {
        // Returns the value last passed to onTokenRefresh, or "" before any call.
        return extraParam;
    }

    /* (non-Javadoc)
     * @see com.norlelor.video.app.player.utils.CommonPlayerProfileImpl#onTokenRefresh(java.lang.String)
     */
    @Override
    public void onTokenRefresh(String newVipInfo)
    {
        extraParam = newVipInfo;
    }

    /* (non-Javadoc)
     * @see com.norlelor.video.app.player.utils.CommonPlayerProfileImpl#getPlatformCode()
     */
    @Override
    public String getPlatformCode()
    {
        // This is the composed push source, while getPlaceholder returns the bare platform code.
        return pushSrc;
    }

    /* (non-Javadoc)
     * @see com.norlelor.video.app.player.utils.CommonPlayerProfileImpl#getAgentType()
     */
    @Override
    public String getAgentType()
    {
        return agentType;
    }

    /* (non-Javadoc)
     * @see com.norlelor.video.app.player.utils.CommonPlayerProfileImpl#getPlaceholder()
     */
    @Override
    public String getPlaceholder()
    {
        return platformCode;
    }

    /* (non-Javadoc)
     * @see com.norlelor.video.app.player.utils.CommonPlayerProfileImpl#getQimoAgentType()
     */
    @Override
    public String getQimoAgentType()
    {
        return vtProt;
    }

    @Override
    public boolean isAccountLinked()
    {
        return hasPushed;
    }

    @Override
    public void setAccountFlag(boolean flag)
    {
        hasPushed = flag;
    }

    @Override
    public boolean isInteractiveEnabled()
    {
        return true;
    }

    private void checkPushParameters(Bundle bundle)
    {
        String pushSource = bundle.getString("push_auth_platform");
        String resultAuthPlatform = pushSource;
        LogUtils.d("QiMoPushPlayerProfile",
                "checkPushParameters: final platform=",
                resultAuthPlatform);
        PushPlatform pushPlatform = PushPlatform.get(getDefaultLanguage(), resultAuthPlatform);
        // When the platform is unknown, platformCode, agentType and pushSrc stay null.
        if (pushPlatform == null)
        {
            LogUtils.e("QiMoPushPlayerProfile",
                    "PushPlatform get failed, locale=", getDefaultLanguage(),
                    " pushSource=", resultAuthPlatform);
        } else
        {
            platformCode = pushPlatform.getPlatformCode();
            agentType = pushPlatform.getAgentType();
            // Format is push code, base code, then "04": codes "A" and "B" give "A-B-04". super is
            // needed because this class's getPlatformCode returns pushSrc, which is still null
            // here.
            StringBuilder builder = new StringBuilder();
            builder.append(pushPlatform.getPlatformCode()).append("-");
            builder.append(super.getPlatformCode()).append("-");
            builder.append("04");
            pushSrc = builder.toString();
            LogUtils.i("QiMoPushPlayerProfile", "push src=", pushSrc, ", agentType=",
                    agentType);
        }
    }
}
