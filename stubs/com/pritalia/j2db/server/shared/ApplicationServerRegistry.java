// Stands in for the platform's registry of the application server: always has a singleton, and holds the services the server registers.
package com.pritalia.j2db.server.shared;

import com.pritalia.j2db.ClientStub;
import com.pritalia.j2db.IBeanManager;
import com.pritalia.j2db.ILAFManager;
import com.pritalia.j2db.smart.J2DBClient;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ApplicationServerRegistry
{
	private static IApplicationServerSingleton instance;
	private static final Map<Class< ? >, Object> services = new HashMap<Class< ? >, Object>();

	public static synchronized IApplicationServerSingleton get()
	{
		if (instance == null) instance = new ApplicationServer();
		return instance;
	}

	public static synchronized void clear()
	{
		instance = null;
		services.clear();
	}

	public static synchronized void register(Class< ? > type, Object service)
	{
		services.put(type, service);
	}

	public static synchronized Object getService(Class< ? > type)
	{
		return services.get(type);
	}

	private static class ApplicationServer implements IApplicationServerSingleton, IApplicationServer
	{
		public IBeanManager createBeanManager(ClassLoader classLoader)
		{
			return new IBeanManager()
			{
			};
		}

		public ILAFManager getLafManager()
		{
			return new ILAFManager()
			{
			};
		}

		public Object[] register(ClientStub client, J2DBClient.ClientInfo clientInfo)
		{
			return new Object[] { UUID.randomUUID().toString() };
		}

		public void setServerProcess(String clientId)
		{
		}

		public boolean checkRuntimeLicense(String name, String key)
		{
			return false;
		}

		public void doNativeShutdown()
		{
			// nothing native runs in this stand-in; the registry's clear() drops the services
		}
	}
}
