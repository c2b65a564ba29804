package com.base.common;

/**
 * One installed app that can receive a shared picture (ACTION_SEND).
 */
public class ShareAppInfo {
    public String packageName;

    public ShareAppInfo(String packageName) {
        this.packageName = packageName;
    }
}
