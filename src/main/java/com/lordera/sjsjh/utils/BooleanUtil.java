package com.lordera.sjsjh.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BooleanUtil {

    public static boolean isFileExitFile(String path) {
        return new File(path).exists();
    }

    /** Paths of the files in dir, or null when it can't be listed. */
    public static List<String> getFilesAllName(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            // Only plain files are kept; subdirectories are skipped, not searched, so the list is
            // one level deep.
            if (file.isFile()) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }
}
