package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.ABTest;

import java.util.List;

/**
 * Response wrapper whose data field holds the list of ABTest entries; it may be null.
 */
public class ABTestResult extends ApiResult {
	public List<ABTest> data;
}
