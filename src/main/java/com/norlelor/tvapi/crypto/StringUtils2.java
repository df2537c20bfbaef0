/*
 * Collects small string helpers: emptiness checks, lenient number parsing that falls back to zero,
 * and MD5 hex digests with a derived short key built on top. It also formats minutes and joins
 * arguments or list items into request text. Most methods return a fallback value instead of
 * throwing on bad input.
 */
package com.norlelor.tvapi.crypto;

import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 字符串常用方法集合
 */
public final class StringUtils2
{
	/**
	 * A null array, null elements and empty strings all count as empty, but a string of spaces
	 * does not.
	 */
	public static boolean isAllEmpty(String... params)
	{
		if (params != null)
			for (int i = 0; i < params.length; i++)
			{
				if (params[i] == null)
					continue;
				if (!params[i].isEmpty())
					return false;
			}

		return true;
	}

	/**
	 * True when the array is null or any element is null or empty, e.g. ("a", "") gives true.
	 */
	private static boolean isAnyEmpty(String... params)
	{
		if (params != null)
		{
			for (int i = 0; i < params.length; i++)
				if (params[i] == null || params[i].isEmpty())
					return true;

			return false;
		}
		return true;
	}

	public static int toInt(String str)
	{
		if (str != null)
			try
			{
				// Surrounding spaces are trimmed first. Null or unparseable text returns 0, so a
				// real 0 and a failure look the same.
				return Integer.parseInt(str.trim());
			}
			catch (Exception e)
			{
			}
		return 0;
	}

	private static long toLong(String str)
	{
		if (str != null)
			try
			{
				return Long.parseLong(str.trim());
			}
			catch (Exception e)
			{
			}
		return 0L;
	}

	/*
	 * 计算字符串的MD5值（小写十六进制）
	 */
	public static String md5(String s)
	{
		String outmd5 = "";
		MessageDigest alg = null;
		try
		{
			alg = MessageDigest.getInstance("MD5");
			alg.reset();
			alg.update(s.getBytes("UTF-8"));
			byte[] md5byte = alg.digest();
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < md5byte.length; i++)
			{
				// Masking with 0xff turns a negative byte into 0-255, and single-digit values get
				// a leading zero, e.g. 10 gives "0a". On success the result is 32 lowercase
				// characters; on any failure, including null input, it is empty.
				int val = md5byte[i] & 0xff;
				if (Integer.toHexString(val).length() == 1)
				{
					hexValue.append("0").append(Integer.toHexString(val));
				}
				else
				{
					hexValue.append(Integer.toHexString(val));
				}
			}
			outmd5 = hexValue.toString();
		}
		catch (Exception e)
		{
		}
		return outmd5;
	}

	private static String removeWhitespace(String str)
	{
		// "\\s*" already matches every whitespace character, so all whitespace is removed, e.g. "a
		// b\n" becomes "ab".
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	/*
	 * 将MD5值分段重排、反转并截取后，再取一次MD5
	 */
	private static String shortMd5Key(String key)
	{
		String resKey = md5(key);
		String md5 = "";
		if (resKey == null || resKey.length() == 0)
		{
			md5 = "";
		}
		else
		{
			md5 = "";
			// Reorders the 32-character digest as chars 0-5, 26-31, 16-25 and 6-15, then reverses
			// it. It keeps the 11 characters at positions 4-14 and hashes them again. An empty
			// digest from a failed md5 gives an empty result.
			if (resKey.length() == 32)
			{
				StringBuffer tmpBuffer = new StringBuffer();
				tmpBuffer.append(resKey.substring(0, 6));
				tmpBuffer.append(resKey.substring(26, resKey.length()));
				tmpBuffer.append(resKey.substring(16, 26));
				tmpBuffer.append(resKey.substring(6, 16));
				tmpBuffer = tmpBuffer.reverse();
				md5 = tmpBuffer.substring(4, 15);
				md5 = md5(md5);
			}
		}
		return md5;
	}

	private static String formatMinutes(Long msec)
	{
		// Uses truncating integer division and counts minutes only above 60 seconds. For example,
		// 90000 ms is 90 s and gives "1分", while 60000 ms gives "0分".
		int totalSec = msec.intValue() / 1000;
		int minutes = 0;
		if (totalSec > 60)
		{
			minutes = totalSec / 60;
		}

		return minutes + "分";
	}

	public static String encodeBytes(String source)
	{
		String retStr = "";
		try
		{
			// Any exception, including a null source, gives an empty string.
			retStr = ByteTransform.transform(source.getBytes("utf-8"), 1).toString().trim();
		}
		catch (Exception e)
		{
		}
		return retStr;
	}

	private static String orDefault(String str, String def)
	{
		return str != null ? str : def;
	}

	public static String buildParams(String... args)
	{
		String params = "";
		if (args == null || args.length <= 0)
			return params;
		params = "params=";
		int len = args.length;
		for (int i = 0; i < len; i++)
		{
			// Joins with "-" and then drops the trailing one, e.g. ("a", "b") gives "params=a-b".
			// A null element appears as "null".
			params = params + args[i] + "-";
		}

		if (params.length() > 1)
			params = params.substring(0, params.length() - 1);
		return params;
	}

	public static String joinList(List list)
	{
		String ids = "";
		if (list == null || list.size() <= 0)
			return ids;
		StringBuilder sb = new StringBuilder();
		try
		{
			for (int i = 0; i < list.size(); i++)
			{
				// Items are joined with commas through toString, and a null item raises an
				// exception that makes the whole result empty.
				sb.append(list.get(i).toString());
				if (i < list.size() - 1)
					sb.append(",");
			}

			ids = sb.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ids = "";
		}
		return ids;
	}
}
