// Stands in for the platform's service provider: what a client offers to the parts it starts.
package com.pritalia.j2db;

import com.pritalia.j2db.persistence.IRemoteRepository;

public interface IServiceProvider
{
	IRemoteRepository getRepository();
}
