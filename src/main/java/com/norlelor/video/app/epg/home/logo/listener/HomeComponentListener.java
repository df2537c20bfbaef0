package com.norlelor.video.app.epg.home.logo.listener;

import com.norlelor.video.app.epg.home.component.page.PageBase;

/**
 * Callback that is handed the page once a home component is ready.
 */
public interface HomeComponentListener {

    void onComponentReady(PageBase page);

}
