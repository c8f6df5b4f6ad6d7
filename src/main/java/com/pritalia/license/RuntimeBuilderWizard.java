/*
 * One-page JFace wizard: addPages creates the RuntimeBuilderWizardPage, and Finish delegates to
 * its performBuild, whose result decides whether the dialog closes.
 */
package com.pritalia.license;

import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard that builds a runtime folder for a solution; the IDE creates it.
 */
public class RuntimeBuilderWizard extends Wizard
{
	private RuntimeBuilderWizardPage page;

	@Override
	public void addPages()
	{
		// The wizard dialog calls addPages while it is created, so page is set before Finish can
		// be pressed.
		page = new RuntimeBuilderWizardPage(this);
		addPage(page);
	}

	@Override
	public boolean performFinish()
	{
		return page.performBuild();
	}

	/**
	 * The start scripts are made executable once copied.
	 */
	static boolean requiresPostProcessing(RuntimeBuilderWizard wizard, String fileName)
	{
		// Only the ending of the name counts: "start.sh" qualifies, while "start.SH" and
		// "start.bat" do not.
		return fileName.endsWith(".sh");
	}
}
