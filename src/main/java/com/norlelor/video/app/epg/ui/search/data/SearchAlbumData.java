package com.norlelor.video.app.epg.ui.search.data;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.provider.EPGImageUrlProvider;

/**
 * Keeps a second EPG entry, epgBean, beside the one that drives display and click.
 */
public class SearchAlbumData extends SearchCardData {
	private EPGData epgBean;

    public SearchAlbumData(EPGData epgBean, EPGData epgData, int indexOfCurPage, int dataIndex, boolean isShowing) {
        super(epgData, indexOfCurPage, dataIndex, isShowing);
        this.epgBean = epgBean;
    }
    
    public EPGData getEpgBean() {
    	return epgBean;
    }
    
    /**
     * Unlike the base, it always asks the image provider, so index 2 ignores the card model image.
     */
    @Override
    public String getImageUrl(int index) {
        if (getEpgData() == null) {
            return null;
        }
        return EPGImageUrlProvider.getAlbumImageUrl(getAlbumEpgData(), index, getLayoutKind(), isShowingCard());
    }
}
