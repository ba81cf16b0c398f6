/*
 * Debug helpers that are all gated by isDebuggable, which returns false, so stack-trace printing,
 * toasts and the oups and log console output do nothing as written. getStackTrace, forceCrash and
 * getUsedMemorySize do not check the flag and always act.
 */
package util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

@SuppressWarnings("ALL")
public class UDebug
{
    public static boolean isDebuggableNotChangeable()
    {
        return false;
    }

    public static boolean isDebuggable()
    {
        return false;
    }

    /**
     * @return A String showing whole stack trace as if it was printed with
     * Throwable.printStackTrace().
     */
    public static String getStackTrace()
    {
        // The new Exception captures the current call stack at this point, including this method's
        // own frame, and is never thrown.
        return Log.getStackTraceString(new Exception());
    }

    /**
     * Prints whole stack trace to console.
     */
    public static void printStackTrace()
    {
        if (isDebuggable())
        {
            System.out.println(Log.getStackTraceString(new Exception()));
        }
    }

    public static void printExceptionStackTrace(final Throwable e)
    {
        if (e != null && isDebuggable())
        {
            System.out.println("============= STACK TRACE (start)");
            e.printStackTrace();
            System.out.println("============= STACK TRACE (end)");
        }
    }

    public static void toastShort(final Context context, final CharSequence text)
    {
        if (isDebuggable())
        {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toastLong(final Context context, final CharSequence text)
    {
        if (isDebuggable())
        {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public static final void oups(final CharSequence s)
    {
        if (isDebuggable())
        {
            System.out.println("=== OUPS :: " + s);
        }
    }

    public static final void log(final CharSequence s)
    {
        if (isDebuggable())
        {
            System.out.println("=== log :: " + s);
        }
    }

    public static final void forceCrash(final String message)
    {
        // Throws unconditionally, whatever the debug flag says.
        throw new IllegalArgumentException(message);
    }

    public static String getUsedMemorySize()
    {
        try
        {
            final Runtime info = Runtime.getRuntime();
            final long freeSize = info.freeMemory();
            final long totalSize = info.totalMemory();
            final long usedSize = totalSize - freeSize;
            // Each value is divided by 1048576 as a long before the cast to float, so only whole
            // megabytes show. For example, 5,500,000 bytes becomes 5 and prints as "5.0 MB".
            String string = "Total: " + (float)(totalSize / 1048576L) + " MB" + "\nFree:  " + (float) (freeSize / 1048576L) + " MB" + "\nUsed:  " + (float)(usedSize / 1048576L) + " MB";
            return string;
        }
        catch (Exception e)
        {
            printExceptionStackTrace(e);
            return "N/A";
        }
    }
}
