// Stands in for the platform's database server type.
package com.pritalia.j2db.persistence;

public interface IServer
{
	String getName();
}
