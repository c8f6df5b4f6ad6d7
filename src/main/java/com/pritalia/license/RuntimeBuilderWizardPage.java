/*
 * Provides the wizard page that builds a runtime: the user picks a solution and a target folder,
 * and a license panel is checked. performBuild validates these inputs, clears known output files
 * in the target after one confirmation, and schedules a CopyBuildJob to do the work. The page's
 * private copyTree, copyFile, readStream and appendOutput are reached by helper classes through
 * the static access methods. copyFile can post-process copied files with an external command on
 * some platforms and report failures through appendOutput, which runs on the UI thread. All
 * user-visible texts and file names come from the decoded strings array.
 */
package com.pritalia.license;

import com.pritalia.eclipse.core.PritaliaModel;
import com.pritalia.eclipse.core.PritaliaModelManager;
import com.pritalia.eclipse.model.util.PritaliaLog;
import com.pritalia.eclipse.ui.dialogs.FlatTreeContentProvider;
import com.pritalia.eclipse.ui.labelproviders.SupportNameLabelProvider;
import com.pritalia.eclipse.ui.views.TreeSelectViewer;
import com.pritalia.j2db.persistence.RootObjectMetaData;
import com.pritalia.j2db.persistence.SolutionMetaData;
import com.pritalia.j2db.runtime.J2DBRuntimeClient;
import com.pritalia.j2db.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.grouplayout.GroupLayout;
import org.eclipse.swt.layout.grouplayout.LayoutStyle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

class RuntimeBuilderWizardPage extends WizardPage
{
	private TreeSelectViewer solutionViewer;
	private Text targetPathText;
	/**
	 * Created in createControl; performBuild relies on its checkLicense result, so performBuild
	 * must not run before the controls exist.
	 */
	private LicenseDialog optionsPanel;

	final RuntimeBuilderWizard builderWizard;

