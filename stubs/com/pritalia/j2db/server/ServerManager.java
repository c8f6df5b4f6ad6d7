// Stands in for the platform's server manager: a server NAME is defined in the settings by server.NAME.url, .user and .password.
package com.pritalia.j2db.server;

import com.pritalia.j2db.persistence.IServer;
import com.pritalia.j2db.persistence.IServerInternal;
import com.pritalia.j2db.persistence.IServerManagerInternal;

import java.sql.DriverManager;
import java.util.Properties;

/**
 * getServer answers null unless the url key is set; testConnection opens and closes one JDBC
 * connection through DriverManager; column providers go ignored.
 */
public class ServerManager implements IServerManagerInternal
{
	private final Properties settings;

	public ServerManager(Properties settings)
	{
		this.settings = settings;
	}

	public IServer getServer(String name)
	{
		return settings.getProperty("server." + name + ".url") == null ? null : new Server(name);
	}

	public void setGlobalColumnInfoProviders(IServerInternal server, Object columnInfoProvider, String clientId)
	{
	}

	private class Server implements IServerInternal
	{
		private final String name;

		Server(String name)
		{
			this.name = name;
		}

		public String getName()
		{
			return name;
		}

		public IServerManagerInternal getServerManager()
		{
			return ServerManager.this;
		}

		public void testConnection(int timeout) throws Exception
		{
			String prefix = "server." + name + ".";
			DriverManager.setLoginTimeout(timeout);
			DriverManager.getConnection(settings.getProperty(prefix + "url"), settings.getProperty(prefix + "user"), settings.getProperty(prefix + "password")).close();
		}
	}
}
