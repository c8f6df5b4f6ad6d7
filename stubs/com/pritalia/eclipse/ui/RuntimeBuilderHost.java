// Stands in for the IDE's part in starting the runtime builder: opens the wizard and keeps the display running until the build job has ended.
package com.pritalia.eclipse.ui;

import com.pritalia.license.RuntimeBuilderWizard;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class RuntimeBuilderHost
{
	public static void main(String[] args) throws InterruptedException
	{
		Display display = new Display();
		WizardDialog dialog = new WizardDialog(new Shell(display), new RuntimeBuilderWizard());
		dialog.create();
		// the title area grows once the page is shown: make room for the whole page
		dialog.getShell().setSize(dialog.getShell().getSize().x, dialog.getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		dialog.open();
		while (!Job.getJobManager().isIdle())
		{
			if (!display.readAndDispatch()) Thread.sleep(20);
		}
		display.dispose();
	}
}
