/*
 * Runs a solution locally as a desktop client with no remote server. startupApplication reads a
 * gzipped stream holding settings, the main solution and optional modules, and keeps the solutions
 * in a name-keyed map. It then starts an in-process standalone server whose repository and
 * user-manager factories read that map back through getSolutions and getSolutionName, so the map
 * must be filled first. Next it runs the inherited client setup steps in order. Only when the
 * configured database server answers does it give every solution the repository and server proxy
 * and load them through RuntimeSolutionHandler.
 */
package com.pritalia.j2db.runtime;

import com.pritalia.j2db.ClientStub;
import com.pritalia.j2db.IBeanManager;
import com.pritalia.j2db.ILAFManager;
import com.pritalia.j2db.Messages;
import com.pritalia.j2db.dataprocessing.IUserClient;
import com.pritalia.j2db.persistence.IActiveSolutionHandler;
import com.pritalia.j2db.persistence.IServer;
import com.pritalia.j2db.persistence.IServerInternal;
import com.pritalia.j2db.persistence.Solution;
import com.pritalia.j2db.preference.ApplicationPreferences;
import com.pritalia.j2db.server.shared.ApplicationServerRegistry;
import com.pritalia.j2db.server.shared.IApplicationServer;
import com.pritalia.j2db.server.shared.IApplicationServerSingleton;
import com.pritalia.j2db.server.starter.StandaloneServerStarter;
import com.pritalia.j2db.smart.J2DBClient;
import com.pritalia.j2db.smart.cmd.CmdManager;
import com.pritalia.j2db.util.Debug;
import com.pritalia.j2db.util.Settings;
import com.pritalia.j2db.util.Utils;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Smart Client Wrapper for running a solution
 * 
 */
public class J2DBRuntimeClient extends J2DBClient
{
	/**
	 * Set by testServerConnection from settings and read straight afterwards in startupApplication
	 * to fetch the same server again.
	 */
	protected String serverName;

	private String solutionName;
	/**
	 * Filled once during startup; a module whose name equals an earlier entry replaces it. Handed
	 * out live to RuntimeRepositoryFactory and RuntimeSolutionHandler.
	 */
	private final Map<String, Solution> solutions = new HashMap<String, Solution>();
	/**
	 * Shared static counter: createMainPanel raises it when instrumentationToggled was set on
	 * entry, and the LicenseDialog constructor raises it when instrumentationEnabled is set.
	 */
	public static int launchCount;
	public static boolean instrumentationEnabled;
	/**
	 * getActions flips this relative to its value on entry, once launchCount is non-zero.
	 */
	public static boolean instrumentationToggled;

