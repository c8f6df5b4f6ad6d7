// Stands in for the IDE's label provider: a solution's name.
package com.pritalia.eclipse.ui.labelproviders;

import com.pritalia.j2db.persistence.RootObjectMetaData;

import org.eclipse.jface.viewers.LabelProvider;

public class SupportNameLabelProvider extends LabelProvider
{
	public static final SupportNameLabelProvider INSTANCE_DEFAULT_NONE = new SupportNameLabelProvider();

	@Override
	public String getText(Object element)
	{
		return ((RootObjectMetaData)element).getName();
	}
}
