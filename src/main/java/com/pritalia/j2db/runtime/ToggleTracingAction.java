/*
 * Swing action registered by createMainPanel under Ctrl+Shift+T; each trigger flips Debug tracing,
 * and neither the event nor the client is used.
 */
package com.pritalia.j2db.runtime;

import com.pritalia.j2db.util.Debug;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleTracingAction extends AbstractAction
{
	final J2DBRuntimeClient client;
	
	ToggleTracingAction(J2DBRuntimeClient client)
	{
		this.client = client;
	}

	public void actionPerformed(ActionEvent e)
	{
		Debug.toggleTracing();
	}
}
