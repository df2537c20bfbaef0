package com.norlelor.report.sdk.config2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public final class StringUtils2 {

	private static StringBuilder builder = new StringBuilder();
	private static Formatter formatter = new Formatter(builder, Locale.getDefault());
	private static final String[] EMPTY_STRINGS = new String[0];

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean equals(CharSequence s1, CharSequence s2){
		// Two nulls are equal. Otherwise s1.equals decides, so a String and a StringBuilder
		// holding the same text are unequal.
		return (s1 == null) ? s2==null : s1.equals(s2);
	}

	public static String todayDate(){
		// Eight digits, year then month then day, in the default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		return df.format(new Date());
	}

	public static boolean contains(String[] strs,String str){
		// False for a null or empty array. A null str matches a null element.
		if(null==strs || strs.length<=0) return false;
		for(String item : strs){
			if(equals(item, str)){
				return true;
			}
		}
		return false;
	}
}
