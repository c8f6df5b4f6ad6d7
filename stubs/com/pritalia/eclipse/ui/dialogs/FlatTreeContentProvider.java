// Stands in for the IDE's content provider of a flat list.
package com.pritalia.eclipse.ui.dialogs;

import org.eclipse.jface.viewers.ArrayContentProvider;

public class FlatTreeContentProvider extends ArrayContentProvider
{
	public static final FlatTreeContentProvider INSTANCE = new FlatTreeContentProvider();
}
