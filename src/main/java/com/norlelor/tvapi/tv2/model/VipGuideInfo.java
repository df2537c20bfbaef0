/*
 * Declares no fields of its own beyond its serialVersionUID.
 */
package com.norlelor.tvapi.tv2.model;

/**
 * VIP purchase guide shown by the dynamic config.
 */
public class VipGuideInfo extends Model {
    private static final long serialVersionUID = 1L;
}
