// Stands in for the platform's user manager.
package com.pritalia.j2db.server.shared;

import com.pritalia.j2db.util.PritaliaException;

import java.rmi.RemoteException;

public interface IUserManager
{
	String getUserUID(String serverName, String username) throws PritaliaException, RemoteException;
}
