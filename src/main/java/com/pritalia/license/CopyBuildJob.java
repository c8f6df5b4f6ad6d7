/*
 * Workspace job that packages a solution for the runtime. It first copies the runtime folder found
 * under the user.dir system property into the target path. It then loads the chosen solution and
 * each of its modules from the developer repository. It writes them, together with the settings
 * clone carrying the licence flag, into one gzipped, Java-serialized file. Any exception on the
 * way, including a failed copy, goes to the page through accessAppendOutput and becomes an ERROR
 * status, so a failure after the copy leaves the copied files but no solution file.
 */
package com.pritalia.license;

import com.pritalia.eclipse.core.PritaliaModel;
import com.pritalia.j2db.persistence.IDeveloperRepository;
import com.pritalia.j2db.persistence.RootObjectMetaData;
import com.pritalia.j2db.persistence.Solution;
import com.pritalia.j2db.util.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPOutputStream;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Copies the runtime into the target folder and writes the solution file that J2DBRuntimeClient reads.
 */
class CopyBuildJob extends WorkspaceJob
{
	/**
	 * Name of the file in the target folder; whoever reads it must read the same objects in the
	 * same order as they are written below.
	 */
	static final String SOLUTION_FILE = "solution.dat";

	final RuntimeBuilderWizardPage page;
	private final String targetPath;
	private final RootObjectMetaData solutionMetaData;
	private final boolean licenseStatus;

	CopyBuildJob(RuntimeBuilderWizardPage page, String name, String targetPath, RootObjectMetaData solutionMetaData, boolean licenseStatus)
	{
		super(name);
		this.page = page;
		this.targetPath = targetPath;
		this.solutionMetaData = solutionMetaData;
		this.licenseStatus = licenseStatus;
	}

	@Override
	public IStatus runInWorkspace(IProgressMonitor monitor)
	{
		try
		{
			File runtime = new File(System.getProperty("user.dir"), "runtime");
			// The copy reports failure only by returning false; throwing here sends that case
			// through the same catch as every other failure, so nothing is written after a failed
			// copy.
			if (!RuntimeBuilderWizardPage.accessCopyTree(page, runtime, new File(targetPath)))
			{
				throw new IOException("Could not copy " + runtime + " to " + targetPath);
			}

			IDeveloperRepository repository = PritaliaModel.getDeveloperRepository();
			// Should getSolution give null, the call on the next line throws, and the catch below
			// reports it.
			Solution solution = repository.getSolution(solutionMetaData.getName());
			String[] moduleNames = solution.getModuleNames();
			Solution[] modules = new Solution[moduleNames.length];
			// modules[i] is the solution named moduleNames[i], so the modules keep the order the
			// main solution lists them in.
			for (int i = 0; i < modules.length; i++)
			{
				modules[i] = repository.getSolution(moduleNames[i]);
			}

			// The licence flag is put on the object that clone() returns, not on the instance that
			// Settings.getInstance() hands out.
			Settings settings = (Settings)Settings.getInstance().clone();
			settings.put("", String.valueOf(licenseStatus));

			// Closing the ObjectOutputStream closes the GZIP stream too, which writes the gzip
			// trailer; without that close the file could not be read back through GZIPInputStream.
			try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(new File(targetPath, SOLUTION_FILE)))))
			{
				out.writeObject(settings);
				out.writeObject(solution);
				// The count comes first and the array follows only when it is above zero, so a
				// reader reads the int and skips readObject on 0; for example, crm with module
				// mail writes 1 and then a one-element array.
				out.writeInt(modules.length);
				if (modules.length > 0) out.writeObject(modules);
			}
			return Status.OK_STATUS;
		}
		catch (Exception e)
		{
			RuntimeBuilderWizardPage.accessAppendOutput(page, "Building the runtime failed: " + e);
			return new Status(IStatus.ERROR, "com.pritalia.license", e.getMessage(), e);
		}
	}
}
