// Stands in for the platform's checked exception.
package com.pritalia.j2db.util;

public class PritaliaException extends Exception
{
}
