/*
 * Answers a runtime client's repository lookups: server names go straight to the given server
 * manager, and solution names are looked up in the given map, keyed by solution name.
 */
package com.pritalia.j2db.persistence;

import java.util.Map;

/**
 * Repository of a runtime: the database servers come from the server manager, the solutions from the packaged file,
 * which holds the main solution, solutionName, and its modules.
 */
public class RuntimeRepository implements IRemoteRepository
{
	private final IServerManagerInternal serverManager;
	/**
	 * Held as passed in, so solutions the caller adds to this map later are found too.
	 */
	private final Map<String, Solution> solutions;

	public RuntimeRepository(IServerManagerInternal serverManager, Map<String, Solution> solutions, String solutionName)
	{
		this.serverManager = serverManager;
		this.solutions = solutions;
	}

	public IServer getServer(String name)
	{
		return serverManager.getServer(name);
	}

	public RootObjectMetaData getRootObjectMetaData(String name)
	{
		// A name with no entry in the map gives null, not an error.
		Solution solution = solutions.get(name);
		return solution == null ? null : solution.getSolutionMetaData();
	}
}
