// Stands in for the platform's data set type.
package com.pritalia.j2db.dataprocessing;

public interface IDataSet
{
}
