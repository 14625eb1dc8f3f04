/*
 * Static helpers for masking strings, turning dates into sign names, and checking a mobile
 * number's auth code against the value stored in the shared GlobalCache.
 */
package com.mivabex.utility;

import com.mivabex.common.GlobalCache;

public class ToolsUtil {
	// 字串遮罩
	static public String replaceStr(String str, int n, int k, String pad) {

		String override = "";
		String str1 = "";
		String str2 = "";
		try {
			// n is a 1-based start position; replaceStr("13812345678", 4, 4, "*") keeps "138" and
			// "5678" to give "138****5678", and any out-of-range index returns "".
			str1 = str.substring(0, n - 1);
			str2 = str.substring(n + k - 1, str.length());
			override = pad;
			for (int i = 0; i < k - 1; i++)
				override += pad;
		} catch (Exception ex) {
			return "";
		}

		return str1 + override + str2;
	}

	// 取得星座
	static public String star(int mm, int dd) {

		// The ranges do not overlap, so test order does not matter; a month or day outside every
		// range returns "".
		String xingzuo = "";
		if ((mm == 1 && dd >= 20 || mm == 2 && dd <= 18)) {
			xingzuo = "水瓶座";
		}
		if ((mm == 2 && dd >= 19 || mm == 3 && dd <= 20)) {
			xingzuo = "双鱼座";
		}
		if ((mm == 3 && dd >= 21 || mm == 4 && dd <= 19)) {
			xingzuo = "白羊座";
		}
		if ((mm == 4 && dd >= 20 || mm == 5 && dd <= 20)) {
			xingzuo = "金牛座";
		}
		if ((mm == 5 && dd >= 21 || mm == 6 && dd <= 21)) {
			xingzuo = "双子座";
		}
		if ((mm == 6 && dd >= 22 || mm == 7 && dd <= 22)) {
			xingzuo = "巨蟹座";
		}
		if ((mm == 7 && dd >= 23 || mm == 8 && dd <= 22)) {
			xingzuo = "狮子座";
		}
		if ((mm == 8 && dd >= 23 || mm == 9 && dd <= 22)) {
			xingzuo = "处女座";
		}
		if ((mm == 9 && dd >= 23 || mm == 10 && dd <= 22)) {
			xingzuo = "天秤座";
		}
		if ((mm == 10 && dd >= 23 || mm == 11 && dd <= 21)) {
			xingzuo = "天蝎座";
		}
		if ((mm == 11 && dd >= 22 || mm == 12 && dd <= 21)) {
			xingzuo = "射手座";
		}
		if ((mm == 12 && dd >= 22 || mm == 1 && dd <= 19)) {
			xingzuo = "摩羯座";
		}

		return xingzuo;
	}

	// 取年生肖
	static public String getAnimalSign(Integer year) {

		if (year < 1900)
			return "未知";
		
		Integer start = 1780;
		String yearStr = "";
				
		String animal[] = new String[]{"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
		
		
		// For 1974: (1974 - 1780) % 12 = 2, giving "虎"; the year-below-1900 check also keeps this
		// index non-negative.
		yearStr = animal[(year-start)%animal.length];
		
		
		return yearStr;
	}

	static public boolean authMobileCode(String mobile, String authCode)
	{
		GlobalCache gc = GlobalCache.getInstance();
		String authCodeLocal = "";
		
		try{						
			// Any exception from the lookup or from toString on a null value counts as a failed
			// check.
			authCodeLocal = gc.getValue(GlobalCache.USER_MOBILE_AUTHCODE, mobile).toString();
		}catch(Exception e)
		{
			e.printStackTrace();

			return false;
		}
		
		// authCode must be non-null; the match is exact and case-sensitive.
		if (!authCode.equals(authCodeLocal))
		{
			return false;
		}

		return true;
	}
	
	public static void main(String[] args) throws Throwable{
		
		System.out.println(ToolsUtil.getAnimalSign(1974));

		System.out.println(ZipUtils.gzip("1234567890"));

	}

}
