package com.qq.e.comm.plugin.web;

import android.util.SparseArray;

/**
 * Hands objects to an activity delegate by id, as an intent cannot carry them.
 */
public final class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    private final SparseArray<Object> entries = new SparseArray<Object>();
    private int nextId;

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized int register(Object listener) {
        entries.put(nextId, listener);
        return nextId++;
    }

    public synchronized Object getListener(int id) {
        return entries.get(id);
    }

    public synchronized void unregister(int id) {
        entries.remove(id);
    }
}
