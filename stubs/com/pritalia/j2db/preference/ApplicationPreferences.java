// Stands in for the platform's preferences dialog.
package com.pritalia.j2db.preference;

public class ApplicationPreferences
{
}
