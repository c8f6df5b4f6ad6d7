// Stands in for the platform's factory through which the server creates its user manager.
package com.pritalia.j2db.server.shared;

import com.pritalia.j2db.dataprocessing.IDataServer;

public interface IUserManagerFactory
{
	IUserManager createUserManager(IDataServer dataServer);
}
