/*
 * Stand-in for the Base64 helper that ships with the in-app billing helper; hands on to
 * java.util.Base64.
 */
package com.renlato.util;

public class Base64 {
	public static String encode(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}
}