	/**
	 * Built once at class load; the rest of the class uses these only by index.
	 */
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(
		""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	// XOR-decodes an encoded string constant
	private static String decode(String encoded)
	{
		// Each char is XORed with one of five masks picked by its position modulo 5; for position
		// 7, 7 % 5 = 2 gives mask 6. XOR is its own inverse, and the length never changes.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0 :
					mask = 78;
					break;
				case 1 :
					mask = 37;
					break;
				case 2 :
					mask = 6;
					break;
				case 3 :
					mask = 109;
					break;
				default :
					mask = 87;
					break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		// Interning returns the pooled instance, so equal results share one object.
		return new String(chars).intern();
	}

	public static void main(String args[])
	{
		new J2DBRuntimeClient().startupApplication(args);
	}

	protected J2DBRuntimeClient()
	{
		super();
	}

	@Override
	public void startupApplication(String[] args)
	{
		// Declared outside the try so the finally block can still close the file when reading
		// fails part-way.
		FileInputStream fis = null;
		try
		{
			// Arguments and the security manager are handled before any file access.
			this.handleArguments(args);
			System.setProperty(STRINGS[10], STRINGS[9]);
			initSecurityManager();

			File cfile = new File(System.getProperty(STRINGS[8]), STRINGS[13]);
			// The file lives in the directory named by a system property, the same one
			// initSettings stores into settings.
			fis = new FileInputStream(cfile);
			BufferedInputStream bis = new BufferedInputStream(fis);
			GZIPInputStream zis = new GZIPInputStream(bis);
			// The reads below must follow the order the stream was written in: settings object,
			// main solution, module count, module array.
			ObjectInputStream ois = new ObjectInputStream(zis);
			settings = Settings.getInstance();
			// The read settings are merged into the singleton; initSettings then sets one extra
			// entry on top.
			settings.putAll((Settings)ois.readObject());
			initSettings();

			logStartUp();

			//read and initalize solution
			Solution solution = (Solution)ois.readObject();
			solutions.put(solution.getName(), solution);
			// The main solution's name becomes the one RuntimeRepository is built with.
			solutionName = solution.getName();

			try
			{
				// A positive count means a Solution array follows. Any failure here is only
				// logged, and startup goes on with whatever was put in the map.
				if (ois.readInt() > 0) //modules
				{
					for (Solution s : (Solution[])ois.readObject())
					{
						solutions.put(s.getName(), s);
					}
				}
			}
			catch (Exception ex)
			{
				Debug.error(ex);
			}

			//close file
			ois.close();
			solution.setMustAuthenticate(false);

			//launch local server and connect
			startStandaloneServer();
			setLookAndFeel();
			createMainPanel();
			createUserClient();
			applicationSetup();
			applicationInit();
			applicationServerInit();
			// Utils.getAsBoolean decides on the looked-up value; when it is not true, the command
			// manager is put in trail mode with 300000.
			if (!Utils.getAsBoolean(settings.getProperty("", STRINGS[12])))
			{
				((CmdManager)getCmdManager()).setTrailMode(300000);
			}
			// build server/solution relation
			if (testServerConnection())
			{
				IServer server = getRepository().getServer(serverName);
				((IServerInternal)server).getServerManager().setGlobalColumnInfoProviders((IServerInternal)server, null, getClientID());
				// One single-entry proxy map is shared by all solutions, so each one sees only the
				// configured server.
				Map<String, IServer> serverProxys = new HashMap<String, IServer>();
				serverProxys.put(server.getName(), server);

				for (Solution s : solutions.values())
				{
					s.setRepository(getRepository());
					s.setServerProxies(serverProxys);
				}

				// Goes through the handler from createActiveSolutionHandler, so the solution
				// objects come from the map rather than from storage.
				loadSolutionsAndModules(solution.getSolutionMetaData());

			}
		}
		catch (Exception ex)
		{
			// Any earlier failure ends startup here; it is logged and not rethrown.
			Debug.error(STRINGS[11], ex);
		}
		finally
		{
			// closes the file when reading it failed before ois.close()
			try
			{
				// Closing the file again after ois.close() is harmless, and any error is ignored.
				if (fis != null) fis.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	@Override
	public void showDefaultLogin()
	{
		//not used
	}

	@Override
	public boolean isRunningRemote()
	{
		// The application server is in-process, started by startStandaloneServer.
		return false;
	}

	@Override
	protected IActiveSolutionHandler createActiveSolutionHandler()
	{
		return new RuntimeSolutionHandler(this, getApplicationServer(), this);
	}

	@Override
	protected void initSettings() throws Exception
	{
		// Replaces the parent logic with a single entry that copies the same system property used
		// to locate the startup file.
		settings.put(STRINGS[7], System.getProperty(STRINGS[8]));
	}

	@Override
	protected IApplicationServer connectApplicationServer() throws Exception
	{
		// Fetched from the registry filled by the standalone server, not through a remote lookup.
		return (IApplicationServer)ApplicationServerRegistry.getService(IApplicationServer.class);
	}

	@Override
	protected void createMainPanel()
	{
		// The flag is captured before super.createMainPanel, so only its value on entry decides
		// the increment below.
		boolean instrumented = instrumentationToggled;
		super.createMainPanel();
		rootPane.getActionMap().put(STRINGS[6], new ToggleTracingAction(this));
		// Ctrl+Shift+T in the focused window fires the ToggleTracingAction registered under the
		// same key.
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK), STRINGS[6]);
		if (instrumented) J2DBRuntimeClient.launchCount++;
	}

	@Override
	protected IBeanManager createBeanManager()
	{
		// Beans are loaded through the plugin class loader, so plugin classes stay reachable.
		return ApplicationServerRegistry.get().createBeanManager(getPluginManager().getClassLoader());
	}

	@Override
	protected ILAFManager createLAFManager()
	{
		return ApplicationServerRegistry.get().getLafManager();
	}

	@Override
	protected void addServicePreferencesTab(ApplicationPreferences applicationPreferences)
	{
	}

	@Override
	protected void bindUserClient()
	{
		try
		{
			// The registration result's first element is the client id string, stored into the
			// client info.
			Object[] results = getClientHost().register(new ClientStub(this), getClientInfo());
			getClientInfo().setClientId(((String)results[0]));
		}
		catch (Exception e)
		{
			Debug.error(e);
		}
	}

	@Override
	protected boolean registerClient(IUserClient client) throws Exception
	{
		// Records this client's id as the server process and always reports false.
		ApplicationServerRegistry.get().setServerProcess(getClientID());
		return false;
	}

	@Override
	protected void unBindUserClient() throws Exception
	{
		//do nothing
	}

	/**
	 * Reads the server name from settings, then looks it up and tests it, with a separate error
	 * message for each step; false on either failure, true only when both succeed.
	 */
	protected boolean testServerConnection()
	{
		IServerInternal server;
		try
		{
			serverName = settings.getProperty(STRINGS[1]);
			server = (IServerInternal)getRepository().getServer(serverName);
		}
		catch (Exception e)
		{
			reportError(Messages.getString(STRINGS[2]), e);
			return false;
		}

		//Test server
		try
		{
			// 5 is passed to testConnection as its argument.
			server.testConnection(5);
		}
		catch (Exception e)
		{
			reportError(Messages.getString(STRINGS[3]), e);
			return false;
		}
		return true;
	}

	@Override
	protected void saveSettings()
	{
		//do nothing
	}

	@Override
	public int getApplicationType()
	{
		return 6;
	}

	@Override
	public String getApplicationName()
	{
		return Messages.getString(STRINGS[0]);
	}

	protected void startStandaloneServer() throws Exception
	{
		try
		{
			// Settings are the same singleton startupApplication merged into. A failure is
			// reported with Settings.FILE_NAME appended and swallowed, so startup carries on.
			StandaloneServerStarter.initStandalone(new RuntimeRepositoryFactory(this), null, null, null, new RuntimeUserManagerFactory(this), false, false,
				false, Settings.getInstance());
		}
		catch (Exception e)
		{
			reportError(Messages.getString(STRINGS[14]) + Settings.FILE_NAME, e);
		}
	}

	@Override
	protected Map<String, Action> getActions()
	{
		// Drops two inherited actions by key; once launchCount is non-zero, instrumentationToggled
		// becomes the opposite of its value on entry.
		boolean instrumented = instrumentationToggled;
		Map<String, Action> actionMap = super.getActions();
		actionMap.remove(STRINGS[4]);
		actionMap.remove(STRINGS[5]);
		if (J2DBRuntimeClient.launchCount != 0) instrumentationToggled = !instrumented;
		return actionMap;
	}

	@Override
	public void shutDown(boolean force)
	{
		super.shutDown(force);
		// The registry is empty when the standalone server never started, so the null check skips
		// native shutdown then.
		IApplicationServerSingleton ns = ApplicationServerRegistry.get();
		if (ns != null)
		{
			// Native shutdown runs before clear(), while the singleton is still registered.
			ns.doNativeShutdown();
			ApplicationServerRegistry.clear();
		}
	}

	Map<String, Solution> getSolutions()
	{
		// Returns the live map, not a copy; callers see and can change the client's own entries.
		return solutions;
	}

	String getSolutionName()
	{
		return solutionName;
	}
}
