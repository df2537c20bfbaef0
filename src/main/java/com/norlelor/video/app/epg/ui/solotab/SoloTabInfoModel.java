package com.norlelor.video.app.epg.ui.solotab;

import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;

import java.io.Serializable;

/**
 * Fields parallel the extras built by SoloTabEnterProvider. Note the spelling differs:
 * pageEntryName here, pageEnterName there.
 */
public class SoloTabInfoModel implements Serializable
{

    /**
     * Keep this fixed, or instances serialized earlier will fail to deserialize.
     */
    private static final long serialVersionUID = -9038732694532347089L;
    private String pageEntryName;
    private String tabSrc;
    private String channelId;
    private String mBackImage;
    private String sourceId;
    private boolean isVip;
    private boolean mIsAdTab;
    private boolean mIsNewUserTab;
    private String tabName;
    private String from;
    /**
     * Each new instance gets a fresh event id. Deserialization restores the stored value instead,
     * and setE overwrites it.
     */
    private String e = PingBackUtils.createEventId();
    /**
     * Stays -1 until setKind is called.
     */
    private int kind = -1;
    
    public String getPageEntryName()
    {
        return pageEntryName;
    }

    public void setPageEntryName( String pageEntryName )
    {
        this.pageEntryName = pageEntryName;
    }
    
    public String getTabSrc()
    {
        return tabSrc;
    }

    public void setTabSrc( String tabSrc )
    {
        this.tabSrc = tabSrc;
    }
    public String getChannelId()
    {
        return channelId;
    }

    public void setChannelId( String channelId )
    {
        this.channelId = channelId;
    }
    public String getBackImage()
    {
        return mBackImage;
    }

    public void setBackImage( String backImage )
    {
        this.mBackImage = backImage;
    }
    public String getSourceId()
    {
        return sourceId;
    }

    public void setSourceId( String sourceId )
    {
        this.sourceId = sourceId;
    }
    public boolean isVip()
    {
        return isVip;
    }

    public void setVip( boolean vip )
    {
        this.isVip = vip;
    }
    public boolean isIsAdTab()
    {
        return mIsAdTab;
    }

    public void setIsAdTab( boolean isAdTab )
    {
        this.mIsAdTab = isAdTab;
    }
    public String getTabName()
    {
        return tabName;
    }

    public void setTabName( String tabName )
    {
        this.tabName = tabName;
    }

    public String getFrom()
    {
        return this.from;
    }
    
    public void setFrom( String from )
    {
        this.from = from;
    }

    public String getE()
    {
        return this.e;
    }
    
    public void setE( String e )
    {
        this.e = e;
    }
    
    public boolean isNewUserTab()
    {
        return mIsNewUserTab;
    }

    public void setIsNewUserTab( boolean mIsNewUserTab )
    {
        this.mIsNewUserTab = mIsNewUserTab;
    }

    public int getKind()
    {
        return kind;
    }

    public void setKind( int kind )
    {
        this.kind = kind;
    }
}