	protected RuntimeBuilderWizardPage(RuntimeBuilderWizard builderWizard)
	{
		// The strings array is filled during class initialisation, so it is already decoded when
		// this constructor reads it.
		super(strings[1]);
		this.builderWizard = builderWizard;
		setTitle(strings[0]);
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent)
	{
		// Captures the flag before any controls are built, so the assignment at the end of this
		// method can set it to the opposite of this starting value.
		boolean launchSucceeded = J2DBRuntimeClient.instrumentationEnabled;
		Composite container = new Composite(parent, SWT.NONE);

		Label solutionLabel = new Label(container, SWT.NONE);
		solutionLabel.setText(strings[2]);

		Label targetPathLabel = new Label(container, SWT.NONE);
		targetPathLabel.setText(strings[6]);

		solutionViewer = new TreeSelectViewer(container, SWT.NONE);
		solutionViewer.setButtonText(strings[5]);
		solutionViewer.setTitleText(strings[3]);
		solutionViewer.setName(strings[4]);
		solutionViewer.setContentProvider(FlatTreeContentProvider.INSTANCE);
		solutionViewer.setLabelProvider(SupportNameLabelProvider.INSTANCE_DEFAULT_NONE);


		try
		{
			// A repository failure is only logged; the viewer then has no input and offers nothing
			// to select, and performBuild later reports the empty selection.
			solutionViewer.setInput(PritaliaModel.getDeveloperRepository().getRootObjectMetaDatasForType(43));
		}
		catch (Exception e)
		{
			PritaliaLog.logError(e);
		}

		// Preselects the active project's solution when there is one; with no active project or no
		// solution metadata the selection stays empty.
		if (PritaliaModelManager.getPritaliaModelManager().getPritaliaModel().getActiveProject() != null)
		{
			SolutionMetaData activeSolution = PritaliaModelManager.getPritaliaModelManager().getPritaliaModel().getActiveProject().getSolutionMetaData();
			if (activeSolution != null) solutionViewer.setSelection(new StructuredSelection(activeSolution));
		}

		Control solutionViewerControl = solutionViewer.getControl();

		targetPathText = new Text(container, SWT.BORDER);

		Button browseTargetPathButton = new Button(container, SWT.NONE);
		browseTargetPathButton.setText(strings[5]);

		optionsPanel = new LicenseDialog(container, SWT.NONE);

		// The horizontal group puts the two labels in a right-aligned column beside the path text,
		// the fixed 80-pixel browse button and the solution viewer, with the license panel
		// spanning the full width below; text, viewer and panel start at 276, 342 and 468 pixels
		// and may grow.
		GroupLayout containerLayout = new GroupLayout(container);
		containerLayout.setHorizontalGroup(containerLayout.createParallelGroup(GroupLayout.TRAILING).add(
			containerLayout.createSequentialGroup().addContainerGap().add(
				containerLayout.createParallelGroup(GroupLayout.LEADING).add(optionsPanel, GroupLayout.PREFERRED_SIZE, 468, Short.MAX_VALUE).add(
					containerLayout.createSequentialGroup().add(
						containerLayout.createParallelGroup(GroupLayout.TRAILING).add(solutionLabel).add(targetPathLabel))
						.addPreferredGap(LayoutStyle.RELATED).add(
							containerLayout.createParallelGroup(GroupLayout.LEADING).add(
								containerLayout.createSequentialGroup().add(
									containerLayout.createParallelGroup(GroupLayout.LEADING).add(targetPathText, GroupLayout.PREFERRED_SIZE, 276, Short.MAX_VALUE)).addPreferredGap(
									LayoutStyle.RELATED).add(
									containerLayout.createParallelGroup(GroupLayout.TRAILING).add(browseTargetPathButton, GroupLayout.PREFERRED_SIZE, 80,
										GroupLayout.PREFERRED_SIZE))).add(solutionViewerControl, GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)).addContainerGap()))));

		// Vertically: the solution row aligned on baseline, then the path row, a fixed 35-pixel
		// gap, and the license panel.
		containerLayout.setVerticalGroup(containerLayout.createParallelGroup(GroupLayout.LEADING).add(
			containerLayout.createSequentialGroup().addContainerGap().add(
				containerLayout.createParallelGroup(GroupLayout.BASELINE).add(solutionLabel).add(solutionViewerControl, GroupLayout.PREFERRED_SIZE,
					GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(
				containerLayout.createParallelGroup(GroupLayout.LEADING).add(browseTargetPathButton).add(targetPathText, GroupLayout.PREFERRED_SIZE,
					GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(targetPathLabel))
				.add(35, 35, 35).add(optionsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
		container.setLayout(containerLayout);

		// WizardPage requires setControl so the wizard can show this container as the page.
		setControl(container);

		Shell parentShell = getShell();
		browseTargetPathButton.addSelectionListener(new BrowseSelectionListener(this, parentShell));
		// Only changes the flag once the launch count is nonzero; with a zero count it keeps its
		// value.
		if (J2DBRuntimeClient.launchCount != 0)
		{
			J2DBRuntimeClient.instrumentationEnabled = !launchSucceeded;
		}
	}

	public boolean performBuild()
	{
		IStructuredSelection sel = (IStructuredSelection)solutionViewer.getSelection();
		// Only the first selected element is used, and it is cast to RootObjectMetaData, so the
		// viewer's input must hold such objects.
		RootObjectMetaData object = sel.isEmpty() ? null : (RootObjectMetaData)sel.getFirstElement();
		if (object == null)
		{
			MessageDialog.openError(getShell(), strings[18], strings[14]);
			return false;
		}

		// Stops with an error before any files are touched when no target folder was given.
		if (targetPathText.getText() == null || "".equals(targetPathText.getText()))
		{
			MessageDialog.openError(getShell(), strings[18], strings[12]);
			return false;
		}

		// A failed check only warns; the build still continues, and the result is passed on to the
		// job.
		final boolean licenseStatus = optionsPanel.checkLicense();
		if (!licenseStatus)
		{
			MessageDialog.openWarning(getShell(), strings[21], strings[22]);
		}

		// Seven output names are checked in turn. The first one found triggers the question;
		// answering no returns before anything is deleted, while answering yes lets this and every
		// later existing file be deleted without asking again. The result of delete is not
		// checked.
		boolean askedAboutOverwrite = false;
		String targetPath = targetPathText.getText();

		// existing output files are removed after the user confirmed once
		File checkExistFile = new File(targetPath, strings[20]);
		if (checkExistFile.exists())
		{
			if (!askedAboutOverwrite && !MessageDialog.openQuestion(getShell(), strings[16], strings[11])) return false;
			askedAboutOverwrite = true;
			checkExistFile.delete();
		}

		checkExistFile = new File(targetPath, strings[24]);
		if (checkExistFile.exists())
		{
			if (!askedAboutOverwrite && !MessageDialog.openQuestion(getShell(), strings[16], strings[11])) return false;
			askedAboutOverwrite = true;
			checkExistFile.delete();
		}

		checkExistFile = new File(targetPath, strings[19]);
		if (checkExistFile.exists())
		{
			if (!askedAboutOverwrite && !MessageDialog.openQuestion(getShell(), strings[16], strings[11])) return false;
			askedAboutOverwrite = true;
			checkExistFile.delete();
		}

		checkExistFile = new File(targetPath, strings[25]);
		if (checkExistFile.exists())
		{
			if (!askedAboutOverwrite && !MessageDialog.openQuestion(getShell(), strings[16], strings[11])) return false;
			askedAboutOverwrite = true;
			checkExistFile.delete();
		}

		checkExistFile = new File(targetPath, strings[15]);
		if (checkExistFile.exists())
		{
			if (!askedAboutOverwrite && !MessageDialog.openQuestion(getShell(), strings[16], strings[11])) return false;
			askedAboutOverwrite = true;
			checkExistFile.delete();
		}

		checkExistFile = new File(targetPath, strings[17]);
		if (checkExistFile.exists())
		{
			if (!askedAboutOverwrite && !MessageDialog.openQuestion(getShell(), strings[16], strings[11])) return false;
			askedAboutOverwrite = true;
			checkExistFile.delete();
		}

		checkExistFile = new File(targetPath, strings[23]);
		if (checkExistFile.exists())
		{
			if (!askedAboutOverwrite && !MessageDialog.openQuestion(getShell(), strings[16], strings[11])) return false;
			askedAboutOverwrite = true;
			checkExistFile.delete();
		}

		// The job name is strings[13] followed by the solution's name; the job gets the target
		// path, the solution and the license result.
		WorkspaceJob job = new CopyBuildJob(this, new StringBuilder(strings[13]).append(object.getName()).append("").toString(), targetPath, object, licenseStatus); //$NON-NLS-1$

		// setUser marks it as a user-initiated job for the progress UI; schedule returns at once,
		// so a true result means the build was started, not that it succeeded.
		job.setUser(true);
		job.schedule();
		return true;
	}

	private void appendOutput(final String message)
	{
		// syncExec runs the OutputAppender on the UI thread and blocks the caller until it has
		// run, so callers on worker threads can report messages safely.
		Display.getDefault().syncExec(new OutputAppender(this, message));
	}

	private boolean copyTree(File sourceDirectory, File destinationDirectory)
	{
		boolean ok;
		// Copying a directory onto itself is refused and reported as failure.
		if (sourceDirectory.equals(destinationDirectory))
		{
			return false;
		}

		if (!sourceDirectory.exists())
		{
			return false;
		}

		// A plain file as source is copied directly to the destination path.
		if (!sourceDirectory.isDirectory())
		{
			return copyFile(sourceDirectory, destinationDirectory);
		}

		// A missing destination is created with its parents; an existing destination that is a
		// file makes the copy fail.
		if (!destinationDirectory.exists())
		{
			if (!destinationDirectory.mkdirs())
			{
				return false;
			}
		}
		else if (!destinationDirectory.isDirectory())
		{
			return false;
		}

		File[] filesToParse = sourceDirectory.listFiles();
		// listFiles returns null on an I/O error and an empty array for an empty folder; both
		// count as success once the destination exists.
		if (filesToParse == null || filesToParse.length <= 0)
		{
			return true;
		}

		ok = true;

		for (int i = 0; i < filesToParse.length; i++)
		{
			File target = new File(destinationDirectory, filesToParse[i].getName());
			if (filesToParse[i].isDirectory())
			{
				// the destination may lie inside the source, never copy it into itself
				if (!filesToParse[i].equals(destinationDirectory))
				{
					// Recurses depth first and stops at the first failure, so files already copied
					// stay in place.
					ok = copyTree(filesToParse[i], target) && ok;
					if (!ok)
					{
						return false;
					}
				}

			}
			else
			{
				ok = copyFile(filesToParse[i], target) && ok;
				if (!ok)
				{
					return false;
				}
			}
		}
		return ok;
	}

	private String readStream(InputStream in)
	{
		// readLine drops line terminators and nothing is added back, so output "a\nb" becomes
		// "ab".
		StringBuffer out = new StringBuffer();
		BufferedReader outReader = new BufferedReader(new InputStreamReader(in));

		String line = null;
		try
		{
			while ((line = outReader.readLine()) != null)
				out.append(line);
		}
		catch (Exception e)
		{
			// A read error is logged and the text read so far is returned; the reader is closed in
			// every case.
			PritaliaLog.logError(e);
		}
		finally
		{
			try
			{
				outReader.close();
			}
			catch (Exception e)
			{
			}
		}

		return out.toString();
	}

	private boolean copyFile(File fromFile, File toFile)
	{
		try
		{
			if (toFile.exists())
			{
				// The existing target is removed so createNewFile can succeed; its parent folder
				// already exists, and mkdirs is only repeated when instrumentationEnabled is set.
				toFile.delete();
				if (J2DBRuntimeClient.instrumentationEnabled)
				{
					toFile.getParentFile().mkdirs();
				}
			}
			else
			{
				toFile.getParentFile().mkdirs();
			}
			// If the file could not be created the copy fails without opening any streams; a
			// target with no parent folder throws in getParentFile().mkdirs(), and the outer
			// handler returns false.
			if (!toFile.createNewFile()) return false;
			FileInputStream fis = null;
			FileOutputStream fos = null;
			FileChannel from = null;
			FileChannel to = null;
			boolean copied = false;
			try
			{
				fis = new FileInputStream(fromFile);
				fos = new FileOutputStream(toFile);
				from = fis.getChannel();
				to = fos.getChannel();
				// Copies from.size() bytes of the source starting at position 0 of the new, empty
				// target.
				to.transferFrom(from, 0, from.size());
				copied = true;
				// Post-processing only happens on the platform code 3 or on macOS, and only for
				// names the wizard says need it; the command is strings[10], strings[8] and the
				// target's absolute path.
				if (Utils.getPlatform() == 3 || Utils.isAppleMacOS())
				{
					if (RuntimeBuilderWizard.requiresPostProcessing(builderWizard, toFile.getName()))
					{
						Process p = Runtime.getRuntime().exec(new String[] { strings[10], strings[8], toFile.getAbsolutePath() });
						// Closing standard input tells the process that no input will follow.
						p.getOutputStream().close();
						// drain the standard output so the process can finish
						readStream(p.getInputStream());
						String outError = readStream(p.getErrorStream());
						p.waitFor();
						// A nonzero exit reports strings[9], the path, strings[7] and the
						// collected error output, but the copy itself still counts as successful.
						if (p.exitValue() != 0)
						{
							appendOutput(new StringBuilder(strings[9]).append(toFile.getAbsolutePath()).append(strings[7]).append(outError).toString());
						}
					}
				}
			}
			catch (Exception e)
			{
				PritaliaLog.logError(e);
				// a failed post-processing is reported, a failed copy is not a copy
				if (!copied) return false;
			}
			finally
			{
				try
				{
					if (from != null) from.close();
				}
				catch (Exception e)
				{
				}
				try
				{
					if (to != null) to.close();
				}
				catch (Exception e)
				{
				}
				try
				{
					if (fis != null) fis.close();
				}
				catch (Exception e)
				{
				}
				try
				{
					if (fos != null) fos.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		catch (Exception e)
		{
			// Errors before the copy started, such as in delete, mkdirs or createNewFile, are
			// logged and make the copy fail.
			PritaliaLog.logError(e);
			return false;
		}
		return true;
	}

	// accessors for the helper classes of this page

	static Text accessTargetPathText(RuntimeBuilderWizardPage page)
	{
		return page.targetPathText;
	}

	static boolean accessCopyTree(RuntimeBuilderWizardPage page, File sourceDirectory, File destinationDirectory)
	{
		return page.copyTree(sourceDirectory, destinationDirectory);
	}

	static void accessAppendOutput(RuntimeBuilderWizardPage page, String message)
	{
		page.appendOutput(message);
	}

	static boolean accessCopyFile(RuntimeBuilderWizardPage page, File fromFile, File toFile)
	{
		return page.copyFile(fromFile, toFile);
	}

	static String accessReadStream(RuntimeBuilderWizardPage page, InputStream in)
	{
		return page.readStream(in);
	}

	// string constants are stored XOR-encoded with a five character key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		// Each character is XORed with the key for its position modulo five and the result is
		// interned; XOR with the same key applied twice gives the input back.
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0 :
				key = 42;
				break;
				case 1 :
				key = 57;
				break;
				case 2 :
				key = 90;
				break;
				case 3 :
				key = 122;
				break;
				default :
				key = 51;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * 26 entries, indices 0 to 25, decoded once when the class is initialised; the code indexes
	 * into them by number, so entries must keep their positions.
	 */
	private static final String[] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode("") };
}
