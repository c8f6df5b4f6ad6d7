// Stands in for the platform's handler that loads the main solution and its modules, each through loadSolution.
package com.pritalia.j2db;

import com.pritalia.j2db.persistence.IActiveSolutionHandler;
import com.pritalia.j2db.persistence.RootObjectMetaData;
import com.pritalia.j2db.persistence.Solution;
import com.pritalia.j2db.server.shared.IApplicationServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the solution, then each module it names via the provider's repository; the server argument
 * is ignored.
 */
public abstract class LocalActiveSolutionHandler implements IActiveSolutionHandler
{
	private final IServiceProvider serviceProvider;

	public LocalActiveSolutionHandler(IApplicationServer applicationServer, IServiceProvider serviceProvider)
	{
		this.serviceProvider = serviceProvider;
	}

	public Solution[] loadActiveSolution(RootObjectMetaData solutionMetaData)
	{
		List<Solution> solutions = new ArrayList<Solution>();
		solutions.add(loadSolution(solutionMetaData));
		for (String module : solutions.get(0).getModuleNames())
		{
			solutions.add(loadSolution(serviceProvider.getRepository().getRootObjectMetaData(module)));
		}
		return solutions.toArray(new Solution[0]);
	}

	protected abstract Solution loadSolution(RootObjectMetaData metadata);
}
