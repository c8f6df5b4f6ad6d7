// Stands in for the platform's application server type.
package com.pritalia.j2db.server.shared;

public interface IApplicationServer
{
}
