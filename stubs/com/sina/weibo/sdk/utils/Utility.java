/*
 * Stand-in for the Weibo SDK's Utility: generateGUID gives a random UUID string.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}
