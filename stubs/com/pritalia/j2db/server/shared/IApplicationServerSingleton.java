// Stands in for the platform's application server as the process that runs it sees it.
package com.pritalia.j2db.server.shared;

import com.pritalia.j2db.ClientStub;
import com.pritalia.j2db.IBeanManager;
import com.pritalia.j2db.ILAFManager;
import com.pritalia.j2db.smart.J2DBClient;

public interface IApplicationServerSingleton
{
	IBeanManager createBeanManager(ClassLoader classLoader);

	ILAFManager getLafManager();

	/** Registers a client with the server; the first element of the answer is the client's id. */
	Object[] register(ClientStub client, J2DBClient.ClientInfo clientInfo);

	void setServerProcess(String clientId);

	/** The answer of the licence server, which this stand-in cannot reach: it always refuses. */
	boolean checkRuntimeLicense(String name, String key);

	void doNativeShutdown();
}
