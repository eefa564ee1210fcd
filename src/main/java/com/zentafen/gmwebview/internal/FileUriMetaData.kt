package com.zentafen.gmwebview.internal

/**
 * 文件信息
 */
internal data class FileUriMetaData(val name: String, val size: Long)
