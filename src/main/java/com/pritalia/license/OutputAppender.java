/*
 * Runnable holding one message for the IDE log; each call to run() passes it to
 * PritaliaLog.logInfo again.
 */
package com.pritalia.license;

import com.pritalia.eclipse.model.util.PritaliaLog;

class OutputAppender implements Runnable
{
	final RuntimeBuilderWizardPage page;
	private final String message;

	OutputAppender(RuntimeBuilderWizardPage page, String message)
	{
		this.page = page;
		this.message = message;
	}

	/**
	 * Writes the message to the IDE log; the wizard may already be closed.
	 */
	public void run()
	{
		PritaliaLog.logInfo(message);
	}
}
