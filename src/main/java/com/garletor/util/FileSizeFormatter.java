/*
 * Formats a byte count as truncated whole GB, MB or KB, or as raw bytes; formatSpeed appends /S to
 * the same text.
 */
package com.garletor.util;

public class FileSizeFormatter {
	public static String formatSpeed(double length) {
		return formatSize(length) + "/S";
	}
	/* 
	 * 格式化内存大小
	 */
	public static String formatSize(double length) {
		double gb = length / (1024.0 * 1024.0 * 1024.0);
		if (gb >= 1) {
			return (long) gb + "GB";
		}
		double mb = length / 1044480.0;
		if (mb >= 1) {
			return (long) mb + "MB";
		}
		double kb = length / 1024.0;
		if (kb >= 1) {
			return (long) kb + "KB";
		}
		// Below 1024 the double is printed as it is, so 500 gives 500.0B.
		return length + "B";
	}
}
