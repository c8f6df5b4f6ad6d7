/*
 * Active-solution handler that serves solutions from the client's in-memory map instead of loading
 * them anew. J2DBRuntimeClient creates it in createActiveSolutionHandler.
 */
package com.pritalia.j2db.runtime;

import com.pritalia.j2db.IServiceProvider;
import com.pritalia.j2db.LocalActiveSolutionHandler;
import com.pritalia.j2db.persistence.RootObjectMetaData;
import com.pritalia.j2db.persistence.Solution;
import com.pritalia.j2db.server.shared.IApplicationServer;

class RuntimeSolutionHandler extends LocalActiveSolutionHandler
{
	final J2DBRuntimeClient client;
	
	RuntimeSolutionHandler(J2DBRuntimeClient client, IApplicationServer applicationServer, IServiceProvider serviceProvider)
	{
		super(applicationServer, serviceProvider);
		this.client = client;
	}

	@Override
	protected Solution loadSolution(RootObjectMetaData metadata)
	{
		// Lookup is by metadata name alone; a name not in the map yields null.
		return client.getSolutions().get(metadata.getName());
	}
}
