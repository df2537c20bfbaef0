package com.norlelor.video.app.albumlist.message.tagdata;

import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.pushservice.IMsgContent;

import java.util.List;

/**
 * Wraps TagProviderImpl so loading happens off the calling thread; results are not posted back to
 * the caller's thread.
 */
public class AsyncTagProvider implements TagProvider {
	private TagProvider delegate;
	
	public AsyncTagProvider() {
		delegate = new TagProviderImpl();
	}

	@Override
	public void loadTags(final int type, final MessageCallback callback) {
		// Runs the delegate's load on a worker thread and forwards its results
		ThreadUtils.execute(new Runnable() {
			
			@Override
			public void run() {
				delegate.loadTags(type, new MessageCallback() {
					
					@Override
					public void onSuccess(List<IMsgContent> msgs) {
						callback.onSuccess(msgs);
					}
					
					@Override
					public void onFailure() {
						callback.onFailure();
					}
				});
			
			}
		});
	}


	@Override
	public List<Tag> getTags() {
		 return delegate.getTags();
	}
}
