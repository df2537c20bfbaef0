package com.norlelor.download.model;

import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IGifCallback;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * callback for gif image,
 * <br/>Note : uses pl.droidsonroids.gif.GifDrawable.
 *
 */
public class GifCallbackTask extends RequestTask {
	
	private IGifCallback callback;

	public GifCallbackTask(FileRequest request, IGifCallback callback) {
		super(request);
		this.callback = callback;
	}

	@Override
	public void onSuccess(String filePath) {
		GifDrawable gif = null;
		try {
			// Decodes the downloaded file into a GifDrawable on the calling thread.
			gif = new GifDrawable(new File(filePath));
		} catch (IOException e) {
			e.printStackTrace();
			callback.onFailure(getRequest(), e);
			return ;
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			callback.onFailure(getRequest(), new GifException(e));
			return ;
		}
		callback.onSuccess(getRequest(), gif);
	}

	@Override
	public void onFailure(Exception exception) {
		callback.onFailure(getRequest(), exception);
	}
	
}
