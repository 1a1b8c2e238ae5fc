package com.alterel.base.crash.util.io;

/**
 * A storage volume: the directory that holds it and its own name.
 */
public class StorageInfo {
    public String path;
    public String name;
}
