package com.norlelor.video.app.epg.ui.search.data;

/**
 * Has no methods. Classes implement it so they can be told apart by type.
 */
public interface SearchDataMarker {
}
