/*
 * Lets the user pick the build's target folder: clicking opens a directory chooser on the given
 * shell and writes the chosen path into the page's target path field.
 */
package com.pritalia.license;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;

class BrowseSelectionListener extends SelectionAdapter
{
	final RuntimeBuilderWizardPage page;
	private final Shell shell;

	BrowseSelectionListener(RuntimeBuilderWizardPage page, Shell parentShell)
	{
		this.page = page;
		this.shell = parentShell;
	}

	/**
	 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e)
	{
		DirectoryDialog dir = new DirectoryDialog(shell, SWT.NONE);
		// open() returns null when the dialog is cancelled, so the field keeps its previous text
		// in that case.
		if (dir.open() != null)
			RuntimeBuilderWizardPage.accessTargetPathText(page).setText(dir.getFilterPath());
	}
}
