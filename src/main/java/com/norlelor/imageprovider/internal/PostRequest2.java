package com.norlelor.imageprovider.internal;

import android.net.Uri;

public class PostRequest2 extends HttpRequest {

	public static final String METHOD_POST = "POST";
	
	/**
	 * Delegates to the Uri constructor; no constructor takes headers or a body.
	 */
	public PostRequest2(String uri) {
		this(Uri.parse(uri));
	}
	
	public PostRequest2(Uri uri) {
		super(uri, METHOD_POST);
	}

}
