// Stands in for the platform's smart client: a Swing window whose menu is built from getActions(), joined to the server that the process starts.
package com.pritalia.j2db.smart;

import com.pritalia.j2db.IBeanManager;
import com.pritalia.j2db.ILAFManager;
import com.pritalia.j2db.IServiceProvider;
import com.pritalia.j2db.dataprocessing.IUserClient;
import com.pritalia.j2db.persistence.IActiveSolutionHandler;
import com.pritalia.j2db.persistence.IRemoteRepository;
import com.pritalia.j2db.persistence.SolutionMetaData;
import com.pritalia.j2db.preference.ApplicationPreferences;
import com.pritalia.j2db.server.shared.ApplicationServerRegistry;
import com.pritalia.j2db.server.shared.IApplicationServer;
import com.pritalia.j2db.server.shared.IApplicationServerSingleton;
import com.pritalia.j2db.smart.cmd.CmdManager;
import com.pritalia.j2db.util.Debug;

import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Several hooks are empty; the base actions hold only Exit, which calls shutDown(false), and that
 * just disposes the window. The repository is whatever ApplicationServerRegistry holds under
 * IRemoteRepository, the client host is its singleton, and loadSolutionsAndModules titles the
 * window with the main solution's name. A failed server connection is logged and yields null.
 */
public abstract class J2DBClient extends JFrame implements IServiceProvider
{
	protected Properties settings;
	private final ClientInfo clientInfo = new ClientInfo();
	private final CmdManager cmdManager = new CmdManager(this);

	public abstract void startupApplication(String[] args);

	public abstract void showDefaultLogin();

	public abstract boolean isRunningRemote();

	protected abstract IActiveSolutionHandler createActiveSolutionHandler();

	protected abstract void initSettings() throws Exception;

	protected abstract IApplicationServer connectApplicationServer() throws Exception;

	protected abstract IBeanManager createBeanManager();

	protected abstract ILAFManager createLAFManager();

	protected abstract void addServicePreferencesTab(ApplicationPreferences applicationPreferences);

	protected abstract void bindUserClient();

	protected abstract boolean registerClient(IUserClient client) throws Exception;

	protected abstract void unBindUserClient() throws Exception;

	protected abstract void saveSettings();

	public abstract int getApplicationType();

	public abstract String getApplicationName();

	protected void handleArguments(String[] args)
	{
	}

	protected void initSecurityManager()
	{
	}

	protected void logStartUp()
	{
	}

	protected void setLookAndFeel()
	{
	}

	protected void createMainPanel()
	{
		JMenu menu = new JMenu("File");
		for (Action action : getActions().values())
		{
			menu.add(action);
		}
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		setJMenuBar(menuBar);
		setSize(640, 480);
	}

	protected void createUserClient()
	{
		bindUserClient();
	}

	protected void applicationSetup()
	{
	}

	protected void applicationInit()
	{
		setVisible(true);
	}

	protected void applicationServerInit()
	{
	}

	protected Map<String, Action> getActions()
	{
		Map<String, Action> actions = new LinkedHashMap<String, Action>();
		actions.put("exit", new AbstractAction("Exit")
		{
			public void actionPerformed(ActionEvent e)
			{
				shutDown(false);
			}
		});
		return actions;
	}

	public void shutDown(boolean force)
	{
		dispose();
	}

	protected void reportError(String message, Throwable throwable)
	{
		Debug.error(message, throwable);
	}

	protected CmdManager getCmdManager()
	{
		return cmdManager;
	}

	public IRemoteRepository getRepository()
	{
		return (IRemoteRepository)ApplicationServerRegistry.getService(IRemoteRepository.class);
	}

	protected IApplicationServer getApplicationServer()
	{
		try
		{
			return connectApplicationServer();
		}
		catch (Exception e)
		{
			Debug.error(e);
			return null;
		}
	}

	protected void loadSolutionsAndModules(SolutionMetaData solutionMetaData)
	{
		setTitle(createActiveSolutionHandler().loadActiveSolution(solutionMetaData)[0].getName());
	}

	protected IApplicationServerSingleton getClientHost()
	{
		return ApplicationServerRegistry.get();
	}

	protected ClientInfo getClientInfo()
	{
		return clientInfo;
	}

	public String getClientID()
	{
		return clientInfo.clientId;
	}

	protected PluginManager getPluginManager()
	{
		return new PluginManager();
	}

	public static class ClientInfo
	{
		private String clientId;

		public void setClientId(String clientId)
		{
			this.clientId = clientId;
		}
	}

	public static class PluginManager
	{
		public ClassLoader getClassLoader()
		{
			return J2DBClient.class.getClassLoader();
		}
	}
}
