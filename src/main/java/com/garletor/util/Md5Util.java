/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 uppercase hex
 * characters, or null on any exception, including a null input.
 */
package com.garletor.util;

import java.security.MessageDigest;

public abstract class Md5Util {
	/* 
	 * 计算字符串的MD5，返回大写十六进制字符串，失败时返回null
	 */
	public final static String md5(String s) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] strTemp = s.getBytes("UTF-8");
			//产生MD5算法的实例
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			// 生成 MD5 校验码
			byte[] md = mdTemp.digest();
			
			//生成字符串
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				// Example: byte 0xA5 gives 'A' from its high nibble and '5' from its low nibble,
				// so it becomes A5.
				byte byte0 = md[i];
				//保留高4位数的值存到str的偶数位
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				//保留低4位数的值存到str的奇数位
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
