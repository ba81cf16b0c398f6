package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

/**
 * All values live in the app's default shared preferences, so keys of every type share one
 * namespace.
 */
public class UPersistent
{
	/**
	 * @return the default {@link SharedPreferences} of the app.
	 */
	private static SharedPreferences obtainSharedPreferences(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Removes a particular key value pair from the {@link Editor}.
	 * 
	 * @param context
	 *            Context to be used to gain access to shared preferences.
	 * @param key
	 *            Key of the object to be managed
	 * @return true to confirm that the settings have been changed, false otherwise.
	 */
	public static boolean removeKeyValuePair(Context context, String key)
	{
		// commit() writes synchronously and returns false if the write fails. Removing a key that
		// is absent still commits.
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.remove(key);
		return editor.commit();
	}

	/**
	 * Sets the string in persistent memory.
	 * 
	 * @param context
	 *            Context to be used to gain access to shared preferences.
	 * @param variableToPersist
	 *            The value to be saved.
	 * @param name
	 *            The key.
	 * */
	public static boolean setString(Context context, String variableToPersist, String name)
	{
		// Arguments come value first and key second, unlike the getters. Each setter opens and
		// commits its own editor, so several calls are separate writes and not one atomic change.
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// A null value removes the key, so a later getString returns its default.
		editor.putString(name, variableToPersist);
		return editor.commit();
	}

	/**
	 * Sets boolean to persistent memory.
	 * 
	 * @param context
	 *            Context to be used to gain access to shared preferences.
	 * @param inBoolean
	 *            The value to be saved.
	 * @param name
	 *            The key.
	 */
	public static boolean setBoolean(Context context, boolean inBoolean, String name)
	{

		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(name, inBoolean);
		return editor.commit();
	}

	/**
	 * Sets int to persistent memory.
	 * 
	 * @param context
	 *            Context to be used to gain access to shared preferences.
	 * @param integer
	 *            The value to be saved.
	 * @param name
	 *            The key.
	 */
	public static boolean setInt(Context context, int integer, String name)
	{

		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(name, integer);
		return editor.commit();
	}

	/**
	 * Sets long to persistent memory.
	 * 
	 * @param context
	 *            Context to be used to gain access to shared preferences.
	 * @param longVal
	 *            The value to be saved.
	 * @param name
	 *            The key.
	 */
	public static boolean setLong(Context context, long longVal, String name)
	{

		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong(name, longVal);
		return editor.commit();
	}

	/**
	 * Sets float to persistent memory.
	 * 
	 * @param context
	 *            Context to be used to gain access to shared preferences.
	 * @param floa
	 *            The value to be saved.
	 * @param name
	 *            The key.
	 */
	public static boolean setFloat(Context context, float floa, String name)
	{

		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putFloat(name, floa);
		return editor.commit();
	}

	/**
	 * Gets boolean from persistent memory.
	 * 
	 * @param context
	 *            Context to be used to gain access to shared preferences.
	 * @param name
	 *            The key.
	 * @return The saved boolean value, false if nothing found.
	 */

	public static boolean getBoolean(Context context, String name)
	{
		// Reading a key that was stored with another type throws ClassCastException instead of
		// returning the default.
		return obtainSharedPreferences(context).getBoolean(name, false);
	}

	/**
	 * Gets boolean from persistent memory.
	 * 
	 * @param context
	 *            Context to be used to gain access to shared preferences.
	 * @param name
	 *            The key.
	 * @param defaultVal
	 *            The default value to be returned (if nothing found)
	 * @return The saved boolean value, or the default value if nothing found.
	 */

	public static boolean getBoolean(Context context, String name, boolean defaultVal)
	{
		return obtainSharedPreferences(context).getBoolean(name, defaultVal);
	}

	/**
	 * Gets int from persistent memory.
	 * 
	 * @param context
	 *            Context to be used to gain access to shared preferences.
	 * @param name
	 *            The key.
	 * @return The saved int value, -1 if nothing found.
	 */

	public static int getInt(Context context, String name)
	{
		// A stored -1 reads the same as a missing key. Use the overload with a default when -1 is
		// a real value.
		return obtainSharedPreferences(context).getInt(name, -1);
	}

	/**
	 * Gets int from persistent memory.
	 * 
	 * @param context
	 *            Context to be used to gain access to shared preferences.
	 * @param name
	 *            The key.
	 * @param val
	 *            The default value to be returned (if nothing found)
	 * @return The saved int value, or the default value if nothing found.
	 */

	public static int getInt(Context context, String name, int val)
	{
		return obtainSharedPreferences(context).getInt(name, val);
	}

	/**
	 * Gets float from persistent memory.
	 * 
	 * @param context
	 *            Context to be used to gain access to shared preferences.
	 * @param name
	 *            The key.
	 * @return The saved float value, -1 if nothing found.
	 */

	public static float getFloat(Context context, String name)
	{
		// A stored -1 is indistinguishable from a missing key, as with getInt.
		return obtainSharedPreferences(context).getFloat(name, -1);
	}

	/**
	 * Gets float from persistent memory.
	 * 
	 * @param context
	 *            Context to be used to gain access to shared preferences.
	 * @param name
	 *            The key.
	 * @param def
	 *            The default value to be returned (if nothing found)
	 * @return The saved float value, or the default value if nothing found.
	 */

	public static float getFloat(Context context, String name, float def)
	{
		return obtainSharedPreferences(context).getFloat(name, def);
	}

	/**
	 * Gets long from persistent memory.
	 * 
	 * @param context
	 *            Context to be used to gain access to shared preferences.
	 * @param name
	 *            The key.
	 * @return The saved long value, -1 if nothing found.
	 */
	public static long getLong(Context context, String name)
	{
		// A stored -1 is indistinguishable from a missing key, as with getInt.
		return obtainSharedPreferences(context).getLong(name, -1);
	}

	/**
	 * Gets string from persistent memory.
	 * 
	 * @param context
	 *            Context to be used to gain access to shared preferences.
	 * @param name
	 *            The key.
	 * @return The saved string value, or null if nothing found.
	 */

	public static String getString(Context context, String name)
	{
		return obtainSharedPreferences(context).getString(name, null);
	}

	/**
	 * Gets string from persistent memory.
	 * 
	 * @param context
	 *            Context to be used to gain access to shared preferences.
	 * @param name
	 *            The key.
	 * @param def
	 *            The default value to be returned (if nothing found)
	 * @return The saved string value, or the default value if nothing found.
	 */

	public static String getString(Context context, String name, String def)
	{
		return obtainSharedPreferences(context).getString(name, def);
	}

}
