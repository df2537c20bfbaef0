package com.norlelor.imageprovider.internal;

import android.net.Uri;

/**
 * Only a parsed Uri is accepted; there is no headers variant.
 */
public class HeadRequest extends HttpRequest {

	public static final String METHOD_HEAD = "HEAD";
	
	public HeadRequest(Uri uri) {
		super(uri, METHOD_HEAD);
	}

}
