/*
 * Holder with one field, data, a list of InterfaceModel entries.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.InterfaceModel;

import java.util.List;

/**
 * Marketing contents, one InterfaceModel per requested interface code.
 */
public class MultipleSubjectResult extends ApiResult {
    public List<InterfaceModel> data;
}
