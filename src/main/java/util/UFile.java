/*
 * Finds and caches the app's working directory in the static WORKING_DIR. It tries, in order, the
 * first app-specific external files directory, then a "temp" folder under external private storage
 * or the external storage root, then a "temp" folder under internal storage, and it drops a
 * .nomedia file there. It also provides a background file copy that reports through
 * FileWorkerListener, an estimate of free disk space, helpers that check and delete files, helpers
 * that read and write plain text, and an asset reader based on AsyncTask.
 */
package util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.nio.channels.FileChannel;

@SuppressWarnings("ALL")
public class UFile
{
    private static final String TAG = "FileUtils";

    public static File WORKING_DIR;
    private static final float MAX_AVAILABLE_SPACE_USE_FRACTION = 0.9f; // use max 90% of available disk space for the app
    public static final String DISK_SPACE_STATUS = "DISK_SPACE_STATUS";
    public static final int NO_DISK_SPACE_AVAILABLE = 1;

    public static File getStorage(Context ctx)
    {
        // The directory is resolved again when it was never set or has since been deleted from
        // disk.
        if (WORKING_DIR == null || !WORKING_DIR.exists())
        {
            initDiskCacheDir(ctx);
        }
        return WORKING_DIR;
    }

    public static interface FileWorkerListener
    {
        void onDone(boolean succ);
    }

