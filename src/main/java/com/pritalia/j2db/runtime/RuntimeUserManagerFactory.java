/*
 * Gives the standalone server a user manager for every data server; the argument is ignored and
 * each call returns a new StubUserManager.
 */
package com.pritalia.j2db.runtime;

import com.pritalia.j2db.dataprocessing.IDataServer;
import com.pritalia.j2db.server.shared.IUserManager;
import com.pritalia.j2db.server.shared.IUserManagerFactory;

class RuntimeUserManagerFactory implements IUserManagerFactory
{
	final J2DBRuntimeClient client;
	
	RuntimeUserManagerFactory(J2DBRuntimeClient client)
	{
		this.client = client;
	}

	public IUserManager createUserManager(IDataServer ds)
	{
		return new StubUserManager(this);
	}
}
