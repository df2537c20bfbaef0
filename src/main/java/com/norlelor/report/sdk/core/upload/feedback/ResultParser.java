/*
 * Pairs a probe address with the parser for that server's answer, as TsResultParser and
 * F4vResultParser do.
 */
package com.norlelor.report.sdk.core.upload.feedback;

public interface ResultParser {
	/**
	 * 获取服务器请求路径;
	 * 
	 * @return String
	 */
	String getUrl();
	
	/**
	 * 解析从服务器获取的数据;
	 * 
	 * @param str String 服务器通信数据
	 * @return UploadResult
	 */
	UploadResult parse(String str);
}
