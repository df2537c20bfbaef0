/*
 * Holder that reuses the tv2 Channel model for the list it carries.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.tvapi.tv3.ApiResult;

import java.util.List;

/**
 * The home channels.
 */
public class ChnListResult extends ApiResult {
    public List<Channel> data;
}
