// Stands in for the platform's database server as the server side sees it.
package com.pritalia.j2db.persistence;

public interface IServerInternal extends IServer
{
	IServerManagerInternal getServerManager();

	void testConnection(int timeout) throws Exception;
}
