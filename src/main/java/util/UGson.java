package util;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * JSON to object and back with a plain Gson: every field counts, whether or not it is exposed.
 */
public class UGson
{
	private static final Gson GSON = new Gson();

	/**
	 * Closes the stream. A stream that is not JSON of that shape throws.
	 */
	public static <T> T jsonToObject(InputStream in, Class<T> classOfT) throws Exception
	{
		Reader reader = new InputStreamReader(in, "UTF-8");
		try
		{
			return GSON.fromJson(reader, classOfT);
		}
		finally
		{
			reader.close();
		}
	}

	public static Object fromJson(String json, Class<?> classOfT)
	{
		return GSON.fromJson(json, classOfT);
	}

	public static String objectToJson(Object object)
	{
		return GSON.toJson(object);
	}
}
