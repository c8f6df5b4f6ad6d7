// Stands in for the platform's log: writes to stderr; toggleTracing() flips tracing.
package com.pritalia.j2db.util;

public class Debug
{
	private static boolean tracing;

	public static void error(Throwable throwable)
	{
		throwable.printStackTrace();
	}

	public static void error(String message, Throwable throwable)
	{
		System.err.println(message);
		throwable.printStackTrace();
	}

	public static void toggleTracing()
	{
		tracing = !tracing;
		System.err.println("tracing " + (tracing ? "on" : "off"));
	}

	public static boolean isTraceEnabled()
	{
		return tracing;
	}
}
