/*
 * Builds one path string from the parts, left to right, checking only the join between what is
 * built so far and the next part.
 */
package com.pelrimex.common.util;

import java.io.File;

/**
 * 路径方法。
 */
public class PathUtils {

	/**
	 * 用路径分隔符连接各部分，连接处只保留一个分隔符；null或空的部分被忽略。
	 */
	public static String combinePath(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			if (p == null || p.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				boolean endsWithSep = sb.charAt(sb.length() - 1) == File.separatorChar;
				boolean startsWithSep = p.charAt(0) == File.separatorChar;
				// For example, "a/" + "/b" drops one leading separator and gives "a/b", while "a"
				// + "b" gets one separator added and also gives "a/b".
				if (endsWithSep && startsWithSep) {
					p = p.substring(1);
				} else if (!endsWithSep && !startsWithSep) {
					sb.append(File.separatorChar);
				}
			}
			sb.append(p);
		}
		return sb.toString();
	}
}
