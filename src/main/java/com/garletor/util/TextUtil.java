/*
 * Provides text helpers: a width-style character count, and a stripper that removes anchor and
 * paragraph markup from HTML-like text using plain string searches.
 */
package com.garletor.util;

import java.util.regex.Pattern;

public final class TextUtil {

	/**
	 * Chars 1–126 count half and all others count one, then the total is rounded: "ab中" gives
	 * 0.5+0.5+1 = 2, and "abc" gives 1.5, which rounds to 2.
	 */
	public static long countChars(CharSequence s) {
		double res = 0;
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch > 0 && ch < 127) {
				res += 0.5;
			} else {
				res += 1;
			}
		}
		return Math.round(res);
	}
	

	
	/**
	 * Anchors are removed together with their text up to "</a>", or only the opening tag when no
	 * "</a>" exists. Paragraphs lose just their tags if they contain Chinese, and are otherwise
	 * removed up to "</p>". Then "<br>", "<br/>" and every ">" are removed. Any exception, such as
	 * one caused by a closing tag before its opening tag, returns the fixed fallback text.
	 */
	public static String stripHtml(String htmlStr) {
		try {
			String result = htmlStr;
			String reg_a = "<a";
			while (result.contains(reg_a)) {
				int a_start = result.indexOf("<a");
				int a_end = result.indexOf("</a>");
				if (a_end == -1) {
					a_end = result.indexOf(">");
					String tagStr = result.substring(a_start, a_end + 1);
					// replace removes every copy of the same span, not only the first.
					result = result.replace(tagStr, "");
				} else {
					String tagStr = result.substring(a_start, a_end + 4);
					result = result.replace(tagStr, "");
				}
			}
			String reg_p = "<p";
			while (result.contains(reg_p)) {
				int p_start = result.indexOf("<p");
				int p_end = result.indexOf("</p>");
				if (p_end == -1) {
					p_end = result.indexOf(">");
					String tag_str = result.substring(p_start, p_end + 1);
					// paragraphs with Chinese text keep their content, only the tag goes
					if (containsChinese(tag_str)) {
						// With size 1, removeTag drops the first "<p" and then the first ">" left
						// anywhere in the text; with 4 it drops the first "</p>" instead.
						result = removeTag(result, 1);
					} else {
						result = result.replace(tag_str, "");
					}
				} else {
					String tag_str = result.substring(p_start, p_end + 4);
					if (containsChinese(tag_str)) {
						result = removeTag(result, 4);
					} else {
						result = result.replace(tag_str, "");
					}
				}
			}
			return result.replaceAll("<br>", "").replaceAll("<br/>", "")
					.replaceAll(">", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "暂无详细介绍";
	}


	public static boolean containsChinese(String text) {
		// The range is the basic CJK Unified Ideographs block.
		return Pattern.compile("[\u4e00-\u9fa5]").matcher(text).find();
	}

	public static String removeTag(String text, int size) {
		return text.replaceFirst("<p", "").replaceFirst(
				size == 4 ? "</p>" : ">", "");
	}

}
