// Stands in for the platform's utilities.
package com.pritalia.j2db.util;

public class Utils
{
	/** 3 on Linux. */
	public static int getPlatform()
	{
		return System.getProperty("os.name").startsWith("Linux") ? 3 : 0;
	}

	public static boolean isAppleMacOS()
	{
		return System.getProperty("os.name").startsWith("Mac");
	}

	public static boolean getAsBoolean(String value)
	{
		return Boolean.parseBoolean(value);
	}
}
