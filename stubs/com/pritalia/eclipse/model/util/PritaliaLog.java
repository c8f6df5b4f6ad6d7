// Stands in for the IDE's log: writes to stderr.
package com.pritalia.eclipse.model.util;

public class PritaliaLog
{
	public static void logError(Throwable throwable)
	{
		throwable.printStackTrace();
	}

	public static void logInfo(String message)
	{
		System.err.println(message);
	}
}
