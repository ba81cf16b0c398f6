/*
 * Ends the app process on demand. exit logs a banner and the current stack trace through UDebug,
 * then calls System.exit(0).
 */
package com.elritor.Berceuse.nightlights.exceptions;

import util.UDebug;

public class HKill {

    public static void exit() {
        UDebug.log("==============================================================");
        UDebug.log("==============================================================");
        UDebug.log("==============================================================");
        UDebug.log("========================= KILLING PROCESS ====================");
        UDebug.log("==============================================================");
        UDebug.log("==============================================================");
        UDebug.log("==============================================================");
        // The stack trace is logged first so the calling site shows in the log.
        UDebug.printStackTrace();
        System.exit(0);
    }

}
