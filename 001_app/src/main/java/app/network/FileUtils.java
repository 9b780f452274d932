package app.network;

import logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static void deleteOrTruncate(File file) {
        Logger.debug("deleting file or atleast truncate: " + file.getName());
        // Emptying the file is the fallback when deletion fails. Opening with append=false
        // truncates it to zero length. An unwritable file is left as it is.
        if (!file.delete()) {
            if (file.canWrite()) {
                truncate(file);
            }
        }
    }

    private static void truncate(File file) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file, false);
            fileOutputStream.close();
        } catch (IOException e) {
            Logger.error(e);
        }

    }

}
