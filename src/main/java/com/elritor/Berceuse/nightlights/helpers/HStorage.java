/*
 * Saves the lights and backgrounds data as JSON files in the folder given by UFile.getStorage, and
 * opens, checks or deletes those files by name. persistObjectToFile serializes the current HLights
 * or HBackgrounds values and writes the file. Only then does it record the matching HVersions
 * number in UPersistent, so the stored version follows the last write that did not throw.
 */
package com.elritor.Berceuse.nightlights.helpers;

import android.content.Context;

import com.elritor.Berceuse.nightlights.jsondata.helpers.HBackgrounds;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HLights;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HVersions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import util.UFile;
import util.UGson;
import util.UPersistent;
import util.UString;

public class HStorage {

    /**
     * Names inside UFile.getStorage. HVersions.BACKGROUNDS pairs with backgrounds and
     * HVersions.LIGHTS with lights, both here and in updateSharedPrefVersion.
     */
    public static final String FILE_JSON_LIGHTS = "lum";
    public static final String FILE_JSON_BACKGROUNDS = "fund";

    /**
     * Returns null when the file cannot be opened; callers must check for that and close any
     * stream they get.
     */
    public static FileInputStream getInputStreamForFile(Context ctx, String fileName) {
        FileInputStream is = null;

        try {
            is = new FileInputStream(constructFile(ctx, fileName));
        } catch (FileNotFoundException e) {
            is = null;
        }

        return is;
    }

    public static boolean fileExists(final Context ctx, final String fileName) {
        return constructFile(ctx, fileName).exists();
    }

    /**
     * persistObjectToFile :: HVersions.BACKGROUNDS writes the backgrounds, HVersions.LIGHTS the
     * lights
     */
    public static void persistObjectToFile(final Context ctx, int type) {
        // Both start empty and are filled only by a known type whose serialization does not throw;
        // stringsExist is checked before any file is touched.
        String obj = "", fileName = "";

        try {
            switch (type) {
                case HVersions.BACKGROUNDS:
                    obj = UGson.objectToJson(HBackgrounds.instance().getValues());
                    fileName = FILE_JSON_BACKGROUNDS;
                    break;

                case HVersions.LIGHTS:
                    obj = UGson.objectToJson(HLights.instance().getValues());

                    fileName = FILE_JSON_LIGHTS;
                    break;

                default:
                    System.out.println("==== OBJ TO STRING :: UNKNOWN OBJECT TYPE");
                    break;
            }
        } catch (Exception e) {
            // Any type other than BACKGROUNDS is labelled LIGHTS in this message.
            System.out.println("==== OBJ TO STRING :: " + ((type == HVersions.BACKGROUNDS) ? "BACKGROUNDS" : "LIGHTS") + " :: " + e.getMessage());
        }

        if (!UString.stringsExist(obj, fileName)) {
            return;
        }

        File file = constructFile(ctx, fileName);

        try {
            // Opening the stream replaces any existing content of the file.
            FileOutputStream fos = new FileOutputStream(file);
            UFile.writeToFile(fos, obj);

            // Runs only if the write did not throw, so a failed write keeps the previous version
            // number.
            updateSharedPrefVersion(ctx, type);

        } catch (IOException e) {
            System.out.println("==== ERROR :: OBJ TO STRING :: WRITE TO FILE :: IO ::" + e.getMessage());
        } catch (Exception e) {
            System.out.println("==== ERROR :: OBJ TO STRING :: WRITE TO FILE :: GENERIC ::" + e.getMessage());
        }
    }

    private static File constructFile(final Context ctx, final String fileName) {
        // The path is the storage folder, the platform separator and the bare name.
        return new File(UFile.getStorage(ctx) + File.separator + fileName);
    }

    private static void updateSharedPrefVersion(Context ctx, int type) {
        switch (type) {
            case HVersions.BACKGROUNDS:
                // Versions come from the current HVersions values, the same data set that was just
                // written.
                UPersistent.setInt(ctx, HVersions.instance().getValues().backgrounds, HVersions.SHARED_PREF_LAST_JSONS_VERSION_BCKGNDS);
                break;

            case HVersions.LIGHTS:
                UPersistent.setInt(ctx, HVersions.instance().getValues().lights, HVersions.SHARED_PREF_LAST_JSONS_VERSION_LIGHTS);
                break;

            default:
                break;
        }

    }

    /**
     * A null context or a missing file makes this a no-op.
     */
    public final static void deleteFile(final Context ctx, final String fileName) {
        if (ctx == null) { return; }
        File file = constructFile(ctx, fileName);

        if (file == null || !file.exists()) { return; }

        file.delete();
    }

}
