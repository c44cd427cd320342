/*
 * Reads Android system properties by reflection, giving null on any failure.
 */
package me.privilin.helpcenter.util;

import java.lang.reflect.Method;

public class SystemPropertyReader {
	private static Class systemPropertiesClass;

	static {
		try {
			// If this lookup fails the field stays null, so every later call returns null.
			systemPropertiesClass = Class.forName("android.os.SystemProperties");
		} catch (ClassNotFoundException e) {
		}
	}

	public static String getSystemProperty(String name) {
		String value = null;
		try {
			Method getString = systemPropertiesClass.getMethod("get", String.class);
			value = (String) getString.invoke(null, name);
		} catch (Exception ex) {
		}
		return value;
	}
}
