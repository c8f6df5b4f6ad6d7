// Stands in for the platform's repository as a client sees it.
package com.pritalia.j2db.persistence;

public interface IRemoteRepository
{
	IServer getServer(String name);

	RootObjectMetaData getRootObjectMetaData(String name);
}
