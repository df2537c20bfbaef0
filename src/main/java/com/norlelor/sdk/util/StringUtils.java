package com.norlelor.sdk.util;

/**
 * The string helpers of StringUtil, under the name some callers use.
 */
public class StringUtils extends StringUtil {
}
