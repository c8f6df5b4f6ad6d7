// Stands in for the IDE's model manager.
package com.pritalia.eclipse.core;

public class PritaliaModelManager
{
	private static final PritaliaModelManager INSTANCE = new PritaliaModelManager();

	public static PritaliaModelManager getPritaliaModelManager()
	{
		return INSTANCE;
	}

	public PritaliaModel getPritaliaModel()
	{
		return new PritaliaModel();
	}
}
