/*
 * Plain holder for fields parsed from upload answers; every field starts null, and only
 * F4vResultParser fills md5.
 */
package com.norlelor.report.sdk.core.upload.feedback;

public final class UploadResult
{

	public String type;

    String md5;

    String time;

    String version;

    public String location;

    String zone;
    
    public UploadResult()
    {
    	type = null;
    	md5 = null;
    	time = null;
    	version = null;
    	location = null;
    	zone = null;
    }
	
}
