/*
 * Empty subclass of ApiResult; it relies only on inherited fields.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

public class HostUpgradeResult extends ApiResult {
}
