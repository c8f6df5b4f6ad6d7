// Stands in for the platform's remote stub of a client, handed to the client host when the client registers.
package com.pritalia.j2db;

public class ClientStub
{
	final Object client;

	public ClientStub(Object client)
	{
		this.client = client;
	}
}
