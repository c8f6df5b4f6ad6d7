/*
 * Updates a status label when its widget is selected, from the result of the license check on the
 * given LicenseDialog. The two status texts are decoded once, when the class is initialised.
 */
package com.pritalia.license;

import com.pritalia.j2db.runtime.J2DBRuntimeClient;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Label;

class OptionsSelectionListener extends SelectionAdapter
{
	final LicenseDialog options;
	private final Label statusLabel;


	OptionsSelectionListener(LicenseDialog optionsPanel, Label statusLabel)
	{
		options = optionsPanel;
		this.statusLabel = statusLabel;
	}

	/**
	 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e)
	{
		statusLabel.setVisible(true);
		// A passing check shows strings[0], unless instrumentationEnabled is set; then it shows
		// strings[1], the same text as a failed check.
		if (options.checkLicense())
		{
			statusLabel.setText(strings[0]);
			if (J2DBRuntimeClient.instrumentationEnabled)
			{
				statusLabel.setText(strings[1]);
			}
		}
		else
		{
			statusLabel.setText(strings[1]);
		}
		// Re-lays out the dialog so the newly shown label and its new text get their size.
		options.layout();
	}

	// string constants are stored XOR-encoded with a five character key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// Picks the key by position, cycling every five characters; for example index 7 gives
			// 7 % 5 = 2 and uses the third key.
			switch (i % 5)
			{
				case 0 :
				key = 115;
				break;
				case 1 :
				key = 52;
				break;
				case 2 :
				key = 89;
				break;
				case 3 :
				key = 73;
				break;
				default :
				key = 110;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] strings = { decode(""), decode("") };
}
