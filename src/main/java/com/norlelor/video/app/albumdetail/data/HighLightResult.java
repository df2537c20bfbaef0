/*
 * A plain result holder with no logic. failed and exception describe a failed load, albums and
 * cardInfos a successful one, and nothing here ties the sizes of the two lists together.
 */
package com.norlelor.video.app.albumdetail.data;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.uikit.model.ItemInfoModel;

import java.util.List;

/**
 * One page of the highlight (episode video) card: its albums and their card item models, or the
 * failure.
 */
public class HighLightResult {
    public boolean failed;
    public ApiException exception;
    public List<Album> albums;
    public List<ItemInfoModel> cardInfos;
}
