// Stands in for the platform's metadata of a solution.
package com.pritalia.j2db.persistence;

public class SolutionMetaData extends RootObjectMetaData
{
	public SolutionMetaData(String name)
	{
		super(name);
	}
}
