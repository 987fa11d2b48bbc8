package com.quaverio.haitao.android.util;

import java.nio.charset.Charset;

/**
 * Chinese to pinyin initials, by the code ranges of GB2312: its first-level characters (0xB0A1 to
 * 0xD7F9) are ordered by pinyin, so the range a character's code falls in gives its initial.
 */
public class PinYin2Abbreviation {

	// GBK编码与GB2312的汉字编码相同
	private static final Charset GBK = Charset.forName("GBK");

	// 每个声母的第一个汉字的编码：啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝
	private static final int[] BOUNDARIES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2,
			0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB,
			0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1 };
	private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();
	// 一级汉字的最后一个编码（座）
	private static final int LAST = 0xD7F9;

	/**
	 * Returns one character per input character, all letters in upper case: a first-level
	 * GB2312 character gives its pinyin initial ("耐克" gives "NK"), a Latin letter is upper-cased
	 * ("Nike" gives "NIKE"), and everything else, including rarer Chinese characters outside that
	 * level, is passed through unchanged. So a non-empty name gives a non-empty result. Null
	 * gives "".
	 */
	public static String cn2py(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < 128) {
				sb.append(Character.toUpperCase(c));
			} else {
				sb.append(initial(c));
			}
		}
		return sb.toString();
	}

	private static char initial(char c) {
		byte[] bytes = String.valueOf(c).getBytes(GBK);
		if (bytes.length != 2) {
			return c;
		}
		int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		if (code < BOUNDARIES[0] || code > LAST) {
			return c;
		}
		for (int i = BOUNDARIES.length - 1; i >= 0; i--) {
			if (code >= BOUNDARIES[i]) {
				return LETTERS[i];
			}
		}
		return c;
	}
}
