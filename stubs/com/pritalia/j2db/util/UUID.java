// Stands in for the platform's UUID type.
package com.pritalia.j2db.util;

public class UUID
{
}
