/*
 * Single-method contract for any object that can return a JAPIGroup.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;

/**
 * <p>
 * 得到分组
 * </p>
 */
public interface GroupProvider
{
	JAPIGroup getGroup();
}
