/*
 * Creates the repository for the standalone server out of the client's in-memory solutions.
 * J2DBRuntimeClient passes an instance to StandaloneServerStarter.initStandalone.
 * getRemoteRepository builds a RuntimeRepository from the map and main solution name, and no
 * developer repository is offered.
 */
package com.pritalia.j2db.runtime;

import com.pritalia.j2db.persistence.IDeveloperRepository;
import com.pritalia.j2db.persistence.IRemoteRepository;
import com.pritalia.j2db.persistence.IRepositoryFactory;
import com.pritalia.j2db.persistence.IServerManagerInternal;
import com.pritalia.j2db.persistence.RuntimeRepository;

import java.util.Properties;

class RuntimeRepositoryFactory implements IRepositoryFactory
{
	final J2DBRuntimeClient client;
	
	RuntimeRepositoryFactory(J2DBRuntimeClient client)
	{
		this.client = client;
	}

	public IRemoteRepository getRemoteRepository(IServerManagerInternal serverManager, Properties properties)
	{
		// The map is read when the server asks for the repository, so startupApplication must fill
		// it before starting the server.
		return new RuntimeRepository(serverManager, client.getSolutions(), client.getSolutionName());
	}

	public IDeveloperRepository getDeveloperRepository(IServerManagerInternal serverManager, Properties properties)
	{
		return null;
	}
}
