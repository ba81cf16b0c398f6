package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UNetwork
{
	/**
	 * The network is assumed to be available only when an active network exists and is connected.
	 * 
	 * @param context
	 *            Context to get to system service
	 * @return true if there's a connection, false otherwise
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		try
		{
			// Any failure here, such as a null manager or a missing network-state permission,
			// falls through to return false.
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected())
			{
				return true;
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}

	/**
	 * Listener that may listen until a final url has been obtained.
	 */
	public interface IFinalUrlListener
	{
		/**
		 * The final url has been obtained.
		 */
		public void onFinalUrlObtained(String finalUrl);

		/**
		 * An error has occurred, no final url was found.
		 */
		public void onFinalUrlError();
	}

	/**
	 * Gets the final URL depending on not followed urls. For example bit.ly/random url will be redirected to the final url.
	 * 
	 * @param url
	 *            The URL that may be redirected
	 * 
	 * @param listener
	 *            Listener that listens for the final url
	 */
	public static void getFinalUrl(final String url, final IFinalUrlListener listener)
	{
		// The work runs on a new thread, so both listener callbacks arrive on that thread and not
		// on the caller's.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				final String finalUrl;
				if (!UString.stringExists(url))
				{
					if (listener != null)
					{ // Listener is valid
						listener.onFinalUrlError();
					}
					return;
				}
				URL myUrl = null;
				try
				{
					myUrl = new URL(url.toString());
				}
				catch (MalformedURLException e)
				{
					if (listener != null)
					{ // Listener is valid
						listener.onFinalUrlError();
					}
					return;
				}
				HttpURLConnection conn = null;
				try
				{
					conn = (HttpURLConnection) myUrl.openConnection();
				}
				catch (IOException e)
				{
					if (listener != null)
					{ // Listener is valid
						listener.onFinalUrlError();
					}
					return;
				}
				conn.setInstanceFollowRedirects(true); // Follow every hop that stays on the same protocol
				try
				{
					conn.connect();
				}
				catch (IOException e)
				{
					if (listener != null)
					{ // Listener is valid
						listener.onFinalUrlError();
					}
					return;
				}
				try
				{
					// Redirects are followed up to the last response; a hop to another protocol
					// is not followed, and its Location is reported.
					conn.getResponseCode();
				}
				catch (IOException e)
				{
					if (listener != null)
					{ // Listener is valid
						listener.onFinalUrlError();
					}
					return;
				}

				// A response with no Location header, such as a plain 200, yields the URL reached.
				String location = conn.getHeaderField("Location");
				finalUrl = location != null ? location : conn.getURL().toString();

				if (listener != null)
				{ // Listener is valid
					listener.onFinalUrlObtained(finalUrl);
				}
			}

		}).start();

	}

}
