// Stands in for the platform's solution: its metadata and the names of its modules travel in the packaged file.
package com.pritalia.j2db.persistence;

import java.io.Serializable;
import java.util.Map;

/**
 * Keeps a solution's metadata and module names, which serialize; repository and server proxies are
 * transient.
 */
public class Solution implements Serializable
{
	private final SolutionMetaData metaData;
	private final String[] moduleNames;
	private boolean mustAuthenticate = true;
	private transient IRemoteRepository repository;
	private transient Map<String, IServer> serverProxies;

	public Solution(SolutionMetaData metaData, String[] moduleNames)
	{
		this.metaData = metaData;
		this.moduleNames = moduleNames;
	}

	public String getName()
	{
		return metaData.getName();
	}

	public SolutionMetaData getSolutionMetaData()
	{
		return metaData;
	}

	public String[] getModuleNames()
	{
		return moduleNames;
	}

	public void setMustAuthenticate(boolean mustAuthenticate)
	{
		this.mustAuthenticate = mustAuthenticate;
	}

	public void setRepository(IRemoteRepository repository)
	{
		this.repository = repository;
	}

	public void setServerProxies(Map<String, IServer> serverProxies)
	{
		this.serverProxies = serverProxies;
	}
}
