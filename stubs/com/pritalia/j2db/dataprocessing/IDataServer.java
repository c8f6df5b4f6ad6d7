// Stands in for the platform's data server type.
package com.pritalia.j2db.dataprocessing;

public interface IDataServer
{
}
