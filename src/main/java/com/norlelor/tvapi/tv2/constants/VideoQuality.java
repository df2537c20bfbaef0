package com.norlelor.tvapi.tv2.constants;

import java.net.MalformedURLException;
import java.net.URL;

/**
* 
* 视频清晰度格式常量
*
*/
public final class VideoQuality {
	/** 4K_dolby */
	private static String FORMAT_4K_DOLBY = "4k_dolby";
	/** id=16 */
	private static String ID_4K_DOLBY = "16";
	
	
	/** 1080p_dolby */
	private static String FORMAT_1080P_DOLBY = "1080p_dolby";
	/** id=15 */
	private static String ID_1080P_DOLBY = "15";
	
	
	/** 720p_dolby */
	private static String FORMAT_720P_DOLBY = "720p_dolby";
	/** id=14 */
	private static String ID_720P_DOLBY = "14";
	
	/** 1000_dolby */
	private static String FORMAT_1000_DOLBY = "1000_dolby";
	/** id=13 */
	private static String ID_1000_DOLBY = "13";
	
	/** 600_dolby */
	private static String FORMAT_600_DOLBY = "600_dolby";
	/** id=20 */
	private static String ID_600_DOLBY = "20";
	
	
	/** 720p_h265 */
	private static String FORMAT_720P_H265 = "720p_h265";
	/** id=17 */
	private static String ID_720P_H265 = "17";
	
	
	/** 1080p_h265 */
	private static String FORMAT_1080P_H265 = "1080p_h265";
	/** id=18 */
	private static String ID_1080P_H265 = "18";	

	/** 4K */
	private static String FORMAT_4K = "4k";
	/** id=10 */
	private static String ID_4K = "10";


	/** 1080P */
	private static String FORMAT_1080P = "1080p";
	/** id=5 */
	private static String ID_1080P = "5";
	
	/** 720P */
	private static String FORMAT_720P = "720p";
	/** id=4 */
	private static String ID_720P = "4";
	
	
	/** 原始地址 */
	private String rawUrl;
	private URL url;
	
	public VideoQuality() {

	}

	private VideoQuality(String url) {
		this.rawUrl = url;
		try {
			this.url = new URL(this.rawUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// A null url marks a failed parse, so findQueryParam falls back to rawUrl.
			this.url = null;
		}
	}

	/* 获取包含指定参数名的查询项 */
	private String findQueryParam(String paramName) {
		if (url != null) {
			if (url.getQuery() == null) {
				return paramName+"=";
			}
       	     String[] querys = url.getQuery().split("&");
             for (String query : querys) {
				// Returns the first query item containing the name anywhere, not only as its key;
				// for "?a=1&vd=5", "vd" gives "vd=5".
				if(query.contains(paramName)){
					return query;
				}
			}
       		 // When no item matches, an empty pair "name=" is returned rather than null.
       		 return paramName+"=";
        }else{
        	// Unparsed input comes back whole; this is null after the no-argument constructor.
        	return rawUrl;
        }
	}

}
