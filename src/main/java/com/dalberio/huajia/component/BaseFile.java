package com.dalberio.huajia.component;

/**
 * A file LeVideoUploader sends: its name (the upload's video name) and its length in bytes.
 */
public abstract class BaseFile {

    public abstract String Name();

    public abstract long Length();
}
