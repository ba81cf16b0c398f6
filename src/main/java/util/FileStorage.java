/*
 * Keeps one shared object that reads and writes files under the app's folder on external storage,
 * <external root>/Android/data/<package name>/files/, which the constructor creates when missing.
 * getInstance must be called with a Context before anything else, since the constructor reads the
 * package name from the stored context. Every path method joins its names onto that folder path,
 * which already ends in a slash. Most methods catch their own failures, log them and return null
 * or false instead of throwing; Copy catches only IO errors.
 */
package util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.elritor.Berceuse.nightlights.helpers.HStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class FileStorage {

    // Instance ////////////////////////////////////////////////////////////////

    static private final String TAG = "FileStorage";
    /**
     * Assigned by getInstance only while no instance exists, then read by the constructor;
     * contexts passed in after that are ignored.
     */
    static private Context m_Context;
    static private FileStorage FILE_STORAGE;

    // Current Path of the ExternalStorage
    private String m_Path = null;

    // Constructor /////////////////////////////////////////////////////////////

    private FileStorage() {
        // Any NullPointerException here, whether from a null context or from the failed mkdirs, is
        // rethrown with a "FileStorage: " prefix.
        try {
            m_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + m_Context.getPackageName() + "/files/";
            File f = new File(m_Path);
            if (!f.exists()) if (!f.mkdirs()) throw new NullPointerException("FileStorage-Create directory fail: " + m_Path);
        } catch (NullPointerException e) {
            throw new NullPointerException("FileStorage: " + e.toString());
        }
    }

    // Public methods //////////////////////////////////////////////////////////

    static public final FileStorage getInstance(Context context) throws NullPointerException {
        // The instance is built only when none exists; if the constructor throws, FILE_STORAGE
        // stays null and the next call tries again with its own context.
        if (FILE_STORAGE == null) {
            m_Context = context;
            FILE_STORAGE = new FileStorage();
        }

        return FILE_STORAGE;
    }

    public boolean IsSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Strictly greater: a size equal to the free bytes returns false.
     */
    public boolean IsEnoughSpaceDisk(int size) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Compares the volume's free space with size. The long casts keep the product from
        // overflowing, e.g. 4096-byte blocks × 1,000,000 blocks.
        return ((long)stat.getBlockSize() * (long)stat.getAvailableBlocks()) > size;
    }

    public String GetPath() {
        return m_Path;
    }

    // Return NULL if fail
    public File GetFile(String Name) {
        // Building a File does not touch the disk, so the result is non-null even when no such
        // file exists; check exists() on it.
        File file = null;

        try {
            file = new File(m_Path + Name);
        } catch (Throwable e) {
            Log.v(TAG, "FileStorage-GetFile: " + e.toString());
        }

        return file;
    }

    // Return NULL if fail
    public File GetFile(String FileDirectory, String Name) {
        File file = null;

        try {
            file = new File(m_Path + FileDirectory + "/" + Name);
        } catch (Throwable e) {
            Log.v(TAG, "FileStorage-GetFile: " + e.toString());
        }

        return file;
    }

    // Return TRUE if success
    public boolean Save(String FileDirectory, String Name, byte[] buffer) {
        // Any existing file is deleted and recreated, so old contents are fully replaced rather
        // than overwritten in place; false means some step threw, and a partly written file may
        // remain.
        try {
            // If the root directory doesn't exist
            File itemDirectory = new File(m_Path + FileDirectory + "/");
            if (!itemDirectory.exists()) itemDirectory.mkdirs();

            File file = new File(m_Path + FileDirectory + "/" + Name);

            // If item already exist
            if (file.exists()) file.delete();
            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(buffer);
            fos.close();

            return true;

        } catch (Throwable e) {
            Log.v(TAG, "FileStorage-Save: " + e.toString());
            return false;
        }
    }

    // Return NULL if fail
    public byte[] Load(String FileDirectory, String Name) {
        // Sizes the buffer from the file length, then fills it with ReadInto; the result is null
        // when opening fails, while a failure after allocation still returns the buffer as far as
        // it was filled.
        byte[] buffer = null;

        try {
            File file = new File(m_Path + FileDirectory + "/" + Name);

            FileInputStream fis = new FileInputStream(file);
            buffer = new byte[(int)file.length()];
            ReadInto(fis, buffer);

            fis.close();
        } catch (Throwable e) {
            Log.v(TAG, "FileStorage-Load: " + e.toString());
        }

        return buffer;
    }

    public byte[] Load(String Name) {
        byte[] buffer = null;

        try {
            File file = new File(m_Path + Name);

            FileInputStream fis = new FileInputStream(file);
            buffer = new byte[(int)file.length()];
            ReadInto(fis, buffer);

            fis.close();
        } catch (Throwable e) {
            Log.v(TAG, "FileStorage-Load: " + e.toString());
        }

        return buffer;
    }

    // Return NULL if fail
    public byte[] Load(String FileDirectory, String Name, int Size) {
        byte[] buffer = null;

        try {
            File file = new File(m_Path + FileDirectory + "/" + Name);

            FileInputStream fis = new FileInputStream(file);
            // If the file is shorter than Size, the unread tail of the buffer stays zero.
            buffer = new byte[Size];
            ReadInto(fis, buffer);

            fis.close();
        } catch (Throwable e) {
            Log.v(TAG, "FileStorage-Load: " + e.toString());
        }

        return buffer;
    }

    // Return NULL if fail
    public byte[] Load(File File, int Size) {
        byte[] buffer = null;

        try {
            FileInputStream fis = new FileInputStream(File);
            buffer = new byte[Size];
            ReadInto(fis, buffer);

            fis.close();
        } catch (Throwable e) {
            Log.v(TAG, "FileStorage-Load: " + e.toString());
        }

        return buffer;
    }

    // Fills buffer from fis until it is full or the stream ends. Each read goes on where the last
    // one ended; an empty buffer reads nothing.
    private static void ReadInto(FileInputStream fis, byte[] buffer) throws IOException {
        int numByteRead = 0, offset = 0;
        while(numByteRead != -1 && offset < buffer.length) {
            numByteRead = fis.read(buffer, offset, buffer.length - offset);
            // read returns -1 at end of stream, which ends the loop; a zero count leaves offset
            // unchanged and the loop reads again.
            if (numByteRead > 0) offset += numByteRead;
        }
    }

    // Return TRUE if the file has been deleted
    public boolean Delete(String FileDirectory, String Name) {
        // Returns File.delete's result, so false also covers a file that did not exist.
        try {
            File file = new File(m_Path + FileDirectory + "/" + Name);
            return file.delete();
        } catch (Throwable e) {
            Log.v(TAG, "FileStorage-Delete: " + e.toString());
            return false;
        }
    }

    public boolean Delete(String file) {
        try {
            File f = new File(m_Path + file);
            return f.delete();
        } catch (Throwable e) {
            Log.v(TAG, "FileStorage-Delete: " + e.toString());
            return false;
        }
    }

    public boolean Delete(File file) {
        try {
            return file.delete();
        } catch (Throwable e) {
            Log.v(TAG, "FileStorage-Delete: " + e.toString());
            return false;
        }
    }

    public File[] ListFile(String FileDirectory) {
        // Returns null when the folder is missing or not a directory, as listFiles does; entries
        // come in no fixed order.
        File[] files = null;

        try {
            File directory = new File(m_Path + FileDirectory + "/");
            files = directory.listFiles();
        } catch (Throwable e) {
            Log.v(TAG, "FileStorage-ListFile: " + e.toString());
        }

        return files;
    }

    /**
     * Lists the names in the folder and filters two fixed names out before returning them; null
     * when the folder can't be listed, and the printed lines trace the list before and after
     * filtering.
     */
    public String[] ListFileName(String FileDirectory) {
        String[] names = null;

        try {
            File directory = new File(m_Path + FileDirectory + "/");
            names = directory.list();
        } catch (Throwable e) {
            Log.v(TAG, "FileStorage-ListFileName: " + e.toString());
        }
        System.out.println("==== wtf BEFORE :: ");
        if (names != null) {
            for (String name : names) {
                System.out.println("==== wtf::"+name+"::");
            }
        }
        // Whole names are matched: the ".nomedia" file and the lights file ("lum") share the folder.
        if(names != null && names.length > 0) {
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
            // its remove throws.
            ArrayList<String> intermediate = new ArrayList<String>(Arrays.asList(names));
            System.out.println("=== wtf :: " + intermediate);
            try {
                // Drop the ".nomedia" and "lum" files; the index only advances when nothing was removed
                for (int i = 0; i < intermediate.size(); ) {
                    if (intermediate.get(i).equals(".nomedia") || intermediate.get(i).equals(HStorage.FILE_JSON_LIGHTS)) {
                        System.out.println("==== wtf removed item " + i + " = " + intermediate.get(i));
                        intermediate.remove(i);
                    } else {
                        i++;
                    }
                }
                // If every name was filtered out, this is an empty array, not null.
                names = intermediate.toArray(new String[intermediate.size()]);
            } catch(Exception e) {
                e.printStackTrace();
            }


        }
        System.out.println("==== wtf AFTER :: ");
        if (names != null) {
            for (String name : names) {
                System.out.println("==== wtf::"+name+"::");
            }
        }

        return names;
    }

    // Return TRUE if the file has been renamed
    public boolean Rename(String fromName, String toName) {
        // Both names are relative to the storage folder; false when renameTo fails, for example if
        // the source is missing.
        boolean result = false;

        try {
            File from = new File(m_Path + fromName);
            File to = new File(m_Path + toName);
            result = from.renameTo(to);

        } catch (Throwable e) {
            Log.v(TAG, "FileStorage-Load: " + e.toString());
        }

        return result;
    }

    // Return TRUE if the file has been copied with success
    public boolean Copy(File fromFile, String toFile) {
        // Copies in 1024-byte chunks, truncating any existing target; missing files and IO errors
        // are caught here, and result becomes true just after both streams close.
        boolean result = false;

        try {

            InputStream in = new FileInputStream(fromFile);
            File file = new File(m_Path + toFile);
            OutputStream out = new FileOutputStream(file);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0){ out.write(buf, 0, len); }
            in.close();
            out.close();
            result = true;
        }catch (FileNotFoundException ex){ Log.d(TAG, "FileStorage-Copy: " + ex.toString());
        }catch (IOException e){ Log.d(TAG, "FileStorage-Copy: " + e.toString()); }

        return result;
    }
}
