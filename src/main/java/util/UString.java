package util;

import java.util.Currency;

public class UString
{
	/**
	 * @param str
	 * @return whether the string object has been initialised and is not empty
	 */
	public static boolean stringExists(String str)
	{
		return str != null && !str.isEmpty();
	}

	/**
	 * @param strings
	 * @return whether all of the objects have been initialised and are not empty
	 */
	public static boolean stringsExist(String... strings)
	{
		for (String s : strings)
		{
			if (s == null || s.isEmpty())
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true if both strings are equal regardless of case
	 */
	public static boolean stringsEqual(String s1, String s2)
	{
		if (s1 == null && s2 == null)
		{
			return true;
		}
		if (s1 == null || s2 == null)
		{
			return false;
		}
		// Case is ignored, so "usd" equals "USD". Two nulls are equal, but one null is not.
		if (s1.compareToIgnoreCase(s2) != 0)
		{
			return false;
		}
		return true;
	}

	/**
	 * Gets the currency symbol
	 * 
	 * @param isoCode
	 *            the 3 letter iso code (e.g: USD, EUR)
	 * @return the currency symbol. In case of error, the param is returned
	 */
	public static String getCurrencySymbol(String isoCode)
	{
		String result = isoCode;
		Currency currency = null;
		try
		{
			// Currency.getInstance throws NullPointerException for null, which the catch below
			// does not handle.
			if (isoCode == null)
			{
				return result;
			}
			currency = Currency.getInstance(isoCode);
			// The symbol follows the default locale, so the same code may show differently on
			// different devices.
			result = currency.getSymbol();
		}
		catch (IllegalArgumentException e)
		{
			return result;
		}
		return result;
	}

	public static String getString(String s)
	{
		if(s == null) {
			return "";
		}
		return s;
	}

	public static String getString(String s, String s1)
	{
		if(s == null) {
			return s1;
		}
		return s;
	}
}
