// Stands in for the platform's loader of the active solution.
package com.pritalia.j2db.persistence;

public interface IActiveSolutionHandler
{
	/** The solution of this metadata first, then its modules. */
	Solution[] loadActiveSolution(RootObjectMetaData solutionMetaData);
}
