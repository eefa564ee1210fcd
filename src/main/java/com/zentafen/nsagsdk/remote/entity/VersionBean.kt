/*
 * Carries a project's version check data; all five fields are nullable strings that default to
 * null, so none is guaranteed present.
 */
package com.zentafen.nsagsdk.remote.entity

data class VersionBean(
        //项目标识
        var projectIdentification: String? = null,
        //最低版本号
        var minimumVersion: String? = null,
        //最新版本号
        var latestVersion: String? = null,
        //下载地址
        var downloadUrl: String? = null,
        //更新内容
        var updateContent: String? = null
)
