// Stands in for the platform's manager of the database servers.
package com.pritalia.j2db.persistence;

public interface IServerManagerInternal
{
	IServer getServer(String name);

	void setGlobalColumnInfoProviders(IServerInternal server, Object columnInfoProvider, String clientId);
}
