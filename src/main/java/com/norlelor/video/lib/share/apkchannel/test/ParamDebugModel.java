package com.norlelor.video.lib.share.apkchannel.test;

import java.io.Serializable;

/**
 * Serializable holder for one debug parameter: its name, description, allowed options and chosen
 * result.
 */
public class ParamDebugModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private static final String TAG = "ParamDebugModel";
	
	private String paramName;
	private String paramDesc;
	private String[] paramOption;
	private String paramResult;
	
	public ParamDebugModel() {
	}
	
	public ParamDebugModel(String paramName, String paramDesc, String[] paramOption, String paramResult) {
		super();
		this.paramName = paramName;
		this.paramDesc = paramDesc;
		this.paramOption = paramOption;
		this.paramResult = paramResult;
	}

	public String getParamName() {
		return paramName;
	}
	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
	
	public String getParamDesc() {
		return paramDesc;
	}
	public void setParamDesc(String paramDesc) {
		this.paramDesc = paramDesc;
	}
	
	public String[] getParamOption() {
		return paramOption;
	}
	/**
	 * Takes one comma-separated string instead of an array, so "a,b" becomes {"a", "b"}. A null
	 * argument throws NullPointerException, and trailing empty entries are dropped by split.
	 */
	public void setParamOption(String option) {
		paramOption = option.split(",");
	}
	
	public String getParamResult() {
		return paramResult;
	}
	public void setParamResult(String paramResult) {
		this.paramResult = paramResult;
	}

	@Override
	public String toString() {
		return TAG + ", paramName = " + paramName + ", paramDesc = " + paramDesc + ", paramOption = " + (paramOption == null ? "null" : paramOption.toString()) + ", paramResult = " + paramResult; 
	}
	
}
