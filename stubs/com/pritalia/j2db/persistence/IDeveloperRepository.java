// Stands in for the platform's repository as the IDE sees it.
package com.pritalia.j2db.persistence;

public interface IDeveloperRepository
{
	RootObjectMetaData[] getRootObjectMetaDatasForType(int objectTypeId);

	Solution getSolution(String name);
}
