// Stands in for the gap kinds of the SWT group layout, which Maven Central does not serve.
package org.eclipse.swt.layout.grouplayout;

public class LayoutStyle
{
	public static final int RELATED = 0;
}
