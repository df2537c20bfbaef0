package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.Attrs;

public class ChildrenModeResult extends ApiResult {
	/**
	 * Both ints read 0 unless set, so 0 cannot be told apart from absent.
	 */
	public int suggestAction;
	public int weight; // 权重值
	public Attrs attrs;
}
