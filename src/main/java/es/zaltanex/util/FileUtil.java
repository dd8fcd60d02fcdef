/*
 * Manages files in a folder named by R.string.app_name inside the app's external files directory.
 * createFile makes that folder when it is missing, then creates an empty file with a time-stamped
 * name in it. deleteFilesDir removes the folder and everything under it through the recursive
 * deleteDirectory.
 */
package es.zaltanex.util;

import android.content.Context;

import es.zaltanex.verbo.R;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * Create a file in the external storage
     *
     * @param ext Extension
     */
    public static File createFile(Context context, String ext) throws IOException {
        String fileName = getName(context, ext);
        File storageDir = new File(getDir(context), context.getString(R.string.app_name));

        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File file = new File(storageDir, fileName);
        // createNewFile returns false and leaves an existing file alone; names only repeat within
        // one millisecond, e.g. name-1400000000000.jpg for ext ".jpg", so ext must include the
        // dot.
        file.createNewFile();
        return file;
    }

    /**
     * Delete all files from App dir
     */
    public static void deleteFilesDir(Context context) {
        File storageDir = new File(getDir(context), context.getString(R.string.app_name));

        if (storageDir.exists()) {
            deleteDirectory(storageDir);
        }
    }

    /**
     * Delete all files in an specific folder
     */
    private static boolean deleteDirectory(File path) {

        // Children are deleted first because File.delete fails on a non-empty directory. After one
        // failure, && skips the remaining deletions and the parent is kept.
        boolean ret = true;

        if( path.isDirectory() )
        {
            for(File f : path.listFiles())
            {
                ret = ret && deleteDirectory(f);
            }
        }
        if (ret) {
            ret = ret && path.delete();
        }

        return ret;
    }

    private static File getDir(Context context) {
        // Passing null asks for the root of the app's external files directory; the call gives
        // null when external storage is unavailable.
        return context.getExternalFilesDir(null);
    }

    /**
     * Get name file
     */
    private static String getName(Context context, String ext) {
        return context.getString(R.string.app_name) + "-" + System.currentTimeMillis() + ext;
    }
}
