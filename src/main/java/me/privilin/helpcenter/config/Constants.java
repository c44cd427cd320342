/*
 * Shared string constants: a CRLF line break, a tab character and three key names used elsewhere.
 */
package me.privilin.helpcenter.config;

public class Constants {
	public static final String br = "\r\n";
	public static final String dot = "\t";
	public static final String HOSTKEY = "host";
	public static final String IS_FIRST_INSTALL = "isfirst";
	public static final String IS_FIRST_UPLOAD = "isfirstupload";
}
