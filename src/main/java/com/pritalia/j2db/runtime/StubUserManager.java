/*
 * User manager with no behaviour, used by the standalone server. Every query returns null, 0 or
 * false, and every setter or dispose does nothing. None of the shown methods throws, despite the
 * declared exceptions. startupApplication turns off authentication for the main solution, so login
 * checks are not expected to run against this class. Callers that do reach it must cope with the
 * null results, because no user, group or security data exists here.
 */
package com.pritalia.j2db.runtime;

import com.pritalia.j2db.dataprocessing.IDataSet;
import com.pritalia.j2db.server.shared.IUserManager;
import com.pritalia.j2db.util.PritaliaException;
import com.pritalia.j2db.util.UUID;

import java.rmi.RemoteException;
import java.util.Map;

class StubUserManager implements IUserManager
{
	final RuntimeUserManagerFactory factory;
		
	StubUserManager(RuntimeUserManagerFactory factory)
	{
		this.factory = factory;
	}

	/**
	 * No user name is ever matched to a password, whatever the input.
	 */
	public String checkPasswordForUserName(String serverName, String userName, String password) throws RemoteException, PritaliaException
	{
		return null;
	}

	/**
	 * Every password check fails, for any user UID.
	 */
	public boolean checkPasswordForUserUID(String serverName, String userUID, String password) throws RemoteException, PritaliaException
	{
		return false;
	}

	public String[] getUserGroups(String serverName, String userUID) throws RemoteException, PritaliaException
	{
		return null;
	}

	/**
	 * No access map exists, so callers get null instead of an empty map.
	 */
	public Map<Object, Integer> getSecurityAccess(String serverName, int[] userGroupIDs, int[] userIDs, String[] tableNames) throws RemoteException, PritaliaException
	{
		return null;
	}

	public String getUserUID(String serverName, String username) throws PritaliaException, RemoteException
	{
		return null;
	}

	/**
	 * Every group or user id lookup below gives 0, so an unknown name and any real name look the
	 * same.
	 */
	public int getGroupId(String servername, String groupname) throws PritaliaException, RemoteException
	{
		return 0;
	}

	public String getGroupNameById(String servername, int groupID) throws PritaliaException, RemoteException
	{
		return null;
	}

	public IDataSet getUserGroups(String servername, int userid) throws PritaliaException, RemoteException
	{
		return null;
	}

	public IDataSet getGroups(String servername) throws PritaliaException, RemoteException
	{
		return null;
	}

	public String getUserUID(String servername, int userid) throws PritaliaException, RemoteException
	{
		return null;
	}

	public String getUserName(String serverName, int userID) throws PritaliaException, RemoteException
	{
		return null;
	}

	public String getUserName(String serverName, String userUID) throws PritaliaException, RemoteException
	{
		return null;
	}

	public String getUserPasswordHash(String servername, String username) throws PritaliaException, RemoteException
	{
		return null;
	}

	public int getUserIdByUserName(String servername, String username) throws PritaliaException, RemoteException
	{
		return 0;
	}

	public int getUserIdByUID(String servername, String useruid) throws PritaliaException, RemoteException
	{
		return 0;
	}

	public IDataSet getUsers(String servername) throws PritaliaException, RemoteException
	{
		return null;
	}

	public IDataSet getUsersByGroup(String servername, String groupname) throws PritaliaException, RemoteException
	{
		return null;
	}

	/**
	 * Every change call below leaves no trace; the false or 0 results report that nothing was
	 * done.
	 */
	public boolean addUserToGroup(String servername, int userid, int groupid) throws PritaliaException, RemoteException
	{
		return false;
	}

	public int createGroup(String servername, String groupname) throws PritaliaException, RemoteException
	{
		return 0;
	}

	public int createUser(String servername, String username, String password, String UID, boolean hashed) throws PritaliaException, RemoteException
	{
		return 0;
	}

	public boolean setPassword(String servername, String username, String password, boolean hashed) throws PritaliaException, RemoteException
	{
		return false;
	}

	public boolean setUserUID(String servername, String username, String UID) throws PritaliaException, RemoteException
	{
		return false;
	}

	public boolean deleteUser(String servername, String username) throws PritaliaException, RemoteException
	{
		return false;
	}

	public boolean deleteUser(String servername, int userid) throws PritaliaException, RemoteException
	{
		return false;
	}

	public boolean deleteGroup(String servername, int groupid) throws PritaliaException, RemoteException
	{
		return false;
	}

	public boolean removeUserFromGroup(String servername, int userid, int usergroupid) throws PritaliaException, RemoteException
	{
		return false;
	}

	public boolean changeGroupName(String servername, int groupid, String newGroupName) throws PritaliaException, RemoteException
	{
		return false;
	}

	public boolean changeUserName(String servername, String userUID, String newUserName) throws PritaliaException, RemoteException
	{
		return false;
	}

	/**
	 * The security setters below keep nothing, so a later getSecurityAccess still returns null.
	 */
	public void setFormSecurityAccess(String servername, String tablename, Integer userGroupID, UUID formID, String accessmask) throws PritaliaException, RemoteException
	{
	}

	public void setTableSecurityAccess(String servername, String tablename, Integer userGroupID, String delete, String insert, String update) throws PritaliaException, RemoteException
	{
	}

	/**
	 * Holds no resources, so there is nothing to release.
	 */
	public void dispose() throws RemoteException
	{
	}
}
