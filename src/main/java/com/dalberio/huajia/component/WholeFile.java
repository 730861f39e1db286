package com.dalberio.huajia.component;

import java.io.File;

/**
 * A file uploaded in one piece (upload type "0").
 */
public class WholeFile extends BaseFile {

    private final File file;

    private WholeFile(File file) {
        this.file = file;
    }

    /** Returns null when the path is not a readable file, which the uploader reports. */
    public static BaseFile createFile(String filePath) {
        File file = new File(filePath);
        if (!file.isFile() || !file.canRead()) {
            return null;
        }
        return new WholeFile(file);
    }

    @Override
    public String Name() {
        return file.getName();
    }

    @Override
    public long Length() {
        return file.length();
    }
}
