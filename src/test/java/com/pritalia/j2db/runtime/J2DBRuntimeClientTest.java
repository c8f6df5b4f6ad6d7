/*
 * Tests J2DBRuntimeClient against the stubbed platform. One test starts the standalone server over
 * two packaged solutions and checks the repository, the server lookup, the module loading and the
 * user manager that it registers. The other test finds the key binding whose action is
 * ToggleTracingAction and fires it the way Swing would. ApplicationServerRegistry is static, so it
 * is cleared after each test to keep one test's services and server out of the next.
 */
package com.pritalia.j2db.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pritalia.j2db.persistence.RuntimeRepository;
import com.pritalia.j2db.persistence.Solution;
import com.pritalia.j2db.persistence.SolutionMetaData;
import com.pritalia.j2db.server.shared.ApplicationServerRegistry;
import com.pritalia.j2db.server.shared.IUserManager;
import com.pritalia.j2db.util.Debug;
import com.pritalia.j2db.util.Settings;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class J2DBRuntimeClientTest
{
	@After
	public void clearRegistry()
	{
		ApplicationServerRegistry.clear();
	}

	@Test
	public void servesThePackagedSolutionThroughTheStandaloneServer() throws Exception
	{
		// Defining server.example.url is what makes getServer("example") return a server;
		// "missing" has no such key and so gives null.
		Settings.getInstance().setProperty("server.example.url", "jdbc:none://localhost/example");
		J2DBRuntimeClient client = new J2DBRuntimeClient();
		Solution main = new Solution(new SolutionMetaData("crm"), new String[] { "mail" });
		Solution module = new Solution(new SolutionMetaData("mail"), new String[0]);
		// The module is stored under the name "mail" that main lists, because loadActiveSolution
		// finds each module through the repository by that name.
		client.getSolutions().put("crm", main);
		client.getSolutions().put("mail", module);

		client.startStandaloneServer();

		assertTrue(client.getRepository() instanceof RuntimeRepository);
		assertEquals("example", client.getRepository().getServer("example").getName());
		assertNull(client.getRepository().getServer("missing"));
		// The expected order is the given solution first, then its modules in the order main lists
		// them.
		assertArrayEquals(new Solution[] { main, module }, client.createActiveSolutionHandler().loadActiveSolution(main.getSolutionMetaData()));
		// The registered user manager is expected to know no user "admin" on server "example" and
		// to return null.
		assertNull(((IUserManager)ApplicationServerRegistry.getService(IUserManager.class)).getUserUID("example", "admin"));
	}

	@Test
	public void boundKeyStrokeTogglesTracing()
	{
		J2DBRuntimeClient client = new J2DBRuntimeClient();
		client.createMainPanel();
		JRootPane rootPane = client.getRootPane();
		InputMap inputs = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Recording the state first lets the final assert check a flip in either direction rather
		// than a fixed value.
		boolean tracing = Debug.isTraceEnabled();
		for (KeyStroke key : inputs.allKeys())
		{
			Action action = rootPane.getActionMap().get(inputs.get(key));
			// what Swing does with a key binding
			if (action instanceof ToggleTracingAction) SwingUtilities.notifyAction(action, key,
				new KeyEvent(rootPane, KeyEvent.KEY_PRESSED, 0, key.getModifiers(), key.getKeyCode(), KeyEvent.CHAR_UNDEFINED), rootPane, key.getModifiers());
		}
		// The flip is seen only if exactly an odd number of bindings fired the toggle; no binding,
		// or two bindings, would leave the state unchanged and fail here.
		assertEquals(!tracing, Debug.isTraceEnabled());
		client.dispose();
	}
}
