package com.norlelor.video.lib.share.data.vipuser;

/**
 * The answer of the VIP user request (lib's VipUserApi): the passport's VIP user result (code,
 * data) with the raw response body kept in response.
 */
public class VipUserResult extends com.norlelor.tvapi.tv3.result.VipUserResult {
}
