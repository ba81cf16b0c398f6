package com.elritor.Berceuse.global;

import android.content.Context;

import com.elritor.Berceuse.debugging.CrashReport;
import com.crashlytics.android.Crashlytics;

import util.UDebug;

/**
 * Logs every uncaught exception, then always ends the process from the finally block.
 */
public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Volatile so a thread crashing later sees the flag set by the first one. A repeat call skips
	 * the report and forwarding but still logs and kills.
	 */
	private volatile boolean mCrashing = false;

	private Context mCtx = null;
	/** The method that we will be calling when we fail. */
	private Thread.UncaughtExceptionHandler mDefaultExceptionHandler = null;

	/** Constructor that allows us to read in the current context. */
	public GlobalExceptionHandler(Context pContext) {
		this.mCtx = pContext;
	}

	/** Constructor that receives an error handler, so we can build a report. */
	public GlobalExceptionHandler(Thread.UncaughtExceptionHandler pDefaultExceptionHandler) {
		mDefaultExceptionHandler = pDefaultExceptionHandler;
	}

	// Logs the crash, prints a report in debuggable builds, forwards to the
	// default handler if any, and then kills the whole program.
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		//-------------
		// CRASHLYTICS
		//-------------
		Crashlytics.logException(e); // log to crashlytics

		// Any Throwable from the report or the default handler is caught, so the kill in finally
		// still runs.
		try {       
			// Here we do crash double check. We assume this code will be called once per application. 
			if (!mCrashing) {
				mCrashing = true;                

				if (UDebug.isDebuggable()){
					// Add generic info about application state to the report:
					System.out.println("=========== DEBUGGABLE :: true");                    
					StackTraceElement[] arr = e.getStackTrace();
					// The message is followed by a blank line, e.g.
					// "java.lang.IllegalStateException: x\n\n".
					String st = e.toString() + "\n\n";

					st += "=========== Stack trace ===========\n\n";
					for (int i = 0; i < arr.length; i++) {
						st += "    " +arr[i].toString() + "\n";
					}
					st += "===========\n\n";

					st += "=========== Cause ===========\n\n";
					// Only the direct cause is printed; deeper causes are not walked.
					Throwable cause = e.getCause();
					if (cause != null) {
						st += cause.toString() + "\n\n";
						arr = cause.getStackTrace();
						for (int i = 0; i < arr.length; i++) {
							st += "    " +arr[i].toString() + "\n";
						}
					}
					st += "===========\n\n";

					System.out.println("GLOBAL ERROR :: " + st);
				}else{
					System.out.println("=========== DEBUGGABLE :: false"); 
				}                
				// Null when built with the Context constructor, as App does, so nothing is
				// forwarded then.
				if (mDefaultExceptionHandler != null) {
					mDefaultExceptionHandler.uncaughtException(t, e);
				}               
			}

		} catch (Throwable err) {
			try {
				// mCtx is null when the handler-only constructor was used.
				CrashReport.logGeneric(mCtx, err);
				System.out.println("Unexpected error in MyExceptionHandler!" + err);
			} catch (Throwable blah) {
				// Do nothing
			}
		} finally {
			// Do the last thing we can so we exit the program. This will immediately end
			// our application in a bad way.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
