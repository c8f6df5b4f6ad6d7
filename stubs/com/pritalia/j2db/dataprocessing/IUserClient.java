// Stands in for the platform's user client type.
package com.pritalia.j2db.dataprocessing;

public interface IUserClient
{
}