    public static void initDiskCacheDir(Context ctx)
    {
        if (ctx != null)
        {
            // Entries in this array can be null when a storage volume is unavailable, so only c[0]
            // is used, and only after a null check.
            File[] c = ContextCompat.getExternalFilesDirs(ctx, null);
            if (c != null && c.length > 0)
            {
                if (c[0] != null)
                {
                    c[0].mkdirs();
                }

                if (c[0] != null && c[0].exists())
                {
                    WORKING_DIR = new File(c[0].getPath() + File.separator);
                    WORKING_DIR.mkdirs();
                    // If mkdirs did not leave the directory in place, the fallback chain in
                    // resolveStorage is tried instead.
                    if (WORKING_DIR != null && !WORKING_DIR.exists())
                    {
                        resolveStorage(ctx);
                    }
                }
                else
                {
                    resolveStorage(ctx);
                }
            }
            else
            {
                resolveStorage(ctx);
            }

            if (WORKING_DIR != null && WORKING_DIR.exists())
            {
                // A .nomedia file tells media scanners to skip the folder. A failure to create it
                // is only printed and does not change WORKING_DIR.
                File nomediaFile = new File(WORKING_DIR, ".nomedia");
                if (!nomediaFile.exists())
                {
                    try
                    {
                        nomediaFile.createNewFile();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static boolean isExternalStorageWritable()
    {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            return true;
        }
        return false;
    }

    private static final void resolveStorage(Context ctx)
    {
        try
        {
            //private external file storage
            File realDir = ctx.getExternalFilesDir(null);

            //there is no pri ext storage available so use internal application storage
            if(!isExternalStorageWritable())
            {
                // When the external storage state is anything other than MEDIA_MOUNTED, internal
                // storage is used.
                resolveInternalStorage(ctx);
                return;
            }
            // fall back to the external storage root when the private dir is missing
            if(realDir == null || !realDir.exists())
            {
                realDir = Environment.getExternalStorageDirectory();
            }

            if (realDir != null)
            {
                // Resolves to a "temp" subfolder of the chosen directory, for example <external
                // files dir>/temp/.
                WORKING_DIR = new File(realDir.getPath() + File.separator + "temp" + File.separator);
                WORKING_DIR.mkdirs();

                if (!WORKING_DIR.exists())
                {
                    resolveInternalStorage(ctx);
                }
            }
            else
            {
                resolveInternalStorage(ctx);
            }
        }
        catch (Exception e)
        {
            // fall back to internal storage on any failure
            resolveInternalStorage(ctx);
        }
    }

    /**
     * If getFilesDir throws or returns a missing directory, WORKING_DIR keeps whatever value it
     * had, which can be null.
     */
    private static final void resolveInternalStorage(Context ctx)
    {
        try
        {
            File f = ctx.getFilesDir();
            if (f != null && f.exists())
            {
                WORKING_DIR = new File(f.getPath() + File.separator + "temp" + File.separator);
                WORKING_DIR.mkdirs();
            }
        }
        catch (Exception ignoreMe)
        {
        }
    }

    /**
     * Runs on a new thread, and fileWorkerListener is called on that thread, not on the main
     * thread. It receives true after both streams are closed, and false on any exception.
     */
    public static void copyFile(final String _from, final String _to, final FileWorkerListener fileWorkerListener)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    FileInputStream fis = new FileInputStream(new File(_from));
                    FileOutputStream fos = new FileOutputStream(new File(_to));
                    FileChannel src = fis.getChannel();
                    FileChannel dest = fos.getChannel();
                    src.transferTo(0, src.size(), dest);
                    fis.close();
                    fos.close();
                    fileWorkerListener.onDone(true);
                }
                catch (Exception e)
                {
                    fileWorkerListener.onDone(false);
                }
            }
        }).start();
    }

    /**
     * Gets the available cache size
     *
     * @param cacheDir (File)
     * @return (long) available cache size in MB
     */

    @SuppressLint("NewApi")
    public static long calculateAvailableCacheSize(File cacheDir)
    {
        long availSize = 0;
        try
        {
            StatFs stat = new StatFs(cacheDir.getAbsolutePath());
            // Before API 18, the available size is the block size times the available block count,
            // both widened to long before multiplying. Later versions use getAvailableBytes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                // noinspection deprecation
                availSize = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
            }
            else
            {
                availSize = stat.getAvailableBytes();
            }
        }
        catch (IllegalArgumentException e)
        {
            return 0;
        }

        // The multiplication by the float is cast back to long, and then whole megabytes are kept.
        // For example, 2,000,000,000 bytes becomes 1,800,000,000 and then 1716 MB. An invalid path
        // throws IllegalArgumentException and returns 0.
        availSize *= MAX_AVAILABLE_SPACE_USE_FRACTION;

        //convert to MB
        availSize /= (1024 * 1024);

        return availSize;
    }

    public static String getExtensionFromPath(String path)
    {
        if (!UString.stringExists(path))
        {
            return "";
        }

        // Returns the text after the last dot. For example, "a/b.tar.gz" gives "gz", while
        // "readme" with no dot returns the whole string and "dir.x/file" gives "x/file".
        String[] pieces = path.split("\\.");
        if (pieces.length == 0)
        {
            return "";
        }

        return pieces[pieces.length - 1];
    }

    public static boolean fileExists(final File file)
    {
        if (file == null)
        {
            return false;
        }

        return file.exists();
    }

    public static boolean fileExists(final String path)
    {
        if (path == null || path.isEmpty())
        {
            return false;
        }

        File file = new File(path);

        return file.exists();
    }

    public static boolean fileExists(final URI fileUri)
    {
        if (fileUri == null)
        {
            return false;
        }

        File file = new File(fileUri);

        return file.exists();
    }

    /**
     * Returns true when the file is already absent, so false means only a null argument or a
     * failed delete.
     */
    public static boolean deleteFile(File file)
    {
        if (file == null)
        {
            return false;
        }

        if (file.exists())
        {
            return file.delete();
        }

        return true;
    }

    public static void writeToFile(OutputStream outputStream, String data) throws IOException
    {
        // Uses the platform default charset. Closing the writer also closes the outputStream
        // passed in.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
        outputStreamWriter.write(data);
        outputStreamWriter.close();
    }

    public static String readFromFile(File file) throws FileNotFoundException, IOException
    {
        String ret = "";

        InputStream inputStream = new FileInputStream(file);

        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String receiveString = "";
        StringBuilder stringBuilder = new StringBuilder();

        // readLine strips line terminators, so lines are joined with no separator. For example,
        // "a\nb" is read as "ab".
        while ((receiveString = bufferedReader.readLine()) != null)
        {
            stringBuilder.append(receiveString);
        }

        inputStream.close();
        ret = stringBuilder.toString();

        return ret;
    }

    /**
     * doInBackground reads the asset off the main thread, and onPostExecute delivers the result to
     * the listener on the main thread. Any IOException is reported through onReadDataError, with
     * no text.
     */
    public static final void readFileFromAssets(final Context ctx, final String filename, final IOnFileReadListener<String> result)
    {
        new AsyncTask<Void, Void, String>()
        {
            @Override
            public String doInBackground(Void... voids)
            {
                String ret = null;
                BufferedReader reader = null;
                try
                {
                    reader = new BufferedReader(
                            new InputStreamReader(ctx.getAssets().open(filename), "UTF-8"));

                    StringBuilder b = new StringBuilder();

                    // read line by line until end of file
                    String line = reader.readLine();
                    while (line != null)
                    {
                        b.append(line);
                        // Lines are appended without their line breaks, the same as readFromFile.
                        line = reader.readLine();
                    }

                    reader.close();
                    reader = null;
                    ret = b.toString();
                }
                catch (IOException e)
                {
                    return null;
                }
                return ret;
            }

            @Override
            protected void onPostExecute(String s)
            {
                if (s == null)
                {
                    result.onReadDataError();
                }
                else
                {
                    result.onReadDataSuccess(s);
                }
            }
        }.execute();
    }

    public interface IOnFileReadListener<T>
    {
        void onReadDataSuccess(T result);

        void onReadDataError();
    }
}
