// Stands in for the platform's starter of a server inside the client's process: builds the server manager from the settings, creates the repository and the user manager through the given factories and registers them.
package com.pritalia.j2db.server.starter;

import com.pritalia.j2db.persistence.IRemoteRepository;
import com.pritalia.j2db.persistence.IRepositoryFactory;
import com.pritalia.j2db.server.ServerManager;
import com.pritalia.j2db.server.shared.ApplicationServerRegistry;
import com.pritalia.j2db.server.shared.IApplicationServer;
import com.pritalia.j2db.server.shared.IUserManager;
import com.pritalia.j2db.server.shared.IUserManagerFactory;

import java.util.Properties;

public class StandaloneServerStarter
{
	/** The runtime passes null for the three objects and false for the three flags; the stand-in uses none of them. */
	public static void initStandalone(IRepositoryFactory repositoryFactory, Object unused1, Object unused2, Object unused3,
		IUserManagerFactory userManagerFactory, boolean flag1, boolean flag2, boolean flag3, Properties settings) throws Exception
	{
		ServerManager serverManager = new ServerManager(settings);
		ApplicationServerRegistry.register(IApplicationServer.class, ApplicationServerRegistry.get());
		ApplicationServerRegistry.register(IRemoteRepository.class, repositoryFactory.getRemoteRepository(serverManager, settings));
		ApplicationServerRegistry.register(IUserManager.class, userManagerFactory.createUserManager(null));
	}
}
