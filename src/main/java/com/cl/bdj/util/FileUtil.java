package com.cl.bdj.util;

import java.io.File;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Deletes the directory with everything below it; false if anything stays.
     */
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file or an unreadable directory, so the loop is
        // skipped and only the file itself is deleted.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            // A child's failure is ignored here. It still leaves this directory non-empty, so the
            // delete below returns false.
            delete(children[i]);
        }
        return file.delete();
    }
}
