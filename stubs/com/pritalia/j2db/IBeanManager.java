// Stands in for the platform's bean manager type.
package com.pritalia.j2db;

public interface IBeanManager
{
}
