/*
 * Turns a millisecond timestamp string into a Chinese relative-time label.
 */
package com.pririlio.port;

/**
 * 把毫秒时间戳转换成距现在的相对时间：“刚刚”、“X秒前”、“X分钟前”、“X小时前”或“X天前”。
 */
public class Time_zhuanHuan {
	public static String getStandardDate(String subTime) {

		StringBuffer sb = new StringBuffer();
		// A non-numeric or null input throws NumberFormatException here.
		long timestamp = Long.parseLong(subTime);

		long time = System.currentTimeMillis() - timestamp;
		long second = (long) Math.ceil(time / 1000);// 秒前

		// For example, 90000 ms gives second 90, minute floor(1.5)=1 and hour 0, so the result is
		// "1分钟前".
		long minute = (long) Math.floor(time / 60 / 1000.0f);// 分钟前

		long hour = (long) Math.floor(time / 60 / 60 / 1000.0f);// 小时

		long day = (long) Math.floor(time / 24 / 60 / 60 / 1000.0f);// 天前

		if (day > 0) {
			sb.append(day + "天");
		} else if (hour > 0) {
			if (hour >= 24) {

				sb.append("1天");
			} else {
				sb.append(hour + "小时");
			}
		} else if (minute > 0) {
			if (minute == 60) {
				sb.append("1小时");
			} else {

				sb.append(minute + "分钟");
			}
		} else if (second - 1 > 0) {
			if (second == 60) {
				sb.append("1分钟");
			} else {

				sb.append(second + "秒");
			}
		} else {
			sb.append("刚刚");
		}
		if (!sb.toString().equals("刚刚")) {
			sb.append("前");
		}
		return sb.toString();
	
	}

}
