// Stands in for the platform's metadata of a root object: two stand for the same object when their names are equal.
package com.pritalia.j2db.persistence;

import java.io.Serializable;

public class RootObjectMetaData implements Serializable
{
	private final String name;

	public RootObjectMetaData(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof RootObjectMetaData && name.equals(((RootObjectMetaData)other).name);
	}

	@Override
	public int hashCode()
	{
		return name.hashCode();
	}
}
