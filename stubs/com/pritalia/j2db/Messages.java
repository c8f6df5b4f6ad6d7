// Stands in for the platform's message bundle: with no bundle shipped, a key stands for its own text.
package com.pritalia.j2db;

public class Messages
{
	public static String getString(String key)
	{
		return key;
	}
}
