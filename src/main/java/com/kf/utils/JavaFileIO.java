/*
 * Recursive helper that empties a folder.
 */
package com.kf.utils;

import java.io.File;

public class JavaFileIO {
    /**
     * Deletes everything inside the folder and keeps the folder; a missing folder is left alone.
     */
    public static void deleteDirectoryInnerFiles(String path) {
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are emptied first because File.delete fails on a non-empty folder.
                // The results of delete are ignored, so files that cannot be deleted stay without
                // any error.
                deleteDirectoryInnerFiles(file.getPath());
            }
            file.delete();
        }
    }
}
