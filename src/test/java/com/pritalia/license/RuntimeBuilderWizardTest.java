/*
 * Drives RuntimeBuilderWizard in a real SWT WizardDialog over a temporary workspace. The workspace
 * holds the folders crm (listing module mail), mail and notes, set up once through the system
 * properties that PritaliaModel reads. Each test opens a fresh dialog and finds widgets by type
 * among the page's direct children. Finish is pressed through finishAnsweringNo, which closes
 * every message box as it appears, and an idle job manager afterwards shows that no build job was
 * scheduled. The last finish test points user.dir at a fake IDE folder so that CopyBuildJob has a
 * runtime folder to copy.
 */
package com.pritalia.license;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pritalia.j2db.persistence.Solution;
import com.pritalia.j2db.util.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RuntimeBuilderWizardTest
{
	@ClassRule
	public static TemporaryFolder workspace = new TemporaryFolder();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Display display;
	private RuntimeBuilderWizard wizard;
	private WizardDialog dialog;
	private Composite page;
	private boolean finished;

	@BeforeClass
	public static void createWorkspace() throws Exception
	{
		display = Display.getDefault();
		// crm names mail as its module, while notes gets no solution.properties and so does not
		// count as a solution.
		Files.writeString(workspace.newFolder("crm").toPath().resolve("solution.properties"), "modules=mail\n");
		Files.writeString(workspace.newFolder("mail").toPath().resolve("solution.properties"), "");
		workspace.newFolder("notes");
		System.setProperty("pritalia.workspace", workspace.getRoot().getPath());
		// crm is made the active solution, which the combo is expected to preselect.
		System.setProperty("pritalia.activeSolution", "crm");
	}

	@Before
	public void openWizard()
	{
		wizard = new RuntimeBuilderWizard();
		dialog = new WizardDialog(new Shell(display), wizard);
		dialog.create();
		// find searches only this Composite's direct children, so the asserted widgets must sit
		// directly on the page.
		page = (Composite)wizard.getStartingPage().getControl();
	}

	@After
	public void closeWizard()
	{
		dialog.close();
	}

	@Test
	public void pageShowsTheWorkspaceSolutionsLaidOut()
	{
		Combo solutions = find(page, Combo.class);
		// notes is missing from the items because its folder has no solution.properties; the model
		// sorts the folders, which gives crm before mail.
		assertArrayEquals(new String[] { "crm", "mail" }, solutions.getItems());
		assertEquals("crm", solutions.getText());

		// The page is sized to its preferred size and laid out first, so that the bounds checked
		// below are the real ones.
		page.setSize(page.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		page.layout(true, true);
		assertLaidOut(page);
		assertLaidOut(find(page, LicenseDialog.class));
		// The path field must get more than 200 pixels of width from the layout.
		assertTrue(find(page, Text.class).getSize().x > 200);
	}

	@Test
	public void browseSetsTheTargetPathFromTheChosenFolder() throws Exception
	{
		// With sh -c, the argument after the script becomes $0, so xdotool types this path
		// followed by a slash.
		String chosen = folder.newFolder("chosen").getPath();
		// the native folder dialog is answered by keystrokes: home folder, location, then open
		Process answer = new ProcessBuilder("sh", "-c", "xdotool search --sync --onlyvisible --class SWT windowfocus --sync key --delay 300 alt+Home ctrl+l"
			+ " && xdotool type --delay 50 \"$0/\" && sleep 1 && xdotool key Return", chosen).inheritIO().start();
		// The first Button on the page is taken to be Browse; notifying it opens the native
		// dialog, which blocks until the keystrokes from the process answer it.
		find(page, Button.class).notifyListeners(SWT.Selection, new Event());
		// Waiting for the process ensures all keystrokes were sent before the field is checked.
		answer.waitFor();
		assertEquals(chosen, find(page, Text.class).getText());
	}

	@Test
	public void applyShowsTheLicenceStatus()
	{
		LicenseDialog licence = find(page, LicenseDialog.class);
		Label status = null;
		for (Control control : licence.getChildren())
		{
			// The status label is taken to be the Label that starts out hidden; if several are
			// hidden, the last one wins, and if none is, status stays null.
			if (control instanceof Label && !control.getVisible()) status = (Label)control;
		}
		// The first Button inside the licence control is taken to be Apply.
		find(licence, Button.class).notifyListeners(SWT.Selection, new Event());
		assertTrue(status.getVisible());
	}

	@Test
	public void finishWithoutSolutionOrTargetShowsAnErrorAndBuildsNothing()
	{
		// With no solution selected but a valid target, the one message box must be the
		// missing-solution error, and the target folder must not be created.
		find(page, Combo.class).deselectAll();
		find(page, Text.class).setText(new File(folder.getRoot(), "out").getPath());
		assertEquals(1, finishAnsweringNo());
		assertFalse(finished);
		assertFalse(new File(folder.getRoot(), "out").exists());

		// The opposite case: the solution is selected again but the target is empty, which again
		// gives one error box.
		find(page, Combo.class).select(0);
		find(page, Text.class).setText("");
		assertEquals(1, finishAnsweringNo());
		assertFalse(finished);
		// An idle job manager shows that no build job was scheduled.
		assertTrue(Job.getJobManager().isIdle());
	}

	@Test
	public void finishOnAnExistingTargetAnsweredNoKeepsIt() throws Exception
	{
		// An existing folder holding a file, so that answering No to the overwrite question can be
		// checked by the file surviving.
		File target = folder.newFolder("existing");
		File kept = new File(target, "kept.txt");
		kept.createNewFile();
		find(page, Text.class).setText(target.getPath());
		assertEquals(2, finishAnsweringNo()); // the licence warning, then the overwrite question
		assertFalse(finished);
		assertTrue(kept.exists());
		assertTrue(Job.getJobManager().isIdle());
	}

	@Test
	public void finishCopiesTheRuntimeAndWritesTheSolutionFile() throws Exception
	{
		// A fake IDE folder with runtime/start.sh and runtime/lib/client.jar; CopyBuildJob looks
		// for runtime under user.dir, which is pointed here below.
		File ide = folder.newFolder("ide");
		new File(ide, "runtime/lib").mkdirs();
		Files.writeString(ide.toPath().resolve("runtime/start.sh"), "exit 0\n");
		Files.writeString(ide.toPath().resolve("runtime/lib/client.jar"), "jar");
		// This entry must reappear in the Settings that are read back from the solution file.
		Settings.getInstance().setProperty("server.example.url", "jdbc:none://localhost/example");
		File target = new File(folder.getRoot(), "built");
		find(page, Text.class).setText(target.getPath());

		String workingDirectory = System.getProperty("user.dir");
		// user.dir is restored in the finally block even if an assert fails, because the other
		// tests and the JVM rely on its value.
		System.setProperty("user.dir", ide.getPath());
		try
		{
			assertEquals(1, finishAnsweringNo()); // the licence warning
			assertTrue(finished);
			// The display keeps being pumped until the build job ends, so that anything the job
			// sends to the UI thread can run; when there is nothing to dispatch, the loop sleeps
			// for 10 ms.
			while (!Job.getJobManager().isIdle())
			{
				if (!display.readAndDispatch()) Thread.sleep(10);
			}
		}
		finally
		{
			System.setProperty("user.dir", workingDirectory);
		}

		assertTrue(new File(target, "start.sh").isFile());
		assertTrue(new File(target, "lib/client.jar").isFile());
		// The objects are read back in the order CopyBuildJob writes them: settings, the main
		// solution, the module count, then the module array.
		try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(new File(target, CopyBuildJob.SOLUTION_FILE)))))
		{
			Settings settings = (Settings)in.readObject();
			assertEquals("false", settings.getProperty(""));
			assertEquals("jdbc:none://localhost/example", settings.getProperty("server.example.url"));
			assertEquals("crm", ((Solution)in.readObject()).getName());
			// The count is 1 for crm's single module, so the array follows it in the stream.
			assertEquals(1, in.readInt());
			assertEquals("mail", ((Solution[])in.readObject())[0].getName());
		}
	}

	@Test
	public void copyTreeCopiesNestedFoldersButNotTheTargetIntoItself() throws Exception
	{
		File source = folder.newFolder("source");
		new File(source, "a/b").mkdirs();
		Files.writeString(source.toPath().resolve("a/b/file.txt"), "content");
		// The target lies inside the source, so a naive recursive copy would copy copy into
		// itself; the last assert checks that copy/copy is never created.
		File target = new File(source, "copy");

		// accessCopyTree returns true on success.
		assertTrue(RuntimeBuilderWizardPage.accessCopyTree((RuntimeBuilderWizardPage)wizard.getStartingPage(), source, target));
		assertEquals("content", Files.readString(target.toPath().resolve("a/b/file.txt")));
		assertFalse(new File(target, "copy").exists());
	}

	/** Presses Finish and closes each message dialog that it opens, which answers a question with No; returns their number. */
	private int finishAnsweringNo()
	{
		// One-element arrays let the anonymous Runnable change these values, since it can only
		// capture effectively final locals.
		int[] closed = { 0 };
		boolean[] finishing = { true };
		// performFinish blocks inside each modal dialog's event loop, and that loop still runs
		// display timers; so this timer, firing every 100 ms, is what closes the dialogs. JFace
		// sets each dialog as the data of its own shell.
		display.timerExec(100, new Runnable()
		{
			public void run()
			{
				// Once performFinish has returned, the timer stops here and does not reschedule
				// itself.
				if (!finishing[0]) return;
				for (Shell shell : display.getShells())
				{
					if (shell.getData() instanceof MessageDialog)
					{
						shell.close();
						closed[0]++;
					}
				}
				// timerExec fires only once, so the Runnable reschedules itself to keep polling.
				display.timerExec(100, this);
			}
		});
		finished = wizard.performFinish();
		finishing[0] = false;
		return closed[0];
	}

	private static void assertLaidOut(Composite composite)
	{
		Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++)
		{
			Rectangle bounds = children[i].getBounds();
			// A child passes only if its bounds lie fully inside the client area: bounds
			// (0,0,50,20) in a client area of (0,0,40,30) intersect to (0,0,40,20), which differs
			// from the bounds, so the assert fails.
			assertEquals(bounds, bounds.intersection(composite.getClientArea()));
			for (int j = i + 1; j < children.length; j++)
				assertFalse(children[i] + " overlaps " + children[j], children[j].getVisible() && bounds.intersects(children[j].getBounds()));
		}
	}

	private static <T> T find(Composite composite, Class<T> type)
	{
		for (Control control : composite.getChildren())
		{
			// Returns the first match in getChildren order and does not look into nested
			// composites; it gives null when there is no match.
			if (type.isInstance(control)) return type.cast(control);
		}
		return null;
	}
}
