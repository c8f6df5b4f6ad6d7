// Stands in for the platform's look-and-feel manager type.
package com.pritalia.j2db;

public interface ILAFManager
{
}
