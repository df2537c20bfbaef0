package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv2.model.Theme;
import com.norlelor.tvapi.tv3.ApiResult;

import java.util.List;

/**
 * Response wrapper listing Theme entries; data is null unless filled.
 */
public class ThemeListResult extends ApiResult {
	public List<Theme> data;
}
