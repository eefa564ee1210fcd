/*
 * Holds a resource-load error's code, description and causing throwable.
 */
package com.zentafen.gmwebview

data class KoalWebResourceError constructor(
    val errorCode: Int,
    val description: CharSequence?,
    val e: Throwable
)
