package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Progress (not served): bytes received so far and in all (-1 when unknown).
 */
public class Progress {
    public long currentSize;
    public long totalSize = -1;
}
