// Stands in for the platform's factory through which the server creates its repository.
package com.pritalia.j2db.persistence;

import java.util.Properties;

public interface IRepositoryFactory
{
	IRemoteRepository getRemoteRepository(IServerManagerInternal serverManager, Properties properties);
}
