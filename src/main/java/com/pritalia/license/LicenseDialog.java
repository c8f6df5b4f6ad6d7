/*
 * SWT group through which the user enters a license name and key. The constructor builds labels,
 * two text fields, an apply button and a hidden red error label, and lays them out with
 * GroupLayout. It hands this group and the error label to an OptionsSelectionListener on the
 * button. checkLicense sends the current field texts to the application server registry. Building
 * an instance also raises J2DBRuntimeClient.launchCount while instrumentationEnabled is set.
 */
package com.pritalia.license;

import com.pritalia.j2db.runtime.J2DBRuntimeClient;
import com.pritalia.j2db.server.shared.ApplicationServerRegistry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.grouplayout.GroupLayout;
import org.eclipse.swt.layout.grouplayout.LayoutStyle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LicenseDialog extends Group
{
	private final Text licenseNameField;
	private final Text licenseKeyField;

	/**
	 * By use below: index 0 is the group title, 1 the button text, 2 and 3 the two field labels.
	 */
	private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode("") };

	// XOR-decodes an encoded string constant
	private static String decode(String encoded)
	{
		// Same scheme as in J2DBRuntimeClient but with a different mask set; for position 9, 9 % 5
		// = 4 picks mask 72.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0 :
					mask = 23;
					break;
				case 1 :
					mask = 15;
					break;
				case 2 :
					mask = 5;
					break;
				case 3 :
					mask = 113;
					break;
				default :
					mask = 72;
					break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public LicenseDialog(Composite parent, int style)
	{
		super(parent, style);
		{
			//Labels
			this.setText(TEXTS[0]);
			Label licenseNameLabel = new Label(this, SWT.NONE);
			licenseNameLabel.setText(TEXTS[2]);
			Label licenseKeyLabel = new Label(this, SWT.NONE);
			licenseKeyLabel.setText(TEXTS[3]);
			Label errorLabel = new Label(this, SWT.NONE);
			errorLabel.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));
			// It starts hidden; the listener receives it so it can be used once the button is
			// pressed.
			errorLabel.setVisible(false);
			//Text Fields
			licenseNameField = new Text(this, SWT.BORDER);
			licenseKeyField = new Text(this, SWT.BORDER);

			//Button
			Button applyButton = new Button(this, SWT.NONE);
			applyButton.setText(TEXTS[1]);

			GroupLayout thisLayout = new GroupLayout(this);
			// Horizontal: a column of labels, a related gap, then a trailing-aligned column of
			// fields, button and error label. Fields default to 130 wide and may grow up to
			// Short.MAX_VALUE; the button stays at 120.
			thisLayout
				.setHorizontalGroup(thisLayout
					.createParallelGroup(GroupLayout.LEADING)
					.add(
						thisLayout
							.createSequentialGroup()
							.addContainerGap()
							.add(
								thisLayout.createParallelGroup(GroupLayout.LEADING).add(licenseNameLabel).add(licenseKeyLabel)).addPreferredGap(
								LayoutStyle.RELATED).add(
								thisLayout
									.createParallelGroup(GroupLayout.TRAILING)
									.add(licenseNameField, GroupLayout.PREFERRED_SIZE, 130, Short.MAX_VALUE)
									.add(licenseKeyField, GroupLayout.PREFERRED_SIZE, 130, Short.MAX_VALUE).add(applyButton,
										GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).add(errorLabel)).addContainerGap()));
			// Vertical: name row, key row, button row and error row from top to bottom, with
			// related gaps between them. Each field keeps its preferred height.
			thisLayout.setVerticalGroup(thisLayout.createParallelGroup(GroupLayout.LEADING).add(
				thisLayout.createSequentialGroup().addContainerGap().add(
					thisLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(licenseNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(
							licenseNameLabel)).addPreferredGap(
					LayoutStyle.RELATED).add(
					thisLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(licenseKeyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(
							licenseKeyLabel)).addPreferredGap(
					LayoutStyle.RELATED).add(thisLayout.createParallelGroup(GroupLayout.BASELINE).add(
					applyButton)).addPreferredGap(LayoutStyle.RELATED).add(
					thisLayout.createParallelGroup(GroupLayout.BASELINE).add(
						errorLabel)).addContainerGap()));
			this.setLayout(thisLayout);

			// The listener gets the whole group, so it can reach the fields through checkLicense.
			applyButton.addSelectionListener(new OptionsSelectionListener(this, errorLabel));
		}
		// Runs after the widgets are built, so an exception during construction leaves the counter
		// unchanged.
		if (J2DBRuntimeClient.instrumentationEnabled) J2DBRuntimeClient.launchCount++;
	}

	protected void checkSubclass()
	{
		// Disable the check that prevents subclassing of SWT components
	}

	public boolean checkLicense()
	{
		// Reads the fields' current text at call time; SWT requires this call to be made on the
		// display's UI thread.
		return ApplicationServerRegistry.get().checkRuntimeLicense(licenseNameField.getText(), licenseKeyField.getText());
	}
}
