/*
 * Holder whose data field is a single list of PointTask entries.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.PointTask;

import java.util.List;

/**
 * The point tasks, flattened into one list.
 */
public class PointTaskListResult extends ApiResult {
    public List<PointTask> data;
}
