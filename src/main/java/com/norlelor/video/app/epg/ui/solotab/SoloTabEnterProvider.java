package com.norlelor.video.app.epg.ui.solotab;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.solotab.ISoloTabEnterProvider;

/**
 * Every entry point routes to "/subject/solo_tab". The extra keys set below must match the keys
 * the target screen reads.
 */
public class SoloTabEnterProvider extends ISoloTabEnterProvider.Stub implements ISoloTabEnterProvider
{
    
    @Override
    public void start( Context context, TabModel tabModel, String tabSrc, String tabFrom )
    {
        Log.e( "SoloTabEnterProvider", "start solotab activity,context=" + context + ", tabModel=" + tabModel + ",tabSrc=" + tabSrc + ",from=" + tabFrom );
        // A null tabModel or a null context only logs and opens nothing.
        if ( tabModel != null )
        {
            String mSourceId = tabModel.getResourceGroupId();
            String mTabName = tabModel.getTitle();
            // The TabModel path always sends an empty page enter name.
            String mPageEnterName = "";
            boolean mIsVip = tabModel.isVipTab();
            boolean mIsAdTab = tabModel.isAdTab();
            String mBackImage = tabModel.getBackImg();
            // Channel id goes out as a String because the route carries it with withString.
            String channelId = String.valueOf( tabModel.getChannelId() );
            if ( context != null )
            {
                navigateToSoloTab( context, mSourceId, mTabName, mPageEnterName, mIsVip, mIsAdTab, mBackImage, channelId, tabSrc, tabFrom );
            }
        }
    }
    
    
    @Override
    public void start( Context context, String sourceId, String page, String tabSrc, String from )
    {
        // Tab name, back image and channel id are sent empty, and both flags false. Unlike the
        // TabModel overload, this one has no null check on context.
        navigateToSoloTab( context, sourceId, "", page, false, false, "", "", tabSrc, from );
    }

    /**
     * This is the only entry that sets the isNewUserTab extra.
     */
    public void start( Context context, String sourceId, String page, String tabSrc, String from, boolean isNewUserTab )
    {
        navigateToNewUserSoloTab( context, sourceId, "", page, false, false, "", "", tabSrc, from, isNewUserTab );
    }
    

    private void navigateToSoloTab( Context context, String sourceId, String tabName, String pageEnterName,
            boolean isVip, boolean isAdTab, String backImage, String channelId, String tabSrc, String from )
    {
        Log.e( "SoloTabEnterProvider", "start solotab activity, sourceId=" + sourceId );
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of the target activity is brought
        // forward and the activities above it are closed, so repeat entries do not stack copies.
        Postcard postcard = ARouter.getInstance().build( "/subject/solo_tab" )
                        .withString( "sourceId", sourceId )
                        .withBoolean( "isVip", isVip )
                        .withBoolean( "isAdTab", isAdTab )
                        .withString( "backImage", backImage )
                        .withString( "channelId", channelId )
                        .withString( "tabName", tabName )
                        .withString( "from", from )
                        .withString( "tabSrc", tabSrc )
                        .withString( "pageEnterName", pageEnterName )
                        .addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                
        postcard.navigation( context );
    }
    
    /**
     * This repeats navigateToSoloTab plus isNewUserTab, so keep both key lists in step.
     */
    private void navigateToNewUserSoloTab( Context context, String sourceId, String tabName, String pageEnterName,
            boolean isVip, boolean isAdTab, String backImage, String channelId, String tabSrc, String from, boolean isNewUserTab )
    {
        Log.e( "SoloTabEnterProvider", "start solotab activity, sourceId=" + sourceId );
        Postcard postcard = ARouter.getInstance().build( "/subject/solo_tab" )
                .withString( "sourceId", sourceId )
                .withBoolean( "isVip", isVip )
                .withBoolean( "isAdTab", isAdTab )
                .withString( "backImage", backImage )
                .withString( "channelId", channelId )
                .withString( "tabName", tabName )
                .withString( "from", from )
                .withString( "tabSrc", tabSrc )
                .withString( "pageEnterName", pageEnterName )
                .withBoolean( "isNewUserTab", isNewUserTab )
                .addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                
        postcard.navigation( context );
    }
}
