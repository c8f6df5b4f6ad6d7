// Stands in for the IDE's tree selection viewer: a read-only combo box; its button and dialog texts have no part in it.
package com.pritalia.eclipse.ui.views;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class TreeSelectViewer extends ComboViewer
{
	public TreeSelectViewer(Composite parent, int style)
	{
		super(parent, style | SWT.READ_ONLY);
	}

	public void setButtonText(String text)
	{
	}

	public void setTitleText(String text)
	{
	}

	public void setName(String name)
	{
	}
}
