package com.norlelor.video.app.epg.web.event;

import com.norlelor.video.webview.event.WebViewEvent;

public class WebViewFlagEvent extends WebViewEvent{
    public WebViewFlagEvent(){
        super();
    }
    
    /**
     * The flag is handed unchanged to WebViewEvent.
     */
    public WebViewFlagEvent(boolean isAccelerateExclude){
        super(isAccelerateExclude);
    }
}
