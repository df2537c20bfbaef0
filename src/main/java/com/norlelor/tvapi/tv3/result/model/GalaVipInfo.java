package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * The vip state of a passport user.
 */
public class GalaVipInfo implements Serializable {
}
