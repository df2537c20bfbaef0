package com.norlelor.imageprovider.internal;

import android.net.Uri;

public class GetRequest2 extends HttpRequest {

	public static final String METHOD_GET = "GET";
	
	/**
	 * Uri.parse does not validate, so a malformed string is not rejected here.
	 */
	public GetRequest2(String uri) {
		super(Uri.parse(uri), METHOD_GET);
	}
	
	public GetRequest2(Uri uri) {
		super(uri, METHOD_GET);
	}
	
	public GetRequest2(Uri uri, HttpHeaders headers) {
		super(uri, METHOD_GET, headers);
	}
}
