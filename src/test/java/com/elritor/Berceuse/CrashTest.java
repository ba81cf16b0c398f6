/*
 * Checks that the app installs a GlobalExceptionHandler as the default uncaught-exception handler,
 * and that handing it an exception kills the current process.
 */
package com.elritor.Berceuse;

import com.elritor.Berceuse.global.GlobalExceptionHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertTrue;

public class CrashTest extends AppTest {

    @Test
    public void theAppsHandlerReportsAnUncaughtExceptionThenEndsTheProcess() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof GlobalExceptionHandler);

        // Calling the handler directly on the test thread throws nothing; the kill is seen only
        // because ShadowProcess records it.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
