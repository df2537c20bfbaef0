package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A vip membership of a user.
 */
public class VipInfo implements Serializable {
}
