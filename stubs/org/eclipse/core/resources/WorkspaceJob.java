// Stands in for Eclipse's WorkspaceJob, which needs a running workspace: a plain Job that runs runInWorkspace.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

public abstract class WorkspaceJob extends Job
{
	public WorkspaceJob(String name)
	{
		super(name);
	}

	public abstract IStatus runInWorkspace(IProgressMonitor monitor);

	/**
	 * Unlike Eclipse's WorkspaceJob, this run batches no resource change events.
	 */
	@Override
	protected IStatus run(IProgressMonitor monitor)
	{
		return runInWorkspace(monitor);
	}
}
