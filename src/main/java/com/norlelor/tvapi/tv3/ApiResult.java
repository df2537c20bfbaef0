package com.norlelor.tvapi.tv3;

import java.io.Serializable;

public class ApiResult implements Serializable{

	private static final long serialVersionUID = 1L;

    /**
     * These defaults stay "" when the JSON omits the field. handleResult treats an empty code as
     * success.
     */
    public String code = "";

    public String msg = "";

	public String url = "";
}
