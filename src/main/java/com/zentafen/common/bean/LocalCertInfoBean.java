/*
 * Immutable pair that FileUtils.scanFile makes for each matching file: the bare file name and its
 * absolute path.
 */
package com.zentafen.common.bean;

/**
 * 本地证书文件（名称与路径）
 */
public class LocalCertInfoBean {
    private final String name;
    private final String path;

    public LocalCertInfoBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
