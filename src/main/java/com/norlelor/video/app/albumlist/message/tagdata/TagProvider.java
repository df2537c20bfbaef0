package com.norlelor.video.app.albumlist.message.tagdata;

import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

import java.util.List;

/**
 * loadTags reports its outcome through the callback rather than a return value.
 */
public interface TagProvider {

	void loadTags(int type, MessageCallback callback);
	List<Tag> getTags();
}
